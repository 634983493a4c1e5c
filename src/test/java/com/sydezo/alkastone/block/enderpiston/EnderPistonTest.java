/*
 * Drives the ender piston through TestWorld. Each test builds a piston facing east at the origin
 * with its screen open and its settings raised by clicks, fills its slots by shift-click, and
 * powers it by placing or removing a POWER block west of it. The blocks ahead are rendered as a
 * string of '.' for air and '#' for anything else. The tests check placement timing, stopping at
 * obstacles or an empty slot, taking back only what was placed, the scan and running messages,
 * setting clamps, the camo slot and what is dropped when the piston is removed.
 */
package com.sydezo.alkastone.block.enderpiston;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.Test;

/** Job 18: the ender piston, its screen, its slots and what its client copy shows. */
class EnderPistonTest {
    private static final BlockPos PISTON = BlockPos.ZERO;
    /**
     * The switch sits on the piston's west side, behind it, since the piston faces east.
     */
    private static final BlockPos SWITCH = PISTON.relative(Direction.WEST);

    /** A piston facing east with the screen open, distance and offset pressed up to the given values. */
    private static TestWorld piston(int distance, int offset) {
        TestWorld w = new TestWorld();
        w.place(Alkastone.ENDER_PISTON_ITEM.get(), PISTON, Direction.EAST);
        w.open(PISTON);
        // Settings start at 1, so value-1 clicks reach the target. Button index 0 is distance, 1
        // is speed and 2 is offset.
        for (int i = 1; i < distance; i++) w.click("+", 0);
        for (int i = 1; i < offset; i++) w.click("+", 2);
        return w;
    }

    /** Shift-clicks count of the item from hotbar slot 1 (menu slot 30) into the open piston menu. */
    private static void shiftClickIn(TestWorld w, ItemLike item, int count) {
        w.player.getInventory().setItem(1, new ItemStack(item.asItem(), count));
        // Moves the stack from menu slot 30 into the piston; the first stack fills slot 0, and a
        // different item falls through to the camo slot.
        w.player.containerMenu.quickMoveStack(w.player, 30);
    }

    private static void power(TestWorld w, boolean on) {
        // Powering places a POWER block at the switch position; unpowering removes it.
        if (on) w.use(TestWorld.POWER.asItem(), SWITCH, Direction.UP);
        else w.level.removeBlock(SWITCH, false);
    }

    private static String ahead(TestWorld w, int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= n; i++) s.append(w.level.getBlockState(PISTON.east(i)).isAir() ? '.' : '#');
        return s.toString();
    }

    private static int slot0(TestWorld w) {
        // The count in slot 0 is how many blocks the piston still holds.
        return ((EnderPistonBlockEntity) w.be(PISTON)).inventory.getItem(0).getCount();
    }

    @Test
    void risingSignalPlacesThreeBlocksTwoTicksApartFallingTakesThemBack() {
        TestWorld w = piston(3, 2);
        shiftClickIn(w, TestWorld.STONE.asItem(), 5);
        EnderPistonBlockEntity be = w.be(PISTON);
        // The speed of 2 is never clicked, so it is the default.
        assertEquals(List.of(3, 2, 2), List.of(be.getDistance(), be.getSpeed(), be.getOffset()));

        power(w, true);
        w.tick(1);
        // An offset of 2 puts the first block at east 2, which appears one tick after power.
        assertEquals(".#....", ahead(w, 6));
        w.tick(2);
        // A speed of 2 places each following block 2 ticks later: east 3, then east 4.
        assertEquals(".##...", ahead(w, 6));
        w.tick(2);
        assertEquals(".###..", ahead(w, 6));
        w.tick(4);
        // After three blocks, the distance, it stops; 5-3 leaves 2 in the slot.
        assertEquals(".###..", ahead(w, 6));
        assertEquals(2, slot0(w));
        assertEquals(TestWorld.STONE, w.level.getBlockState(PISTON.east(4)).getBlock());

        power(w, false);
        w.tick(6);
        assertEquals("......", ahead(w, 6));
        // Falling power takes all three back, so 2+3 = 5.
        assertEquals(5, slot0(w));
        assertEquals(TestWorld.STONE.asItem(), be.inventory.getItem(0).getItem());
        // The scan queued by the rising edge runs once the pull has taken the blocks back.
        assertTrue(w.drawnText().containsAll(List.of("Offset OK", "3/3 OK")), w.drawnText().toString());

        // With no screen open and the crosshair on the piston, its client copy draws a summary
        // line instead.
        w.client.setScreen(null);
        w.client.hitResult = new BlockHitResult(Direction.UP, PISTON);
        assertTrue(w.drawnText().contains("Dist: 3  Off: 2  Speed: 2t"), w.drawnText().toString());
    }

    @Test
    void pushStopsAtAnObstacleOrAnEmptySlotAndAnEarlyFallTakesBackOnlyWhatWasPlaced() {
        // Distance 4 from offset 1 covers east 1..4, with a stone pre-placed at east 3.
        TestWorld w = piston(4, 1);
        shiftClickIn(w, TestWorld.STONE.asItem(), 5);
        w.use(TestWorld.STONE.asItem(), PISTON.east(3), Direction.UP);
        power(w, true);
        w.tick(10);
        // East 1 and 2 are filled and the stone at 3 blocks the rest; east 4 stays empty and 5-2 =
        // 3 remain.
        assertEquals("###...", ahead(w, 6));
        assertEquals(3, slot0(w));
        power(w, false);
        w.tick(10);
        // Only the two placed blocks are taken back; the obstacle at east 3 stays.
        assertEquals("..#...", ahead(w, 6));
        assertEquals(5, slot0(w));

        // With one stone, the empty slot stops the push after east 1, and falling power returns
        // that one block.
        TestWorld one = piston(3, 1);
        shiftClickIn(one, TestWorld.STONE.asItem(), 1);
        power(one, true);
        one.tick(10);
        assertEquals("#..", ahead(one, 3));
        assertTrue(((EnderPistonBlockEntity) one.be(PISTON)).inventory.getItem(0).isEmpty());
        power(one, false);
        one.tick(10);
        assertEquals("...", ahead(one, 3));
        assertEquals(1, slot0(one));

        // Power held for one tick; the early fall still leaves nothing ahead and all 5 back in the
        // slot.
        TestWorld early = piston(3, 1);
        shiftClickIn(early, TestWorld.STONE.asItem(), 5);
        power(early, true);
        early.tick(1);
        power(early, false);
        early.tick(10);
        assertEquals("...", ahead(early, 3));
        assertEquals(5, slot0(early));
    }

    @Test
    void screenReportsTheScanAndTheRunningState() {
        TestWorld w = piston(3, 1);
        // The scan first shows "Checking..." and reports after a few ticks.
        assertTrue(w.drawnText().contains("Checking..."));
        w.tick(3);
        assertTrue(w.drawnText().containsAll(List.of("Offset OK", "3/3 OK")), w.drawnText().toString());

        w.use(TestWorld.STONE.asItem(), PISTON.east(2), Direction.UP);
        w.open(PISTON);
        // The + then - pair leaves distance at 3, and the following report is 1/3, since only east
        // 1 is free before the stone at east 2.
        w.click("+", 0);
        w.click("-", 0);
        w.tick(3);
        assertTrue(w.drawnText().contains("1/3"), w.drawnText().toString());

        w.use(TestWorld.STONE.asItem(), PISTON.east(1), Direction.UP);
        w.open(PISTON);
        // The same pair on offset, with a stone at east 1, reports the offset position as blocked.
        w.click("+", 2);
        w.click("-", 2);
        w.tick(3);
        assertTrue(w.drawnText().containsAll(List.of("Offset", "blocked!")), w.drawnText().toString());

        TestWorld run = piston(3, 1);
        shiftClickIn(run, TestWorld.STONE.asItem(), 5);
        power(run, true);
        run.tick(3);
        assertTrue(run.drawnText().contains("Running..."));
        power(run, false);
        run.tick(1);
        assertTrue(run.drawnText().contains("Returning..."));
    }

    @Test
    void settingsClampToTheirRangesAndASneakingPlayerStepsByTens() {
        // Offset 1 stays 1 after "-", so offset cannot go below 1.
        TestWorld w = piston(1, 1);
        w.click("-", 0);
        w.click("-", 2);
        w.player.setShiftKeyDown(true);
        w.click("+", 1);                 // speed 2 -> 10
        w.click("+", 1);                 // 10 -> 20
        w.click("+", 1);                 // 30, clamped to 20
        w.click("+", 0);                 // distance 1 -> 10
        w.player.setShiftKeyDown(false);
        EnderPistonBlockEntity be = w.be(PISTON);
        assertEquals(List.of(10, 20, 1), List.of(be.getDistance(), be.getSpeed(), be.getOffset()));
        assertTrue(w.drawnText().containsAll(List.of("10", "20", "1")));
    }

    @Test
    void camoSlotGoesBackOnAWrenchAndBreakingByHandDropsEachStackOnce() {
        TestWorld w = piston(1, 1);
        shiftClickIn(w, TestWorld.STONE.asItem(), 5);
        shiftClickIn(w, TestWorld.POWER.asItem(), 1);   // slot 0 is taken: lands in the camo slot
        EnderPistonBlockEntity be = w.be(PISTON);
        assertEquals(TestWorld.POWER.asItem(), be.camoInventory.getItem(0).getItem());
        // The client-side block entity exposes the camo block's state through its model data.
        EnderPistonBlockEntity onClient = (EnderPistonBlockEntity) w.client.level.getBlockEntity(PISTON);
        assertEquals(TestWorld.POWER.defaultBlockState(), onClient.getModelData().get(EnderPistonBlockEntity.CAMO_STATE));
        // Sneak-using the wrench moves the camo item into hotbar slot 1, which the shift-click
        // emptied, and leaves the stone in slot 0.
        w.sneakUse(Alkastone.ALKAWRENCH.get(), PISTON, Direction.UP);
        assertTrue(be.camoInventory.getItem(0).isEmpty());
        assertEquals(TestWorld.POWER.asItem(), w.player.getInventory().getItem(1).getItem());
        assertEquals(5, slot0(w));

        w.open(PISTON);
        shiftClickIn(w, TestWorld.POWER.asItem(), 1);
        // Breaking by hand drops exactly three stacks, in this order: the piston item, the 5 stone
        // and the 1 POWER.
        w.player.destroyBlock(PISTON);
        List<String> drops = w.level.getEntitiesOfClass(ItemEntity.class, new AABB(-5, -5, -5, 5, 5, 5), e -> true)
                .stream().map(e -> e.getItem().toString()).toList();
        assertEquals(List.of(new ItemStack(Alkastone.ENDER_PISTON_ITEM.get()).toString(),
                new ItemStack(TestWorld.STONE.asItem(), 5).toString(),
                new ItemStack(TestWorld.POWER.asItem()).toString()), drops);

        // Removed without a player, the piston still drops what it holds.
        TestWorld r = piston(1, 1);
        shiftClickIn(r, TestWorld.STONE.asItem(), 5);
        // Removed without a player, the piston drops only its contents and no piston item.
        r.level.removeBlock(PISTON, false);
        assertEquals(List.of(new ItemStack(TestWorld.STONE.asItem(), 5).toString()),
                r.level.getEntitiesOfClass(ItemEntity.class, new AABB(-5, -5, -5, 5, 5, 5), e -> true)
                        .stream().map(e -> e.getItem().toString()).toList());
    }
}
