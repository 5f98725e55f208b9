/*
 * Evaluates a multiplication node: the left operand and then the right are evaluated against the
 * same extra map, and a null from either side gives null at once. Both results are cast to Number,
 * so a String or other non-number throws ClassCastException. The product follows Java binary
 * numeric promotion of the boxed types, with Byte and Short widened to int, so the result is
 * Integer, Long, Float or Double by the wider side.
 */
package com.bytedance.adsdk.ouw.vt.vt.arithmetic;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.expression.engine.type.OperatorType;

/**
 * 乘法
 */
public final class Multiply extends BinaryOperator {

    public Multiply() {
        super(OperatorType.MULTI);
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

        Number l = (Number) leftOperandResult;
        Number r = (Number) rightOperandResult;

        // 处理数字的情况
        if (l instanceof Integer || l instanceof Short || l instanceof Byte) {
            final int lv = l.intValue();
            if (r instanceof Integer || r instanceof Short || r instanceof Byte) {
                // Computed in 32 bits before boxing, so it wraps on overflow: Integer 65536 *
                // Integer 65536 gives 0.
                return lv * r.intValue();
            } else if (r instanceof Long) {
                // With a Long on either side the product is 64-bit: Integer 65536 * Long 65536
                // gives Long 4294967296.
                return lv * r.longValue();
            } else if (r instanceof Float) {
                // Integer 3 * Float 0.5 gives Float 1.5; pairing with Double gives Double instead.
                return lv * r.floatValue();
            } else if (r instanceof Double) {
                return lv * r.doubleValue();
            } else {
                throw new UnsupportedOperationException(
                        r.getClass().getName() + "This type of addition operation is not supported");
            }
        } else if (l instanceof Long) {
            final long lv = l.longValue();
            if (r instanceof Integer || r instanceof Short || r instanceof Byte) {
                return lv * r.intValue();
            } else if (r instanceof Long) {
                // Long products also wrap silently once they pass the 64-bit range.
                return lv * r.longValue();
            } else if (r instanceof Float) {
                return lv * r.floatValue();
            } else if (r instanceof Double) {
                return lv * r.doubleValue();
            } else {
                throw new UnsupportedOperationException(
                        r.getClass().getName() + "This type of addition operation is not supported");
            }
        } else if (l instanceof Float) {
            final float lv = l.floatValue();
            if (r instanceof Integer || r instanceof Short || r instanceof Byte) {
                return lv * r.intValue();
            } else if (r instanceof Long) {
                return lv * r.longValue();
            } else if (r instanceof Float) {
                return lv * r.floatValue();
            } else if (r instanceof Double) {
                return lv * r.doubleValue();
            } else {
                throw new UnsupportedOperationException(
                        r.getClass().getName() + "This type of addition operation is not supported");
            }
        } else if (l instanceof Double) {
            final double lv = l.doubleValue();
            if (r instanceof Integer || r instanceof Short || r instanceof Byte) {
                return lv * r.intValue();
            } else if (r instanceof Long) {
                return lv * r.longValue();
            } else if (r instanceof Float) {
                return lv * r.floatValue();
            } else if (r instanceof Double) {
                return lv * r.doubleValue();
            } else {
                throw new UnsupportedOperationException(
                        r.getClass().getName() + "This type of addition operation is not supported");
            }
        } else {
            // Reached when the left value is another Number class, such as BigDecimal; other
            // right-side classes hit the inner else branches.
            throw new UnsupportedOperationException(
                    l.getClass().getName() + "This type of addition operation is not supported");
        }
    }
}
