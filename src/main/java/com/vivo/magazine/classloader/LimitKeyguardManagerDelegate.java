/*
 * A singleton that turns limit-unlock events into keyguard reports passed to
 * MagazineWallpaperWrapper.reportKeyguardDismiss, each tagged with operation code 1, 2 or 3.
 * handleUnlockEvent first reports the normalized scene type (code 1). It then lets UnlockManager
 * turn the event into a step, and postUnlock reports, depending on the step, whether a dismiss was
 * triggered (code 2) and a successful result (code 3). init must run before any report, because
 * each report passes mContext to the wrapper. Codes 1 and 2 are sent on the calling thread, while
 * code 3 is posted through ThreadDispatcher.
 */
package com.vivo.magazine.classloader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

import screen.unlock.UnlockManager;
import screen.unlock.UnlockTypes;
import app.unlock.UnlockStep;
import app.unlock.UnlockedGoUnlockingStep;
import app.unlock.UnlockedStep;
import app.unlock.UnlockingStep;

public class LimitKeyguardManagerDelegate {
    private static final String TAG = LimitKeyguardManagerDelegate.class.getSimpleName();

    private static final String KEY_FROM = "keyguard_from";
    private static final String KEY_OPERATION = "keyguard_report_cmd";
    private static final String KEY_DISMISS_KEYGUARD = "keyguard_dismiss_keyguard";
    private static final String KEY_DISMISS_RESULT = "keyguard_dismiss_result";

    private Context mContext;
    /**
     * Set by postUnlock from the current step just before setNeedReport reads it.
     */
    private final AtomicBoolean mDismissKeyguard = new AtomicBoolean(false);

    private static volatile LimitKeyguardManagerDelegate sInstance;
    /**
     * Double-checked locking on a volatile field, so only one instance is created across threads.
     */
    public static LimitKeyguardManagerDelegate getInstance() {
        if(sInstance == null) {
            synchronized (LimitKeyguardManagerDelegate.class) {
                if(sInstance == null) {
                    sInstance = new LimitKeyguardManagerDelegate();
                }
            }
        }
        return sInstance;
    }

    /**
     * Order matters here: the flag is stored before setNeedReport sends it. An
     * UnlockedGoUnlockingStep skips the code 2 report, and only an UnlockedStep reports a
     * successful result.
     */
    private void postUnlock(@NonNull UnlockStep step) {
        final boolean isTriggerUnlock = step instanceof UnlockingStep;
        mDismissKeyguard.set(isTriggerUnlock);
        if(!(step instanceof UnlockedGoUnlockingStep)) {
            setNeedReport();
        }

        if(step instanceof UnlockedStep) {
            reportKeyguardDismissResult(true);
        }
    }

    private void preUnlock(@NonNull BaseLimitUnlockEvent unlockEvent) {
        int sceneType = unlockEvent.getSceneType();
        // Scene types are normalized by UnlockTypes before being reported as the keyguard source.
        setKeyguardFrom(UnlockTypes.normalizeType(sceneType));
    }

    public void handleUnlockEvent(@NonNull BaseLimitUnlockEvent unlockEvent) {
        preUnlock(unlockEvent);

        UnlockManager unlockManager = UnlockManager.getInstance();
        UnlockStep step = unlockManager.handleUnlockEvent(unlockEvent);

        postUnlock(step);
    }

    /**
     * Prefers the application context, so the long-lived singleton does not keep a shorter-lived
     * context.
     */
    public void init(Context context) {
        if (context.getApplicationContext() != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }
    }

    public void reportKeyguardDismissResult(boolean result) {
        LogUtils2.info(TAG, "reportKeyguardDismissResult: " + result);
        // The result is captured by the lambda; the Bundle is built and sent later on the worker
        // thread.
        ThreadDispatcher.getInstance().postWork(() -> {
            Bundle reportData = new Bundle();
            reportData.putInt(KEY_OPERATION, 3);
            reportData.putBoolean(KEY_DISMISS_RESULT, result);
            MagazineWallpaperWrapper.getsInstance(mContext).reportKeyguardDismiss(reportData);
        });
    }

    public void setKeyguardFrom(int from) {
        LogUtils2.debug(TAG, "setKeyguardFrom: " + from);
        Bundle reportData = new Bundle();
        reportData.putInt(KEY_OPERATION, 1);
        reportData.putInt(KEY_FROM, from);
        MagazineWallpaperWrapper.getsInstance(mContext).reportKeyguardDismiss(reportData);
    }

    public void setNeedReport() {
        Bundle reportData = new Bundle();
        reportData.putInt(KEY_OPERATION, 2);
        reportData.putBoolean(KEY_DISMISS_KEYGUARD, mDismissKeyguard.get());
        MagazineWallpaperWrapper.getsInstance(mContext).reportKeyguardDismiss(reportData);
    }
}
