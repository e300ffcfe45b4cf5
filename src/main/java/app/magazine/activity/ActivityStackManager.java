/*
 * Keeps a process-wide list of the app's activities as weak references, in the order they were
 * added. addActivity and removeActivity maintain that list. Implementors of ExcludedActivity never
 * enter it, and an activity is never added twice. finishAll, moveToRecent, disableKeyguard and
 * enableKeyguard walk the same list. Separately, the manager records the activity last reported to
 * onActivityCreated; removing that activity posts a clear 3000 ms later, and a newer creation
 * cancels the clear. Static helpers open the network or Wi-Fi settings screens and launch another
 * installed app by package name.
 */
package app.magazine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.preview_module.pager.helper.SystemManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import task.CancelableRunnable;

public class ActivityStackManager {
    /**
     * Eagerly created singleton; the private constructor means getInstance is the only way to
     * reach it.
     */
    private static final ActivityStackManager instance = new ActivityStackManager();
    /**
     * Holds WeakReference entries, oldest first, so the list does not keep finished activities in
     * memory. An entry's referent can become null after collection, and removeActivity prunes such
     * entries.
     */
    private final List activityRefs = new ArrayList();
    /**
     * Weak reference to the activity passed to the latest onActivityCreated call. It is replaced
     * by each creation and nulled by delayedClearTask.
     */
    private WeakReference lastCreatedActivity;
    // Forgets the last created activity unless a newer creation cancelled this task.
    private final CancelableRunnable delayedClearTask = new CancelableRunnable() {
        @Override
        public void run() {
            if (isActive()) {
                ActivityStackManager.this.lastCreatedActivity = null;
            }
        }
    };

    /**
     * Marker interface: an activity that implements it is never stored in or removed from the
     * list. removeActivity still applies the last-created bookkeeping to it.
     */
    public interface ExcludedActivity {
    }

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    /**
     * Does nothing beyond the null check when no activity on the device resolves the network
     * settings action.
     */
    public static void gotoNetworkSettings(Context context) {
        if (context == null) {
            LogUtils2.warn("MagazineActivityManager", "gotoNetworkSetting param error");
            return;
        }
        Intent networkIntent = new Intent("android.settings.NETWORK_SETTINGS");
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
        networkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (CommonUtil2.canResolveIntent(context, networkIntent)) {
            ActivityStarter2.startActivitySafely(context, networkIntent);
        }
    }

    public static void gotoWifiSettings(Context context) {
        if (context == null) {
            LogUtils2.warn("MagazineActivityManager", "gotoWifiSetting param error");
            return;
        }
        Intent vivoWifiIntent = new Intent("android.settings.VIVO_WIFI_SETTINGS");
        vivoWifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fallback to the generic Wi-Fi settings runs if the vendor intent does not resolve or
        // fails to start; "success" is logged only when the vendor intent started.
        if (!CommonUtil2.canResolveIntent(context, vivoWifiIntent) || !ActivityStarter2.startActivitySafely(context, vivoWifiIntent)) {
            LogUtils2.warn("MagazineActivityManager", "no activity matched: android.settings.VIVO_WIFI_SETTINGS");
            Intent wifiIntent = new Intent("android.settings.WIFI_SETTINGS");
            wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (CommonUtil2.canResolveIntent(context, wifiIntent) && !ActivityStarter2.startActivitySafely(context, wifiIntent)) {
                LogUtils2.warn("MagazineActivityManager", "no activity matched: android.settings.WIFI_SETTINGS");
                return;
            }
            return;
        }
        LogUtils2.warn("MagazineActivityManager", "gotoWifiSetting success.");
    }

    /**
     * Returns true only when the package has a launch intent and ActivityStarter2 reports that the
     * start succeeded. Any exception from the lookup or the start is logged and turned into false.
     */
    public static boolean openApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return ActivityStarter2.startActivitySafely(context, intent);
            }
            return false;
        } catch (Exception e) {
            LogUtils2.error("MagazineActivityManager", "openApp error" + e.getMessage());
            return false;
        }
    }

    public void addActivity(Activity activity) {
        if (activity == null || (activity instanceof ExcludedActivity)) {
            return;
        }
        try {
            // Scans newest to oldest and compares instances with ==, so the same activity added
            // twice is stored once.
            for (int i = this.activityRefs.size() - 1; i >= 0; i--) {
                if (activity == (Activity) NumberUtil.getReferent((WeakReference) this.activityRefs.get(i))) {
                    return;
                }
            }
            this.activityRefs.add(new WeakReference(activity));
        } catch (Exception e) {
            LogUtils2.error("MagazineActivityManager", "addActivity:,Exception:" + e);
        }
    }

    /**
     * Applies SystemManager.enableImmersive to every activity still alive in the list. Entries
     * whose referent has been collected are skipped.
     */
    public void disableKeyguard() {
        List<WeakReference> actRefs = getActivityRefs();
        // The logged size counts every stored reference, including ones whose activity has already
        // been collected.
        LogUtils2.info("MagazineActivityManager", "disableKeyguard, actRefs size=" + (actRefs != null ? actRefs.size() : 0));
        if (actRefs != null) {
            for (WeakReference<Activity> activityWeakRef : actRefs) {
                Activity activity = activityWeakRef.get();
                if (activity != null) {
                    SystemManager.enableImmersive(activity);
                }
            }
        }
    }

    /**
     * Mirror of disableKeyguard: it calls SystemManager.disableImmersive on each live tracked
     * activity.
     */
    public void enableKeyguard() {
        List<WeakReference> actRefs = getActivityRefs();
        LogUtils2.info("MagazineActivityManager", "enableKeyguard, actRefs size=" + (actRefs != null ? actRefs.size() : 0));
        if (actRefs != null) {
            for (WeakReference<Activity> activityWeakRef : actRefs) {
                Activity activity = activityWeakRef.get();
                if (activity != null) {
                    SystemManager.disableImmersive(activity);
                }
            }
        }
    }

    /**
     * Walks the list newest to oldest and finishes each live activity with no transition
     * animation. An exception from one activity is caught inside the loop, so the rest are still
     * finished. The list is then emptied, so a later removeActivity has no entries left to find.
     */
    public void finishAll() {
        try {
            for (int i = this.activityRefs.size() - 1; i >= 0; i--) {
                Activity activity = (Activity) ((WeakReference) this.activityRefs.get(i)).get();
                if (activity != null) {
                    LogUtils2.debug("MagazineActivityManager", "finishAll:,activity:" + activity);
                    try {
                        activity.finish();
                        // overridePendingTransition(0, 0) right after finish() suppresses the
                        // close animation for that activity.
                        activity.overridePendingTransition(0, 0);
                        SystemManager.disableImmersive(activity);
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    } catch (Exception e) {
                        LogUtils2.error("MagazineActivityManager", "finishAll.inter:,Exception:" + e);
                    }
                }
            }
            this.activityRefs.clear();
        } catch (Exception e) {
            LogUtils2.error("MagazineActivityManager", "finishAll.out:,Exception:" + e);
        }
    }

    /**
     * Returns the internal list itself rather than a copy, so a caller that changes it changes
     * what this manager tracks.
     */
    public List getActivityRefs() {
        return this.activityRefs;
    }

    /**
     * Yields null once delayedClearTask has run, or once the recorded activity has been collected.
     */
    public Activity getLastCreatedActivity() {
        return (Activity) NumberUtil.getReferent(this.lastCreatedActivity);
    }

    /**
     * Oldest to newest, each live activity that is neither destroyed nor finishing has its task
     * sent to the back. The true argument makes moveTaskToBack act even when the activity is not
     * the root of its task.
     */
    public void moveToRecent() {
        Iterator iterator = this.activityRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference weakRef = (WeakReference) iterator.next();
            if (weakRef != null) {
                try {
                    Activity activity = (Activity) weakRef.get();
                    LogUtils2.info("MagazineActivityManager", "previewToRecent: " + activity);
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        activity.moveTaskToBack(true);
                    }
                } catch (Exception e) {
                    LogUtils2.error("MagazineActivityManager", "previewToRecent: " + e);
                }
            }
        }
    }

    /**
     * Does two independent jobs. First, if this activity is the one recorded as last created, it
     * schedules clearing that record after 3000 ms. Second, unless the activity is excluded, it
     * drops the activity's entry and any collected entries from the list.
     */
    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (this.lastCreatedActivity != null && this.lastCreatedActivity.get() == activity) {
            // Example: activity A is created and then removed, which posts the clear for 3000 ms.
            // If activity B is created within that window, onActivityCreated cancels the task, so
            // B stays recorded.
            this.delayedClearTask.reset();
            ThreadDispatcher.getInstance().postMainDelayed(this.delayedClearTask, 3000L);
        }
        if (activity instanceof ExcludedActivity) {
            return;
        }
        try {
            // Iterating backwards keeps the indices still to be visited valid after a removal.
            // remove(Object) drops exactly this entry, because WeakReference equality is identity.
            for (int i = this.activityRefs.size() - 1; i >= 0; i--) {
                WeakReference activityWeakRef = (WeakReference) this.activityRefs.get(i);
                Activity ref = (Activity) NumberUtil.getReferent(activityWeakRef);
                if (ref == null || activity == ref) {
                    this.activityRefs.remove(activityWeakRef);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("MagazineActivityManager", "removeActivity:,Exception:" + e);
        }
    }

    /**
     * Cancelling first stops a clear that was posted for an earlier activity from wiping out the
     * record of this new one.
     */
    public void onActivityCreated(Activity activity) {
        this.delayedClearTask.cancel();
        this.lastCreatedActivity = new WeakReference(activity);
    }
}
