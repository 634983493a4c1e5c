/*
 * Tests the RS NOR latch at the origin through WireFeed lines on its faces; connect() adds one
 * feed and lets three ticks pass before the next, and outputAfterTicks() settles three ticks and
 * reads the north face. Which feed sets and which resets follows the order of connection, not the
 * side.
 */
package com.sydezo.alkastone.block.rsnor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireFeed;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 15: the RS NOR latch, Set and Reset by connection order, edges, and Set winning a tie. */
class RSNorLatchTest {

    private final TestWorld w = new TestWorld();
    private final BlockPos latch = BlockPos.ZERO;

    private WireFeed connect(Direction side) {
        WireFeed feed = new WireFeed(w, latch, side);
        w.tick(3);
        return feed;
    }

    private int outputAfterTicks() {
        w.tick(3);
        return w.emits(latch, Direction.NORTH);
    }

    @Test
    void placedLookingSteeplyDownItOutputsDown() {
        // Placed with DOWN, the FACING property reads DOWN, so the latch can face straight down.
        w.place(Alkastone.RS_NOR_LATCH_ITEM.get(), latch, Direction.DOWN);
        assertEquals(Direction.DOWN, w.level.getBlockState(latch).getValue(RSNorLatchBlock.FACING));
    }

    @Test
    void setLatchesResetUnlatchesAndSetWinsATie() {
        w.place(Alkastone.RS_NOR_LATCH_ITEM.get(), latch, Direction.NORTH);
        WireFeed set = connect(Direction.EAST);
        WireFeed reset = connect(Direction.WEST);
        set.on();
        assertEquals(15, outputAfterTicks(), "Set rises");
        set.off();
        assertEquals(15, outputAfterTicks(), "Set falls: still latched");
        reset.on();
        assertEquals(0, outputAfterTicks(), "Reset rises");
        reset.off();
        assertEquals(0, outputAfterTicks(), "Reset falls");
        set.on();
        reset.on();
        assertEquals(15, outputAfterTicks(), "both rise together: Set wins");
        // Reset is dropped and raised again while Set stays on; the new Reset edge clears the
        // output, so Set wins only when both rise together.
        reset.off();
        w.tick(3);
        reset.on();
        assertEquals(0, outputAfterTicks(), "Reset rises while Set is held");
    }

    @Test
    void setIsTheFirstConnectionWhateverItsSideAndAFreedSetIsRefilled() {
        w.place(Alkastone.RS_NOR_LATCH_ITEM.get(), latch, Direction.NORTH);
        WireFeed set = connect(Direction.SOUTH);
        WireFeed reset = connect(Direction.EAST);
        reset.on();
        assertEquals(0, outputAfterTicks(), "the second connection resets");
        set.on();
        assertEquals(15, outputAfterTicks(), "the first connection sets");

        // Destroying Set's wire frees the Set role, while Reset, connected second, keeps clearing
        // the latch.
        w.player.destroyBlock(set.wire);
        reset.off();
        w.tick(3);
        reset.on();
        assertEquals(0, outputAfterTicks(), "Reset keeps its role when Set goes");
        // A west feed made now fills the freed Set role and latches the output to 15.
        connect(Direction.WEST).on();
        assertEquals(15, outputAfterTicks(), "the next connection is the new Set");
    }
}
