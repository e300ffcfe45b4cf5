/*
 * Keeps a process-wide queue of toast records and moves each one through show, hide and
 * window-token cleanup using a main-looper Handler. Callers add records with enqueueToast and drop
 * them with cancelToast or hideToast. Those methods, and the handler's hide and timeout paths,
 * lock the same monitor before touching the list. The head record is shown by showNext, which
 * registers its window token through reflection and posts two delayed messages: an attach message
 * 300 ms before its duration ends and a hide message at the end. Hiding removes the record, posts
 * an 11 second timeout that removes its window token, and then shows the new head.
 */
package com.torviria.widget.toast;

import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Queue Manager consisting of Toast Records and is responsible for managing the same.
 * Enqueues Toast record {@link ToastRecord} reads its duration, assigns handler and enqueues.
 * Also responsible to notify the handler if a toast is enqueued or dequeued.
 */
public final class ToastQueueManager {

    /**
     * Records in show order, with index 0 the one being shown. Records are found by equal package
     * name plus the same token object.
     */
    private ArrayList toastRecords = new ArrayList();
    /**
     * Monitor guarding toastRecords in enqueue, cancel and hide, and in the handler's hide and
     * timeout paths.
     */
    private final Object lock = new Object();
    private boolean mSuspended = false;
    /**
     * When set, scheduleShow posts no hide message, and message 300 reschedules the head record
     * instead of showing its own record.
     */
    private boolean mWaitingForHide = false;

    /**
     * Runs on the main thread whatever thread enqueues, so all delayed work happens there. Message
     * 0 hides and removes a record, 1 removes a disposed record's window token, MESSAGE_SHOW_NEXT
     * shows the head, and 300 arrives shortly before a hide.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    ToastRecord record = (ToastRecord) msg.obj;
                    handleToastHide(record, false);
                    } break;
                case 1:{
                    handleTimeout((ToastRecord) msg.obj);
                    } break;
                case MESSAGE_SHOW_NEXT: {
                    showNext();
                    } break;
                // Posted by scheduleShow 300 ms before the record's hide message. With a 2000 ms
                // duration it fires at 1700 ms and the hide fires at 2000 ms.
                case 300: {
                    if (mWaitingForHide) {
                        mWaitingForHide = false;
                        ToastRecord record = (ToastRecord) toastRecords.get(0);
                        scheduleShow(record);
                        return true;
                    }
                    final ToastRecord r = (ToastRecord) msg.obj;
                    // ToastRecord.show delegates to the handler's remove method.
                    r.show();
                    } break;
                default:
                    break;
            }

            return true;
        }
    });

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile ToastQueueManager sInstance = null;

    public static ToastQueueManager getInstance() {
        if (sInstance == null) {
            synchronized (ToastQueueManager.class){
                if (sInstance == null){
                    sInstance = new ToastQueueManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * ToastRecord is the Record entity for any toastRecords.
     */
    private static class ToastRecord {
        /**
         * The handler that draws the toast. dispose sets it to null, so dispose must be the last
         * call made on a record.
         */
        ToastShowHandler toast;
        int duration ;
        /**
         * Window token registered with the window manager in showNext. It is null when
         * enqueueToast was told to skip the token.
         */
        Binder binder;
        /**
         * Caller-supplied identity, matched by reference in findToastIndex, unlike the binder
         * above.
         */
        IBinder token;
        int displayId;
        String packageName;
        /**
         * Read only from the head record in removeToast, to decide whether the next show is
         * delayed.
         */
        float threshold;
        /**
         * Passed to addWindowToken, with 664 mapped to 2005 in showNext.
         */
        int windowType;

        ToastRecord(int duration, ToastShowHandler toast, Binder binder, int displayId, IBinder token, String packageName, float threshold, int windowType) {
            this.toast = toast;
            this.duration = duration;
            this.binder = binder;
            this.token = token;
            this.displayId = displayId;
            this.packageName = packageName;
            this.threshold = threshold;
            this.windowType = windowType;
        }

        /**
         * Show the Toast
         */
        public void show() {
            toast.remove();
        }

        /**
         * Hide the Toast
         */
        public void dispose() {
            toast.hide();
            toast = null;
        }

        /**
         * Hands the window token to the toast handler. showNext calls this after registering the
         * token.
         */
        public void attachToken(IBinder token) {
            toast.show(token);
        }

        /**
         * Sets the duration for a ToastRecord.
         */
        void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * Linear scan that returns the first record with an equal package name and the same token
     * object. It returns -1 when nothing matches or the list is empty.
     */
    private int findToastIndex(String packageName, IBinder token) {
        int index = -1;
        ArrayList toastRecords = this.toastRecords;
        final int callbackCount = toastRecords.size();
        for (int i = 0; i < callbackCount; i++) {
            ToastRecord r = (ToastRecord) toastRecords.get(i);
            if (r.packageName.equals(packageName) && r.token == token) {
                return i;
            }
        }
        return index;
    }

    /**
     * Removes the record at index, clamping negative indexes to 0, disposes it and queues its
     * window-token timeout. With immediate set, every record ahead of it is also dismissed. For
     * [A, B, C], cancelling C removes C, then B and A, leaving the queue empty; cancelling A
     * removes only A, and B becomes head.
     */
    private void removeToast(int index, boolean immediate) {
        index = Math.max(0, index);
        if (!toastRecords.isEmpty()) {
            ToastRecord remove = (ToastRecord) toastRecords.get(index);
            remove.dispose();
            scheduleTimeout(remove);
            ToastRecord record = (ToastRecord) toastRecords.remove(index);
            if (immediate && !toastRecords.isEmpty()) {
                // After the removal, index minus one is the record that sat just before the
                // removed one. At index 0 this becomes -1, and dismissToastsBelow does nothing.
                index--;
                dismissToastsBelow(index);
            }
            if (!toastRecords.isEmpty()) {
                float threshold = ((ToastRecord) toastRecords.get(0)).threshold;
                // Overseas builds delay when the head threshold is 7 or more, other builds when it
                // is 16 or more. A threshold of 10 delays the next show overseas and shows it at
                // once elsewhere.
                boolean hideExist = (VReflectionUtils.isOverSeas() && threshold >= 7.0f) || (!VReflectionUtils.isOverSeas() && threshold >= 16.0f);
                if (!hideExist) {
                    showNext();
                } else {
                    // Dropping any pending MESSAGE_SHOW_NEXT first collapses repeated removals
                    // into one show, 150 ms after the latest removal.
                    handler.removeMessages(MESSAGE_SHOW_NEXT);
                    Message message = Message.obtain(handler, MESSAGE_SHOW_NEXT);
                    handler.sendMessageDelayed(message, 150);
                }
            }
        }
    }

    /*
      添加窗口Toast到系统。
     */
    public boolean addWindowToken(IBinder token, int type, int displayId) {
        // Registers the token with the window manager service through reflection. It returns true
        // only when no exception is thrown, and otherwise logs and returns false.
        boolean addResult = false;
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobal.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object windowManagerService = getWindowManagerService.invoke(windowManagerGlobal);
            // Above Android R the service's addWindowToken takes an extra Bundle, passed here as
            // null. Older releases use the three-argument overload.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                Class<?>[] parameterclazz = {IBinder.class,int.class,int.class, Bundle.class};
                Method addWindowToken = windowManagerService.getClass().getMethod("addWindowToken", parameterclazz);
                addWindowToken.setAccessible(true);
                addWindowToken.invoke(windowManagerService, token, type, displayId,null);
            } else {
                Class<?>[] parameterclazz = {IBinder.class,int.class,int.class};
                Method addWindowToken = windowManagerService.getClass().getMethod("addWindowToken", parameterclazz);
                addWindowToken.setAccessible(true);
                addWindowToken.invoke(windowManagerService, token, type, displayId);
            }
            addResult = true;
            VLogUtils.i("VToastService", "addWindowTokenSuccess  " + token);
        } catch (Exception e) {
            VLogUtils.e("VToastService", "addWindowToken error", e);
        }

        return addResult;
    }

    /**
     * 移除窗口Toast.
     */
    public void removeWindowToken(IBinder token, int displayId) {
        // Uses the same reflective route as addWindowToken. Failures are only logged, so callers
        // get no signal.
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobal.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            Object windowManagerService = getWindowManagerService.invoke(windowManagerGlobal);
            Method removeWindowToken = windowManagerService.getClass().getMethod("removeWindowToken", IBinder.class, int.class);
            removeWindowToken.setAccessible(true);
            removeWindowToken.invoke(windowManagerService, token, displayId);
            VLogUtils.d("VToastService", "removeWindowTokenSuccess " + token);
        } catch (Exception e) {
            VLogUtils.e("VToastService", "removeWindowToken " + "ex-msg:", e);
        }
    }

    /**
     * Dismiss all toasts from the given index down to the first one.
     */
    private void dismissToastsBelow(int index) {
        // Walks from index down to 0. Removing at a lower index leaves the indexes below it
        // unchanged, so decrementing visits every earlier record once.
        while (index >= 0 && !toastRecords.isEmpty()) {
            ToastRecord remove = (ToastRecord) toastRecords.get(index);
            remove.dispose();
            scheduleTimeout(remove);
            ToastRecord record = (ToastRecord) toastRecords.remove(index);
            index--;
        }
    }

    /**
     * Cancel the Toast
     */
    private void cancelToastWindow(IBinder binder, int displayId) {
        // Drops handler messages whose object is this binder. The window token is removed even
        // when the binder is null.
        if (binder != null) {
            handler.removeCallbacksAndMessages(binder);
        }
        removeWindowToken(binder, displayId);
    }

    /**
     * Cancels a toast for given pkg and callback.
     */
    public void cancelToast(String pkg, IBinder callback) {
        // A null package or token returns without locking or searching.
        if (pkg == null || callback == null) {
            return;
        }
        // Locks on lock, the same monitor that enqueue and the handler paths use.
        synchronized (lock) {
            int index = findToastIndex(pkg, callback);
            if (index >= 0) {
                // Immediate removal also dismisses every record queued ahead of the cancelled one.
                removeToast(index, true);
            }
        }
    }

    /**
     * Enqueues a toast, or updates the duration of an already queued one.
     */
    public void enqueueToast(ToastShowHandler toast, int duration, int displayId, IBinder token, String packageName, float threshold, boolean skipWindowToken, int windowType) {
        synchronized (lock) {
            // A known package and token only gets its duration replaced. Hide and attach messages
            // already posted keep their old delays, and the new value applies the next time
            // scheduleShow runs for that record.
            int index = findToastIndex(packageName, token);
            if (index >= 0) {
                ((ToastRecord) toastRecords.get(index)).setDuration(duration);
            } else {
                // With skipWindowToken the record has a null binder, which showNext still passes
                // to addWindowToken and to the toast handler.
                Binder binder = !skipWindowToken ? new Binder() : null;
                ToastRecord record = new ToastRecord(duration, toast, binder, displayId, token, packageName, threshold, windowType);
                // Appended at the tail. Later records wait until removals make them head.
                toastRecords.add(record);
                // show right away when it is the only queued toast
                if (toastRecords.size() - 1 == 0) {
                    showNext();
                }
            }
        }
    }

    /**
     * Removes the window token of the toast for given pkg and callback.
     */
    public void hideToast(String pkg, IBinder callback){
        // Removes only the window token. The record stays queued until its hide message or a
        // cancel removes it.
        synchronized (lock) {
            int index = findToastIndex(pkg, callback);
            if (index >= 0) {
                ToastRecord r = (ToastRecord) toastRecords.get(index);
                cancelToastWindow(r.binder, r.displayId);
            }
        }
    }

    /**
     * Handle timeout of a toast.
     */
    void handleTimeout(ToastRecord record) {
        // Runs 11 seconds after a record was disposed, through message 1 from scheduleTimeout.
        synchronized (lock) {
            cancelToastWindow(record.binder, record.displayId);
        }
    }

    void handleToastHide(ToastRecord record, boolean immediate) {
        synchronized (lock) {
            int index = findToastIndex(record.packageName, record.token);
            if (index >= 0) {
                // With immediate set, the matched record's show method is called instead of
                // removing it. The handler's message 0 passes false.
                if (immediate) {
                    if (!toastRecords.isEmpty()){
                        ((ToastRecord) toastRecords.get(index)).show();
                    }
                } else {
                    // Just hide and remove from queue
                    removeToast(index, false);
                }
            }
        }
    }

    /**
     *  Sets the timeout of a ToastRecord
     */
    private void scheduleTimeout(ToastRecord record) {
        // Clearing the record's pending hide and attach messages first leaves the timeout as its
        // only pending message.
        handler.removeCallbacksAndMessages(record);
        Message message = Message.obtain(handler, 1, record);
        int delay = 11000; // 11 secs
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Message code for a deferred showNext, posted by removeToast and handled in the callback.
     */
    private static final int MESSAGE_SHOW_NEXT = 2;

    /**
     * Public method to show the Next ToastRecord if there is any.
     */
    public void showNext() {
        // Takes no lock itself. enqueueToast and removeToast call it while holding lock, and the
        // handler calls it directly.
        if (!toastRecords.isEmpty()) {
            ToastRecord nextToastRecord = (ToastRecord) toastRecords.get(0);
            if (nextToastRecord != null) {
                // A type of 664 is registered as 2005. Any other type passes through unchanged.
                int windowType = nextToastRecord.windowType == 664 ? 2005 : nextToastRecord.windowType;
                addWindowToken(nextToastRecord.binder, windowType, nextToastRecord.displayId);
                // The token is registered before it is attached, and the hide is scheduled only
                // after that.
                nextToastRecord.attachToken(nextToastRecord.binder);
                scheduleShow(nextToastRecord);
            }
        }
    }

    /**
     * Schedules the dismiss and attach messages of a ToastRecord
     */
    private void scheduleShow(ToastRecord record) {
        // Clearing earlier messages for the record makes a reschedule replace its pending hide and
        // attach rather than add to them.
        handler.removeCallbacksAndMessages(record);
        Message msg = Message.obtain(handler, 0, record);
        Message attachExistMsg = Message.obtain(handler, 300, record);
        int whenThickisGone = record.duration;
        // Durations of 300 ms or less get no attach message, because its delay would be zero or
        // negative.
        if (whenThickisGone > 300) {
            handler.sendMessageDelayed(attachExistMsg, whenThickisGone - 300);
        }
        if (!mWaitingForHide) {
            handler.sendMessageDelayed(msg, record.duration);
        }
    }
}
