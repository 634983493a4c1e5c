/*
 * Calls FormulaEvaluator's static evaluate and isValid directly against one fixed input array,
 * with no shared state between tests. The tests cover operator precedence, unary minus, min and
 * max, division by zero, malformed formulas and a blank formula.
 */
package com.sydezo.alkastone.block.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 19's formula rules: inputs A..E, precedence, unary minus, min/max, division by zero, errors. */
class FormulaEvaluatorTest {

    /**
     * Inputs are read in order as A=3, B=4, C=5, D=6, E=7, and every expected value below is
     * traced against them.
     */
    private static final int[] INPUTS = {3, 4, 5, 6, 7};

    @Test
    void evaluatesWithPrecedenceAndParentheses() {
        // 3*4+1 = 13, so * binds tighter than +; a left-to-right reading would give 3*5 = 15.
        assertEquals(13, FormulaEvaluator.evaluate("A*B+1", INPUTS));
        // Lower-case names and spaces are accepted: 3*(4+1) = 15.
        assertEquals(15, FormulaEvaluator.evaluate("a * (b + 1)", INPUTS));
        // Subtraction groups to the left: (5-2)-1 = 2, whereas 5-(2-1) would be 4.
        assertEquals(2, FormulaEvaluator.evaluate("5-2-1", INPUTS));
        assertEquals(3, FormulaEvaluator.evaluate("e % b", INPUTS));
    }

    @Test
    void unaryMinusAndMinMax() {
        assertEquals(-3, FormulaEvaluator.evaluate("-a", INPUTS));
        assertEquals(3, FormulaEvaluator.evaluate("--a", INPUTS));
        // min(4, 5) = 4, then max(3, 4) = 4.
        assertEquals(4, FormulaEvaluator.evaluate("max(a, min(b, c))", INPUTS));
    }

    @Test
    void divisionOrModuloByZeroGivesZero() {
        assertEquals(0, FormulaEvaluator.evaluate("A/0", INPUTS));
        assertEquals(0, FormulaEvaluator.evaluate("A%0", INPUTS));
    }

    @Test
    void malformedFormulaIsNaNAndBlankIsZero() {
        assertTrue(Double.isNaN(FormulaEvaluator.evaluate("2a", INPUTS)));
        assertTrue(Double.isNaN(FormulaEvaluator.evaluate("max(a,", INPUTS)));
        assertTrue(Double.isNaN(FormulaEvaluator.evaluate("f", INPUTS)));
        // A blank formula yields 0, not NaN.
        assertEquals(0, FormulaEvaluator.evaluate("  ", INPUTS));
        assertFalse(FormulaEvaluator.isValid("a)"));
        assertTrue(FormulaEvaluator.isValid("a/b"));
    }
}
