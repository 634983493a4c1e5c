/*
 * Tests the signal switch at the origin, where frontAfterTicks() ticks three times and reads the
 * given front face while WireFeed lines and power blocks around the switch act as back and side
 * inputs. The checks cover the facing chosen on placement, a connected powered side blocking the
 * back signal, and power beside the switch counting only through a connected wire.
 */
package com.sydezo.alkastone.block.signalswitch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.block.WireFeed;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 14: the signal switch passes its back input to its front as 15 unless a side input has power. */
class SignalSwitchTest {

    private final TestWorld w = new TestWorld();
    private final BlockPos signalSwitch = BlockPos.ZERO;

    private int frontAfterTicks(Direction front) {
        w.tick(3);
        return w.emits(signalSwitch, front);
    }

    @Test
    void placedLookingSteeplyDownItOutputsDown() {
        // Placed with DOWN, the FACING property reads DOWN, so the switch can face straight down.
        w.place(Alkastone.SIGNAL_SWITCH_ITEM.get(), signalSwitch, Direction.DOWN);
        assertEquals(Direction.DOWN, w.level.getBlockState(signalSwitch).getValue(SignalSwitchBlock.FACING));
    }

    @Test
    void theBackInputPassesAs15UnlessASideHasPower() {
        w.place(Alkastone.SIGNAL_SWITCH_ITEM.get(), signalSwitch, Direction.EAST);
        WireFeed back = new WireFeed(w, signalSwitch, Direction.WEST, 25).on();   // power 6
        WireFeed north = new WireFeed(w, signalSwitch, Direction.NORTH);
        WireFeed south = new WireFeed(w, signalSwitch, Direction.SOUTH);
        assertEquals(15, frontAfterTicks(Direction.EAST), "a weak back input, sides connected but off");
        // The side faces stay at 0 while the front emits.
        assertEquals(0, w.emits(signalSwitch, Direction.NORTH), "only the front emits");
        north.on();
        assertEquals(0, frontAfterTicks(Direction.EAST), "north side on");
        north.off();
        assertEquals(15, frontAfterTicks(Direction.EAST));
        south.on();
        assertEquals(0, frontAfterTicks(Direction.EAST), "south side on");
        south.off();
        // With both sides off, dropping the back input gives 0, so the back signal is needed for
        // any output.
        back.off();
        assertEquals(0, frontAfterTicks(Direction.EAST), "back off");
    }

    @Test
    void aSideBlocksOnlyThroughAConnection() {
        w.place(Alkastone.SIGNAL_SWITCH_ITEM.get(), signalSwitch, Direction.NORTH);
        // Facing north puts the back on the south; the east power block and the west wire, whose
        // only connector faces away, both sit beside the switch yet leave the front at 15 until
        // the wire gets its east connector.
        new WireFeed(w, signalSwitch, Direction.SOUTH).on();
        w.use(TestWorld.POWER.asItem(), signalSwitch.relative(Direction.EAST), Direction.UP);
        BlockPos wire = signalSwitch.relative(Direction.WEST);
        w.wires(WireColor.RED, wire);
        w.connect(wire, Direction.WEST);
        w.use(TestWorld.POWER.asItem(), wire.relative(Direction.WEST), Direction.UP);
        assertEquals(15, frontAfterTicks(Direction.NORTH), "a power block and a powered wire beside it, unconnected");
        w.connect(wire, Direction.EAST);
        assertEquals(0, frontAfterTicks(Direction.NORTH), "the wire connected");
    }
}
