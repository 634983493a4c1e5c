/*
 * Builds a calculator fed by two transmitters at 3 and 4, types formulas into its screen with
 * simulated clicks and key presses, and then checks four things: the stored formula, the computed
 * output, what the block emits and what the screen draws. The helpers must run in order,
 * calculatorWithInputs before type, so that both inputs are on before a formula is entered.
 */
package com.sydezo.alkastone.block.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.TestWorld;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.WireColor;
import com.sydezo.alkastone.client.SignalCalculatorScreen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Job 19: output = the formula typed in the screen over the inputs, clamped to 0..30. */
class SignalCalculatorTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh world.
     */
    private final TestWorld world = new TestWorld();

    /**
     * A calculator at pos facing north, with input A (east) at 3 and B (south) at 4: transmitters
     * facing it, their strength set through their screens from 15, switched on.
     */
    private void calculatorWithInputs(BlockPos calc) {
        world.place(Alkastone.SIGNAL_CALCULATOR_ITEM.get(), calc, Direction.NORTH);
        // The east transmitter faces west, toward the calculator, and becomes input A; the south
        // one becomes input B.
        transmitter(calc.relative(Direction.EAST), Direction.WEST, 3);
        transmitter(calc.relative(Direction.SOUTH), Direction.NORTH, 4);
        world.tick(3);
    }

    private void transmitter(BlockPos pos, Direction facing, int strength) {
        world.place(Alkastone.SIGNAL_TRANSMITTER_ITEM.get(), pos, facing);
        world.open(pos);
        // Each click lowers the strength by one from 15; for strength 3 that is 12 clicks.
        for (int s = 15; s > strength; s--) world.click("-", 0);
        world.sneakUse(null, pos, Direction.UP);
    }

    /** Opens the calculator's screen, clears its formula field and types the formula. */
    private void type(BlockPos calc, String formula) {
        world.open(calc);
        // The first widget of the open screen is used as the formula field.
        var field = world.client.screen.widgets().get(0);
        world.client.screen.click(field);
        // Repeating this key 256 times is what empties the field, so any earlier formula does not
        // linger before the new one is typed.
        for (int i = 0; i < 256; i++) world.client.screen.pressKey(259);
        world.client.screen.type(formula);
        // The ticks give the typed formula time to reach the block entity before the assertions
        // read it.
        world.tick(2);
    }

    private int output(BlockPos calc) {
        return world.<SignalCalculatorBlockEntity>be(calc).getOutputSignal();
    }

    @Test
    void typedFormulaGivesTheOutput() {
        BlockPos calc = BlockPos.ZERO;
        calculatorWithInputs(calc);
        type(calc, "a*b+1");
        assertInstanceOf(SignalCalculatorScreen.class, world.client.screen);
        // The formula is stored upper-cased, so "a*b+1" becomes "A*B+1".
        assertEquals("A*B+1", world.<SignalCalculatorBlockEntity>be(calc).getFormula());
        // With A=3 and B=4, 3*4+1 = 13, which is below both the 30 cap and the vanilla limit of
        // 15.
        assertEquals(13, output(calc));
        assertEquals(13, world.emits(calc, Direction.NORTH));
        assertTrue(world.drawnText().contains("Output: 13/30"));
        assertTrue(world.drawnText().contains("Input connections: A=3 B=4"));
    }

    @Test
    void divisionByZeroGivesZeroAndTheOutputIsClamped() {
        BlockPos calc = BlockPos.ZERO;
        calculatorWithInputs(calc);
        type(calc, "A/0");
        // Division by zero gives 0, following the evaluator's rule.
        assertEquals(0, output(calc));
        BlockPos wire = calc.relative(Direction.NORTH);
        // A red wire north of the calculator, connected back toward it, receives the full output.
        world.wires(WireColor.RED, wire);
        world.connect(wire, Direction.SOUTH);
        type(calc, "A*B*3");
        // 3*4*3 = 36, which is clamped to 30.
        assertEquals(30, output(calc));
        // Vanilla signals stop at 15; a wire takes the full output.
        assertEquals(15, world.emits(calc, Direction.NORTH));
        assertEquals(30, world.<WireBlockEntity>be(wire).getPower());
        type(calc, "A-B");
        // 3-4 = -1, which is clamped to 0, and the loop below checks that no side emits anything.
        assertEquals(0, output(calc));
        for (Direction side : Direction.values()) assertEquals(0, world.emits(calc, side), side.toString());
    }

    @Test
    void aFormulaFromTooFarAwayIsRefused() {
        // The calculator is placed at z=20 instead of the origin; as the test name says, that is
        // too far away, so the typed formula is refused.
        BlockPos calc = new BlockPos(0, 0, 20);
        calculatorWithInputs(calc);
        type(calc, "A+B");
        assertEquals("", world.<SignalCalculatorBlockEntity>be(calc).getFormula());
        assertEquals(0, output(calc));
    }
}
