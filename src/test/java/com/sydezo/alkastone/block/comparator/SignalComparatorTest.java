/*
 * Exercises the signal comparator over inputs A and B. The first test steps through all nine modes
 * with its screen arrows on fixed inputs of 20 and 10, and a second shows how connection order
 * assigns A and B. Further tests check that a change of output reaches a wire beyond a stone in
 * front, and that plain redstone sources, powered solid blocks and item frames beside the
 * comparator are read. WireFeed helpers drive wire inputs, and the trailing comments give the
 * strength each one delivers. All tests share one fresh world per instance, with the comparator at
 * the origin.
 */
package com.sydezo.alkastone.block.comparator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireFeed;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** Job 5: the signal comparator over inputs A and B, its nine modes and its screen. */
class SignalComparatorTest {

    /** Solid but no conductor, sending 15 only to its west neighbour, as a repeater facing west does. */
    private static final Block WEST_SOURCE = new Block(BlockBehaviour.Properties.of().isRedstoneConductor((s, l, p) -> false)) {
        @Override protected boolean isSignalSource(BlockState state) { return true; }
        @Override protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
            // The comparator sits west of this block and queries it with direction EAST, so only
            // that query returns 15.
            return dir == Direction.EAST ? 15 : 0;
        }
    };

    private final TestWorld w = new TestWorld();
    private final BlockPos comparator = BlockPos.ZERO;

    /**
     * The block entity is fetched from the world on every call rather than cached.
     */
    private SignalComparatorBlockEntity be() {
        return w.be(comparator);
    }

    @Test
    void screenArrowsStepThroughTheNineModesAndTheOutputFollows() {
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), comparator, Direction.NORTH);
        new WireFeed(w, comparator, Direction.EAST, 11).on();   // A: 20
        w.tick(3);
        new WireFeed(w, comparator, Direction.WEST, 21).on();   // B: 10
        w.tick(3);
        w.open(comparator);

        // Expected outputs by mode index for A=20 and B=10. Index 0 (A > B) gives 15, index 5 (A -
        // B) gives 20-10 = 10, index 7 gives 20, and index 8 (Min) gives 10.
        int[] expected = {15, 0, 0, 15, 0, 10, 0, 20, 10};
        for (int mode = 0; mode < 9; mode++) {
            // The first pass checks the mode as placed, without a click; each later pass advances
            // one mode.
            if (mode > 0) w.click(">", 0);
            w.tick(2);
            assertTrue(w.drawnText().contains(SignalComparatorBlockEntity.MODE_NAMES[mode]), "mode " + mode);
            assertEquals(expected[mode], be().getOutputSignal(), SignalComparatorBlockEntity.MODE_NAMES[mode]);
            // The vanilla emission is capped at 15, so index 7's 20 is emitted as 15.
            assertEquals(Math.min(15, expected[mode]), w.emits(comparator, Direction.NORTH));
        }
        // Stepping past index 8 wraps to index 0, which gives 15 again; pressing "<" then returns
        // to index 8 and its 10.
        w.click(">", 0);
        w.tick(2);
        assertEquals(15, be().getOutputSignal(), "wraps to A > B");
        w.click("<", 0);
        w.tick(2);
        assertEquals(10, be().getOutputSignal(), "back to Min");
    }

    @Test
    void aAndBFollowConnectionOrderAndAFreedSlotIsRefilled() {
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), comparator, Direction.NORTH);
        // The first input connected becomes A, whatever side it is on.
        WireFeed back = new WireFeed(w, comparator, Direction.SOUTH, 21).on();   // 10, first: A
        w.tick(3);
        assertEquals(10, be().getOutputSignal(), "a lone input A passes through");
        new WireFeed(w, comparator, Direction.EAST, 11).on();                   // 20, second: B
        w.tick(3);
        // With A=10 and B=20, mode 0 tests 10 > 20, which is false, so the output is 0.
        assertEquals(0, be().getOutputSignal(), "10 > 20");
        w.open(comparator);
        // Five clicks from index 0 reach index 5, A - B.
        for (int i = 0; i < 5; i++) w.click(">", 0);                            // A - B
        w.player.destroyBlock(back.wire);
        w.tick(3);
        // Removing A's wire frees slot A, but B keeps its slot, so A - B does not become 20.
        assertEquals(0, be().getOutputSignal(), "B alone is not promoted to A");
        new WireFeed(w, comparator, Direction.WEST).on();                       // 30 takes the free A
        w.tick(3);
        // The new 30 fills the free slot A: 30 - 20 = 10.
        assertEquals(10, be().getOutputSignal(), "30 - 20");
    }

    @Test
    void anOutputChangeReachesAWireBesideTheStoneInFront() {
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), comparator, Direction.NORTH);
        BlockPos beside = w.wireBehindStone(comparator, Direction.NORTH);
        WireFeed a = new WireFeed(w, comparator, Direction.SOUTH).on();
        w.tick(3);
        assertTrue(w.<WireBlockEntity>be(beside).getPower() > 0);
        a.off();
        w.tick(3);
        assertEquals(0, w.<WireBlockEntity>be(beside).getPower());
    }

    @Test
    void readsPlainBlocksBesideItAsTheySendTowardIt() {
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), comparator, Direction.NORTH);
        w.level.setBlock(comparator.east(1), WEST_SOURCE.defaultBlockState(), 3);
        w.tick(3);
        // A lone input passes through in mode 0, so the vanilla 15 is read as 30, the top of the
        // 0..30 range.
        assertEquals(30, be().getOutputSignal(), "a directional source facing the comparator");

        BlockPos other = new BlockPos(0, 0, 10);
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), other, Direction.NORTH);
        // A stone directly behind, powered by the POWER block two blocks south, counts as an
        // input.
        w.level.setBlock(other.relative(Direction.SOUTH), TestWorld.STONE.defaultBlockState(), 3);
        w.level.setBlock(other.relative(Direction.SOUTH, 2), TestWorld.POWER.defaultBlockState(), 3);
        w.tick(3);
        assertEquals(30, ((SignalComparatorBlockEntity) w.be(other)).getOutputSignal(), "a powered solid block");
    }

    @Test
    void readsAnItemFrameBehindASolidBlockOrHungOnItsOwnSide() {
        // The stone and frame are put down before the comparator, so they are already present when
        // it is placed.
        w.level.setBlock(comparator.east(1), TestWorld.STONE.defaultBlockState(), 3);
        // The frame hangs on the stone's east face, the face away from the comparator, so it is
        // read through the solid block.
        w.hangFrame(comparator.east(1), Direction.EAST, 3);
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), comparator, Direction.NORTH);
        w.tick(3);
        assertEquals(4, be().getOutputSignal(), "frame on the far face of a stone");

        BlockPos other = new BlockPos(0, 0, 10);
        // This frame hangs at the comparator's own position on its west face, and the comparator
        // is placed afterwards.
        w.hangFrame(other, Direction.WEST, 6);
        w.place(Alkastone.SIGNAL_COMPARATOR_ITEM.get(), other, Direction.NORTH);
        w.tick(3);
        assertEquals(7, ((SignalComparatorBlockEntity) w.be(other)).getOutputSignal(), "frame on the comparator's west face");
    }
}
