/*
 * Mutable record of one launchable app, filled field by field by callers and read by the app
 * comparators and launch statistics.
 */
package com.welrovan.smart.android;

import android.content.ComponentName;
import android.content.Intent;

/**
 * An app that the launcher lists.
 */
public class AppInfo {

    public CharSequence title;

    public ComponentName componentName;

    /**
     * The intent that launches the app.
     */
    public Intent intent;

    /**
     * 0 when the install time is unknown.
     */
    public long firstInstallTime;
}
