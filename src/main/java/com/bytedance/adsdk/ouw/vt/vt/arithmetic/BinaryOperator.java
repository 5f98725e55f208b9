/*
 * Base for two-child expression nodes: the builder assigns the public operand fields, and the
 * operator kind is fixed once at construction by each subclass.
 */
package com.bytedance.adsdk.ouw.vt.vt.arithmetic;

import com.bytedance.adsdk.expression.engine.type.OperatorType;
import com.bytedance.adsdk.ouw.vt.vt.Expression;

/**
 * 二元运算符
 */
public abstract class BinaryOperator implements Expression {

    private final OperatorType operatorType;

    /**
     * Set by the caller that builds the tree, before evaluate is called.
     */
    public Expression LeftOperand;
    public Expression RightOperand;

    protected BinaryOperator(OperatorType operatorType) {
        this.operatorType = operatorType;
    }
}
