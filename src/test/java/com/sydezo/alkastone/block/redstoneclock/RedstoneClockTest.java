/*
 * Tests the redstone clock placed at the origin: its screen's on-time and off-time buttons, the
 * signal it puts on a connected wire and on every face, its one-block camouflage slot filled by
 * shift-clicks from hotbar slot 1, and how the wrench and breaking return or drop that camo. Each
 * test builds its own TestWorld through clock() and opens the block's menu before any click or
 * shift-click. Results are read from the block entity, the player's inventory, item entities near
 * the origin, or the client's copy of the block entity.
 */
package com.sydezo.alkastone.block.redstoneclock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.block.base.CamouflageHelper;
import com.sydezo.alkastone.block.enderpiston.EnderPistonBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Job 17: the redstone clock, its screen and its camo slot. */
class RedstoneClockTest {
    private static final BlockPos CLOCK = BlockPos.ZERO;

    private static TestWorld clock() {
        TestWorld w = new TestWorld();
        w.place(Alkastone.REDSTONE_CLOCK_ITEM.get(), CLOCK, Direction.UP);
        return w;
    }

    /** Presses "-" (n = 0 on-time, 1 off-time) or "+" times times. */
    private static void press(TestWorld w, String label, int n, int times) {
        for (int i = 0; i < times; i++) w.click(label, n);
    }

    /** Shift-clicks a stack from hotbar slot 1 into the open menu, where that slot is menuSlot. */
    private static void shiftClickIn(TestWorld w, ItemStack stack, int menuSlot) {
        // The stack goes into hotbar slot 1 first so that quickMoveStack can move it from the
        // matching menu slot, which is 29 in the clock menu and 30 in the ender piston menu.
        w.player.getInventory().setItem(1, stack);
        w.player.containerMenu.quickMoveStack(w.player, menuSlot);
    }

    /** Shift-clicks one item into the open clock menu (hotbar slot 1 is menu slot 29). */
    private static void shiftClickIntoCamo(TestWorld w, Item item) {
        shiftClickIn(w, new ItemStack(item), 29);
    }

    private static List<ItemStack> dropped(TestWorld w) {
        // Collects the items of every item entity in the box from -5 to 5 on each axis, a box that
        // contains the origin where the blocks under test sit.
        return w.level.getEntitiesOfClass(ItemEntity.class, new AABB(-5, -5, -5, 5, 5, 5), e -> true)
                .stream().map(ItemEntity::getItem).toList();
    }

    @Test
    void clockSetThroughScreenPulsesWireAndWrenchGivesCamoBackThenBreaks() {
        TestWorld w = clock();
        BlockPos wire = CLOCK.east(1);
        w.wires(WireColor.RED, wire);
        w.connect(wire, Direction.WEST);
        w.open(CLOCK);
        // Seven single presses take the on-time from its default 10 down to 3, and five take the
        // off-time from 10 down to 5.
        press(w, "-", 0, 7);
        press(w, "-", 1, 5);
        RedstoneClockBlockEntity be = w.be(CLOCK);
        assertEquals(3, be.getOnTime());
        assertEquals(5, be.getOffTime());

        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 21; i++) {
            w.tick(1);
            // A tick is marked '#' only when the wire holds 30; after a first low run of four
            // ticks the trace repeats 3 high and 5 low, matching the set times.
            seen.append(((WireBlockEntity) w.be(wire)).getPower() == 30 ? '#' : '.');
        }
        assertEquals("....###.....###.....#", seen.toString());

        shiftClickIntoCamo(w, TestWorld.STONE.asItem());
        assertEquals(TestWorld.STONE.asItem(), be.camoInventory.getItem(0).getItem());
        // The first sneak-use with the wrench only empties the camo slot back into hotbar slot 1
        // and leaves the clock standing; the second breaks the clock, which then drops just its
        // own item because the slot is empty.
        w.sneakUse(Alkastone.ALKAWRENCH.get(), CLOCK, Direction.UP);
        assertTrue(be.camoInventory.getItem(0).isEmpty());
        assertEquals(TestWorld.STONE.asItem(), w.player.getInventory().getItem(1).getItem());
        assertTrue(w.level.getBlockState(CLOCK).getBlock() instanceof RedstoneClockBlock);

        w.sneakUse(Alkastone.ALKAWRENCH.get(), CLOCK, Direction.UP);
        assertTrue(w.level.getBlockState(CLOCK).isAir());
        assertEquals(List.of(Alkastone.REDSTONE_CLOCK_ITEM.get()), dropped(w).stream().map(ItemStack::getItem).toList());
    }

    @Test
    void screenButtonsStepSnapAndWrapAndTheScreenShowsTheTimes() {
        TestWorld w = clock();
        w.open(CLOCK);
        // Both times start at 10 and are drawn zero-padded to three digits, so "010" appears
        // exactly twice.
        assertEquals(2, w.drawnText().stream().filter("010"::equals).count());
        w.client.setShiftDown(true);
        w.click("+", 0);                 // 10 -> 20
        w.click("-", 1);                 // 10 -> 0, wraps to 200
        w.client.setShiftDown(false);
        w.click("+", 1);                 // 200 -> 201, wraps to 1
        RedstoneClockBlockEntity be = w.be(CLOCK);
        assertEquals(20, be.getOnTime());
        assertEquals(1, be.getOffTime());
        List<String> drawn = w.drawnText();
        assertTrue(drawn.contains("020") && drawn.contains("001"), drawn.toString());
        w.click("-", 1);                 // 1 -> 0, wraps to 200
        assertEquals(200, be.getOffTime());
    }

    @Test
    void clockPowersEverySideTellsOtherNeighboursButNoUnconnectedWire() {
        TestWorld w = clock();
        BlockPos loose = CLOCK.relative(Direction.NORTH);
        w.wires(WireColor.BLUE, loose);  // beside the clock with no connector facing it
        BlockPos piston = CLOCK.relative(Direction.WEST);
        // The ender piston west of the clock is given stone in its push slot, so a clock pulse
        // reaching this neighbour shows as stone appearing one block further west and later
        // vanishing.
        w.place(Alkastone.ENDER_PISTON_ITEM.get(), piston, Direction.WEST);
        w.open(piston);
        shiftClickIn(w, new ItemStack(TestWorld.STONE.asItem()), 30);   // hotbar slot 1 is piston menu slot 30
        BlockPos pushed = piston.relative(Direction.WEST);

        w.tick(10);                      // default off-time 10: now on
        // All six faces give 15 while the loose blue wire stays at 0, since a wire needs a
        // connector toward the clock to take its power.
        for (Direction side : Direction.values()) assertEquals(15, w.emits(CLOCK, side), side.toString());
        assertEquals(0, ((WireBlockEntity) w.be(loose)).getPower());
        // The piston acts one tick after the clock turns on.
        w.tick(1);
        assertEquals(TestWorld.STONE, w.level.getBlockState(pushed).getBlock());
        // Ten more ticks cover the default on-time of 10, so the clock is off, every face reads 0
        // and the pushed stone is gone.
        w.tick(10);
        for (Direction side : Direction.values()) assertEquals(0, w.emits(CLOCK, side), side.toString());
        assertTrue(w.level.getBlockState(pushed).isAir());

        w.client.setScreen(null);
        // A plain wrench use, without sneaking, opens no screen on the clock.
        w.use(Alkastone.ALKAWRENCH.get(), CLOCK, Direction.UP);
        assertEquals(null, w.client.screen);
    }

    @Test
    void camoSlotTakesOneBlockItemReachesTheClientAndDropsWhenBrokenOrWhenNoRoom() {
        TestWorld w = clock();
        w.open(CLOCK);
        RedstoneClockBlockEntity be = w.be(CLOCK);
        shiftClickIntoCamo(w, Alkastone.CONNECTOR_ITEM.get());          // not a block item
        assertTrue(be.camoInventory.getItem(0).isEmpty());
        shiftClickIn(w, new ItemStack(TestWorld.STONE.asItem(), 5), 29); // more than one
        assertTrue(be.camoInventory.getItem(0).isEmpty());
        shiftClickIntoCamo(w, TestWorld.STONE.asItem());
        // Shift-clicking menu slot 0, the camo slot, sends the stone back to the player, where the
        // assertion finds it in inventory slot 8.
        w.player.containerMenu.quickMoveStack(w.player, 0);              // and out again
        assertEquals(TestWorld.STONE.asItem(), w.player.getInventory().getItem(8).getItem());
        assertTrue(be.camoInventory.getItem(0).isEmpty());
        shiftClickIntoCamo(w, TestWorld.STONE.asItem());
        // The client's block entity exposes the camo block state through its model data as soon as
        // the shift-click returns, with no tick in between.
        RedstoneClockBlockEntity onClient = (RedstoneClockBlockEntity) w.client.level.getBlockEntity(CLOCK);
        assertEquals(TestWorld.STONE.defaultBlockState(), onClient.getModelData().get(CamouflageHelper.CAMO_STATE));

        // The wrench hands the camo back; with no room in the inventory it lands at the player's feet.
        for (int i = 1; i < 36; i++) w.player.getInventory().setItem(i, new ItemStack(Alkastone.ALKAWRENCH.get()));
        w.sneakUse(Alkastone.ALKAWRENCH.get(), CLOCK, Direction.UP);
        assertEquals(List.of(TestWorld.STONE.asItem()), dropped(w).stream().map(ItemStack::getItem).toList());
        assertTrue(w.level.getBlockState(CLOCK).getBlock() instanceof RedstoneClockBlock);
        assertEquals(null, onClient.getModelData().get(CamouflageHelper.CAMO_STATE));

        // Broken by hand, the clock drops itself and its camo.
        TestWorld h = clock();
        h.open(CLOCK);
        shiftClickIntoCamo(h, TestWorld.STONE.asItem());
        // Broken by the player, the clock drops its own item first and its camo second.
        h.player.destroyBlock(CLOCK);
        assertEquals(List.of(Alkastone.REDSTONE_CLOCK_ITEM.get(), TestWorld.STONE.asItem()),
                dropped(h).stream().map(ItemStack::getItem).toList());

        // Removed without a player, the clock still drops its camo.
        TestWorld r = clock();
        r.open(CLOCK);
        shiftClickIntoCamo(r, TestWorld.STONE.asItem());
        // Removing the block with no player drops only the camo, not the clock item.
        r.level.removeBlock(CLOCK, false);
        assertEquals(List.of(TestWorld.STONE.asItem()), dropped(r).stream().map(ItemStack::getItem).toList());

        // The piston's camo slot keeps the same rule once its push slot is taken.
        TestWorld p = new TestWorld();
        p.place(Alkastone.ENDER_PISTON_ITEM.get(), CLOCK, Direction.UP);
        p.open(CLOCK);
        shiftClickIn(p, new ItemStack(TestWorld.STONE.asItem()), 30);        // into the push slot
        // The second shift-click into slot 30 finds the push slot taken, and the connector is
        // refused by the camo slot because it is not a block item.
        shiftClickIn(p, new ItemStack(Alkastone.CONNECTOR_ITEM.get()), 30);
        assertTrue(((EnderPistonBlockEntity) p.be(CLOCK)).camoInventory.getItem(0).isEmpty());
    }
}
