/*
 * Tracks whether the drive_mode_enabled system setting equals 1. The value is cached at
 * construction, then refreshed and pushed to a listener each time a registered content observer
 * fires. Watching starts and stops only through explicit calls.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingsHelper;

public class CarModeHelper {
    private static final String TAG = "CarModeHelper";
    private static final String URL_CAR_MODE = "drive_mode_enabled";
    private Context mContext;
    private ContentObserver mCarModeObserver;
    private boolean mIsCarMode;
    private ChangeListener mChangeListener;

    public boolean isCarMode() {
        return mIsCarMode;
    }

    /**
     * Reads the setting fresh on each call instead of using the cached field. Any value other than
     * 1, or a missing setting (default 0), counts as off.
     */
    public static boolean isCarMode(Context context) {
        if (context == null) {
            MSLog.w(TAG, "is in car mode invoke with null context !!");
            return false;
        }
        return 1 == SettingsHelper.getSystemInt(context, URL_CAR_MODE, 0);
    }

    public CarModeHelper(Context context, ChangeListener changeListener) {
        mContext = context;
        mIsCarMode = isCarModeInner();
        // The listener is set after the first read, so the initial state is never reported to it,
        // only later changes.
        mChangeListener = changeListener;
        // new Handler() binds to the constructing thread's Looper, so onChange runs on that
        // thread. Constructing on a thread without a Looper throws.
        mCarModeObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                mIsCarMode = isCarModeInner();
                MSLog.d(TAG, "card mode onChange, mIsCardMode " + mIsCarMode);
                if (mChangeListener != null) {
                    mChangeListener.onChange(mIsCarMode);
                }
            }
        };
        MSLog.d(TAG, "CarModeHelper init, mIsCarMode " + mIsCarMode);
    }

    /**
     * 检测是否处于车载模式
     */
    private boolean isCarModeInner() {
        return 1 == SettingsHelper.getSystemInt(mContext, URL_CAR_MODE, 0);
    }

    public void startWatchCarMode() {
        LogUtils2.info(TAG, "startWatchCarMode");
        // Passes true for notifyForDescendants. Until this runs, mIsCarMode keeps the
        // constructor's value.
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(URL_CAR_MODE), true, mCarModeObserver);
    }

    public void stopWatchCarMode() {
        try {
            LogUtils2.info(TAG, "stopWatchCarMode");
            // Exceptions from unregistering, for example before startWatchCarMode was called, are
            // logged and not rethrown.
            mContext.getContentResolver().unregisterContentObserver(mCarModeObserver);
        } catch (Exception e) {
            MSLog.w(TAG, "stopWatchCarMode error " + e);
        }
    }

    public interface ChangeListener {
        void onChange(boolean mIsCarMode);
    }
}
