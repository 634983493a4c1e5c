/*
 * Drives a signal amplifier through a player's actions. The amplifier is placed facing a
 * direction, fed from behind by a power block, a transmitter or a wire, and has its strength
 * changed through its screen. Every test places the amplifier at the origin and reads either the
 * signal it emits on a face or the power of a wire, ticking three times after each change before
 * reading. The strength starts at 30. A plain button moves it by one; a shifted button moves it in
 * larger steps (30 down to 20, 1 up to 10). It stays within 1 to 30.
 */
package com.sydezo.alkastone.block.amplifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.client.AmplifierScreen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 9: the amplifier emits its strength out of its output face while its input is above 0. */
class AmplifierTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos amp = new BlockPos(0, 0, 0);
    /**
     * The input side for the east-facing amplifier used in most tests.
     */
    private final BlockPos behind = amp.relative(Direction.WEST);

    /** An amplifier facing east, fed from the west by a block of redstone. */
    private void poweredAmplifier() {
        world.place(TestWorld.POWER.asItem(), behind, Direction.EAST);
        world.place(Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), amp, Direction.EAST);
        world.tick(3);
    }

    @Test
    void screenSetsTheStrengthEmittedWhilePowered() {
        poweredAmplifier();
        // The untouched strength is 30, and it leaves through the east face.
        assertEquals(30, world.emits(amp, Direction.EAST));
        assertInstanceOf(AmplifierScreen.class, world.open(amp));

        // With shift held, "-" takes 30 to 20; after shift is released, "+" adds one to reach 21.
        // drawnText shows that the screen displays each new value.
        world.client.setShiftDown(true);
        world.click("-", 0);
        assertEquals(20, world.emits(amp, Direction.EAST));
        assertTrue(world.drawnText().contains("20"));
        world.client.setShiftDown(false);
        world.click("+", 0);
        assertEquals(21, world.emits(amp, Direction.EAST));
        assertTrue(world.drawnText().contains("21"));

        // Once the input drops to 0 the output falls to 0, even though the strength is still 21.
        world.player.destroyBlock(behind);
        world.tick(3);
        assertEquals(0, world.emits(amp, Direction.EAST));
    }

    @Test
    void placedLookingSteeplyDownItOutputsDown() {
        // Facing DOWN, the amplifier's back is its top, so the power block goes in the cell above.
        world.place(Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), amp, Direction.DOWN);
        world.place(TestWorld.POWER.asItem(), amp.above(), Direction.DOWN);
        world.tick(3);
        assertEquals(30, world.emits(amp, Direction.DOWN));
    }

    @Test
    void emitsOnlyOutOfItsOutputFace() {
        poweredAmplifier();
        // Checks all six faces: only the east face carries the 30.
        for (Direction side : Direction.values())
            assertEquals(side == Direction.EAST ? 30 : 0, world.emits(amp, side), side.toString());
    }

    @Test
    void strengthStaysWithinOneToThirty() {
        poweredAmplifier();
        world.open(amp);
        // At 30, "+" has no effect.
        world.click("+", 0);
        assertEquals(30, world.emits(amp, Direction.EAST));
        world.client.setShiftDown(true);
        // Four shifted steps down from 30 would go below zero; the strength stops at 1.
        for (int i = 0; i < 4; i++) world.click("-", 0);
        assertEquals(1, world.emits(amp, Direction.EAST));
        // Shift is still held, so this is a shifted "+": from 1 it lands on 10, not 11.
        world.click("+", 0);
        assertEquals(10, world.emits(amp, Direction.EAST));
    }

    @Test
    void isFedByAnotherDeviceFacingIt() {
        // A transmitter behind, facing the amplifier, switched on with an empty hand.
        world.place(Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), behind, Direction.EAST);
        world.place(Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), amp, Direction.EAST);
        world.sneakUse(null, behind, Direction.UP);
        world.tick(3);
        assertEquals(30, world.emits(amp, Direction.EAST));
    }

    @Test
    void readsAndFeedsWiresThroughConnectors() {
        BlockPos in = behind, out = amp.relative(Direction.EAST);
        // Both wires are laid before the amplifier: the input wire to the west and the output wire
        // to the east.
        world.wires(WireColor.RED, in, out);
        world.place(Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), amp, Direction.EAST);
        world.place(TestWorld.POWER.asItem(), in.relative(Direction.WEST), Direction.EAST);
        // The west connector on the input wire draws from the power block; the west connector on
        // the output wire faces the amplifier, which lets the amplifier feed it.
        world.connect(in, Direction.WEST);
        world.connect(out, Direction.WEST);
        world.tick(3);
        // The input wire has no connector toward the amplifier yet.
        assertEquals(0, world.<WireBlockEntity>be(out).getPower());
        // Only this connector, on the input wire's east face toward the amplifier, lets the
        // amplifier read the wire.
        world.connect(in, Direction.EAST);
        world.tick(3);
        world.open(amp);
        world.client.setShiftDown(true);
        world.click("-", 0);
        // After one shifted "-", the output wire carries exactly the strength of 20.
        assertEquals(20, world.<WireBlockEntity>be(out).getPower());
    }

    @Test
    void reachesAWireBesideTheStoneInFront() {
        world.place(Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), amp, Direction.EAST);
        // Puts stone east of the amplifier and a red wire on the stone's north side, joined to the
        // stone by a connector; the amplifier can reach that wire only through the stone.
        BlockPos beside = world.wireBehindStone(amp, Direction.EAST);
        world.place(TestWorld.POWER.asItem(), behind, Direction.EAST);
        world.tick(3);
        assertTrue(world.<WireBlockEntity>be(beside).getPower() > 0);
        world.player.destroyBlock(behind);
        world.tick(3);
        assertEquals(0, world.<WireBlockEntity>be(beside).getPower());
    }

    @Test
    void plainBlockBehindIsNoInput() {
        // Stone is solid but gives no signal, so the output stays 0.
        world.place(TestWorld.STONE.asItem(), behind, Direction.EAST);
        world.place(Alkastone.SIGNAL_AMPLIFIER_ITEM.get(), amp, Direction.EAST);
        world.tick(3);
        assertEquals(0, world.emits(amp, Direction.EAST));
    }
}
