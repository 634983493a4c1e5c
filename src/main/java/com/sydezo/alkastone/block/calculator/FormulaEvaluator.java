package com.sydezo.alkastone.block.calculator;

/**
 * Lightweight recursive-descent evaluator for arithmetic formulas.
 *
 * Grammar:
 *   expr   := term   (('+' | '-') term)*
 *   term   := unary  (('*' | '/' | '%') unary)*
 *   unary  := '-' unary | primary
 *   primary := number | variable | '(' expr ')' | 'min/max' '(' expr ',' expr ')'
 *
 * Variables: a=A, b=B, c=C, d=D, e=E (input signal values).
 * Division or modulo by zero returns 0. Parse errors return Double.NaN.
 * Case-insensitive. Whitespace is ignored.
 */
public class FormulaEvaluator {

    private final String input;
    private final int[] values; // A,B,C,D,E in order
    private int pos;

    private FormulaEvaluator(String input, int[] values) {
        // Lowercasing and stripping all whitespace happen before parsing, so "A + b" works, but "1
        // 2" reads as the number 12.
        this.input = input.toLowerCase().replaceAll("\\s+", "");
        this.values = values;
        this.pos = 0;
    }

    /** Evaluate a 5-variable formula. Variables: a,b,c,d,e (case-insensitive). Returns NaN on error, 0 for an empty formula. */
    public static double evaluate(String formula, int[] values) {
        // A blank formula gives 0, not NaN, so isValid accepts an empty formula.
        if (formula == null || formula.isBlank()) return 0;
        try {
            FormulaEvaluator ev = new FormulaEvaluator(formula, values);
            double result = ev.parseExpr();
            // Any text that parseExpr did not consume makes the whole formula invalid. For
            // example, "a)" and "2a" (there is no implicit multiplication) both give NaN.
            if (ev.pos != ev.input.length()) {
                throw new RuntimeException("unexpected: " + ev.input.substring(ev.pos));
            }
            return result;
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** Returns true if the formula parses successfully with dummy values. */
    public static boolean isValid(String formula) {
        // Zero inputs cannot cause a false failure, because division or modulo by zero gives 0
        // rather than NaN.
        double result = evaluate(formula, new int[]{0, 0, 0, 0, 0});
        return !Double.isNaN(result);
    }

    // ---- Recursive-descent parser ----

    private double parseExpr() {
        double val = parseTerm();
        // Operators group to the left: "5-2-1" is (5-2)-1 = 2.
        while (pos < input.length()) {
            char c = input.charAt(pos);
            if (c == '+') { pos++; val += parseTerm(); }
            else if (c == '-') { pos++; val -= parseTerm(); }
            else break;
        }
        return val;
    }

    private double parseTerm() {
        double val = parseUnary();
        while (pos < input.length()) {
            char c = input.charAt(pos);
            if (c == '*') { pos++; val *= parseUnary(); }
            else if (c == '/') { pos++; double d = parseUnary(); val = (d == 0 ? 0 : val / d); }
            else if (c == '%') { pos++; double d = parseUnary(); val = (d == 0 ? 0 : val % d); }
            else break;
        }
        return val;
    }

    private double parseUnary() {
        // Unary minus nests, so "--a" equals a.
        if (pos < input.length() && input.charAt(pos) == '-') {
            pos++;
            return -parseUnary();
        }
        return parsePrimary();
    }

    private double parsePrimary() {
        if (pos >= input.length()) throw new RuntimeException("unexpected end");
        char c = input.charAt(pos);

        // min / max functions
        if (input.startsWith("min(", pos)) {
            pos += 4;
            double a = parseExpr();
            expect(',');
            double b = parseExpr();
            expect(')');
            return Math.min(a, b);
        }
        if (input.startsWith("max(", pos)) {
            pos += 4;
            double a = parseExpr();
            expect(',');
            double b = parseExpr();
            expect(')');
            return Math.max(a, b);
        }

        // parenthesized expression
        if (c == '(') {
            pos++;
            double val = parseExpr();
            expect(')');
            return val;
        }

        // variable a..e
        if (c >= 'a' && c <= 'e') {
            pos++;
            // Maps a..e to indices 0..4, so values needs at least five entries.
            return values[c - 'a'];
        }

        // number (integer or decimal)
        if (Character.isDigit(c) || c == '.') {
            // Digits and dots are read greedily, so a lone "." fails in parseDouble. There is no
            // exponent form: "1e5" stops at 'e'.
            int start = pos;
            while (pos < input.length() &&
                    (Character.isDigit(input.charAt(pos)) || input.charAt(pos) == '.')) {
                pos++;
            }
            return Double.parseDouble(input.substring(start, pos));
        }

        throw new RuntimeException("unexpected char: " + c);
    }

    private void expect(char c) {
        if (pos < input.length() && input.charAt(pos) == c) {
            pos++;
        } else {
            throw new RuntimeException("expected '" + c + "' at " + pos);
        }
    }
}
