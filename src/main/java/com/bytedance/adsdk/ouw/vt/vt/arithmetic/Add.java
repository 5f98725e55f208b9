/*
 * Evaluates a "+" node of an expression tree: both operand sub-expressions are evaluated against
 * the same extra map, left first, and a null from either side yields null. If either side is a
 * String, the two values are concatenated. Otherwise both are cast to Number and summed under Java
 * numeric promotion of the boxed types, with Byte and Short widened to int, so their sums come
 * back as Integer. An operand that is neither a String nor a Number throws ClassCastException, and
 * a Number outside the handled kinds throws UnsupportedOperationException.
 */
package com.bytedance.adsdk.ouw.vt.vt.arithmetic;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.expression.engine.type.OperatorType;

/**
 * 加法
 */
public final class Add extends BinaryOperator {

    /**
     * One builder per thread, so evaluations on different threads never share a buffer, and
     * concatenation reuses it instead of allocating a new builder on each call.
     */
    private static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    public Add() {
        super(OperatorType.PLUS);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> extra) {
        // 先处理左部分
        Object leftOperandResult = LeftOperand.evaluate(extra);
        // Returning here means the right operand is never evaluated.
        if (leftOperandResult == null) {
            return null;
        }

        // 再处理右部分
        Object rightOperandResult = RightOperand.evaluate(extra);
        if (rightOperandResult == null) {
            return null;
        }

        // 如果有一边为字符串，最终结果都会被转化成一个字符串
        if (leftOperandResult instanceof String || rightOperandResult instanceof String) {
            // Concatenation keeps left-then-right order: "a" and 1 give "a1", 1 and "a" give "1a";
            // a non-String partner is appended by its string form, so true and "x" give "truex".
            StringBuilder builder = builderCache.get();
            builder.append(leftOperandResult)
                    .append(rightOperandResult);
            String result = builder.toString();
            // Empties the reused builder after its text is copied out; without this, the next
            // concatenation on the same thread would start with this result.
            builder.setLength(0);

            return result;
        }
        ///将两个部分的结果进行相加///
        Number l = (Number) leftOperandResult;
        Number r = (Number) rightOperandResult;

        // 处理数字的情况
        if (l instanceof Integer || l instanceof Short || l instanceof Byte) {
            final int lv = l.intValue();
            if (r instanceof Integer || r instanceof Short || r instanceof Byte) {
                // Int addition wraps on overflow: Integer.MAX_VALUE plus 1 gives
                // Integer.MIN_VALUE, not a Long.
                return lv + r.intValue();
            } else if (r instanceof Long) {
                return lv + r.longValue();
            } else if (r instanceof Float) {
                return lv + r.floatValue();
            } else if (r instanceof Double) {
                return lv + r.doubleValue();
            } else {
                throw new UnsupportedOperationException(
                        r.getClass().getName() + "This type of addition operation is not supported");
            }
        } else if (l instanceof Long) {
            final long lv = l.longValue();
            if (r instanceof Integer || r instanceof Short || r instanceof Byte) {
                return lv + r.intValue();
            } else if (r instanceof Long) {
                return lv + r.longValue();
            } else if (r instanceof Float) {
                return lv + r.floatValue();
            } else if (r instanceof Double) {
                return lv + r.doubleValue();
            } else {
                throw new UnsupportedOperationException(
                        r.getClass().getName() + "This type of addition operation is not supported");
            }
        } else if (l instanceof Float) {
            final float lv = l.floatValue();
            if (r instanceof Integer || r instanceof Short || r instanceof Byte) {
                return lv + r.intValue();
            } else if (r instanceof Long) {
                return lv + r.longValue();
            } else if (r instanceof Float) {
                return lv + r.floatValue();
            } else if (r instanceof Double) {
                return lv + r.doubleValue();
            } else {
                throw new UnsupportedOperationException(
                        r.getClass().getName() + "This type of addition operation is not supported");
            }
        } else if (l instanceof Double) {
            final double lv = l.doubleValue();
            if (r instanceof Integer || r instanceof Short || r instanceof Byte) {
                return lv + r.intValue();
            } else if (r instanceof Long) {
                return lv + r.longValue();
            } else if (r instanceof Float) {
                return lv + r.floatValue();
            } else if (r instanceof Double) {
                return lv + r.doubleValue();
            } else {
                throw new UnsupportedOperationException(
                        r.getClass().getName() + "This type of addition operation is not supported");
            }
        } else {
            // Reached when the left value is another Number class, such as BigDecimal or
            // AtomicInteger; other right-side classes hit the inner else branches.
            throw new UnsupportedOperationException(
                    l.getClass().getName() + "This type of addition operation is not supported");
        }
    }
}
