/*
 * Tests the arithmetic nodes by wiring small trees with op and evaluating them against a map whose
 * "vars" object the var leaves read. The cases cover nesting, Java-style numeric promotion, string
 * concatenation in Add, null propagation, rejected number types and division by zero.
 */
package com.bytedance.adsdk.ouw.vt.vt.arithmetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.ouw.vt.vt.Expression;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArithmeticTest {

    /**
     * A leaf that reads key out of the "vars" object of extra.
     */
    private static Expression var(String key) {
        // opt gives null for an absent key, which is how the null-operand cases get their nulls.
        return extra -> extra.get("vars").opt(key);
    }

    /**
     * Returns the same operator it was given, typed as T, so calls nest into a whole tree in one
     * expression.
     */
    private static <T extends BinaryOperator> T op(T operator, Expression left, Expression right) {
        operator.LeftOperand = left;
        operator.RightOperand = right;
        return operator;
    }

    /**
     * Arguments alternate key and value; an odd count fails with an index error at the last key.
     */
    private static Map<String, JSONObject> extra(Object... keysAndValues) throws Exception {
        JSONObject vars = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            vars.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Map<String, JSONObject> extra = new HashMap<>();
        extra.put("vars", vars);
        return extra;
    }

    @Test
    public void nestedTreeEvaluatesAgainstExtra() throws Exception {
        // (a + b) * c - d / e % f with a=2, b=3, c=4, d=9, e=2, f=3: 20 - (4 % 3) = 19
        Expression tree = op(new Subtract(),
                op(new Multiply(), op(new Add(), var("a"), var("b")), var("c")),
                op(new Mod(), op(new Divide(), var("d"), var("e")), var("f")));
        // All leaves are ints, so the result equals only the Integer 19; 9 / 2 has already
        // truncated to 4 before the modulo.
        assertEquals(19, tree.evaluate(extra("a", 2, "b", 3, "c", 4, "d", 9, "e", 2, "f", 3)));
    }

    @Test
    public void resultTypeFollowsJavaPromotion() throws Exception {
        Map<String, JSONObject> extra = extra("i", 7, "l", 2L, "f", 2.5f, "d", 0.5, "s", (short) 3);
        // int plus long gives long: 7 + 2 = 9L.
        assertEquals(9L, op(new Add(), var("i"), var("l")).evaluate(extra));
        // int with float gives float: 7 - 2.5f = 4.5f.
        assertEquals(4.5f, op(new Subtract(), var("i"), var("f")).evaluate(extra));
        // float with double gives double: 2.5 * 0.5 = 1.25.
        assertEquals(1.25, op(new Multiply(), var("f"), var("d")).evaluate(extra));
        assertEquals(2.8f, op(new Divide(), var("i"), var("f")).evaluate(extra));
        // Two integral types divide with truncation: 7 / 2 = 3L.
        assertEquals(3L, op(new Divide(), var("i"), var("l")).evaluate(extra));
        assertEquals(2.0f, op(new Mod(), var("i"), var("f")).evaluate(extra));
        // A short is promoted to int, so 7 % 3 gives the Integer 1.
        assertEquals(1, op(new Mod(), var("i"), var("s")).evaluate(extra));
    }

    @Test
    public void addConcatenatesWhenEitherSideIsAString() throws Exception {
        Map<String, JSONObject> extra = extra("n", 1, "t", "x");
        assertEquals("1x", op(new Add(), var("n"), var("t")).evaluate(extra));
        assertEquals("x1", op(new Add(), var("t"), var("n")).evaluate(extra));
        // The per-thread buffer is cleared between calls.
        assertEquals("xx", op(new Add(), var("t"), var("t")).evaluate(extra));
    }

    @Test
    public void nullOperandGivesNullAndSkipsTheRightSide() throws Exception {
        Expression failing = extra -> {
            throw new AssertionError("right operand evaluated");
        };
        Map<String, JSONObject> extra = extra("n", 1);
        for (BinaryOperator operator : new BinaryOperator[]{new Add(), new Subtract(), new Multiply(), new Divide(), new Mod()}) {
            // A null left operand returns null before the right side is touched, so the failing
            // leaf never throws.
            assertNull(op(operator, var("missing"), failing).evaluate(extra));
            // A null right operand also yields null.
            assertNull(op(operator, var("n"), var("missing")).evaluate(extra));
        }
    }

    @Test
    public void otherNumberTypesAreUnsupported() throws Exception {
        Map<String, JSONObject> extra = extra("n", 1, "big", new BigDecimal("1.5"));
        for (BinaryOperator operator : new BinaryOperator[]{new Add(), new Subtract(), new Multiply(), new Divide(), new Mod()}) {
            // Both operand orders are tried, so the BigDecimal is rejected on either side.
            for (Expression[] sides : new Expression[][]{{var("n"), var("big")}, {var("big"), var("n")}}) {
                try {
                    op(operator, sides[0], sides[1]).evaluate(extra);
                    fail(operator.getClass().getSimpleName() + " accepted a BigDecimal");
                } catch (UnsupportedOperationException expected) {
                }
            }
        }
    }

    @Test
    public void integerDivisionByZeroThrows() throws Exception {
        Map<String, JSONObject> extra = extra("n", 1, "zero", 0, "dzero", 0.0);
        for (BinaryOperator operator : new BinaryOperator[]{new Divide(), new Mod()}) {
            try {
                // Integer division and modulo by zero throw ArithmeticException.
                op(operator, var("n"), var("zero")).evaluate(extra);
                fail(operator.getClass().getSimpleName() + " divided an int by zero");
            } catch (ArithmeticException expected) {
            }
        }
        // With a double divisor, 1 / 0.0 gives positive infinity instead.
        assertEquals(Double.POSITIVE_INFINITY, op(new Divide(), var("n"), var("dzero")).evaluate(extra));
    }
}
