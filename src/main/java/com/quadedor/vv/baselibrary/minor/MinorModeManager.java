package com.quadedor.vv.baselibrary.minor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.utils.SpUtils;

/** The module's minor (child) mode: 1 on, 0 off, kept in the module's preferences. */
public final class MinorModeManager {

    private static final String KEY_MINOR_MODE = "ugc_minor_mode";

    private static final String KEY_PASSWORD = "ugc_minor_mode_password";

    private static final String KEY_USE_TIME = "ugc_minor_mode_use_time";

    private static final String KEY_CURFEW_TIME = "ugc_minor_mode_curfew_time";

    private static final String KEY_PASSWORD_ERROR = "ugc_minor_mode_password_error";

    /** The curfew runs from 22:00 to 06:00; a verified password lifts it for that night. */
    private static final int CURFEW_START_HOUR = 22;

    private static final int CURFEW_END_HOUR = 6;

    private static final long CURFEW_LENGTH = 8 * 60 * 60 * 1000L;

    private static final MinorModeManager INSTANCE = new MinorModeManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable limitCheck = () -> {
        stopUsageTimer();
        notifyIfLimitReached();
    };

    /** When the running usage timer started (elapsed realtime), 0 while it is stopped. */
    private long timerStart;

    private static final String MINOR_PAGE = "com.quadedor.vv.small.doublecolumn.childmode.ChildModeInAndOutManagerActivity";

    private MinorModeManager() {
    }

    public static int getCurrentMode() {
        return SpUtils.getInt(KEY_MINOR_MODE, 0);
    }

    public static void setCurrentMode(int mode) {
        SpUtils.putInt(KEY_MINOR_MODE, mode);
    }

    public static boolean isMinorMode() {
        return getCurrentMode() == 1;
    }

    /** Opens the child-mode page, where the user turns minor mode on or off. */
    public static void jumpToMinorPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, MINOR_PAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static MinorModeManager getInstance() {
        return INSTANCE;
    }

    public static boolean isMinorModeOn() {
        return isMinorMode();
    }

    /** Adds the time of a running usage timer to the stored use time, so checks see it now. */
    public static void ensureInit() {
        if (INSTANCE.timerStart > 0) {
            INSTANCE.stopUsageTimer();
            INSTANCE.startUsageTimer();
        }
    }

    public static String getPassword() {
        return SpUtils.getString(KEY_PASSWORD, "");
    }

    /** Stores the password; false when it could not be kept. */
    public static boolean savePassword(String password) {
        SpUtils.putString(KEY_PASSWORD, password);
        return password != null && password.equals(getPassword());
    }

    public static void clearPassword() {
        SpUtils.putString(KEY_PASSWORD, "");
    }

    /** A verified phone code clears the count of wrong password entries. */
    public static void resetPasswordError() {
        SpUtils.putInt(KEY_PASSWORD_ERROR, 0);
    }

    /** The use time of the day, in ms. */
    public static void setUseTime(long useTime) {
        SpUtils.putLong(KEY_USE_TIME, useTime);
    }

    /** The password was verified in the curfew: the curfew is lifted for this night. */
    public static void saveCurfewTime() {
        SpUtils.putLong(KEY_CURFEW_TIME, System.currentTimeMillis());
    }

    private static boolean isUseTimeUp() {
        return SpUtils.getLong(KEY_USE_TIME, 0L)
                >= MagazineConfig.getInstance().getChildModeMaxUseTime() * 60 * 1000L;
    }

    private static boolean isInCurfew() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        long lifted = SpUtils.getLong(KEY_CURFEW_TIME, 0L);
        return (hour >= CURFEW_START_HOUR || hour < CURFEW_END_HOUR)
                && System.currentTimeMillis() - lifted >= CURFEW_LENGTH;
    }

    /** Minor mode keeps videos from playing: the use time is up, or the curfew is on. */
    public boolean isRestricted() {
        return isMinorMode() && (isUseTimeUp() || isInCurfew());
    }

    /** When minor mode is restricted, asks the shown page for the password; true then. */
    public boolean notifyIfLimitReached() {
        if (!isRestricted()) {
            return false;
        }
        showVerifyDialog();
        return true;
    }

    public static void showVerifyDialog() {
        if (INSTANCE.isRestricted()) {
            EventBus.getDefault().post(new MinorModeEvent(isUseTimeUp() ? 4 : 3));
        }
    }

    /** Counts use time until stopUsageTimer; the limit is checked when the time left is used. */
    public void startUsageTimer() {
        if (timerStart > 0) {
            return;
        }
        timerStart = SystemClock.elapsedRealtime();
        long left = MagazineConfig.getInstance().getChildModeMaxUseTime() * 60 * 1000L
                - SpUtils.getLong(KEY_USE_TIME, 0L);
        handler.postDelayed(limitCheck, Math.max(0L, left));
    }

    public void stopUsageTimer() {
        handler.removeCallbacks(limitCheck);
        if (timerStart <= 0) {
            return;
        }
        setUseTime(SpUtils.getLong(KEY_USE_TIME, 0L) + SystemClock.elapsedRealtime() - timerStart);
        timerStart = 0;
    }
}
