/*
 * Supplies two report fields. One is a lock-state code read from KeyguardUnlockReporter. The other
 * is a source code chosen from the process name and, in the preview process, from the activity
 * stack and the static sFromFavorite flag.
 */
package com.vivo.preview_module.util;

import android.app.Activity;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.preview_module.favorite.ui.activity.FavoriteActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import app.magazine.activity.ActivityStackManager;
import app.keyguard.KeyguardUnlockReporter;

/**
 * Description : 埋点上报辅助类
 */
public abstract class ReporterHelper {
    /**
     * Set only through setFromFavorite and read only in the preview-process branch of getSource.
     */
    private static boolean sFromFavorite;

    public static String getStateCode() {
        // A secure keyguard gives "1" when locked and "0" when unlocked; a keyguard that is not
        // secure gives "3".
        return String.valueOf(KeyguardUnlockReporter.getInstance().isKeyguardSecure() ? (KeyguardUnlockReporter.getInstance().isDeviceLocked() ? 1 : 0) : 3);
    }

    /**
     * get the code of different module
     */
    public static String getSource() {
        // The default "1" is kept for any process name not matched below, and also when the
        // preview process has a null activity list.
        String result = "1";
        String processName = CommonUtil2.getProcessName(null);
        if ("com.vivo.magazine:column".equals(processName)) {
            result = "2";
        } else if ("com.vivo.magazine.ui".equals(processName)) {
            result = "4";
        } else if ("com.vivo.magazine:preview".equals(processName)) {
            List<WeakReference<Activity>> activities = ActivityStackManager.getInstance().getActivityRefs();
            if (activities != null) {
                // The favorite flag gives "3", but a live FavoriteActivity found anywhere in the
                // stack overrides it to "4".
                if (sFromFavorite) {
                    result = "3";
                }
                for (WeakReference<Activity> item : activities) {
                    // Cleared weak references are expected to come back null and fail instanceof,
                    // so they are skipped.
                    Activity activity = (Activity) NumberUtil.getReferent(item);
                    if (activity instanceof FavoriteActivity) {
                        result = "4";
                        break;
                    }
                }
            }
        }

        LogUtils2.debug("ReporterHelper", "getSource:,processName:" + processName + ",result:" + result);
        return result;
    }

    /**
     * 设置是否来自收藏页面跳转
     * @param isFromFavorite 是否跳转
     */
    public static void setFromFavorite(boolean isFromFavorite) {
        sFromFavorite = isFromFavorite;
    }
}
