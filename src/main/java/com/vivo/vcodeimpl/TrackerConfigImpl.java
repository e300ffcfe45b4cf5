package com.vivo.vcodeimpl;

import android.content.Context;
import android.os.PowerManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.vcode.interf.ITrackerConfig;

/**
 * The analytics tracker's configuration: the application context its stores and reports work in,
 * and the power state that holds uploads back. The last one constructed is the instance; before
 * any, one is made on the application.
 */
public class TrackerConfigImpl implements ITrackerConfig {
    private static volatile TrackerConfigImpl sInstance;
    private final Context mContext;

    public TrackerConfigImpl(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInstance = this;
    }

    public static TrackerConfigImpl getInstance() {
        if (sInstance == null) {
            synchronized (TrackerConfigImpl.class) {
                if (sInstance == null) {
                    new TrackerConfigImpl(AppContextHolder.getApplication());
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isPowerSavingEnabled() {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }
}
