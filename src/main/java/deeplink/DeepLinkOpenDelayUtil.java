package deeplink;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.ad.delayopen.OpenAdAppPopupManager;
import com.vivo.preview_module.ad.slidebar.SlideBarAdViewController;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;

import app.magazine.activity.ActivityStackManager;

/**
 * Keeps the ad deep link that a click on the lock screen left waiting for the unlock. When the
 * unlock is cancelled the link goes on to the slide bar or the open-later dialog (the delayed open),
 * or opens at once; an unlock that goes through, or a released slide bar, drops it. Only the last
 * saved link waits.
 */
public final class DeepLinkOpenDelayUtil {

    private static final String TAG = "DeepLinkOpenDelayUtil";

    /**
     * How long, in seconds, a link handed to the slide bar stays there: a day, as for the open-app ad.
     */
    private static final int SLIDE_BAR_VALIDITY_SECONDS = 86400;

    public static final DeepLinkOpenDelayUtil INSTANCE = new DeepLinkOpenDelayUtil();

    private static volatile PendingDeepLink pendingDeepLink;

    private DeepLinkOpenDelayUtil() {
    }

    private static final class PendingDeepLink {
        final String dpLink;
        final String adId;
        final String positionId;
        final String materialId;
        final String packageName;
        final String token;
        final int adStyle;
        final int adType;
        final int groupNum;
        final int groupPos;
        final String rpkName;
        final ADModel adModel;
        final long saveTime = System.currentTimeMillis();

        PendingDeepLink(String dpLink, String adId, String positionId, String materialId, String packageName,
                        String token, int adStyle, int adType, int groupNum, int groupPos, String rpkName,
                        ADModel adModel) {
            this.dpLink = dpLink;
            this.adId = adId;
            this.positionId = positionId;
            this.materialId = materialId;
            this.packageName = packageName;
            this.token = token;
            this.adStyle = adStyle;
            this.adType = adType;
            this.groupNum = groupNum;
            this.groupPos = groupPos;
            this.rpkName = rpkName;
            this.adModel = adModel;
        }
    }

    public void saveDpLinkInfo(String dpLink, String adId, String positionId, String materialId, String packageName,
                               String token, int picType, int adStyle, int adType) {
        saveWithExtra(dpLink, adId, positionId, materialId, packageName, token, picType, adStyle, adType, 0, 0);
    }

    public void saveWithExtra(String dpLink, String adId, String positionId, String materialId, String packageName,
                              String token, int picType, int adStyle, int adType, int groupNum, int groupPos) {
        LogUtils2.debug(TAG, "saveWithExtra: picType = " + picType);
        save(new PendingDeepLink(dpLink, adId, positionId, materialId, packageName, token, adStyle, adType,
                groupNum, groupPos, null, null));
    }

    /**
     * A quick app (rpk) link keeps its ad model, which the slide bar needs to open it.
     */
    public void saveRpkInfo(String dpLink, String adId, String positionId, String materialId, String packageName,
                            String token, int picType, int adStyle, String rpkIcon, String rpkName, int adType,
                            ADModel adModel, int groupNum, int groupPos) {
        LogUtils2.debug(TAG, "saveRpkInfo: rpkName = " + rpkName + ", rpkIcon = " + rpkIcon + ", picType = " + picType);
        save(new PendingDeepLink(dpLink, adId, positionId, materialId, packageName, token, adStyle, adType,
                groupNum, groupPos, rpkName, adModel));
    }

    /**
     * Saves the link of a locked-screen event 1001: its extras name the ad, and "sceneType" is the
     * unlock scene the link waits in.
     */
    public void saveDpLinkInfo(Bundle data) {
        if (data == null) {
            LogUtils2.warn(TAG, "saveDpLinkInfo: data is null.");
            return;
        }
        Object adModel = data.getSerializable("rpkAppAdModel");
        save(new PendingDeepLink(data.getString("dpLinkUrl"), data.getString("adId"), data.getString("positionID"),
                data.getString("ad_materialId"), data.getString("appPackage"), data.getString("ad_token"),
                data.getInt("adStyle"), data.getInt("sceneType"), 0, 0, data.getString("rpkAppName"),
                adModel instanceof ADModel ? (ADModel) adModel : null));
    }

    public void saveFromBundle(Bundle data) {
        saveDpLinkInfo(data);
    }

    public void onReceive(Bundle data) {
        saveDpLinkInfo(data);
    }

    private static void save(PendingDeepLink link) {
        LogUtils2.debug(TAG, "save: dpLink = " + link.dpLink + ", packageName = " + link.packageName
                + ", adType = " + link.adType);
        pendingDeepLink = link;
    }

    public boolean hasPendingDeepLink() {
        PendingDeepLink link = pendingDeepLink;
        return link != null && (!TextUtils.isEmpty(link.dpLink) || !TextUtils.isEmpty(link.packageName));
    }

    /**
     * The open-later dialog shows an installed app, so the link needs its package.
     */
    public boolean needShowOpenDelayDialog() {
        PendingDeepLink link = pendingDeepLink;
        return link != null && !TextUtils.isEmpty(link.packageName);
    }

    /**
     * Hands the waiting link to the slide bar, where it can be opened later, and drops it here.
     */
    public void showSlideBarAdView(MagazineServiceDelegate2 serviceDelegate) {
        PendingDeepLink link = pendingDeepLink;
        if (link == null || serviceDelegate == null) {
            LogUtils2.warn(TAG, "showSlideBarAdView: nothing to show or no service, link = " + link);
            return;
        }
        reset();
        SlideBarAdViewController.INSTANCE.prepareSlideBarAd(link.adType, link.packageName, link.token, link.adId,
                link.positionId, link.materialId, link.adStyle, link.dpLink, link.adType, null, link.rpkName,
                link.groupNum, link.groupPos, link.adModel, true, SLIDE_BAR_VALIDITY_SECONDS, null, false,
                link.saveTime);
    }

    /**
     * Shows the waiting link in the open-now or open-later dialog, which hands it to the slide bar
     * when it is put off, and drops it here.
     */
    public void delayOpenDpLink(MagazineServiceDelegate2 serviceDelegate) {
        PendingDeepLink link = pendingDeepLink;
        if (link == null || serviceDelegate == null) {
            LogUtils2.warn(TAG, "delayOpenDpLink: nothing to open or no service, link = " + link);
            return;
        }
        reset();
        Bundle buryPort = new Bundle();
        buryPort.putString("dpLinkUrl", link.dpLink);
        buryPort.putString("ad_token", link.token);
        buryPort.putString("adId", link.adId);
        buryPort.putString("positionID", link.positionId);
        buryPort.putInt("adStyle", link.adStyle);
        buryPort.putString("ad_materialId", link.materialId);
        OpenAdAppPopupManager.getInstance().subShowOpenAdAppView(link.packageName, buryPort);
    }

    /**
     * Opens the waiting link now: the deep link in its app (a quick app link by itself), else the
     * app. The link is dropped either way.
     */
    public void openDpLinkNow() {
        PendingDeepLink link = pendingDeepLink;
        reset();
        Application application = AppContextHolder.getApplication();
        if (link == null || application == null) {
            LogUtils2.warn(TAG, "openDpLinkNow: nothing to open, link = " + link);
            return;
        }
        String packageName = link.adModel != null ? null : link.packageName;
        if (DeepLinkUtil2.openDeepLinkWithPackage(application, link.dpLink, packageName)) {
            return;
        }
        if (!TextUtils.isEmpty(link.packageName)) {
            boolean opened = ActivityStackManager.openApp(application, link.packageName);
            LogUtils2.debug(TAG, "openDpLinkNow: openApp " + link.packageName + ", success " + opened);
        }
    }

    /**
     * The unlock went through, and the action that waited for it runs instead.
     */
    public void cancel() {
        LogUtils2.debug(TAG, "cancel");
        reset();
    }

    public static void reset() {
        pendingDeepLink = null;
    }
}
