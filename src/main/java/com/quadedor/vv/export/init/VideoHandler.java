/*
 * Implements IBaseVideoHandler for the base library, answering mostly by forwarding to the
 * SmallVideoFacade singleton and to other small-video managers. The few methods with logic of
 * their own read the magazine config and check whether the top two activities are a search screen
 * under a detail screen. They also decide whether a guide or tip should hold back the video
 * settings dialog, and pick an unlock trace event. The constructor takes an ExportSingleton and
 * keeps it in a final field.
 */
package com.quadedor.vv.export.init;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.IBaseVideoHandler;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.listener.CloseListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.activity.UgcSearchActivity;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.report.bean.UgcUnlockReportBean;
import com.quadedor.vv.small.videocontainer.AdExposureTracker;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;

import java.util.List;
import java.util.Map;

public final class VideoHandler implements IBaseVideoHandler {

    private final ExportSingleton exportSingleton;

    public VideoHandler(ExportSingleton singleton) {
        this.exportSingleton = singleton;
    }

    /**
     * Shared null guard for close listeners: a null listener is skipped instead of called.
     */
    private static void invokeOnClose(CloseListener closeListener, boolean isDisplay) {
        if (closeListener != null) {
            closeListener.onClose(isDisplay);
        }
    }

    @Override
    public boolean isUseDalreLorFirst() {
        // Reads ipConnection from the magazine config, and returns false while that config is
        // null.
        UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (config == null) return false;
        return config.ipConnection;
    }

    /**
     * This and the other one-line overrides pass their arguments through to SmallVideoFacade
     * unchanged and return its result.
     */
    @Override
    public int getGameCenterVersion() {
        return SmallVideoFacade.getInstance().getGameCenterVersion();
    }

    @Override
    public int getQuickAppPVersion() {
        return SmallVideoFacade.getInstance().getQuickAppPVersion();
    }

    @Override
    public void showToast(Context context, String msg) {
        SmallVideoFacade.getInstance().showToast(context, msg);
    }

    @Override
    public boolean needShowPrivacyUpdateDialog() {
        return SmallVideoFacade.getInstance().needShowPrivacyUpdateDialog();
    }

    @Override
    public void showPrivacyUpdateDialog(Activity activity, CloseListener closeListener) {
        // The facade's close result is routed through invokeOnClose, so a null closeListener
        // passed in causes no call.
        SmallVideoFacade.getInstance().showPrivacyUpdateDialog(activity, isDisplay -> invokeOnClose(closeListener, isDisplay));
    }

    @Override
    public boolean shieldRecent() {
        return SmallVideoFacade.getInstance().shieldRecent();
    }

    @Override
    public void report(int eventId, Map map) {
        SmallVideoFacade.getInstance().report(eventId, map);
    }

    @Override
    public boolean canShowVideoSettingsDialog() {
        return SmallVideoFacade.getInstance().canShowVideoSettingsDialog();
    }

    @Override
    public boolean isVideoSettingsDialogShowing() {
        return SmallVideoFacade.getInstance().isVideoSettingsDialogShowing();
    }

    @Override
    public void showVideoSettingsDialog(int screenOrientation, Activity activity, IUnlockListener unlockListener) {
        SmallVideoFacade.getInstance().showVideoSettingsDialog(screenOrientation, activity, unlockListener);
    }

    @Override
    public void jumpVideoSettings() {
        SmallVideoFacade.getInstance().jumpVideoSettings();
    }

    @Override
    public String getVideoSettingsDialogLimit() {
        return SmallVideoFacade.getInstance().getVideoSettingsDialogLimit();
    }

    @Override
    public String getVideoViewUnlockLimit() {
        return SmallVideoFacade.getInstance().getVideoViewUnlockLimit();
    }

    @Override
    public String getWxAdExtraParams() {
        return AdExposureTracker.getExtraParams();
    }

    @Override
    public boolean checkInterceptByRealVisible(Activity currentActivity, List<Activity> activityList) {
        // Returns true only when currentActivity is in the list and the top two entries are a
        // search screen under a detail screen with detailPageFrom 8. Example: [UgcSearchActivity,
        // SmallVideoDetailUgcActivity with 8] gives true, and the same list with 3 gives false. An
        // empty list gives false.
        if (!Utils.isEmpty(activityList)) {
            if (!activityList.contains(currentActivity)) {
                return false;
            }

            // Each index is validated with Utils.checkList before get, so a list that fails either
            // check returns false without being indexed.
            if (!Utils.checkList(activityList, activityList.size() - 1)) {
                return false;
            }

            if (Utils.checkList(activityList, activityList.size() - 2)) {
                Activity topActivity = activityList.get(activityList.size() - 1);
                Activity front2Activity = activityList.get(activityList.size() - 2);
                return (topActivity instanceof SmallVideoDetailUgcActivity
                        && ((SmallVideoDetailUgcActivity) topActivity).detailPageFrom == 8)
                        && (front2Activity instanceof UgcSearchActivity);
            }
        }
        return false;
    }

    @Override
    public void setUnlockOptions(String jsonBundle) {
        // The unlock options arrive as a JSON string and are passed to the facade without being
        // parsed here.
        SmallVideoFacade.getInstance().setUnlockOptions(jsonBundle);
    }

    @Override
    public void unlockEvent(int eventType, IUnlockResult unlockResult, Bundle bundle) {
        SmallVideoFacade.getInstance().unlockEvent(eventType, unlockResult, bundle);
    }

    @Override
    public UgcSdkUnlockInfo getUnlockInfo() {
        return SmallVideoFacade.getInstance().getUnlockInfo();
    }

    @Override
    public int getAdStatus() {
        // The ad status is read straight from the facade's defaultChannel field.
        return SmallVideoFacade.getInstance().defaultChannel;
    }

    @Override
    public boolean shouldDelayVideoSettingsDialog(String surroundingName, String videoId, Activity activity) {
        // Ugc小屏在自动连播鼓励观看 和 横屏引导显示期间不显示清晰度视频设置弹窗。
        boolean showAutoScrollTips = AutoScrollManager.getInstance().canShowAutoScrollOpenTip(videoId,surroundingName);
        boolean showHorizontalGuide;
        // The guide condition depends on orientation: landscape asks shouldShowHorizontalGuide,
        // and portrait uses isOnlineLoggedIn.
        if (ScreenOrientationUtils.isLandscape(activity)) {
            showHorizontalGuide = UgcGuideViewManager.shouldShowHorizontalGuide();
        } else {
            showHorizontalGuide = UgcGuideViewManager.isOnlineLoggedIn();
        }
        boolean showUgcGuideAutoScrollTips = AutoScrollHintPopup.isHintVisible();
        // Any one of the three conditions is enough to delay the dialog.
        return showUgcGuideAutoScrollTips || showAutoScrollTips || showHorizontalGuide;
    }

    @Override
    public void unlockReport(boolean fromSlideWin, String videoId) {
        UgcUnlockReportBean videoData = new UgcUnlockReportBean(videoId);
        // The event id depends on whether the unlock came from the sliding window; both events
        // carry the same bean built from videoId.
        if (fromSlideWin) {
            ReportFacade.onTraceImmediateEvent("333|001|02|203", videoData);
        } else {
            ReportFacade.onTraceImmediateEvent("333|002|139|203", videoData);
        }
    }

    @Override
    public int getDoubleColumnForceColor(int forceColorMode) {
        // UgcSdkDoubleColumnConfigManager maps the requested force-color mode; this handler adds
        // no rule of its own.
        return UgcSdkDoubleColumnConfigManager.getInstance().getForceColorMode(forceColorMode);
    }

    @Override
    public String getQuickAppPVersionName() {
        return SmallVideoFacade.getInstance().getQuickAppPVersionName();
    }

    @Override
    public Drawable getExitDrawable(String iconName) {
        // The getInstance() result is discarded; the drawable comes from the static
        // getCachedDrawable lookup for iconName.
        SmallVideoFacade.getInstance();
        return SmallVideoFacade.getCachedDrawable(iconName);
    }
}
