package com.sydezo.alkastone.block.pulser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.client.PulserScreen;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 10: on a rising input the pulser gives `count` pulses, `length` high and `delay` low. */
class PulserTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos pulser = new BlockPos(0, 0, 0);
    /**
     * The transmitter west of the pulser feeds the pulser's back.
     */
    private final BlockPos input = pulser.relative(Direction.WEST);

    /** A pulser facing east; its input a transmitter facing it, still off. */
    private void pulserWithASwitch() {
        world.place(Alkastone.SIGNAL_PULSER_ITEM.get(), pulser, Direction.EAST);
        world.place(Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), input, Direction.EAST);
        world.tick(3);
    }

    private void toggleInput() {
        // A sneak-use with an empty hand flips the transmitter between on and off.
        world.sneakUse(null, input, Direction.UP);
    }

    /** Presses a row's button n times: row 0 length, 1 count, 2 delay. */
    private void press(String label, int row, int n) {
        for (int i = 0; i < n; i++) world.click(label, row);
    }

    /** The output after each of n ticks, 1 for high and 0 for low. */
    private String watch(int n) {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < n; i++) {
            world.tick(1);
            seen.append(world.emits(pulser, Direction.EAST) > 0 ? '1' : '0');
        }
        return seen.toString();
    }

    /** The wire's state after each of n ticks, 1 for powered and 0 for not. */
    private String watchWire(BlockPos wire, int n) {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < n; i++) {
            world.tick(1);
            seen.append(world.<WireBlockEntity>be(wire).getPower() > 0 ? '1' : '0');
        }
        return seen.toString();
    }

    /** The three values the screen shows: length, count, delay. */
    private List<String> shown() {
        // Only the three row values are pure digits or ∞, so this keeps them in row order.
        return world.drawnText().stream().filter(t -> t.matches("\\d+|∞")).toList();
    }

    @Test
    void twoPulsesOfLengthTwoThreeApart() {
        pulserWithASwitch();
        assertInstanceOf(PulserScreen.class, world.open(pulser));
        // The defaults are length 5, count 1 and delay 5. Length 5 - 3 = 2, count 1 + 1 = 2, delay
        // 5 - 2 = 3.
        press("-", 0, 3);
        press("+", 1, 1);
        press("-", 2, 2);
        assertEquals(List.of("02", "02", "03"), shown());

        toggleInput();
        // The input is read two ticks after it changes; the first pulse is as long as the others.
        assertEquals("0110001100000000", watch(16));
    }

    @Test
    void lengthOneCountOneGivesOneTickHighOnAWireAtTheOutput() {
        pulserWithASwitch();
        BlockPos wire = pulser.relative(Direction.EAST);
        world.wires(WireColor.RED, wire);
        world.connect(wire, Direction.WEST);
        world.open(pulser);
        // Length 5 - 4 = 1.
        press("-", 0, 4);
        toggleInput();
        assertEquals("01000", watchWire(wire, 5));
    }

    @Test
    void aPulseReachesAWireBesideTheStoneInFront() {
        pulserWithASwitch();
        BlockPos wire = world.wireBehindStone(pulser, Direction.EAST);
        toggleInput();
        // With the defaults, one pulse five ticks long comes after the two-tick read delay.
        assertEquals("0111110000", watchWire(wire, 10));
    }

    @Test
    void countZeroRepeatsWhileTheInputStaysOn() {
        pulserWithASwitch();
        world.open(pulser);
        // Count 1 down to 0 means endless, shown as ∞.
        press("-", 1, 1);
        assertEquals(List.of("05", "∞", "05"), shown());
        toggleInput();
        // The train repeats 5 high and 5 low for as long as the input stays on.
        assertEquals("01111100000111110000011111", watch(26));
        toggleInput();
        // Once the input drops, no further pulse starts.
        assertEquals("0000000000", watch(10));
    }

    @Test
    void aFinishedTrainWaitsForTheInputToDropAndADropStopsATrain() {
        pulserWithASwitch();
        toggleInput();
        assertEquals("0111110000", watch(10));
        // Off and on again within one tick: the pulser never sees the input drop.
        toggleInput();
        toggleInput();
        assertEquals("0000000", watch(7));
        // This turns the input off. The next toggle is a fresh rise that starts a new train.
        toggleInput();
        watch(3);
        toggleInput();
        assertEquals("011", watch(3));
        // A drop cuts the train short. One high tick still shows because the input is read two
        // ticks late.
        toggleInput();
        assertEquals("10000", watch(5));
    }

    @Test
    void rowsWrapAtTheirBounds() {
        pulserWithASwitch();
        world.open(pulser);
        // Count goes from 1 to 0 (∞) and then wraps to 99.
        press("-", 1, 2);
        world.client.setShiftDown(true);
        press("-", 0, 1);
        // Length 5 shift-down gives 0, which wraps to 99; count 1 down twice wraps to 99.
        assertEquals(List.of("99", "99", "05"), shown());
        press("+", 0, 1);
        press("+", 1, 1);
        // Shift-up past 99 wraps length to 1 and count to 0, shown as ∞.
        assertEquals(List.of("01", "∞", "05"), shown());
    }
}
