/*
 * Opens an app store detail page for a package and offers a wall-clock throttle for such launches.
 * openAppStore builds a market details URI for the package, aims the intent at a fixed store
 * package, adds NEW_TASK and a string parameter map, then starts it through ActivityStarter2,
 * logging any exception. tryAcquireLaunchSlot is independent: openAppStore does not consult it.
 */
package com.vivo.preview_module.pager.view.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;

import java.util.HashMap;

/**
 * 启动应用商店
 */
public abstract class AppStoreLauncher {
    private static final String TAG = "ASU";

    /**
     * -1 means nothing has been launched yet; the field is static, so one throttle is shared by
     * every caller in the process.
     */
    private static long lastLaunchTime = -1;

    /**
     * 打开应用商店界面
     * @param context 上下文
     * @param packageName APP的包名
     * @param appId APP的ID
     * @param type 点击来源的类型
     * @param clickSource 点击来源
     * @param autoDown 是否自动下载
     */
    public static void openAppStore(Context context, String packageName, String appId, String type, String clickSource,
                                    boolean autoDown) {
        try {
            Intent intent = buildDetailIntent(packageName);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("param", buildParams(appId, type, clickSource, autoDown));
            ActivityStarter2.startActivitySafely(context, intent);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "open app store err, " + e.getMessage());
        }
    }

    /**
     * 汇总上报参数
     * @param appId APP的ID
     * @param type 上报点击位置的类型
     * @param clickSource 上报点击位置的类型的数据
     * @param autoDown 是否自动下载
     * @return 上报的参数
     */
    private static HashMap buildParams(String appId, String type, String clickSource, boolean autoDown) {
        // Every value is a string, and the raw HashMap is attached as a Serializable extra under
        // "param".
        HashMap map = new HashMap();
        map.put("id", appId);
        map.put("is_auto_down", String.valueOf(autoDown));
        map.put("th_name", "com.vivo.magazine");
        map.put("th_version", CommonUtil2.getVersionNameWithContext(AppContextHolder.getApplication()));
        map.put("third_param", clickSource);
        map.put("third_st_param", type);
        return map;
    }

    /**
     * 限制打开商店的频率
     * @return 距上次打开是否已超过3秒
     */
    public static boolean tryAcquireLaunchSlot() {
        long currentTimeMillis = System.currentTimeMillis();
        // For example, after a launch at 10000 ms, a call at 12000 ms (2000 < 3000) is refused,
        // while one at 13000 ms passes and becomes the new reference. Because the gap is taken
        // with Math.abs, a wall clock moved back by 3 seconds or more also passes.
        if (lastLaunchTime == -1 || Math.abs(currentTimeMillis - lastLaunchTime) >= 3000) {
            lastLaunchTime = currentTimeMillis;
            return true;
        }
        LogUtils2.info(TAG, "update too frquently ");
        return false;
    }

    private static Intent buildDetailIntent(String packageName) {
        Intent intent = new Intent();
        Uri localUri = new Uri.Builder().scheme("market")
                .authority("details")
                .appendQueryParameter("id", packageName)
                .build();
        intent.setPackage("com.evmerel.appstore");
        intent.setData(localUri);
        return intent;
    }
}
