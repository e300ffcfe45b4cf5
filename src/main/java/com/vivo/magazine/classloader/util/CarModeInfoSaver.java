/*
 * Stores two car-mode flags in the keyguard_magazine_states preferences of the
 * com.android.systemui package context. One says whether to restore the magazine on leaving car
 * mode, the other whether it was customized beforehand. The preferences load asynchronously on the
 * worker thread, so calls made before that finishes take the null branches: reads return false and
 * writes are dropped with a log.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CarModeInfoSaver {
    private static final String TAG = "CarModeInfoSaver";
    //退出车载模式时是否需要恢复杂志
    private static final String KEY_RESTORE_MAGAZINE_EXIT_CAR_MODE = "restore_magazine_exit_car_mode";
    //进入车载模式前杂志是否处于自定义状态
    private static final String KEY_MAGAZINE_CUSTOM_FLAG_BEFORE_CAR_MODE = "magazine_custom_flag_before_enter_car_mode";
    /**
     * Null until the worker-thread task succeeds, and stays null if creating the package context
     * fails.
     */
    private SharedPreferences mSaveStateInfos;
    private Context mContext;

    public CarModeInfoSaver(Context context) {
        mContext = context;
        // Returns at once. The preferences are opened later, on WorkerThread's handler.
        createSaveStateInfoInWorkThread();
    }

    private void createSaveStateInfoInWorkThread() {
        WorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                //这里直接获取SharedPreferences
                try {
                    // CONTEXT_INCLUDE_CODE with CONTEXT_IGNORE_SECURITY asks for the other
                    // package's context. Any failure, such as the package being missing, is only
                    // logged.
                    Context sysuiContext = mContext.createPackageContext("com.android.systemui",
                            Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    mSaveStateInfos = sysuiContext.getSharedPreferences("keyguard_magazine_states", Context.MODE_PRIVATE);
                } catch (Exception e) {
                    MSLog.w(TAG, "car mode saver get sysuiContext create error " + e);
                }
            }
        });
    }

    public boolean isCustomBeforeEnterCarMode() {
        if (mSaveStateInfos != null) {
            return mSaveStateInfos.getBoolean(KEY_MAGAZINE_CUSTOM_FLAG_BEFORE_CAR_MODE, false);
        }
        MSLog.i(TAG, "isCustomBeforeEnterCarMode null");
        return false;
    }

    public boolean needRestoreMagazine() {
        if (mSaveStateInfos != null) {
            return  mSaveStateInfos.getBoolean(KEY_RESTORE_MAGAZINE_EXIT_CAR_MODE, false);
        }
        MSLog.i(TAG, "needRestoreMagazine null");
        return false;
    }

    public void saveCustomState(boolean customState) {
        MSLog.i(TAG, "saveCustomState" + customState);
        if (mSaveStateInfos != null) {
            // apply() updates memory at once and writes to disk asynchronously, without reporting
            // failure.
            mSaveStateInfos.edit().putBoolean(KEY_MAGAZINE_CUSTOM_FLAG_BEFORE_CAR_MODE, customState).apply();
        } else {
            MSLog.i(TAG, "saveCustomState null");
        }
    }

    public void saveRestoreRalsaLor(boolean needRestore) {
        MSLog.i(TAG, "saveRestoreRalsaLor" + needRestore);
        if (mSaveStateInfos != null) {
            // This is the flag that needRestoreMagazine reads back.
            mSaveStateInfos.edit().putBoolean(KEY_RESTORE_MAGAZINE_EXIT_CAR_MODE, needRestore).apply();
        } else {
            MSLog.i(TAG, "saveRestoreRalsaLor null");
        }
    }
}
