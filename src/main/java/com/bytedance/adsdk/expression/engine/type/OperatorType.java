/*
 * Names the five arithmetic operations a binary expression node carries.
 */
package com.bytedance.adsdk.expression.engine.type;

/**
 * 运算符类型
 */
public enum OperatorType {
    PLUS,
    MINUS,
    MULTI,
    DIVISION,
    MOD
}
