/*
 * Opens an app store details page for a package and passes a parameter map with the store key and
 * caller info as an intent extra. Any failure to build or start the intent sends an FFPM report
 * and logs a warning.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.magazine.classloader.datacollect.RemoteFFPMData;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;

import java.util.HashMap;

public class AppStoreUtil {
    private static final String TAG = "ASU";
    public static final String APPSTORE_PACK_NAME = "com.evmerel.appstore";
    public static final String APPSTORE_DOWNLAOD_SERVICE = "com.evmerel.appstore.openinterface.IServiceInterfaceV2";

    /**
     * thirdParam and thirdStParam receive goToAppStore's loadID and actionType. The auto-download
     * flag is stored as the text "true" or "false", and th_version comes from
     * CommonUtil.getVersionName.
     */
    private static HashMap<String, String> buildParams(Context context, String appKey, String thirdParam, String thirdStParam, boolean isAutoDown) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", appKey);
        params.put("is_auto_down", String.valueOf(isAutoDown));
        params.put("th_name", "com.vivo.magazine");
        params.put("th_version", CommonUtil.getVersionName(context));
        params.put("third_param", thirdParam);
        params.put("third_st_param", thirdStParam);
        return params;
    }

    /**
     * 启动到应用商店
     *
     * @param context    上下文
     * @param marketPkg  要打开详情页的应用包名
     * @param appKey     应用商店appKey
     * @param updateId   是否自动下载
     */
    public static void goToAppStore(Context context, String marketPkg,
                                    String appKey, String loadID, String actionType, boolean updateId) {
        try {
            Intent intent = newAppStoreIntent(marketPkg);
            // setFlags replaces any existing flags with NEW_TASK alone, which lets a non-Activity
            // context start the store.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // HashMap is Serializable, so the map travels as a serializable extra under "param".
            intent.putExtra("param", buildParams(context, appKey, loadID, actionType, updateId));

            // This returns false without throwing, so a failed start is passed on to the report in
            // the catch block.
            if (!ActivityStarter.startActivitySafely(context, intent)) {
                throw new IllegalStateException("start activity failed");
            }

        } catch (Exception e) {
            // Exceptions raised while building the intent, and failed starts, send this report.
            Bundle bundle = RemoteFFPMData.createBundleForStartCouplingApp(marketPkg);
            MagazineWallpaperWrapper.getsInstance(context).reportFFPM(bundle);
            MSLog.w(TAG, "open app store err, " + e.getMessage());
        }
    }

    // 打开应用商店
    private static Intent newAppStoreIntent(String marketPkg) {
        Intent intent = new Intent();
        Uri uri = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", marketPkg).build();
        intent.setPackage(APPSTORE_PACK_NAME);
        intent.setData(uri);
        return intent;
    }
}
