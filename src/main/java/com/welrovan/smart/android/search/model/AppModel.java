package com.welrovan.smart.android.search.model;

import com.welrovan.smart.android.AppInfo;

/**
 * An app found by a search.
 */
public class AppModel {

    /**
     * May be null.
     */
    public AppInfo info;
}
