package com.bytedance.adsdk.ouw.vt.vt;

import java.util.Map;

import org.json.JSONObject;

/**
 * 表达式树的节点
 */
public interface Expression {

    /**
     * Evaluates this node against extra, the values that leaf nodes read.
     */
    Object evaluate(Map<String, JSONObject> extra);
}
