/*
 * Decides whether the app is in the foreground by counting activities between onActivityStarted
 * and onActivityStopped. It only sees these events once registered with the Application as its
 * activity lifecycle callbacks. On each transition it calls the registered ForegroundCallbacks
 * from a snapshot, updates inForeground, then posts a StateEvent2 on the default EventBus, 1 for
 * foreground and 2 for background. Every stop also posts an ActivityEvent. Separately it keeps
 * weak references to resumed activities, which isActivityVisible uses to judge the top activity.
 */
package com.quadedor.vv.baselibrary.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用的显示隐藏监控，使用StartedCount的方式, 即Activity onStart计数+1, onStop计数-1
 * 0->1的时候认为是切换到前台，1->0的时候认为是切换到后台
 */
public final class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Called at most once per transition, onForeground on the 0→1 step and onBackground on the 1→0
     * step, while inForeground still holds the old value.
     */
    public interface ForegroundCallback {
        void onForeground();

        void onBackground();
    }

    /**
     * Raw list guarded by synchronizing on itself; at dispatch, entries that are not
     * ForegroundCallback are skipped.
     */
    private ArrayList callbacks = new ArrayList();

    private static ForegroundMonitor instance = new ForegroundMonitor();
    /**
     * Resume order is kept, so the last entry is treated as the top activity; weak references keep
     * this list from holding activities alive.
     */
    private List<WeakReference<Activity>> resumedActivities = new LinkedList<WeakReference<Activity>>();
    public boolean inForeground;

    /**
     * Activities now between start and stop. Moving from activity A to B starts B before stopping
     * A, so the count goes 1→2→1 and no transition fires.
     */
    private int startedCount = 0;

    public static ForegroundMonitor getInstance() {
        return instance;
    }

    /**
     * Copies under the lock so callbacks run without holding it and may register more callbacks
     * meanwhile; returns null rather than an empty array when none are registered.
     */
    private Object[] snapshotCallbacks() {
        Object[] ret = null;
        synchronized (callbacks) {
            if (callbacks.size() > 0) {
                ret = callbacks.toArray();
            }
        }
        return ret;
    }

    public final void addCallback(ForegroundCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    /**
     * Returns false whenever no activity is resumed, even if the context itself is resumed. For a
     * LifecycleOwner whose state is known, the lifecycle decides: in multi-window STARTED is
     * enough, otherwise RESUMED is required.
     */
    public final boolean isActivityVisible(Context context) {
        if (Utils.isEmpty(resumedActivities)) return false;
        Reference<Activity> activityWeakReference = resumedActivities.get(resumedActivities.size() - 1);
        if (activityWeakReference == null) return false;
        if (context == null) return false;
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        if (context instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) context;
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null && lifecycle.getCurrentState() != null) {
                if (ScreenUtils.isInMultiWindow(activity)) {
                    // 分屏模式只要STARTED状态就算在前台
                    return lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
                }
                return lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            }
        }
        // Used when there is no usable Lifecycle: visible only while in foreground and identical
        // to the most recently resumed activity.
        return inForeground && activity == activityWeakReference.get();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        snapshotCallbacks();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        snapshotCallbacks();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Removes every entry for this activity, so one resumed twice without a pause leaves no
        // entry behind.
        for (Iterator<WeakReference<Activity>> iterator = resumedActivities.iterator(); iterator.hasNext(); ) {
            WeakReference<Activity> reference = iterator.next();
            if (reference != null && reference.get() == activity) {
                iterator.remove();
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        resumedActivities.add(weakReference);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        startedCount++;
        // The inForeground check stops a repeated 0→1 step, with no background in between, from
        // notifying again.
        if (startedCount == 1 && !inForeground) {

            Object[] ret = snapshotCallbacks();
            if (ret != null) {
                for (Object obj : ret) {
                    if (obj instanceof ForegroundCallback) {
                        ((ForegroundCallback) obj).onForeground();
                    }
                }
            }
            inForeground = true;
            EventBus.getDefault().post(new StateEvent2(1));
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        --startedCount;
        // Mirror of onActivityStarted: only the 1→0 step while in foreground fires the background
        // path.
        if (startedCount == 0 && inForeground) {

            Object[] ret = snapshotCallbacks();
            if (ret != null) {
                for (Object obj : ret) {
                    if (obj instanceof ForegroundCallback) {
                        ((ForegroundCallback) obj).onBackground();
                    }
                }
            }
            inForeground = false;
            EventBus.getDefault().post(new StateEvent2(2));
        }
        // Posted on every stop, whether or not the app went to the background.
        EventBus.getDefault().post(new ActivityEvent(activity.hashCode(), "onActivityStoped"));

    }
}
