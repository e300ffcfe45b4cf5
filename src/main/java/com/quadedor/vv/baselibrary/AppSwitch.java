/*
 * Works out which host app the library runs inside by comparing a package name against fixed
 * package constants. The launcher check reads the package from a Context passed in. The SDK-demo
 * check reads it from GlobalContext. The global-search and magazine checks go through
 * isAppByPackageName, which reads it from AppInfoUtils.
 */
package com.quadedor.vv.baselibrary;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.utils.AppInfoUtils;

/**
 * 该类定义一些app的开关设置
 */
@Keep
public class AppSwitch {
    /**
     * APP_MODE_NONE is -1 and the UGC mode is 10000, so a mode value of 0 matches neither
     * constant.
     */
    public static final int APP_MODE_NONE = -1;
    public static final int APP_MODE_UGC = 10000;//ugc模式


    public static final String PKG_BBK_LAUNCHER = "com.evmerel.launcher2";
    public static final String PKG_GLOBAL_SEARCH = "com.vivo.globalsearch";
    public static final String PKG_VIVO_VIDEO = "com.android.VideoPlayer";//视频播放器
    public static final String PKG_COM_VIVO_MAGAZINE = "com.vivo.magazine";//杂志锁屏
    public static final String PKG_UGC_SDK = "com.kaixinkan.ugc.video.sdk";//SDKDemo
    public static final String PKG_UGC_VIDEO = "com.kaixinkan.ugc.video";
    public static final String PKG_VIVO_BROWSER = "com.vivo.browser";//浏览器

    /**
     * 通过包名判断宿主是否为桌面启动器
     * @param context 上下文
     */
    public static boolean isBBKLauncherHost(Context context) {
        if (context == null) {
            return false;
        }
        // Because the application context's package is compared, any Context from the host, such
        // as an Activity, gives the same answer. A null context or application context returns
        // false rather than throwing.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            return false;
        }
        return TextUtils.equals(applicationContext.getPackageName(), PKG_BBK_LAUNCHER);
    }

    /**
     * 当前包名是否为全局搜索
     *
     * @return true：全局搜索；false：非全局搜索；
     */
    public static boolean isGlobalSearch() {
        return isAppByPackageName(PKG_GLOBAL_SEARCH);
    }

    /**
     * 用于验证使用SDK的app
     */
    public static boolean isSdkDemo() {
        // GlobalContext.get() throws IllegalStateException until GlobalContext.set() has run, so
        // this check needs that setup first, unlike the other checks here.
        return TextUtils.equals(GlobalContext.get().getPackageName(), PKG_UGC_SDK);
    }

    /**
     * 是否为magazine
     */
    public static boolean isVivoMagazine() {
        return isAppByPackageName(PKG_COM_VIVO_MAGAZINE);
    }

    /**
     * Returns true when the current package equals any of the given names. An empty or null
     * current package returns false before the loop, and so does an empty argument list.
     */
    private static boolean isAppByPackageName(String ... pakNames) {
        String packageName = AppInfoUtils.getPackageName();
        if (TextUtils.isEmpty(packageName) ) {
            return false;
        }
        for (String name : pakNames) {
            if (name.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
