package com.vivo.adsdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;

public class ActivationDataUtil {
    private static final String TAG = "ActivationDataUtil";

    // 判断返回数据中有没有唤醒框
    public static boolean hasActivationDialog(ADModel adModel) {
        if (adModel != null && adModel.getADAutoOpen() != null) {
            return true;
        }
        return false;
    }

    // 判断当前顶部Activity是不是传递进来的activity
    public static boolean isActivityTop(String CurrentActivityName, Context context) {

        if (!TextUtils.isEmpty(CurrentActivityName) && context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                String name = am.getRunningTasks(1).get(0).topActivity.getClassName();
                VADLog.d(TAG, "isActivityTop: =========name = " + name);
                return name.equals(CurrentActivityName);
            } catch (Exception e) {
                VADLog.d(TAG, "isActivityTop: e = " + e);
            }
        }
        return false;
    }
}
