/*
 * These tests use the Alkawrench on devices placed through TestWorld. A plain use cycles an
 * amplifier's facing and clears its connections, which come back after ticks once the amplifier
 * faces its feed again. A sneak-use breaks a device, leaving its item and any stored stone as
 * drops and returning SUCCESS, while it returns PASS and leaves an ordinary stone block in place.
 * The last test also shows that breaking a wireless reader with the wrench releases the channel
 * the reader held in ChannelSavedData.
 */
package com.sydezo.alkastone.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.block.amplifier.AmplifierBlock;
import com.sydezo.alkastone.block.amplifier.AmplifierBlockEntity;
import com.sydezo.alkastone.block.wireless.ChannelSavedData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Job 4, the Alkawrench on devices: use rotates one, sneak-use breaks one with its drop. */
class AlkawrenchTest {

    /**
     * All three tests place their first device at the origin.
     */
    private static final BlockPos AMP = new BlockPos(0, 0, 0);

    private static Direction facing(TestWorld w) {
        // The facing is read from the block state's FACING property, not from the block entity.
        return w.level.getBlockState(AMP).getValue(AmplifierBlock.FACING);
    }

    @Test
    void useRotatesAnAmplifierThroughAllSixWaysAndClearsItsConnections() {
        // An amplifier facing north, fed from the south by a red wire with a connector.
        TestWorld w = new TestWorld();
        BlockPos wire = new BlockPos(0, 0, 1);
        // The power block sits two blocks south of the amplifier, with the wire between them.
        w.use(TestWorld.POWER.asItem(), new BlockPos(0, 0, 2), Direction.UP);
        w.place(Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), AMP, Direction.NORTH);
        w.wires(WireColor.RED, wire);
        w.connect(wire, Direction.SOUTH);
        // The wire gets connectors on both faces: south toward the power and north toward the
        // amplifier.
        w.connect(wire, Direction.NORTH);
        w.tick(3);
        AmplifierBlockEntity amp = w.be(AMP);
        assertTrue(amp.isConnected(Direction.SOUTH));
        // The amplifier passes a strength of 30 out of its north face.
        assertEquals(30, w.emits(AMP, Direction.NORTH));

        List<Direction> seen = new ArrayList<>();
        w.use(Alkastone.ALKAWRENCH.get(), AMP, Direction.UP);
        seen.add(facing(w));
        // A single use rotates the amplifier and drops its connections at once, before any tick.
        assertEquals(0, amp.getConnections());
        w.tick(3);
        // Now facing east, the amplifier gives no output on that side even after ticks.
        assertEquals(0, w.emits(AMP, Direction.EAST));
        for (int i = 0; i < 5; i++) {
            w.use(Alkastone.ALKAWRENCH.get(), AMP, Direction.UP);
            seen.add(facing(w));
        }
        // After six uses the facing has passed through all six directions and is back at north.
        assertEquals(List.of(Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN, Direction.NORTH), seen);
        w.tick(3);
        // Facing north again, the amplifier reconnects to the south wire after ticking and outputs
        // 30 once more.
        assertTrue(amp.isConnected(Direction.SOUTH));
        assertEquals(30, w.emits(AMP, Direction.NORTH));
    }

    @Test
    void sneakUseBreaksADeviceWithItsDropAndLeavesOtherBlocks() {
        TestWorld w = new TestWorld();
        BlockPos stone = new BlockPos(3, 0, 0);
        w.place(Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), AMP, Direction.NORTH);
        w.use(TestWorld.STONE.asItem(), stone, Direction.UP);

        assertEquals(InteractionResult.SUCCESS, w.sneakUse(Alkastone.ALKAWRENCH.get(), AMP, Direction.UP));
        assertTrue(w.level.getBlockState(AMP).isAir());
        // The box reaches 9 blocks from the origin in every direction, so it covers both
        // positions, and every item entity inside is collected.
        List<String> drops = w.level.getEntitiesOfClass(ItemEntity.class, new AABB(-9, -9, -9, 9, 9, 9), e -> true)
                .stream().map(e -> e.getItem().getItem().getId().getPath()).toList();
        // The only drop is the amplifier itself.
        assertEquals(List.of("signal_amplifier"), drops);

        // Stone is not a device, so the wrench returns PASS and the block stays.
        assertEquals(InteractionResult.PASS, w.sneakUse(Alkastone.ALKAWRENCH.get(), stone, Direction.UP));
        assertEquals(TestWorld.STONE, w.level.getBlockState(stone).getBlock());
    }

    @Test
    void sneakUseRunsTheBlocksOwnBreakCleanUpAsAHandBreakDoes() {
        // An ender piston drops the 4 stone in its slot 0 with itself.
        TestWorld w = new TestWorld();
        w.place(Alkastone.ENDER_PISTON_ITEM.get(), AMP, Direction.NORTH);
        w.open(AMP);
        w.player.getInventory().setItem(1, new ItemStack(TestWorld.STONE.asItem(), 4));
        // The test relies on menu slot 30 holding the stone placed in inventory slot 1, so the
        // quick move sends the 4 stone into the piston.
        w.player.containerMenu.quickMoveStack(w.player, 30);
        w.sneakUse(Alkastone.ALKAWRENCH.get(), AMP, Direction.UP);
        List<String> drops = w.level.getEntitiesOfClass(ItemEntity.class, new AABB(-9, -9, -9, 9, 9, 9), e -> true)
                .stream().map(e -> e.getItem().toString()).toList();
        // The piston's own item is dropped first, followed by its 4 stone.
        assertEquals(List.of(new ItemStack(Alkastone.ENDER_PISTON_ITEM.get()).toString(),
                new ItemStack(TestWorld.STONE.asItem(), 4).toString()), drops);

        // A reader frees its channel.
        BlockPos reader = new BlockPos(2, 0, 0);
        w.place(Alkastone.WIRELESS_READER_ITEM.get(), reader, Direction.NORTH);
        w.open(reader);
        // The empty-label click focuses the channel field, and "Set" then submits "A".
        w.click("", 0);
        w.client.screen.type("A");
        w.click("Set", 0);
        assertTrue(ChannelSavedData.get(w.level).isOwner("A", reader));
        w.sneakUse(Alkastone.ALKAWRENCH.get(), reader, Direction.UP);
        assertEquals(null, ChannelSavedData.get(w.level).getOwnerPos("A"));
    }
}
