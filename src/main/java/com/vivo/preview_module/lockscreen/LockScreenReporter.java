/*
 * Sends buried-point statistics events for the lock screen wallpaper page. Each method builds a
 * BuriedReportParam from BuriedDataHelper using an event flag and key-value pairs, then calls
 * report(). Most public static methods post their private worker to ThreadDispatcher;
 * reportPageEvent and reportLoopOpened report on the caller's thread, as do all instance methods.
 * reportExit reads the exposure state in WallpaperExposureTracker and resets it after reporting,
 * so repeated exit calls report only once until that state is set again.
 */
package com.vivo.preview_module.lockscreen;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.PushParamUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.subscribe.SubscribeTipHelper;

import app.buried.BuriedDataHelper;
import app.background.MagazineGlobalConfig;
import app.report.CollectionReporter;
import app.storage.PreviewSourceManager;

public class LockScreenReporter {

    /**
     * info must not be null; the public entry point checks this before posting. finalPicType is
     * sent as position. This event differs from the exposure event only in its flag and the added
     * button_name.
     */
    private static void doReportCollectionClick(String from, BaseWallpaperInfo info, int finalPicType) {
        Application context = AppContextHolder.getApplication();
        BuriedDataHelper.getInstance().newReportParamWithFlag("010|002|01|008")
                .putString("type", "26")
                .putString("page_position", from)
                .putInt("comp_id", info.getCollectionId())
                .putInt("position", finalPicType)
                .putString("button_name", "23")
                .putInt("loop_status", MagazineGlobalConfig.isAutoPlayEnabled(context) ? 1 : 0)
                .putInt("mob_nt_sw_state", SubscribeTipHelper.isDateNetworkEnabled() ? 1 : 0)
                .putInt("nt", NetworkUtils2.getNetworkType(context))
                .putString("wpid", info.getImageId())
                .putInt("comp_state", 2)
                .report();
    }

    private static void doReportCollectionExposure(String from, BaseWallpaperInfo info, int finalPicType) {
        Application context = AppContextHolder.getApplication();
        BuriedDataHelper.getInstance().newReportParamWithFlag("010|001|02|008")
                .putString("type", "26")
                .putString("page_position", from)
                .putInt("comp_id", info.getCollectionId())
                .putInt("position", finalPicType)
                .putInt("loop_status", MagazineGlobalConfig.isAutoPlayEnabled(context) ? 1 : 0)
                .putInt("mob_nt_sw_state", SubscribeTipHelper.isDateNetworkEnabled() ? 1 : 0)
                .putInt("nt", NetworkUtils2.getNetworkType(context))
                .putString("wpid", info.getImageId())
                .putInt("comp_state", 2)
                .report();
    }

    /**
     * Always reports loop_status "0" with source "84".
     */
    private static void doReportLoopStatus() {
        BuriedDataHelper.getInstance().newDebugLambdaParam("008|54|1|7").putString("source", "84").putString("loop_status", "0").report();
    }

    private static void doReportTypeButtonClick(String reportBtn) {
        // The lock screen root is checked first and gives "20". Otherwise the preview page root
        // gives "34", and any other root gives "67". doReportTypeExposure uses the same rule.
        String currentSource = PreviewSourceManager.INSTANCE.isLockScreenRoot() ? "20" : PreviewSourceManager.INSTANCE.isPreviewPageRoot() ? "34" : "67";
        BuriedDataHelper.getInstance().newDebugLambdaParam("010|002|01|008")
                .putString("type", "34")
                .putString("page_position", currentSource)
                .putString("button_name", reportBtn).report();
    }

    private static void doReportTypeExposure() {
        String currentSource = PreviewSourceManager.INSTANCE.isLockScreenRoot() ? "20" : PreviewSourceManager.INSTANCE.isPreviewPageRoot() ? "34" : "67";
        BuriedDataHelper.getInstance().newDebugLambdaParam("010|001|02|008").putString("type", "34").putString("page_position", currentSource).report();

    }

    /**
     * Reports the function button event, then the loop-opened event, both on the same worker
     * thread.
     */
    private static void doReportFunctionButton() {
        BuriedDataHelper.getInstance().newDebugLambdaParam("00004|008").putInt("function_button_type", 49).putString("page_position", "84").report();
        reportLoopOpened();
    }

    public static void reportCollectionClick(String from, int finalPicType, BaseWallpaperInfo info) {
        // Like reportCollectionExposure, a null info is filtered here before posting to the worker
        // thread.
        if (info == null) return;
        // The lambda captures the arguments, so the report uses the info object as it is when the
        // worker runs.
        ThreadDispatcher.getInstance().postWork(() -> doReportCollectionClick(from, info, finalPicType));
    }

    public static void reportCollectionExposure(String from, int finalPicType, BaseWallpaperInfo info) {
        if (info == null) return;
        ThreadDispatcher.getInstance().postWork(() -> doReportCollectionExposure(from, info, finalPicType));
    }

    /**
     * Reports at once on the caller's thread rather than posting to the worker.
     */
    public static void reportPageEvent(String from) {
        BuriedDataHelper.getInstance().newLambdaReportParam("008|57|8|237").putString("page_position", from).report();
    }

    public static void reportLoopStatus() {
        ThreadDispatcher.getInstance().postWork(() -> doReportLoopStatus());
    }

    public static void reportTypeButtonClick(String reportBtn) {
        ThreadDispatcher.getInstance().postWork(() -> doReportTypeButtonClick(reportBtn));
    }

    public static void reportTypeExposure() {
        ThreadDispatcher.getInstance().postWork(() -> doReportTypeExposure());
    }

    public static void reportLoopOpened() {
        // Called directly by doReportFunctionButton as well, so it can run on either the caller's
        // thread or the worker thread.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|53|1|3491").putInt("loop_status", 1).putString("open_scene", "17").report();
    }

    public static void reportFunctionButton() {
        ThreadDispatcher.getInstance().postWork(() -> doReportFunctionButton());
    }

    /**
     * info must not be null, because no check is made. The scene picks the event flag, and
     * is_from_preview, hasUrl and positionid are added only for the lock screen scene. hasUrl is
     * "1" when linkUrl is non-empty, for example.
     */
    public void reportTriggerEvent(BaseWallpaperInfo info, String triggerType, int status, int finalModelStatus, int graphStyle, int adStyle, boolean isLockScreenScene, String currentSource) {
        BuriedReportParam param = BuriedDataHelper.getInstance().newLambdaReportParam(isLockScreenScene ? "018|001|01|008" : "002|012|01|008")
                .putString("trigger_type", triggerType)
                .putString("page_position", currentSource)
                .putInt("type", info.imgType)
                .putInt("comp_id", status)
                .putInt("comp_state", finalModelStatus)
                .putInt("graph_style", graphStyle)
                .putInt("position", -100)
                .putString("algo_id", info.algoId)
                .putString("request_id", info.requestId)
                .putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(info));
        if (isLockScreenScene) {
            param.putBoolean("is_from_preview", false);
            param.putString("hasUrl", TextUtils.isEmpty(info.linkUrl) ? "0" : "1");
            param.putInt("positionid", adStyle);
        }
        PushParamUtils.putPushParam(param, "wpid", info.imageId);
        param.report();
    }

    /**
     * Returns at once for a null info. The arguments go under keys that differ from their names:
     * newGroupId becomes comp_id, modelStatus becomes comp_state and chargeStatus becomes
     * function_button_type.
     */
    public void reportInfoButtonClick(BaseWallpaperInfo info, int newGroupId, int modelStatus, int chargeStatus, String from) {
        if (info == null) return;
        BuriedReportParam param = BuriedDataHelper.getInstance().newLambdaReportParam("00004|008")
                .putString("url", info.url)
                .putInt("comp_id", newGroupId)
                .putString("request_id", info.requestId)
                .putString("algo_id", info.algoId)
                .putString("page_title", info.title)
                .putInt("comp_state", modelStatus)
                .putInt("function_button_type", chargeStatus)
                .putString("page_position", from)
                .putInt("source", PreviewSourceManager.INSTANCE.getCurrentRoot())
                .putString("img_size", info.getLocalUrlSize())
                .putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(info));
        PushParamUtils.putPushParam(param, "wpid", info.imageId);
        param.report();
    }

    /**
     * Same event flag and key mapping as reportInfoButtonClick, but built from separate values
     * with no null checks, and without request_id.
     */
    public void reportUrlButtonClick(String url, String imgId, String title, int newGroupId, int modelStatus, int chargeStatus, String from, String algoId, int wpContentType, String localUrSize) {
        BuriedReportParam param = BuriedDataHelper.getInstance().newLambdaReportParam("00004|008")
                .putString("url", url)
                .putInt("comp_id", newGroupId)
                .putString("page_title", title)
                .putInt("comp_state", modelStatus)
                .putInt("function_button_type", chargeStatus)
                .putString("page_position", from)
                .putInt("source", PreviewSourceManager.INSTANCE.getCurrentRoot())
                .putString("algo_id", algoId)
                .putInt("wpcontent_type", wpContentType)
                .putString("img_size", localUrSize);
        PushParamUtils.putPushParam(param, "wpid", imgId);
        param.report();
    }

    /**
     * 上报锁屏壁纸退出事件，并重置曝光记录
     */
    public void reportExit(String fromType, boolean isSlide, String currentPageId) {
        // The tracker's wallpaperSet flag is set at the end of this method, so a second exit call
        // returns here until the flag is cleared.
        if (WallpaperExposureTracker.INSTANCE.getWallpaperSet()) return;
        BaseWallpaperInfo info = WallpaperExposureTracker.INSTANCE.getCurrentWallpaper();
        LogUtils2.debug("LockScreenReporter", "lockscreen report exit , info = " + info);
        // back_page is "0" for a slide exit and "1" otherwise.
        reportExitEvent(info, WallpaperExposureTracker.INSTANCE.getExposeStartTime(), System.currentTimeMillis(), fromType, isSlide ? "0" : "1", currentPageId);
        // Only extra time beyond the recorded total is reported to the collection. For example, an
        // elapsed time of 9000 and a total of 4000 report 5000; zero or a negative difference
        // reports nothing.
        long duration = WallpaperExposureTracker.INSTANCE.getElapsedTime() -
                WallpaperExposureTracker.INSTANCE.getTotalDuration();
        if (duration > 0) {
            new CollectionReporter().reportCollectionSubscribe("20",
                    WallpaperExposureTracker.INSTANCE.getImageId(),
                    WallpaperExposureTracker.INSTANCE.getGroupTypeFlag(),
                    "", "2-1",
                    WallpaperExposureTracker.INSTANCE.getCollectionBean(),
                    WallpaperExposureTracker.INSTANCE.isLocal(),
                    null, duration, null);
        }
        // Resets the start time to -1 and the total to 0, and marks the exposure as handled.
        WallpaperExposureTracker.INSTANCE.setStartTime(-1L);
        WallpaperExposureTracker.INSTANCE.setTotalDuration(0L);
        WallpaperExposureTracker.INSTANCE.setWallpaperSet(true);
    }

    /**
     * Does nothing for a null info. duration is endTime minus startTime, and the algorithm id is
     * written under both "algoId" and "algo_id".
     */
    public void reportExitEvent(BaseWallpaperInfo info, long startTime, long endTime, String exitType, String backPage, String exitPage) {
        if (info == null) return;
        BuriedReportParam buriedReportParam = BuriedDataHelper.getInstance().newLambdaReportParam("001|009|01|008")
                .putLong("start_time", startTime)
                .putLong("end_time", endTime)
                .putLong("duration", endTime - startTime)
                .putString("algoId", info.algoId)
                .putString("exit_type", exitType)
                .putString("exit_page", exitPage)
                .putString("back_page", backPage)
                .putString("request_id", info.requestId)
                .putString("algo_id", info.algoId)
                .putInt("exit_wp_type", 1)
                .putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(info))
                .putString("img_size", info.getLocalUrlSize());
        PushParamUtils.putPushParam(buriedReportParam, "wpid", info.getImageId());
        buriedReportParam.report();
    }

    /**
     * Does nothing for a null info. req_time is parsed from the wallpaper's create time using
     * DateUtils2's CN date format.
     */
    public void reportWallpaperClick(BaseWallpaperInfo info, int adStyle, String clickPos, int linkClickPos, int flowPosition) {
        if (info == null) return;
        BuriedReportParam buriedReportParam = BuriedDataHelper.getInstance().newReportParamWithFlag("002|009|01")
                .putString("type", info.type)
                .putInt("unlocked", info.pinned)
                .putInt("position_id", adStyle)
                .putString("click_pos", clickPos)
                .putString("algo_id", info.algoId)
                .putInt("g_position", info.groupPos)
                .putString("request_id", info.requestId)
                .putString("rc_src", info.callback)
                .putLong("req_time", DateUtils2.parseDateToMillis(info.getCreateTime(), DateUtils2.getFormatCN()))
                .putString("group_id", info.groupId)
                .putInt("graph_style", ReportDataConverter.getInstance().getGraphStyle(info))
                .putInt("link_click_pos", linkClickPos)
                .putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(info))
                .putString("wp_source_type", info.getWpSourceType())
                .putString("click_button_type", "1")
                .putString("img_size", info.getLocalUrlSize())
                .putInt("wp_flow_position", flowPosition);
        PushParamUtils.putPushParam(buriedReportParam, "wpid", info.imageId);
        buriedReportParam.report();
    }

    /**
     * info must not be null. The keyId argument becomes button_type, while the keyId field is read
     * from info. ad_id, req_time and wpid are added only when their source strings are non-empty.
     */
    public void reportButtonStatus(String status, int keyId, WallpaperInfo info, String currentSource) {
        BuriedReportParam param = BuriedDataHelper.getInstance().newReportParamWithFlag("002|002|01")
                .putInt("keyId", info.keyId)
                .putString("status", status)
                .putString("algoId", info.algoId)
                .putString("button_type", String.valueOf(keyId))
                .putString("request_id", info.requestId)
                .putString("page_position", currentSource)
                .putLong("action_time", System.currentTimeMillis())
                .putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(info));
        if (!TextUtils.isEmpty(info.adId)) {
            param.putString("ad_id", info.adId);
        }
        if (!TextUtils.isEmpty(info.createTime)) {
            param.putLong("req_time", DateUtils2.parseDateToMillis(info.createTime, DateUtils2.getFormatCN()));
        }
        // positionid is added only when the info has both a download ad and an ad model, and the
        // model's position ID is non-empty.
        if (info.downloadAd != null && info.adModel != null && !TextUtils.isEmpty(info.adModel.getPositionID())) {
            param.putString("positionid", info.adModel.getPositionID());
        }
        if (!TextUtils.isEmpty(info.imageId)) {
            param.putString("wpid", info.imageId);
        }
        param.report();
    }
}
