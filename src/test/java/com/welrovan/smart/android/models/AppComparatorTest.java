/*
 * Tests the comparator factories and comparator classes of AppComparator by sorting small lists
 * built from AppInfo, AppModel, ResolveInfo and widget records. Launch-based orders read a shared
 * Stats instance fed by launch, or a plain map of times; label-based orders load labels through
 * the Robolectric package manager.
 */
package com.welrovan.smart.android.models;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.welrovan.smart.android.AppInfo;
import com.welrovan.smart.android.Stats;
import com.welrovan.smart.android.search.model.AppModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppComparatorTest {

    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    private final Stats stats = new Stats();

    private static AppInfo app(String title, String className) {
        AppInfo info = new AppInfo();
        info.title = title;
        info.componentName = new ComponentName("com.example", className);
        // makeMainActivity puts the component on the intent, so Stats can key launches by it.
        info.intent = Intent.makeMainActivity(info.componentName);
        return info;
    }

    private static AppModel model(AppInfo info) {
        AppModel model = new AppModel();
        model.info = info;
        return model;
    }

    private static ResolveInfo activity(String label, String className) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example";
        info.activityInfo.name = className;
        // This is the label the name comparators read, trimmed, as the cache check below shows.
        info.nonLocalizedLabel = label;
        return info;
    }

    /** Launches each app in turn, a few milliseconds apart, so each has its own launch time. */
    private void launch(AppInfo... apps) throws InterruptedException {
        for (AppInfo app : apps) {
            // The pause keeps consecutive currentTimeMillis readings apart, so recency order is
            // strict.
            Thread.sleep(5);
            stats.recordLaunch(app.intent);
        }
    }

    @SafeVarargs
    private static <T> List<T> sorted(Comparator<? super T> comparator, T... items) {
        // Copying into an ArrayList leaves the varargs array untouched.
        List<T> list = new ArrayList<>(Arrays.asList(items));
        list.sort(comparator);
        return list;
    }

    @Test
    public void nameComparatorTrimsTitlesAndPutsNullsFirst() {
        AppInfo b = app("  Beta ", "B");
        AppInfo a = app("Alpha", "A");
        AppInfo untitled = app(null, "U");
        AppInfo alphaTwin = app("Alpha", "Z");
        // A null element sorts first, then a null title; "  Beta " is trimmed before comparing,
        // and the two Alpha entries come out as class A then Z though Z was given first.
        assertEquals(Arrays.asList(null, untitled, a, alphaTwin, b),
                sorted(AppComparator.getAppNameComparator(), b, alphaTwin, null, a, untitled));
    }

    @Test
    public void launchRecentComparatorPutsLatestFirst() throws Exception {
        AppInfo first = app("A", "A");
        AppInfo second = app("B", "B");
        AppInfo never = app("C", "C");
        launch(first, second);
        // second was launched last; never has launch time 0 and goes last.
        assertEquals(Arrays.asList(second, first, never),
                sorted(AppComparator.getAppLaunchRecentComparator(stats), never, second, first));
    }

    @Test
    public void appModelComparatorsSortByLaunchAndPutModelsWithoutInfoLast() throws Exception {
        AppModel a = model(app("A", "A"));
        AppModel b = model(app("B", "B"));
        AppModel c = model(app("C", "C"));
        AppModel empty = model(null);

        Map<ComponentName, Long> launches = new HashMap<>();
        launches.put(b.info.componentName, 200L);
        launches.put(c.info.componentName, 500L);
        // From the map: c at 500, b at 200, a absent counts as never launched, and the model with
        // null info goes after all of them.
        assertEquals(Arrays.asList(c, b, a, empty),
                sorted(AppComparator.getAppModelLaunchRecentComparator(launches), empty, a, b, c));

        launch(c.info, a.info);
        // c then a were launched, so a is newest, c next, and b, absent from stats, follows.
        assertEquals(Arrays.asList(a, c, b, empty),
                sorted(AppComparator.getAppModelLaunchRecentComparator(stats), empty, b, c, a));
    }

    @Test
    public void launchMostComparatorPutsMostLaunchedFirst() throws Exception {
        AppInfo once = app("A", "A");
        AppInfo thrice = app("B", "B");
        AppInfo never = app("C", "C");
        launch(thrice, once, thrice, thrice);
        // Counts are 3, 1 and 0, ordered highest first.
        assertEquals(Arrays.asList(thrice, once, never),
                sorted(AppComparator.getAppLaunchMostComparator(stats), never, once, thrice));
    }

    @Test
    public void installTimeComparatorPutsUnknownFirstThenNewest() {
        AppInfo unknown = app("C", "C");
        AppInfo older = app("A", "A");
        older.firstInstallTime = 1000;
        AppInfo newer = app("B", "B");
        newer.firstInstallTime = 2000;
        // An install time of 0 means unknown and sorts first; known times follow newest first,
        // 2000 before 1000.
        assertEquals(Arrays.asList(unknown, newer, older),
                sorted(AppComparator.getAppInstallTimeComparator(), older, newer, unknown));
    }

    @Test
    public void shortcutNameComparatorSortsByLoadedLabelAndSharesItsCache() {
        ResolveInfo b = activity(" Beta", "B");
        ResolveInfo a = activity("Alpha", "A");
        HashMap<Object, CharSequence> cache = new HashMap<>();
        assertEquals(Arrays.asList(a, b), sorted(new AppComparator.ShortcutNameComparator(pm, cache), b, a));
        // The cache is keyed by component and stores the trimmed label.
        assertEquals("Beta", cache.get(new ComponentName("com.example", "B")));

        // A second comparator on the same cache keeps the labels loaded first.
        b.nonLocalizedLabel = "0 first";
        // Even with b relabeled "0 first", the cached "Beta" keeps the order Alpha, Beta.
        assertEquals(Arrays.asList(a, b), sorted(new AppComparator.ShortcutNameComparator(pm, cache), b, a));
        // A fresh comparator loads "0 first", which sorts before "Alpha" since the digit 0
        // precedes A.
        assertEquals(Arrays.asList(b, a), sorted(new AppComparator.ShortcutNameComparator(pm), a, b));
    }

    @Test
    public void widgetAndShortcutNameComparatorMixesBothKinds() {
        AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
        widget.label = "Clock";
        ResolveInfo before = activity("Browser ", "B");
        ResolveInfo after = activity("Dialer", "D");
        // The widget's label, Clock, falls between Browser and Dialer.
        assertEquals(Arrays.asList(before, widget, after),
                sorted(new AppComparator.WidgetAndShortcutNameComparator(pm), after, widget, before));
    }

    @Test
    public void componentNameComesFromTheActivityOrTheService() {
        assertEquals(new ComponentName("com.example", "A"),
                AppComparator.getComponentNameFromResolveInfo(activity("A", "A")));
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example";
        service.serviceInfo.name = "S";
        // With only serviceInfo set, the name comes from the service.
        assertEquals(new ComponentName("com.example", "S"), AppComparator.getComponentNameFromResolveInfo(service));
    }
}
