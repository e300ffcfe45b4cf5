/*
 * Sends ad click, show, install and skip results through a single SlideBarAdReporter, each as a
 * deep link, ad id, token and a short string code. Every public report method funnels into
 * reportClick, so the code string is the only thing that tells the outcomes apart. The methods
 * that take a WallpaperInfo first pass it through hasAdInfo, which also reports a null info by
 * itself. handleAdClick instead reads its values from a Bundle.
 */
package app.ad.report;

import android.content.Context;
import android.os.Bundle;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.preview_module.ad.slidebar.SlideBarAdReporter;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

/**
 * 广告行为上报
 */
public class AdActionReporter {
    /**
     * One reporter per instance; newInstance builds a new one on each call, so nothing is shared
     * between instances.
     */
    private final SlideBarAdReporter slideBarReporter = new SlideBarAdReporter();

    public static AdActionReporter newInstance() {
        return new AdActionReporter();
    }

    /**
     * Has a side effect: a null info is reported with code "8" and null link, id and token before
     * false is returned, so callers never dereference the null info.
     */
    private boolean hasAdInfo(WallpaperInfo info) {
        if (info == null) {
            AdActionReporter.this.reportClick(null, null, null, "8");
            return false;
        }
        return true;
    }

    /**
     * 广告点击事件
     */
    public void handleAdClick(Context context, int code, Bundle bundle) {
        // The bundle must be non-null; any missing string key simply yields null and is forwarded
        // as is.
        String dpLinkUrl = bundle.getString("dpLinkUrl");
        String appPkg = bundle.getString("appPackage");
        String adId = bundle.getString("adId");
        String adToken = bundle.getString("ad_token");
        // A missing adStyle reads as 0, which takes neither early return and falls through to the
        // install check.
        int adStyle = bundle.getInt("adStyle");
        // The style checks come before the install check, so style 8 reports nothing and style 11
        // always reports "9" whether or not the app is installed.
        if (adStyle == 8) {
            return;
        }
        if (adStyle == 11) {
            reportClick(dpLinkUrl, adId, adToken, "9");
            return;
        }
        // When the package is installed and code is not 23, no report is sent at all; for example,
        // installed with code 5 leads to no call.
        if (!CommonUtil2.isPackageInstalled(context, appPkg)) {
            reportClick(dpLinkUrl, adId, adToken, "7");
        } else if (code == 23) {
            reportClick(dpLinkUrl, adId, adToken, "9");
        }
    }

    public void reportClick(String deepLink, String adId, String adToken, String clickParam) {
        slideBarReporter.reportDeepLinkResult(deepLink, adId, adToken, clickParam);
    }

    /**
     * 上报广告展示结果
     *
     * @param loadAdSuc 广告是否加载成功
     */
    public void reportAdShow(WallpaperInfo info, String deepLink, boolean loadAdSuc) {
        if (hasAdInfo(info)) {
            // The show result picks "0" when loadAdSuc is true and "6" when it is false, and
            // gameIconUrl fills the token slot.
            reportClick(deepLink, info.adId, info.gameIconUrl, loadAdSuc ? "0" : "6");
        }
    }

    /**
     * 广告安装事件
     *
     * @param context Context
     * @param bean    广告详情
     */
    public void reportAdInstall(Context context, WallpaperInfo bean) {
        if (hasAdInfo(bean)) {
            // A version code of -1 is taken as not installed and leads to "7"; any other value
            // leads to "1".
            if (CommonUtil2.getAppVersionCode(context, bean.packageName) != -1) {
                reportClick(bean.deeplink, bean.adId, bean.gameIconUrl, "1");
            } else {
                reportClick(bean.deeplink, bean.adId, bean.gameIconUrl, "7");
            }
        }
    }

    public void reportAdSkip(WallpaperInfo value) {
        if (hasAdInfo(value)) {
            reportClick(value.deeplink, value.adId, value.gameIconUrl, "7");
        }
    }

    public void reportAdCustom(WallpaperInfo info, String clickParam) {
        if (hasAdInfo(info)) {
            reportClick(info.deeplink, info.adId, info.gameIconUrl, clickParam);
        }
    }

}
