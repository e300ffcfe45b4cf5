/*
 * Asks the system fingerprint UI app to hide or show its sensor icon by broadcast. The broadcast
 * action and extra value are chosen once, at construction, from the installed fingerprint app's
 * version code. mFingerShownState stops repeated calls from sending the same broadcast again.
 * Sending happens on the worker thread, but the state is updated on the calling thread.
 */
package com.vivo.magazine.classloader;

import android.content.Context;
import android.content.Intent;

import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.WorkerThread;

/**
 * 第三方应用隐藏/显示指纹识别区图标
 * 通过发送系统广播
 */
public class FingerIconHelper {

    private static final String TAG = "FingerIconHelper";

    /// 指纹应用版本控制
	// 早期应用发送状态改变广播 BROADCAST_KEY_STATUSBAR 值为 expand、closed
    private static final String ACTION_STATUSBAR = "vivo.intent.action.STATUS_BAR_STATE_CHANGED";
    private static final String BROADCAST_KEY_STATUSBAR = "state";
	// 新版指纹app通过状态改变 BROADCAST_KEY_STATUSBAR 的值为 show、hide，通过 ACTION_MAGAZINE 广播发送
    private static final String ACTION_MAGAZINE = "vivo.intent.action.MAGAZINE_STATE_CHANGED";
    private static final String FINGER_APP_PACKAGE_NAME = "com.vivo.fingerprintui";

    private static final int FINGER_STATE_SHOW = 1;
    private static final int FINGER_STATE_HIDE = 0;
    private static final int DEFAULT_FINGER_SHOWN_STATE = -1;
    /**
     * Starts at -1 (unknown), so showFingerPrint does nothing until hideFingerPrint has run at
     * least once.
     */
    private int mFingerShownState = DEFAULT_FINGER_SHOWN_STATE;

    private boolean mUseMagazineBroadCast;
    private Context context;

    public FingerIconHelper(Context context) {
        this.context = context;
        // A version code above 1 selects the newer magazine action. This is evaluated only here,
        // so an update to the fingerprint app takes effect only when a new helper is created.
        mUseMagazineBroadCast = CommonUtil.getAppVersionCode(context, FINGER_APP_PACKAGE_NAME) > 1;
        MSLog.d(TAG, "Finger version: " + mUseMagazineBroadCast);
    }

    public void hideFingerPrint() {
        MSLog.d(TAG, "hide finger." + mFingerShownState);
        if (mFingerShownState == FINGER_STATE_HIDE) {
            return;
        }
        // The state is set before the broadcast is posted, so a second call made before the worker
        // runs is still treated as a duplicate.
        mFingerShownState = FINGER_STATE_HIDE;

		// 不同的状态栏版本发送的广播内容略有不同
        Intent intent = mUseMagazineBroadCast ? new Intent(ACTION_MAGAZINE) : new Intent(ACTION_STATUSBAR);
        intent.putExtra(BROADCAST_KEY_STATUSBAR, mUseMagazineBroadCast ? "show" : "expand");
        final Intent hideFingerPrintIntent = intent;
        WorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MSLog.d(TAG, "show finger.sendBroadcast hideFingerPrintIntent");
                context.sendBroadcast(hideFingerPrintIntent);
            }
        });
    }

    public void showFingerPrint() {
        MSLog.d(TAG, "show finger." + mFingerShownState);
        // The unknown state is skipped as well, so no show broadcast goes out unless a hide was
        // sent first.
        if (mFingerShownState == FINGER_STATE_SHOW || mFingerShownState == DEFAULT_FINGER_SHOWN_STATE) {
            return;
        }
        mFingerShownState = FINGER_STATE_SHOW;

		// 不同的状态栏版本发送的广播内容略有不同
        Intent intent = mUseMagazineBroadCast ? new Intent(ACTION_MAGAZINE) : new Intent(ACTION_STATUSBAR);
        intent.putExtra(BROADCAST_KEY_STATUSBAR, mUseMagazineBroadCast ? "hide" : "closed");
        final Intent showFingerPrintIntent = intent;
        WorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MSLog.d(TAG, "show finger.sendBroadcast showFingerPrintIntent");
                context.sendBroadcast(showFingerPrintIntent);
            }
        });
    }

}
