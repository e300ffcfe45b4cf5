/*
 * Tracks whether a holiday wallpaper applies, judged by the wallpaper manager returning a positive
 * holiday resource id, and reports changes through a Callback. The constructor reads the initial
 * state and registers an observer on the holiday-enable system setting, whose changes are handled
 * on the main looper. The owner must call onTimeChanged when the time changes, and it notifies at
 * most once per new calendar day. onCleanup must be called to unregister the observer.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.common.utils.VivoWallpaperManager;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.ReflectionUnit;

import java.util.Calendar;

public class HolidayListener {
    private static final String TAG = HolidayListener.class.getSimpleName();
    private static final String KEY_HOLIDAY_WALLPAPER_ENABLE = "change_holiday_wallpaper_enable";
    /**
     * Declared before the observer field, so it is already set when the observer's initializer
     * runs; both initializers finish before the constructor registers the observer.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private VivoWallpaperManager mVWM;
    private Callback mCallback;
    private Context mContext;
    private boolean mIsHoliday;
    /**
     * Both start at 0, which no real date has, so the first onTimeChanged call always counts as a
     * new day.
     */
    private int mYear;
    private int mDayOfYear;

    public interface Callback {
        void onDayChanged(boolean isHoliday, boolean update);

        void onHolidaySetttingChanged(boolean isHoliday);
    }

    public HolidayListener(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        mVWM = SystemServiceProxy.getVWM(mContext);
        try {
            // If the manager call throws, mIsHoliday keeps its default false.
            mIsHoliday = mVWM.getHolidayPaperResId(false) > 0;
        } catch (Exception e) {
            MSLog.w(TAG, "error in VWM");
        }
        mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(KEY_HOLIDAY_WALLPAPER_ENABLE),
                true, mHolidayEnableObserver);
    }

    private ContentObserver mHolidayEnableObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The default 1 treats a missing setting as enabled.
            int enabled = ReflectionUnit.getIntForSystemUser(mContext.getContentResolver(),
                    KEY_HOLIDAY_WALLPAPER_ENABLE, 1,
                    ReflectionUnit.getActivityManagerCurrentUser());
            MSLog.i(TAG, "enable holiday ? " + enabled);
            // When enabled, the callback fires with true whenever a holiday paper exists, even if
            // the state was already true. When disabled, it fires with false only if the state was
            // true.
            if (1 == enabled) {
                if (!isHolidayPaper()) {
                    return;
                }
                mIsHoliday = true;
            } else {
                if (!mIsHoliday) {
                    return;
                }
                mIsHoliday = false;
            }
            if (mCallback != null) {
                mCallback.onHolidaySetttingChanged(mIsHoliday);
            }
        }
    };

    private boolean isHolidayPaper() {
        boolean isHoliday = false;
        try {
            if (mVWM.getHolidayPaperResId(false) > 0) {
                isHoliday = true;
            }
        } catch (Exception e) {
            MSLog.w(TAG, "error in VWM");
        }
        return isHoliday;
    }

    public VivoWallpaperManager getVWM() {
        return mVWM;
    }

    public boolean isHoliday() {
        return mIsHoliday;
    }

    public void onCleanup() {
        mContext.getContentResolver().unregisterContentObserver(mHolidayEnableObserver);
    }

    public void onTimeChanged() {
        int tmpYear = Calendar.getInstance().get(Calendar.YEAR);
        int tmpDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        boolean update = false;
        // Comparing the year too means the same day number in a new year still counts as a change.
        if (mYear != tmpYear || mDayOfYear != tmpDay) {
            mDayOfYear = tmpDay;
            mYear = tmpYear;
            if (isHolidayPaper()) {
                mIsHoliday = true;
                update = true;
            } else {
                if (!mIsHoliday) {
                    update = false;
                } else {
                    mIsHoliday = false;
                    update = true;
                }
            }

            MSLog.i(TAG, "on Day changed holiday " + mIsHoliday + ", update = " + update);

            final boolean ud = update;
            // The callback runs on the main thread and reads mIsHoliday when it runs; update is
            // copied into a final local for the lambda.
            ThreadDispatcher.getInstance().runOrPostMain(() -> {
                if (mCallback != null) {
                    mCallback.onDayChanged(mIsHoliday, ud);
                }
            });
        }
    }
}
