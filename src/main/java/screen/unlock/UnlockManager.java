/*
 * Process-wide singleton that coordinates unlock requests. handleUnlockEvent wraps the incoming
 * LimitUnlockEvent in a dynamic proxy, runs it through InitUnlockStep and stores the resulting
 * step. When that step is an UnlockingStep, it also shows a tip toast and notifies listeners.
 * Later run or cancel calls on the proxy post further listener notifications to the main thread.
 * Registered Unlockers answer keyguard-state queries and perform unLock, with KeyguardManager as
 * the fallback for isUnlocked. The notifyUnlocked flag set after a post-unlock dispatch lets
 * isNotifyUnlocked report unlocked regardless of keyguard state.
 */
package screen.unlock;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;

import com.vivo.base_library.R;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;
import com.vivo.base_library.utils.CollectionsUtilsKt;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;

import app.callback.BundleEventListener;
import app.unlock.InitUnlockStep;
import app.unlock.UnlockStep;
import app.unlock.UnlockingStep;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UnlockManager implements Unlocker {
    private static final String TAG = "UnlockManager";
    /**
     * A concurrent queue, so listeners can be added or removed on other threads while a
     * main-thread dispatch iterates without ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue listeners;
    private boolean notifyUnlocked;
    /**
     * Order matters: the state queries consult the head of this queue.
     */
    private ConcurrentLinkedQueue unlockers;
    /**
     * Volatile because handleUnlockEvent writes it on the caller's thread and the dispatch methods
     * read it on the main thread.
     */
    private volatile UnlockStep unlockResult;
    /**
     * Set true when the unlocking dispatch runs, false on cancellation, and copied into
     * notifyUnlocked after a post-unlock dispatch.
     */
    private boolean unlocking;

    private static volatile UnlockManager instance;

    private UnlockManager() {
        this.listeners = new ConcurrentLinkedQueue();
        this.unlockers = new ConcurrentLinkedQueue();
    }

    /**
     * Double-checked locking; the volatile instance field keeps other threads from seeing a partly
     * built manager.
     */
    public static UnlockManager getInstance() {
        if (instance == null) {
            synchronized (UnlockManager.class) {
                if (instance == null) {
                    instance = new UnlockManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null event gives the generic tip and scene type 36 gives the wallpaper tip. Otherwise,
     * button type 1 or unlock source 2 gives the authentication tip and source 1 gives the video
     * tip. Example: button -1 with source 1 selects the video tip; missing extras fall back to
     * generic.
     */
    private int getUnlockTip(LimitUnlockEvent limitUnlockEvent) {
        if (limitUnlockEvent == null) {
            return R.string.vivo_magazine_unlock_tip;
        }
        if (limitUnlockEvent.getSceneType() == 36) {
            return R.string.vivo_magazine_set_wallpaper_unlock_tip;
        }
        Bundle extras = limitUnlockEvent.getExtras();
        if (extras == null) {
            return R.string.vivo_magazine_unlock_tip;
        }
        int authentication_dialog_click_button_type = extras.getInt("authentication_dialog_click_button_type", -1);
        int unlockSource = extras.getInt("key_unlock_source", 0);
        return (authentication_dialog_click_button_type == 1 || unlockSource == 2) ? R.string.vivo_magazine_authentication_setting_unlock_tip : unlockSource == 1 ? R.string.vivo_magazine_video_playback_unlock_tip : R.string.vivo_magazine_unlock_tip;
    }

    private Object invokeProxy(LimitUnlockEvent limitUnlockEvent, Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // The real event method runs first, so listeners are notified only after its effect and
        // only if it did not throw.
        Object result = method.invoke(limitUnlockEvent, args);
        // Matching is by substring, so any method whose name contains "run" or "cancel" triggers a
        // notification.
        if (method.getName().contains("run")) {
            notifyPostUnlock(limitUnlockEvent.getSceneType(), limitUnlockEvent.getExtras());
        } else if (method.getName().contains("cancel")) {
            notifyUnlockCancelled(limitUnlockEvent.getSceneType(), limitUnlockEvent.getExtras());
        }
        return result;
    }

    private void dispatchUnlockCancelled(int sceneType, Bundle bundle) {
        // Cancellation is ignored unless the stored step is an UnlockingStep; listeners then
        // receive onVideoComplete.
        if (!(this.unlockResult instanceof UnlockingStep)) {
            return;
        }
        this.unlocking = false;
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((BundleEventListener) it.next()).onVideoComplete(sceneType, bundle);
        }
    }

    private void dispatchUnlocking(int sceneType, Bundle bundle) {
        LogUtils2.debug(TAG, "notifyUnlocking: " + this.unlockResult);
        if (!(this.unlockResult instanceof UnlockingStep)) {
            return;
        }
        this.unlocking = true;
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((BundleEventListener) it.next()).onVideoPause(sceneType, bundle);
        }
    }

    /**
     * Every listener receives onVideoStart whatever the step. Only with an UnlockingStep do they
     * also receive onVideoError and notifyUnlocked take the unlocking flag, which is false if a
     * cancellation dispatch ran first.
     */
    private void dispatchPostUnlock(int sceneType, Bundle bundle) {
        LogUtils2.info(TAG, "onPostUnlockEvent: " + this.unlockResult);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((BundleEventListener) it.next()).onVideoStart(sceneType, bundle);
        }
        if (!(this.unlockResult instanceof UnlockingStep)) {
            return;
        }
        Iterator it2 = this.listeners.iterator();
        while (it2.hasNext()) {
            ((BundleEventListener) it2.next()).onVideoError(sceneType, bundle);
        }
        setNotifyUnlocked(this.unlocking);
    }

    private static void showToast(Context context, int resId) {
        ToastUtil2.showToastDuration(context, context.getString(resId), 2000);
    }

    // Wraps the event so that its run/cancel calls also notify the listeners.
    private LimitUnlockEvent newUnlockEventProxy(LimitUnlockEvent limitUnlockEvent) {
        LimitUnlockEvent eventProxy = null;
        try {
            // The proxy implements only the LimitUnlockEvent interface, so a cast to the event's
            // concrete class would fail on it.
            eventProxy = (LimitUnlockEvent) Proxy.newProxyInstance(limitUnlockEvent.getClass().getClassLoader(), new Class[]{LimitUnlockEvent.class},
                    (proxy, method, args) -> invokeProxy(limitUnlockEvent, proxy, method, args));
        } catch (Exception e) {
            LogUtils2.error(TAG, "newUnlockEventProxy: " + e);
        }
        // If proxy creation failed, the original event is used and its run and cancel calls send
        // no notifications.
        return eventProxy != null ? eventProxy : limitUnlockEvent;
    }

    private void notifyUnlockCancelled(int sceneType, Bundle bundle) {
        LogUtils2.debug(TAG, "notifyUnlockCancelled: " + this.unlockResult);
        // Posting puts listener callbacks on the main thread whichever thread called cancel.
        ThreadDispatcher.getInstance().postMain(() -> dispatchUnlockCancelled(sceneType, bundle));
    }

    private void notifyUnlocking(int sceneType, Bundle bundle) {
        ThreadDispatcher.getInstance().postMain(() -> dispatchUnlocking(sceneType, bundle));
    }

    private void notifyPostUnlock(int sceneType, Bundle bundle) {
        ThreadDispatcher.getInstance().postMain(() -> dispatchPostUnlock(sceneType, bundle));
    }

    private void showUnlockTip(Context context, UnlockStep unlockStep, int tipResId) {
        // The toast appears only for an UnlockingStep; a null context falls back to the
        // application context.
        if (!(unlockStep instanceof UnlockingStep)) {
            return;
        }
        Context ctx = context == null ? AppContextHolder.getApplication() : context;
        ThreadDispatcher.getInstance().postMain(() -> showToast(ctx, tipResId));
    }

    public UnlockStep getUnlockResult() {
        return this.unlockResult;
    }

    public UnlockStep handleUnlockEvent(LimitUnlockEvent limitUnlockEvent) {
        LogUtils2.debug(TAG, "handleUnlockEvent: " + limitUnlockEvent.getSceneType());
        LimitUnlockEvent newUnlockEventProxy = newUnlockEventProxy(limitUnlockEvent);
        try {
            // The timestamp is stored before InitUnlockStep sees the event; if the extras are
            // null, the failure is only logged.
            newUnlockEventProxy.getExtras().putLong("start_time", System.currentTimeMillis());
        } catch (Exception e) {
            LogUtils2.info(TAG, "handleUnlockEvent: " + e);
        }
        // InitUnlockStep receives the proxy, so any step that runs or cancels the event triggers
        // the notifications above.
        this.unlockResult = new InitUnlockStep(this).handleUnlockEvent(newUnlockEventProxy);
        showUnlockTip(limitUnlockEvent.getContext(), this.unlockResult, getUnlockTip(limitUnlockEvent));
        if (this.unlockResult instanceof UnlockingStep) {
            // The posted dispatch re-reads unlockResult on the main thread, so a newer event
            // handled before it runs decides whether listeners hear onVideoPause.
            notifyUnlocking(limitUnlockEvent.getSceneType(), limitUnlockEvent.getExtras());
        }
        return this.unlockResult;
    }

    @Override
    public boolean isKeyguardShowing() {
        // Only the first registered unlocker is asked; an empty queue reports false.
        Iterator it = this.unlockers.iterator();
        if (it.hasNext()) {
            return ((Unlocker) it.next()).isKeyguardShowing();
        }
        return false;
    }

    @Override
    public boolean isUnlocked() {
        Iterator it = this.unlockers.iterator();
        if (it.hasNext()) {
            return ((Unlocker) it.next()).isUnlocked();
        }
        // With no unlocker, the result is unlocked only when an application exists and
        // KeyguardManager says the device is not locked.
        if (AppContextHolder.getApplication() == null || AppContextHolder.getApplication().getSystemService(KeyguardManager.class).isDeviceLocked()) {
            return false;
        }
        return true;
    }

    public boolean isNotifyUnlocked() {
        boolean isKeyguardShowing = isKeyguardShowing();
        boolean isUnlocked = isUnlocked();
        LogUtils2.info(TAG, "isNotifyUnlocked: ,isKeyguardShowing:" + isKeyguardShowing + ",isUnlocked:" + isUnlocked + ",mNotifyUnlocked:" + this.notifyUnlocked);
        // Example: notifyUnlocked false, isUnlocked true and keyguard showing true give false;
        // setting notifyUnlocked true makes it true in any case.
        return this.notifyUnlocked || (isUnlocked && !isKeyguardShowing);
    }

    public void addListener(BundleEventListener bundleEventListener) {
        // null and an already-registered listener (by equals) are skipped, so each listener is
        // notified once per dispatch.
        if (bundleEventListener != null && !this.listeners.contains(bundleEventListener)) {
            this.listeners.add(bundleEventListener);
        }
    }

    public void releaseUnlocker(Unlocker unlocker) {
        LogUtils2.info(TAG, "releaseUnlocker: " + unlocker);
        this.unlockers.remove(unlocker);
    }

    @Override
    public void unLock(@androidx.annotation.Nullable CancellableTask cancellableTask) {
        Unlocker unlocker = (Unlocker) CollectionsUtilsKt.findLinkedQueueLast(this.unlockers);
        if (unlocker != null) {
            unlocker.unLock(cancellableTask);
        } else {
            LogUtils2.error(TAG, "unLock with null mUnlocker: you should invoke setUnlocker() first");
            // Without an unlocker, the task is posted straight to the main thread so the caller's
            // follow-up still runs.
            ThreadDispatcher.getInstance().postMain(cancellableTask);
        }
    }

    public void setNotifyUnlocked(boolean notifyUnlocked) {
        this.notifyUnlocked = notifyUnlocked;
    }

    public boolean setUnlockerIfAbsent(Unlocker unlocker) {
        LogUtils2.debug(TAG, "setUnlockerWhenNotExists: " + unlocker);
        // Returns false and leaves the queue unchanged for an unlocker already present, so one
        // releaseUnlocker call removes it fully.
        if (this.unlockers.contains(unlocker)) {
            return false;
        }
        this.unlockers.add(unlocker);
        return true;
    }

    public void removeListener(BundleEventListener bundleEventListener) {
        // Removes one matching listener; an unknown listener is a no-op.
        this.listeners.remove(bundleEventListener);
    }
}
