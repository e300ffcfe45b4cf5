/*
 * Decides, from lifecycle callbacks, which activities count under isShownWhenLocked, and tracks
 * the last resumed and last created activity in static weak references. When an activity resumes
 * straight after being created, and the previously resumed activity qualified while the new one
 * does not, the new one has immersive mode disabled and is added to a set of string keys, so it
 * qualifies from then on. Destroy and stop events are handled 500 ms later on the main thread. The
 * destroy path removes the key; both paths clear the last-resumed record only if it still points
 * at that activity.
 */
package app.magazine.activity;

import android.app.Activity;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.ui.IMagazineSettingsActivity;
import com.vivo.preview_module.pager.helper.SystemManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public abstract class UiActivityManager {
    /**
     * Nulled when the recorded activity stops or is destroyed, once the 500 ms delay has passed.
     */
    private static WeakReference lastResumedActivity;
    /**
     * Set on creation and nulled on the next resume of any activity, so it only marks an activity
     * that has not yet resumed.
     */
    private static WeakReference lastCreatedActivity;
    /**
     * Holds String.valueOf(activity) values rather than references, so membership does not keep an
     * activity alive.
     */
    private static final Set uiActivityNames = new HashSet();

    public static boolean isLastResumedShownWhenLocked() {
        return isShownWhenLocked((Activity) NumberUtil.getReferent(lastResumedActivity));
    }

    /**
     * A null activity gives false. Membership in the key set gives true. An
     * IMagazineSettingsActivity gives the negation of its needShowWhenLocked result. Anything else
     * gives false.
     */
    private static boolean isShownWhenLocked(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (uiActivityNames.contains(String.valueOf(activity))) {
            return true;
        }
        if (activity instanceof IMagazineSettingsActivity) {
            return !((IMagazineSettingsActivity) activity).needShowWhenLocked();
        }
        return false;
    }

    /**
     * The key is always removed, but the last-resumed record is cleared only when it is this same
     * instance.
     */
    private static void forgetActivity(Activity activity) {
        uiActivityNames.remove(String.valueOf(activity));
        Activity last = (Activity) NumberUtil.getReferent(lastResumedActivity);
        if (last != activity) {
            return;
        }
        lastResumedActivity = null;
    }

    /**
     * Example: A stops and B resumes within 500 ms. When this runs for A, the record already
     * points at B, so nothing changes.
     */
    private static void clearLastResumedActivity(Activity activity) {
        Activity last = (Activity) NumberUtil.getReferent(lastResumedActivity);
        if (last != activity) {
            return;
        }
        LogUtils2.debug("MagazineUIActivityManager", "onActivityStopped: ,lastResumedActivity:" + last + ",activity:" + activity);
        lastResumedActivity = null;
    }

    private static void addUiActivity(Activity activity) {
        uiActivityNames.add(String.valueOf(activity));
    }

    public static void onActivityDestroyed(final Activity activity) {
        if (activity == null) {
            return;
        }
        ThreadDispatcher.getInstance().postMainDelayed(new Runnable() {
            @Override
            public final void run() {
                UiActivityManager.forgetActivity(activity);
            }
        }, 500L);
    }

    public static void onActivityCreated(Activity activity) {
        if (activity == null) {
            return;
        }
        lastCreatedActivity = new WeakReference(activity);
    }

    public static void onActivityResumed(Activity currentActivity) {
        if (currentActivity == null) {
            return;
        }
        Activity lastResumed = (Activity) NumberUtil.getReferent(lastResumedActivity);
        Activity lastCreated = (Activity) NumberUtil.getReferent(lastCreatedActivity);
        boolean isLastShownWhenLocked = isShownWhenLocked(lastResumed);
        boolean isCurrentShownWhenLocked = isShownWhenLocked(currentActivity);
        // Example: A, whose key is in the set, is resumed, and the user opens B. B's creation sets
        // lastCreatedActivity, and B's resume then finds that A qualifies, B does not, and
        // lastCreated is B, so B is adjusted and added. Returning to an existing B skips this,
        // because lastCreated no longer matches.
        if (isLastShownWhenLocked && !isCurrentShownWhenLocked && lastCreated == currentActivity) {
            SystemManager.disableImmersive(currentActivity);
            addUiActivity(currentActivity);
        }
        lastResumedActivity = new WeakReference(currentActivity);
        // Clearing it means only the first resume after a creation can trigger the adjustment
        // above.
        lastCreatedActivity = null;
        LogUtils2.debug("MagazineUIActivityManager", "onActivityResumed: ,isLastResumedUiActivity:" + isLastShownWhenLocked + ",lastResumedActivity:" + lastResumed + ",isCurrentUiActivity:" + isCurrentShownWhenLocked + ",isCurrentUiActivityAfterSet:" + isShownWhenLocked(currentActivity) + ",activity:" + currentActivity + ",lastCreateActivity:" + lastCreated);
    }

    /**
     * The 500 ms delay lets a newly resumed activity replace the record first, so a stop does not
     * erase it.
     */
    public static void onActivityStopped(final Activity activity) {
        if (activity == null) {
            return;
        }
        ThreadDispatcher.getInstance().postMainDelayed(new Runnable() {
            @Override
            public final void run() {
                UiActivityManager.clearLastResumedActivity(activity);
            }
        }, 500L);
    }
}
