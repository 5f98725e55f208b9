/*
 * Counts launches per component in two in-memory maps that recordLaunch updates together; the
 * getters read them with a default of 0 for components never seen.
 */
package com.welrovan.smart.android;

import android.content.ComponentName;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Launch statistics, kept in memory and keyed by the component of the launched intent.
 */
public class Stats {

    private final Map<ComponentName, Long> mLaunchTimes = new HashMap<>();
    private final Map<ComponentName, Integer> mLaunchCounts = new HashMap<>();

    /**
     * Counts one launch of the intent's component at the current time.
     */
    public void recordLaunch(Intent intent) {
        // An intent with no explicit component yields a null key, which HashMap accepts, so all
        // such launches share one entry.
        ComponentName component = intent.getComponent();
        mLaunchTimes.put(component, System.currentTimeMillis());
        // merge stores 1 for a new component and adds 1 otherwise, so a count of 2 becomes 3.
        mLaunchCounts.merge(component, 1, Integer::sum);
    }

    /**
     * Time of the last launch, or 0 when the component was never launched.
     */
    public long launchTime(Intent intent) {
        return mLaunchTimes.getOrDefault(intent.getComponent(), 0L);
    }

    /**
     * Number of launches, or 0 when the component was never launched.
     */
    public int launchCount(Intent intent) {
        return mLaunchCounts.getOrDefault(intent.getComponent(), 0);
    }
}
