/*
 * Places T flip-flops facing north with a WireFeed input on the south side and checks their front
 * emission. The output toggles between 15 and 0 on each rising input only, and a change reaches a
 * wire beyond a stone in front. A chained pair halves pulses, a transmitter behind that faces
 * sideways is ignored, and a powered wire connected later counts as a rising edge.
 */
package com.sydezo.alkastone.block.flipflop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.block.WireFeed;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 11: the T flip-flop toggles on each rising input and emits 15 out of its front while on. */
class TFlipFlopTest {

    private final TestWorld w = new TestWorld();
    private final BlockPos flipFlop = BlockPos.ZERO;

    /**
     * Every flip-flop here faces north, so its front is north.
     */
    private int front(BlockPos pos) {
        return w.emits(pos, Direction.NORTH);
    }

    @Test
    void eachRisingInputTogglesTheOutput() {
        w.place(Alkastone.T_FLIP_FLOP_ITEM.get(), flipFlop, Direction.NORTH);
        // The feed starts off, and the ticks let the flip-flop settle before the first rise.
        WireFeed input = new WireFeed(w, flipFlop, Direction.SOUTH);
        w.tick(3);
        // The flip-flop starts off, so rises give 15, then 0, then 15.
        int[] afterRise = {15, 0, 15};
        for (int expected : afterRise) {
            input.on();
            w.tick(3);
            assertEquals(expected, front(flipFlop), "after a rising input");
            w.tick(10);
            // Holding the input for 10 more ticks must not toggle again.
            assertEquals(expected, front(flipFlop), "a held input toggles once");
            input.off();
            w.tick(3);
            assertEquals(expected, front(flipFlop), "a falling input changes nothing");
        }
        assertEquals(0, w.emits(flipFlop, Direction.SOUTH), "only the front emits");
    }

    @Test
    void aToggleReachesAWireBesideTheStoneInFront() {
        w.place(Alkastone.T_FLIP_FLOP_ITEM.get(), flipFlop, Direction.NORTH);
        BlockPos wire = w.wireBehindStone(flipFlop, Direction.NORTH);
        WireFeed input = new WireFeed(w, flipFlop, Direction.SOUTH);
        input.on();
        w.tick(3);
        // The wire beyond the stone reads 30, the full wire range, while the front emits 15.
        assertEquals(30, w.<WireBlockEntity>be(wire).getPower());
        input.off();
        w.tick(3);
        input.on();
        w.tick(3);
        // The second rise toggles the output off, so the wire falls to 0.
        assertEquals(0, w.<WireBlockEntity>be(wire).getPower());
    }

    @Test
    void aFlipFlopFedByAnotherHalvesItsPulses() {
        // The second flip-flop is north of the first, so the first's front feeds the second's
        // back.
        BlockPos second = flipFlop.relative(Direction.NORTH);
        w.place(Alkastone.T_FLIP_FLOP_ITEM.get(), flipFlop, Direction.NORTH);
        w.place(Alkastone.T_FLIP_FLOP_ITEM.get(), second, Direction.NORTH);
        WireFeed input = new WireFeed(w, flipFlop, Direction.SOUTH);
        w.tick(3);
        // The second toggles only when the first rises to 15. Rise 1 gives {15, 15}, rise 2 gives
        // {0, 15}, rise 3 gives {15, 0} and rise 4 gives {0, 0}, so the second changes at half the
        // rate.
        int[][] states = {{15, 15}, {0, 15}, {15, 0}, {0, 0}};
        for (int[] expected : states) {
            input.on();
            w.tick(6);
            input.off();
            w.tick(6);
            assertEquals(expected[0], front(flipFlop));
            assertEquals(expected[1], front(second));
        }
    }

    @Test
    void aDeviceBehindThatFacesSidewaysIsNoInput() {
        w.place(Alkastone.T_FLIP_FLOP_ITEM.get(), flipFlop, Direction.NORTH);
        BlockPos behind = flipFlop.relative(Direction.SOUTH);
        // The transmitter faces east, not north toward the flip-flop, so its signal is not taken
        // as input.
        w.place(Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), behind, Direction.EAST);
        w.sneakUse(null, behind, Direction.UP);
        w.tick(3);
        assertEquals(0, front(flipFlop));
    }

    @Test
    void aPoweredInputConnectedLaterIsARisingEdge() {
        w.place(Alkastone.T_FLIP_FLOP_ITEM.get(), flipFlop, Direction.NORTH);
        BlockPos wire = flipFlop.relative(Direction.SOUTH);
        w.wires(WireColor.RED, wire);
        // The wire is first connected only toward the south, to the powered block.
        w.connect(wire, Direction.SOUTH);
        w.use(TestWorld.POWER.asItem(), wire.relative(Direction.SOUTH), Direction.UP);
        w.tick(3);
        assertEquals(0, front(flipFlop), "a powered wire without a connector to it");
        // Connecting toward the flip-flop delivers power that was already steady, and this still
        // counts as a rising edge.
        w.connect(wire, Direction.NORTH);
        w.tick(3);
        assertEquals(15, front(flipFlop));
    }
}
