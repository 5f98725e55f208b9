/*
 * Builds the orderings used to sort apps, app search models, shortcuts and widgets. Every app
 * ordering has the same fallback chain: first its own key (launch recency, launch count or install
 * time, where present), then the trimmed title by locale collation, then the component name, then
 * identity hash. The two nested comparators sort shortcut and widget entries by label only. They
 * cache each label the first time it is seen, so repeated comparisons during a sort do not reload
 * it from the package manager.
 */
package com.welrovan.smart.android.models;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.SpannedString;

import com.welrovan.smart.android.AppInfo;
import com.welrovan.smart.android.Stats;
import com.welrovan.smart.android.search.model.AppModel;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static factories and nested comparator types; the private constructor blocks
 * instantiation.
 */
public class AppComparator {

    private AppComparator() {
    }

    /**
     * Sorts alphabetically by trimmed title using the default-locale collator, with a null element
     * placed before any non-null one.
     */
    public static Comparator<AppInfo> getAppNameComparator() {
        final Collator collator = Collator.getInstance();
        return (o1, o2) -> {
            if (o1 == o2) {
                return 0;
            } else if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            }
            // A null title compares as an empty string, so untitled apps collate before titled
            // ones.
            int result = collator.compare(o1.title == null ? "" : o1.title.toString().trim(), o2.title == null ? "" : o2.title.toString().trim());
            if (result != 0) {
                return result;
            }
            // Component name and then identity hash break ties between apps with equal titles, so
            // distinct objects rarely compare as 0.
            result = o1.componentName.compareTo(o2.componentName);
            if (result != 0) {
                return result;
            }
            return System.identityHashCode(o1) - System.identityHashCode(o2);
        };
    }

    /**
     * Most recently launched first; launch times come from stats.launchTime for each app's intent.
     * There is no null check here, so elements must be non-null.
     */
    public static Comparator<AppInfo> getAppLaunchRecentComparator(Stats stats) {
        final Collator collator = Collator.getInstance();
        return (o1, o2) -> {
            // Arguments are swapped to sort descending: if o1 was launched at 500 and o2 at 300,
            // Long.compare(300, 500) is -1, so o1 sorts first.
            int result = Long.compare(stats.launchTime(o2.intent), stats.launchTime(o1.intent));
            if (result != 0) {
                return result;
            }
            result = collator.compare(o1.title == null ? "" : o1.title.toString().trim(), o2.title == null ? "" : o2.title.toString().trim());
            if (result != 0) {
                return result;
            }
            result = o1.componentName.compareTo(o2.componentName);
            if (result != 0) {
                return result;
            }
            return System.identityHashCode(o1) - System.identityHashCode(o2);
        };
    }

    /**
     * Orders search models by recency taken from a ComponentName-to-time map. The models
     * themselves must be non-null, but a model whose info is null sorts after every model that has
     * info.
     */
    public static Comparator<AppModel> getAppModelLaunchRecentComparator(Map<ComponentName, Long> launches) {
        return (m1, m2) -> {
            AppInfo o1 = m1.info;
            AppInfo o2 = m2.info;
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            }
            // A component absent from the map counts as time 0, so never-launched apps fall behind
            // any app recorded with a positive time and then sort among themselves by title.
            int result = Long.compare(launches.getOrDefault(o2.componentName, 0L), launches.getOrDefault(o1.componentName, 0L));
            if (result != 0) {
                return result;
            }
            // The collator is fetched on each comparison that reaches this point, because this
            // factory does not capture one.
            final Collator collator = Collator.getInstance();
            result = collator.compare(o1.title == null ? "" : o1.title.toString().trim(), o2.title == null ? "" : o2.title.toString().trim());
            if (result != 0) {
                return result;
            }
            result = o1.componentName.compareTo(o2.componentName);
            if (result != 0) {
                return result;
            }
            // Integer.compare on the identity hashes gives the last-resort order without
            // subtracting the values.
            return Integer.compare(System.identityHashCode(m1), System.identityHashCode(m2));
        };
    }

    /**
     * Same ordering as the map-based overload, but recency comes from stats.launchTime on each
     * info's intent.
     */
    public static Comparator<AppModel> getAppModelLaunchRecentComparator(Stats stats) {
        return (m1, m2) -> {
            final Collator collator = Collator.getInstance();
            AppInfo o1 = m1.info;
            AppInfo o2 = m2.info;
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            }
            int result = Long.compare(stats.launchTime(o2.intent), stats.launchTime(o1.intent));
            if (result != 0) {
                return result;
            }
            result = collator.compare(o1.title == null ? "" : o1.title.toString().trim(), o2.title == null ? "" : o2.title.toString().trim());
            if (result != 0) {
                return result;
            }
            result = o1.componentName.compareTo(o2.componentName);
            if (result != 0) {
                return result;
            }
            return Integer.compare(System.identityHashCode(m1), System.identityHashCode(m2));
        };
    }

    /**
     * Most launched first by stats.launchCount; a null element sorts first, as in the name
     * comparator.
     */
    public static Comparator<AppInfo> getAppLaunchMostComparator(Stats stats) {
        final Collator collator = Collator.getInstance();
        return (o1, o2) -> {
            if (o1 == o2) {
                return 0;
            } else if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            }
            // Descending by count: counts 7 for o1 and 2 for o2 give Integer.compare(2, 7) = -1,
            // so o1 comes first.
            int result = Integer.compare(stats.launchCount(o2.intent), stats.launchCount(o1.intent));
            if (result != 0) {
                return result;
            }
            result = collator.compare(o1.title == null ? "" : o1.title.toString().trim(), o2.title == null ? "" : o2.title.toString().trim());
            if (result != 0) {
                return result;
            }
            result = o1.componentName.compareTo(o2.componentName);
            if (result != 0) {
                return result;
            }
            return Integer.compare(System.identityHashCode(o1), System.identityHashCode(o2));
        };
    }

    /**
     * Newest install first, except that apps with a firstInstallTime of 0 are placed ahead of all
     * apps with a known time.
     */
    public static Comparator<AppInfo> getAppInstallTimeComparator() {
        final Collator collator = Collator.getInstance();
        return (o1, o2) -> {
            if (o1 == o2) {
                return 0;
            } else if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            }
            // Only runs when the times differ. For example, o1 = 0 and o2 = 500 returns -1 (o1
            // first), while o1 = 100 and o2 = 200 returns 1 (the later install, o2, comes first).
            if (o1.firstInstallTime != o2.firstInstallTime) {
                if (o1.firstInstallTime == 0) {
                    return -1;
                } else if (o2.firstInstallTime == 0) {
                    return 1;
                } else if (o1.firstInstallTime < o2.firstInstallTime) {
                    return 1;
                } else {
                    return -1;
                }
            }
            int result = collator.compare(o1.title == null ? "" : o1.title.toString().trim(), o2.title == null ? "" : o2.title.toString().trim());
            if (result != 0) {
                return result;
            }
            result = o1.componentName.compareTo(o2.componentName);
            if (result != 0) {
                return result;
            }
            return System.identityHashCode(o1) - System.identityHashCode(o2);
        };
    }

    /**
     * Uses the activity's package and class when activityInfo is set; otherwise the info must
     * carry serviceInfo, which is read instead.
     */
    public static ComponentName getComponentNameFromResolveInfo(ResolveInfo info) {
        if (info.activityInfo != null) {
            return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        } else {
            return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
    }

    /**
     * Sorts resolved shortcuts by their loaded label, caching labels by component name so that
     * each label is loaded once per cache.
     */
    public static class ShortcutNameComparator implements Comparator<ResolveInfo> {
        private final Collator mCollator;
        private final PackageManager mPackageManager;
        private final HashMap<Object, CharSequence> mLabelCache;

        /**
         * The caller's map is used directly, so labels cached here are visible to the caller and
         * to other comparators given the same map.
         */
        ShortcutNameComparator(PackageManager pm, HashMap<Object, CharSequence> labelCache) {
            mLabelCache = labelCache;
            mCollator = Collator.getInstance();
            mPackageManager = pm;
        }

        /**
         * Starts with an empty cache owned by this comparator alone.
         */
        ShortcutNameComparator(PackageManager pm) {
            mLabelCache = new HashMap<Object, CharSequence>();
            mCollator = Collator.getInstance();
            mPackageManager = pm;
        }

        /**
         * Both sides follow the same steps: check the cache by ComponentName, otherwise load, trim
         * and store the label, then collate the two labels.
         */
        public final int compare(ResolveInfo a, ResolveInfo b) {
            ComponentName aName = getComponentNameFromResolveInfo(a);
            ComponentName bName = getComponentNameFromResolveInfo(b);
            CharSequence labelA, labelB;
            if (mLabelCache.containsKey(aName)) {
                labelA = mLabelCache.get(aName);
            } else {
                try {
                    // If this path throws ClassCastException, the label is loaded again with a
                    // cast to SpannedString. If that also fails, the label becomes an empty
                    // string, which is still cached, so the load is not retried.
                    labelA = a.loadLabel(mPackageManager).toString().trim();
                } catch (ClassCastException e) {
                    try {
                        labelA = ((SpannedString) a.loadLabel(mPackageManager)).toString().trim();
                    } catch (Exception e1) {
                        labelA = "";
                    }
                }
                mLabelCache.put(aName, labelA);
            }
            if (mLabelCache.containsKey(bName)) {
                labelB = mLabelCache.get(bName);
            } else {
                try {
                    labelB = b.loadLabel(mPackageManager).toString().trim();
                } catch (ClassCastException e) {
                    try {
                        labelB = ((SpannedString) b.loadLabel(mPackageManager)).toString().trim();
                    } catch (Exception e1) {
                        labelB = "";
                    }
                }
                mLabelCache.put(bName, labelB);
            }
            return mCollator.compare(labelA, labelB);
        }
    }

    /**
     * Sorts a mixed list of widget providers and shortcut ResolveInfo entries by label; any
     * element that is not an AppWidgetProviderInfo is cast to ResolveInfo.
     */
    public static class WidgetAndShortcutNameComparator implements Comparator<Object> {
        private final Collator mCollator;
        private final PackageManager mPackageManager;
        /**
         * Keyed by the element object itself rather than by component name, so cache hits depend
         * on that object's equals and hashCode.
         */
        private final HashMap<Object, String> mLabelCache;

        public WidgetAndShortcutNameComparator(PackageManager pm) {
            mPackageManager = pm;
            mLabelCache = new HashMap<>();
            mCollator = Collator.getInstance();
        }

        public final int compare(Object a, Object b) {
            String labelA;
            String labelB;
            if (mLabelCache.containsKey(a)) {
                labelA = mLabelCache.get(a);
            } else {
                // Widget labels are taken as stored without trimming, while ResolveInfo labels are
                // loaded through the package manager and trimmed.
                labelA = (a instanceof AppWidgetProviderInfo) ?
                        ((AppWidgetProviderInfo) a).label :
                        ((ResolveInfo) a).loadLabel(mPackageManager).toString().trim();
                mLabelCache.put(a, labelA);
            }
            if (mLabelCache.containsKey(b)) {
                labelB = mLabelCache.get(b);
            } else {
                labelB = (b instanceof AppWidgetProviderInfo) ?
                        ((AppWidgetProviderInfo) b).label :
                        ((ResolveInfo) b).loadLabel(mPackageManager).toString().trim();
                mLabelCache.put(b, labelB);
            }
            // Only the collated labels decide the order, so two entries with equal labels compare
            // as 0.
            return mCollator.compare(labelA, labelB);
        }
    }
}
