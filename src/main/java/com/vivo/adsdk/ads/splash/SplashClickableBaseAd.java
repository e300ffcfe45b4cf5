/*
 * Base class for a splash ad that reacts to view events and sends tracking reports for show,
 * click, touch, video play and dismiss. The view calls the listener methods, and these feed the
 * `ADModel` and flag fields into report maps sent through `ReportUtils` and `VisibleReports`.
 * `reportShowEvent` should run before dismiss because it records the show time and action type
 * that later reports reuse. The `viewStatus` field moves from 1 to 2 when `onAdSkipped` runs, and
 * it changes which material id, exposure type and view status every later report carries. Failure
 * reporting is one-shot: it is guarded by the `failReported` and `loaded` flags.
 */
package com.vivo.adsdk.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.cache.SplashMaterialCacheManager;
import com.vivo.adsdk.common.absInterfaces.AbsShowAdInterface;
import com.vivo.adsdk.common.adview.BaseAdView;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.constants.VivoADErrorCode;
import com.vivo.adsdk.common.imp.DefaultShowAdInterface;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADReportUrl;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CollectionUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.visiablereports.ReportMode;
import com.vivo.adsdk.visiablereports.VisibleReports;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply `adModel` and `adListener` and drive the view. This class turns the view
 * callbacks into report maps and listener calls.
 */
public abstract class SplashClickableBaseAd implements BaseAdView.ADViewEventListener, ReporterInfo.OnPlatformAdShowReportSucListener {

    private static final String TAG = "SplashClickableBaseAd";
    /**
     * Holds the context weakly so the ad does not keep it alive. Readers call `get()`, which
     * returns null once the context is collected; `jumpToTargetActivity` and `reportShowEvent`
     * check for that.
     */
    protected WeakReference<Context> contextRef;
    protected ADModel adModel;
    protected SplashADListener adListener;
    protected String positionId;
    /**
     * Set in `reportShowEvent` and read by the private `onAdDismiss` to work out how long the ad
     * was on screen.
     */
    private long showTimeMillis;

    /**
     * Sent as `launchType` by most reports and changed only through `setLaunchType`. `reportShow`
     * instead derives its `launchType` from `launchFromIntent`.
     */
    private String launchType = "0";
    /**
     * Volatile because `reportFailure` can run from the UI-thread task that `reportLoadResult`
     * posts, while other threads may set these flags. Once `failReported` is true, or `loaded` is
     * true, `reportFailure` does nothing.
     */
    protected volatile boolean failReported = false;
    protected volatile boolean loaded = false;

    /**
     * Recorded by `reportShowEvent` and repeated in later show and click reports, so those reports
     * carry whatever action the ad was shown with.
     */
    private int actionType;
    protected AbsShowAdInterface showAdInterface = new DefaultShowAdInterface();
    private SplashSettings adConfig;
    /**
     * When true, `fillCommonParams` takes `reqId` from the model rather than from `requestId`, and
     * `reportShow` sends `launchType` "1".
     */
    private boolean launchFromIntent = false;
    /**
     * This map is shared, not copied: `reportShowEvent` and `reportLoadResult` write `status` and
     * other keys into it in place, and the show and click reports read `expo_mtype` and
     * `template_id` from it.
     */
    protected Map<String, String> extraParams;
    /**
     * Zero means unset, in which case `getElapsedTime` reports 0 instead of a time since the
     * epoch.
     */
    protected long startTime = 0;
    private String requestId;
    /**
     * 视图状态：1 为初始视图，倒计时结束后置为 2
     */
    private int viewStatus = 1;

    /**
     * Passes null `extraParams` to the other constructor, so ads built this way send no
     * splash-show summary from `reportShowEvent` or `reportLoadResult`. It sets `launchFromIntent`
     * after delegating, because the other constructor leaves it false.
     */
    public SplashClickableBaseAd(Context context, SplashSettings config, String requestId, boolean launchFromIntent) {
        this(context,config, requestId,null);
        this.launchFromIntent = launchFromIntent;
    }

    /**
     * `config` must not be null, since its position id is read at once. `adModel` and `adListener`
     * stay null until a subclass or `setAdListener` sets them.
     */
    public SplashClickableBaseAd(Context context, SplashSettings config, String requestId, Map<String, String> extraParams) {
        this.contextRef = new WeakReference<>(context);
        this.adConfig = config;
        this.positionId = config.getPositionID();
        this.requestId = requestId;
        this.extraParams = extraParams;
    }


    /**
     * Notifies the listener first and keeps going if the listener throws, so the deep-link or
     * landing handling in `DeepLinkUtil.dealClick` always runs after a click.
     */
    protected void handleClick() {
        SplashADListener adListener = this.adListener;
        if (adListener != null) {
            try {
                adListener.onADClicked();
            } catch (Exception exception) {
                VOpenLog.w(TAG, "warn: " + exception.getMessage());
            }
        }
        // Reads the field again rather than the local copy, and passes the context even if it has
        // been collected (null).
        DeepLinkUtil.dealClick(contextRef.get(), adModel, this.adListener, false, requestId, false, adConfig.getBackUrlInfo());
    }

    /**
     * Sends nothing without a model. `onPlayerStart` passes cfrom "117" with 0, and `onPlayerEnd`
     * passes "118" with the played time.
     */
    protected void reportVideoPlay(String cfrom, String playType, int broadCastTime) {

        ADModel adModel = this.adModel;
        if (adModel == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cfrom", cfrom);
        fillCommonParams(adModel, map);

        map.put("playtype", playType);

        // Only the end event (cfrom "118") carries `broadcasttime`; for example, 4200 ms played
        // adds `broadcasttime`=4200.
        if ("118".equals(cfrom)) {
            map.put("broadcasttime", String.valueOf(broadCastTime));
        }
        map.put("launchType", launchType);

        ReportUtils.sendReporter("https://log.example/videoplay", map);
    }

    /**
     * Called by the private `onAdDismiss` with the milliseconds on screen and a click type of 1
     * for a skip or 0 for a countdown finish.
     */
    protected void reportAdExposureEnd(int showTime, int clickType, int viewStatus) {

        VADLog.i(TAG, "reportAdExposureEnd : " + showTime + "\n" +
                "clickType : " + clickType);

        ADModel adModel = this.adModel;
        if (adModel == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cfrom", "111");

        fillCommonParams(adModel, map);

        map.put("showTime", String.valueOf(showTime));
        map.put("reqTime", String.valueOf(adModel.getLoadTimestamp()));

        map.put("clicktype", String.valueOf(clickType));
        map.put("launchType", launchType);

        // `viewStatus` is a parameter here, so `onAdSkipped` can report the exposure end as status
        // 1 before the field moves to 2.
        map.put("view_status", "" + viewStatus);
        // 1 when some material with sub flag "4" is already downloaded; see
        // `isMaterialDownloaded`.
        map.put("sec_mstatus", "" + (isMaterialDownloaded(adModel) ? 1 : 0));

        ReportUtils.sendReporter("https://log.example/ggtganmd", map);
    }

    /**
     * 通用的上报参数填充
     *
     * @param adModel
     * @param map
     */
    protected void fillCommonParams(ADModel adModel, Map<String, String> map) {
        // A null map means nothing is filled. A null model skips the id fields but still reaches
        // the `reqId` choice below.
        if (null == map) {
            return;
        }

        String muuid = "";

        if (adModel != null) {
            map.put("uuid", adModel.getAdUUID());
            map.put("token", adModel.getToken());
            map.put("puuid", adModel.getPositionID());

            // Before the countdown ends (`viewStatus` 1) the screen material id is reported; after
            // it (2) the interactive material id is reported. An empty id leaves `muuid` out.
            if (viewStatus == 1) {
                muuid = adModel.getMaterialIdOfScreen();
            } else {
                muuid = adModel.getMaterialIdOfInteractive();
            }

            if (!TextUtils.isEmpty(muuid)) {
                map.put("muuid", muuid);
            }


        }

        // An intent-launched ad reports the request id stored in the model; otherwise it reports
        // the id given to the constructor.
        if (launchFromIntent) {
            map.put("reqId", adModel.getReqId());
        } else {
            map.put("reqId", requestId);
        }

    }

    protected void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Falls back to play type 1 when there is no model or no screen material.
     */
    protected int getPlayType() {
        ADModel adModel = this.adModel;
        if (adModel != null) {
            ADMaterial currentMaterial = adModel.getMaterialOfScreen();
            if (currentMaterial != null) {
                return currentMaterial.getPlayType();
            }
        }
        return 1;
    }

    /**
     * 上报 deeplink 跳转结果
     *
     * @param trackTime 跳转时间
     * @param go        跳转类型
     */
    public void reportDeepLink(int trackTime, String go) {
        DeepLinkUtil.reoprtDeepLink(adModel, trackTime, go, requestId);
    }

    /**
     * The jump and the dismiss callback only happen when the context still exists and is not a
     * finishing `Activity`; otherwise the whole step is logged and dropped.
     */
    protected void jumpToTargetActivity(VivoADConstants.DismissReason dismissReason) {
        VADLog.i(TAG, "jumpToTargetActivity reason : " + dismissReason);
        boolean isActivityValid = true;
        Context context = contextRef.get();
        if (null != context) {
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                isActivityValid = false;
            }

        } else {
            isActivityValid = false;
        }
        if (isActivityValid) {
            Class<?> targetClass = adConfig.getTargetClass();
            if (targetClass != null) {
                try {
                    // No target class means no launch, but the dismiss callback and the optional
                    // finish below still run.
                    Intent mainIntent = new Intent(context, targetClass);
                    // A non-Activity context (for example an application context) needs
                    // `FLAG_ACTIVITY_NEW_TASK`, or `startActivity` throws.
                    if (!(context instanceof Activity)) {
                        // Note that an Activity Context must be used to launch an Activity
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(mainIntent);
                    VADLog.i(TAG, "jumpToTargetActivity class = " + targetClass.getName());

                } catch (Exception e) {
                    // A failed launch is only logged, so dismiss handling still goes on below.
                    VADLog.e(TAG, "jumpToTargetActivity exception happens", e);
                }
            }
            VADLog.i(TAG, "jumpToTargetActivity start call dismiss");

            if (adListener != null) {
                VADLog.i(TAG, "jumpToTargetActivity : mClickableBaseADListener is SplashADListener");

                try {
                    // The second argument tells the listener whether the model's file tag marks a
                    // top-view ad.
                    adListener.onADDismiss(dismissReason, ADModel.isTopView(adModel.getFileTag()));
                } catch (Exception exception) {
                    VOpenLog.w(TAG, "warn: " + exception.getMessage());
                }
            }

            // 跳转到目标activity后，按配置关闭当前activity
            boolean closeCurrentActiviyAfterSkip = adConfig.isCloseCurrentActiviyAfterSkip();
            // Finishes the current screen only when the context is an `Activity`; other contexts
            // have nothing to finish.
            if (closeCurrentActiviyAfterSkip) {
                VADLog.i(TAG, "after jumpToTargetActivity close current activity");
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } else {
            VADLog.w(TAG, "activity is finishing or null, give up jumpToTargetActivity");
        }


    }

    /**
     * Reads the touch position that `onTouchPosition` stores on the model just before calling
     * this.
     */
    protected void reportNonButtonClick() {
        ADModel adModel = this.adModel;
        if (adModel != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cfrom", "217");
            map.put("clickarea", "1");
            // Coordinates are sent as "x*y", for example touch (120.0, 860.5) gives "120.0*860.5".
            map.put("coords", "" + adModel.getTouchX() + "*" + adModel.getTouchY());
            map.put("launchType", launchType);

            fillCommonParams(adModel, map);

            ReportUtils.sendReporter("https://log.example/nonbuttonclick", map);
        }
    }

    protected boolean isInteractiveSplash(ADModel adModel) {
        return ADModelUtil.isInteractiveSplash(adModel);
    }

    @Override
    public void onViewAttached() {
    }

    /**
     * 上报视频开始播放
     */
    protected void reportPlayerStart() {
        ADModel adModel = this.adModel;
        if (adModel == null) {
            return;
        }

        String muuid = adModel.getMaterialIdOfScreen();
        // Gets reporters of type 5, using exposure type 1 for a top-view ad and 0 otherwise, and
        // stamps each one with the position and screen material id before queueing.
        ArrayList<ReporterInfo> reporterRequestFromUrlType = adModel.getReporterRequestFromUrlType(5, ADModel.isTopView(adModel.getFileTag()) ? 1 : 0);
        for (ReporterInfo info: reporterRequestFromUrlType) {
            info.setTopViewPart("1");
            info.setSubPuuid(adModel.getPositionID());
            info.setMaterialId(muuid);
            info.setPlayMode(5);
        }
        ReportUtils.sendReporterInQueue(reporterRequestFromUrlType);
    }

    @Override
    public void onPlatformAdShowReportSuc() {

    }

    @Override
    public void onPreNotify(long totalTime, long totalduration) {
    
    }

    /**
     * Sends the plain video-play end report and then the third-party end reporters; the second
     * send is skipped when nothing was played.
     */
    @Override
    public void onPlayerEnd(final int totalduration,final int playedTime) {

        VADLog.i(TAG, "splash ad onPlayerEnd:" + playedTime);
        reportVideoPlay("118", String.valueOf(getPlayType()), playedTime);
        reportPlayerEnd(totalduration, playedTime);
    }

    /**
     * Mirrors `onPlayerEnd`: plain play report with cfrom "117", then the type-5 start reporters.
     */
    @Override
    public void onPlayerStart() {
        VADLog.i(TAG, "splash ad onPlayerStart");
        reportVideoPlay("117", String.valueOf(getPlayType()), 0);
        reportPlayerStart();
    }

    public void setAdListener(SplashADListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Distribution types 3 and 4 make `isMaterialDownloaded` ask `MaterialDownload` for the secure
     * variant of the cached file.
     */
    private boolean isSecureStatus(int status) {
        return status == 3 || status == 4;
    }

    /**
     * Builds the SDK's own show report. `reportShowEvent` calls it with 1, and `onAdSkipped` calls
     * it with 2 after the countdown ends.
     */
    private void reportShow(int viewStatus) {
        ADModel adModel = this.adModel;
        if (adModel == null) {
            return;
        }

        HashMap<String, String> showMap = new HashMap<String, String>();
        // Tracking extras from the settings go in first, so keys set below (`cfrom`, `uuid` and so
        // on) overwrite any extra with the same name.
        if (adConfig != null) {
            CollectionUtil.appendDatas(showMap, adConfig.getTrackingExtParams());
        }
        showMap.put("cfrom", "211");
        showMap.put("actionType", String.valueOf(actionType));
        showMap.put("fileflag", "" + adModel.getFileTag());

        fillCommonParams(adModel, showMap);

        // Unlike the other reports, this one derives `launchType` from the constructor flag, not
        // from the `launchType` field.
        showMap.put("launchType", launchFromIntent ? "1" : "0");
        showMap.put("view_status", "" + viewStatus);
        showMap.put("sec_mstatus", "" + (isMaterialDownloaded(adModel) ? 1 : 0));

        String referrer = adModel.getDecodeInstallReferrer();
        if (!TextUtils.isEmpty(referrer)) {
            showMap.put("install_referrer", referrer);
        }

        // Only non-empty `expo_mtype` and `template_id` values are copied from the shared extra
        // parameters.
        if (extraParams != null) {
            if (!TextUtils.isEmpty(extraParams.get("expo_mtype"))) {
                showMap.put("expo_mtype", extraParams.get("expo_mtype")); //曝光物料类型
            }

            if (!TextUtils.isEmpty(extraParams.get("template_id"))) {
                showMap.put("template_id", extraParams.get("template_id")); //模板id
            }
        }
        ReportUtils.sendReporter("https://log.example/show", showMap);

    }

    /**
     * 曝光动作上报
     */
    protected void reportShowEvent(final String localSource, final SplashClickableBaseAd view, final boolean isSecondMediaShow,
                                   final int actionType, final boolean isTopViewVideoPlayed, final int appendType,
                                   View displayView, boolean isVideo) {
        VADLog.i(TAG, "splash ad show event");

        // The show time and action type saved here are read later by dismiss reporting and by the
        // show and click maps.
        showTimeMillis = System.currentTimeMillis();
        this.actionType = actionType;

        // The listener hears about presentation before the model check, so it is told even when
        // there is no model to report on.
        if (adListener != null) {
            VADLog.i(TAG, "onShow : mClickableBaseADListener is SplashADListener");
            try {
                adListener.onADPresent();
            } catch (Exception exception) {
                VOpenLog.w(TAG, "warn: " + exception.getMessage());
            }
        }

        ADModel adModel = this.adModel;
        if (adModel == null) {
            return;
        }

        // Writes straight into the shared `extraParams`, marking status 1 and removing any earlier
        // failure `reason`, before a copy is sent as the splash-show summary.
        Map<String, String> showMap = extraParams;
        if (showMap != null) {
            showMap.put("actionType", String.valueOf(actionType));

            // Adds `screen_button_load_result` only for a usable screen button: 0 when the
            // top-view video was played, 1 otherwise.
            if (adModel.getScreenButton() != null && adModel.getScreenButton().isScreenButtonConfigUsable()) {
                String reportStatus = String.valueOf(isTopViewVideoPlayed ? 0 : 1);
                showMap.put("screen_button_load_result", reportStatus);
            }

            showMap.put("status", String.valueOf(1));
            showMap.remove("reason");

            String uuid = adModel.getAdUUID();
            String token = adModel.getToken();

            showMap.put("uuid", uuid);
            showMap.put("token", token);

            String secondMaterialId = adModel.getMaterialIdOfScreen();
            if (!TextUtils.isEmpty(secondMaterialId)) {
                showMap.put("muuid", secondMaterialId);
            }

            reportSplashAdShow(showMap, requestId);
        }

        // The SDK show report always goes out with view status 1 here, because the countdown has
        // not finished yet.
        reportShow(1);

        // Event 2 is recorded against the model's row id; `onAdTouch` records event 3 the same
        // way.
        VivoADSDKImp.getInstance().markEvent(2, adModel.getADRowID());

        //VAL
        int exposureType = getSplashExposureType(adModel);
        // `mxstate` stays -1 when the model has no screen button, otherwise it is the button type,
        // and it is passed on to select the exposure reporters.
        int mxstate = -1;
        if (adModel.getScreenButton() != null) {
            mxstate = adModel.getScreenButton().getType();
        }
        ArrayList<ReporterInfo> reporterInFos = adModel.getReporterRequestFromUrlType(2, exposureType, mxstate);
        if (null != reporterInFos) {
            for (int i = 0; i < reporterInFos.size(); i++) {
                ReporterInfo reporterInfo = reporterInFos.get(i);
                if (null != reporterInfo) {
                    reporterInfo.setTopViewPart("1");
                    reporterInfo.setSubPuuid(adModel.getPositionID());
                    reporterInfo.setMaterialId(adModel.getMaterialIdOfScreen());
                    // Only the first level-1 reporter gets this object as its success listener.
                    // The loop stops there, so entries after it do not receive the stamps above.
                    if (reporterInfo.getLevel() == 1) {
                        VADLog.d(TAG, "this is platform show report, setListener");
                        reporterInfo.setOnPlatformAdShowReportSucListener(this);
                        break;
                    }
                }
            }
        }
        // This queued send also gets the view, source, position id and append type, unlike the
        // simpler queue calls elsewhere.
        ReportUtils.sendReporterInQueue(reporterInFos, view, localSource, positionId, appendType);

        //VISIBLE
        ArrayList<ADReportUrl> mMZURL = adModel.getMZ_MMZ_URL(2, exposureType);
        // Each monitoring URL for exposure (type 2) becomes a `ReportMode` with the ad uuid and
        // view group 1, copying the URL's own sdk type, ids, level and type.
        ArrayList<ReportMode> mReportModeArrayList = new ArrayList<>();
        if (null != mMZURL) {
            for (int i = 0; i < mMZURL.size(); i++) {
                ADReportUrl adReportUrl = mMZURL.get(i);
                ReportMode mReportMod = new ReportMode();
                mReportMod.setUuid(adModel.getAdUUID());
                mReportMod.setUrl(adReportUrl.getUrl());
                mReportMod.setVg(1);
                mReportMod.setSdkType(adReportUrl.getSdkTpe());
                mReportMod.setAdUuid(adReportUrl.getAdUuid());
                mReportMod.setAdToken(adReportUrl.getAdToken());
                mReportMod.setSubPuuid(adReportUrl.getSubPuuid());
                mReportMod.setAdMuuid(adReportUrl.getAdMuuid());
                mReportMod.setLevel(adReportUrl.getLevel());
                mReportMod.setType(adReportUrl.getType());
                mReportModeArrayList.add(mReportMod);
            }
        }

        Context context = contextRef.get();
        // Visibility tracking needs both at least one URL and a live context; `isVideo` picks the
        // video or the display variant.
        if (mReportModeArrayList.size() > 0 && null != context) {
            VADLog.i(TAG, "splash ad VisibleReports show and isVideo" + isVideo);

            if (isVideo){
                VisibleReports.reportVideo(context,displayView,mReportModeArrayList, 0);

            }else {
                VisibleReports.reportDisplay(context,displayView,mReportModeArrayList, 0);
            }
        }
    }

    /**
     * Order matters. The exposure end is reported as a countdown finish with view status 1, and
     * only then does the state move to 2, so the follow-up show report and later clicks count as
     * the post-countdown view.
     */
    @Override
    public void onAdSkipped() {
        onAdDismiss(VivoADConstants.DismissReason.COUNT_FINISH, 1);
        this.viewStatus = 2;
        reportShow(this.viewStatus);
    }

    /**
     * Turns the time since `reportShowEvent` into `showTime`. For example, shown at 5000 ms and
     * dismissed at 8200 ms gives 3200. Only `SKIP_AD` (click type 1) and `COUNT_FINISH` (0) are
     * reported; other reasons send nothing.
     */
    private void onAdDismiss(VivoADConstants.DismissReason dismissReason, int viewStatus) {
        int showTime = (int) (System.currentTimeMillis() - showTimeMillis);
        if (dismissReason.equals(VivoADConstants.DismissReason.SKIP_AD)) {
            reportAdExposureEnd(showTime, 1, viewStatus);
        } else if (dismissReason.equals(VivoADConstants.DismissReason.COUNT_FINISH)) {
            reportAdExposureEnd(showTime, 0, viewStatus);
        }
    }

    @Override
    public void onAdDismiss(VivoADConstants.DismissReason dismissReason) {
        VADLog.i(TAG, "onSkipEnd dismissReason : " + dismissReason + "\n" +
                "showTime : " + showTimeMillis);

        // Reports the exposure end with the current view status, then leaves the splash.
        onAdDismiss(dismissReason, viewStatus);
        jumpToTargetActivity(dismissReason);
        // After leaving, starts the splash material cache download and runs the `MMKVUtils`
        // preference migration for the SDK config file.
        SplashMaterialCacheManager.getInstance().downloadSplashMaterial();
        MMKVUtils.getInstance().migrateSp2MMKV(contextRef.get(), "com.vivo.adsdk_sp_config");
    }

    /**
     * Handles a click in this order: SDK click report, touch position and event bookkeeping,
     * third-party click reporters, visibility click tracking, and finally the listener and deep
     * link in `handleClick`.
     */
    @Override
    public void onAdTouch(float x, float y, int areaType, boolean isPicPart, int touchType, int animEffect) {
        VADLog.i(TAG, "splash ad click event, touchX: " + x + " touchY: " + y);

        ADModel adModel = this.adModel;
        if (adModel == null) {
            return;
        }

        // Settings extras are added first, so later keys take priority over extras with the same
        // name.
        HashMap<String, String> clickMap = new HashMap<String, String>();
        if (adConfig != null) {
            CollectionUtil.appendDatas(clickMap, adConfig.getTrackingExtParams());
        }
        clickMap.put("cfrom", "212");
        fillCommonParams(adModel, clickMap);
        clickMap.put("actionType", String.valueOf(actionType));
        clickMap.put("coords", "" + x + "*" + y);
        clickMap.put("launchType", launchType);
        clickMap.put("clickarea", String.valueOf(areaType));
        // "1" when the splash is interactive or the touch missed the picture part, otherwise "0".
        clickMap.put("clickabletype", isInteractiveSplash(adModel) || !isPicPart ? "1" : "0");
        // Area 105 is the one case that also sets `clicktype` to 2; other areas send no
        // `clicktype`.
        if (areaType == 105) {
            clickMap.put("clicktype", String.valueOf(2));
        }
        if (!TextUtils.isEmpty(adModel.getLinkUrl())) {
            clickMap.put("url", adModel.getLinkUrl());
        }
        clickMap.put("touch", String.valueOf(touchType));
        clickMap.put("view_status", "" + viewStatus);
        clickMap.put("sec_mstatus", "" + (isMaterialDownloaded(adModel) ? 1 : 0));

        String referrer = adModel.getDecodeInstallReferrer();
        if (!TextUtils.isEmpty(referrer)) {
            clickMap.put("install_referrer", referrer);
        }

        if (extraParams != null) {
            if (!TextUtils.isEmpty(extraParams.get("expo_mtype"))) {
                clickMap.put("expo_mtype", extraParams.get("expo_mtype")); //曝光物料类型
            }

            if (!TextUtils.isEmpty(extraParams.get("template_id"))) {
                clickMap.put("template_id", extraParams.get("template_id")); //模板id
            }
        }
        ReportUtils.sendReporter("https://log.example/click", clickMap);

        // Stores the tap on the model for reports built later, such as the non-button click
        // coords.
        adModel.setTouchX(x);
        adModel.setTouchY(y);
        VivoADSDKImp.getInstance().markEvent(3, adModel.getADRowID());
        // One timestamp is shared by the referrer click time and the click reporters, so all of
        // them agree.
        long touchTime = System.currentTimeMillis();
        adModel.setReferrerClickTimestampSeconds(String.valueOf(touchTime));

        // Plain splashes send the type-3 click reporters stamped with click area and material;
        // interactive splashes hand reporting to `sendReporterInteraction` with view status,
        // animation effect and button type.
        if (!isInteractiveSplash(adModel)) {
            int exposureType = ADModel.isTopView(adModel.getFileTag()) ? 1 : 0;

            ADModelUtil.setClicked(adModel);

            ArrayList<ReporterInfo> reporterInFos = adModel.getReporterRequestFromUrlType(3, exposureType, touchTime);
            if (null != reporterInFos) {
                for (int i = 0; i < reporterInFos.size(); i++) {
                    ReporterInfo reporterInfo = reporterInFos.get(i);
                    reporterInfo.setClickArea(areaType);
                    reporterInfo.setTopViewPart("1");
                    reporterInfo.setSubPuuid(adModel.getPositionID());
                    reporterInfo.setMaterialId(adModel.getMaterialIdOfScreen());
                }
            }
            ReportUtils.sendReporterInQueue(reporterInFos);
        } else {
            int mxstate = -1;
            if (adModel.getScreenButton() != null) {
                mxstate = adModel.getScreenButton().getType();
            }

            ReportUtils.sendReporterInteraction(adModel, viewStatus, animEffect, mxstate, this, touchTime);
        }

        // Visible
        int exposureType = getSplashExposureType(adModel);
        // Click visibility tracking uses the same `exposureType` rule as the show event, but with
        // report type 3.
        ADModelUtil.setClicked(adModel);
        ArrayList<ADReportUrl> urls = adModel.getMZ_MMZ_URL(3, exposureType);
        ArrayList<ReportMode> mReportModeArrayList = new ArrayList<>();
        if (null != urls) {
            for (int i = 0; i < urls.size(); i++) {
                ADReportUrl adReportUrl = urls.get(i);
                ReportMode mReportMode = new ReportMode();
                mReportMode.setUuid(adModel.getAdUUID());
                mReportMode.setUrl(adReportUrl.getUrl());
                mReportMode.setVg(1);
                mReportMode.setSdkType(adReportUrl.getSdkTpe());
                mReportMode.setAdUuid(adReportUrl.getAdUuid());
                mReportMode.setAdToken(adReportUrl.getAdToken());
                mReportMode.setSubPuuid(adReportUrl.getSubPuuid());
                mReportMode.setAdMuuid(adReportUrl.getAdMuuid());
                mReportMode.setLevel(adReportUrl.getLevel());
                mReportMode.setType(adReportUrl.getType());
                mReportModeArrayList.add(mReportMode);
            }
        }

        Context context = contextRef.get();
        if (mReportModeArrayList.size() > 0 && null != context) {
            VADLog.i(TAG, "splash ad VisibleReports click");
            VisibleReports.click(context, mReportModeArrayList);
        }

        // Runs last, so every report above is queued before the listener or deep-link handling
        // runs.
        handleClick();
    }

    /**
     * Top-view ads always map to 1. Otherwise view status 1 gives 3 and view status 2 gives 4; any
     * other status leaves 0.
     */
    private int getSplashExposureType(ADModel adModel) {
        boolean isTopView = ADModel.isTopView(adModel.getFileTag());
        int exposureType = 0;
        if (!isTopView) {
            switch (viewStatus) {
                case 1:
                    exposureType = 3;
                    break;
                case 2:
                    exposureType = 4;
                    break;
            }
        } else {
            exposureType = 1;
        }
        return exposureType;
    }

    /**
     * Sends a gesture detail report (cfrom "100"). Which slide and tilt fields are included
     * depends on `actionType`.
     */
    @Override
    public void onAdInfoReport(int actionType, String acceleration, String clientActionDown, String moveDistance,
                               String xPostion, String yPostion, String movePath,
                               String clientActionUp, String exceptDegree, String realDegree) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("cfrom", "100");

        ADModel currentAdModel = adModel;
        if (currentAdModel != null) {
            map.put("uuid", currentAdModel.getAdUUID());
            map.put("token", currentAdModel.getToken());
            map.put("puuid", currentAdModel.getPositionID());
            String muuid = currentAdModel.getMaterialIdOfScreen();
            if (!TextUtils.isEmpty(muuid)) {
                map.put("muuid", muuid);
            }
        }

        map.put("launchType", launchType);
        map.put("acSpeed", acceleration);
        map.put("clientAcSpeed", clientActionDown);
        map.put("actionType", String.valueOf(actionType));

        // Action 2 adds the distance, `Yslide` and path; 3 adds the distance, `Xslide` and path; 5
        // and 6 add both axes. Other actions add no slide fields.
        if (actionType == 2 || actionType == 3 || actionType == 5 || actionType == 6) {
            map.put("slideDistance", moveDistance);
            if (actionType == 3 || actionType == 5 || actionType == 6) {
                map.put("Xslide", xPostion);
            }
            if (actionType == 2 || actionType == 5 || actionType == 6) {
                map.put("Yslide", yPostion);
            }
            map.put("tracexy", movePath);
        }
        // Action 7 carries the release speed and the expected and actual degrees instead of slide
        // data.
        if (actionType == 7) {
            map.put("backAcSpeed", clientActionUp);
            map.put("clientDegree", exceptDegree);
            map.put("backDegree", realDegree);
        }
        ReportUtils.sendReporter("https://log.example", map);
    }

    /**
     * Stores the touch on the model before `reportNonButtonClick` reads it back as coordinates.
     */
    @Override
    public void onTouchPosition(final float x, final float y) {
        ADModel adModel = this.adModel;
        if (adModel != null) {
            adModel.setTouchX(x);
            adModel.setTouchY(y);
        }

        reportNonButtonClick();
    }

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    /**
     * Unlike `fillCommonParams`, this uses `getMaterialUUID` for `muuid`, puts the four ids even
     * when they are empty, and adds no `reqId`.
     */
    private void fillBaseParams(HashMap<String, String> map) {

        String uuid = "";
        String token = "";
        String puuid = "";
        String muuid = "";

        ADModel currentAdModel = adModel;
        if (currentAdModel != null) {
            uuid = currentAdModel.getAdUUID();
            token = currentAdModel.getToken();
            puuid = currentAdModel.getPositionID();
            muuid = currentAdModel.getMaterialUUID();

            map.put("uuid", uuid);
            map.put("token", token);
            map.put("puuid", puuid);
            map.put("muuid", muuid);
        }
    }

    /**
     * 上报广告展示信息
     *
     * @param extParams
     * @param requestId
     */
    public static void reportSplashAdShow(Map<String, String> extParams, String requestId) {
        VADLog.i(TAG, "reportSplashAdShow : ");

        HashMap<String, String> map;
        if (extParams != null) {
            // Copies the incoming map, so the keys changed below never reach the caller's map.
            map = new HashMap<>(extParams);
        } else {
            map = new HashMap<>();
        }

        map.put("cfrom", "218");
        map.put("sdk_req_id", requestId);
        map.put("splash_end_time", String.valueOf(System.currentTimeMillis()));

        // Trims fields by `pick_type`. "1" drops both spare and cache fields. "2" drops the cache
        // fields and sets `material_load_type` 2. "3" with status "1" drops only
        // `pick_cache_reason` and sets `material_load_type` 2. Any other value sends the map
        // unchanged.
        String pick = map.get("pick_type");
        String status = map.get("status");
        if (!TextUtils.isEmpty(pick)) {
            if (pick.equals(String.valueOf(1))) {
                map.remove("pick_spare_status");
                map.remove("pick_spare_reason");
                map.remove("pick_cache_status");
                map.remove("pick_cache_reason");
            } else if (pick.equals(String.valueOf(2))) {
                map.remove("pick_cache_status");
                map.remove("pick_cache_reason");
                map.put("material_load_type", String.valueOf(2));
            } else if (pick.equals(String.valueOf(3)) && TextUtils.equals(status, "1")) {
                map.remove("pick_cache_reason");
                map.put("material_load_type", String.valueOf(2));
            }
        }

        ReportUtils.sendReporter("https://log.example/splashAdShow", map);
    }

    /**
     * 热开屏结果上报
     *
     * @param extParams
     */
    public void reportHotSplashAdShow(Map<String, String> extParams, final String status, long backgroudDuration,
                                      long interval, boolean poprule, boolean isbackgroud) {
        VADLog.i(TAG, "reportHotSplashAdShow : ");

        HashMap<String, String> map;
        // Copies the caller's map as `reportSplashAdShow` does, then adds the ad ids and the
        // hot-launch details.
        if (extParams != null) {
            map = new HashMap<>(extParams);
        } else {
            map = new HashMap<String, String>();
        }

        map.put("cfrom", "220");

        ADModel currentAdModel = this.adModel;
        if (currentAdModel != null) {
            String uuid = currentAdModel.getAdUUID();
            String token = currentAdModel.getToken();
            map.put("uuid", uuid);
            map.put("token", token);

            String secondMaterialId = currentAdModel.getMaterialIdOfScreen();
            if (!TextUtils.isEmpty(secondMaterialId)) {
                map.put("muuid", secondMaterialId);
            }
        }
        map.put("sdk_req_id", requestId);
        map.put("status", status);
        map.put("hang_in_background", String.valueOf(backgroudDuration));
        map.put("interval_time", String.valueOf(interval));
        // `poprule` true sends "1"; `is_foreground` is the reverse of `isbackgroud`, so background
        // gives "0".
        map.put("enable_show_hot", poprule ? "1" : "0");
        map.put("is_foreground", !isbackgroud ? "1" : "0");

        ReportUtils.sendReporter("https://log.example/hotSplashAdShow", map);
    }

    /**
     * Sends only the base ids from `fillBaseParams` with cfrom "239"; `reportExposureFailure`
     * differs only in cfrom "240" and its endpoint.
     */
    public void reportAllowExposureFailure() {

        HashMap<String, String> map = new HashMap<>();
        fillBaseParams(map);

        map.put("cfrom", "239");

        ReportUtils.sendReporter("https://log.example/allowSplashAdExposureFailure", map);

    }

    public void reportExposureFailure() {

        HashMap<String, String> map = new HashMap<>();
        fillBaseParams(map);

        map.put("cfrom", "240");

        ReportUtils.sendReporter("https://log.example/splashAdExposureFailure", map);

    }

    /**
     * Third-party end reporters (type 9) are sent only when some playback happened. Each one
     * carries the total duration as progress and the played time as duration.
     */
    protected void reportPlayerEnd(final int totalduration,final int playTime) {
        final ADModel adModel = this.adModel;
        if (adModel != null && playTime > 0) {
            VADLog.d(TAG, "reportPlayerEnd progress:" + totalduration + " duration:" + playTime);
            String mStrMuuid = adModel.getMaterialIdOfScreen();
            ArrayList<ReporterInfo> reporterRequestFromUrlType = adModel.getReporterRequestFromUrlType(9, ADModel.isTopView(adModel.getFileTag()) ? 1 : 0);
            for (ReporterInfo info: reporterRequestFromUrlType) {
                info.setPlayMode(9);
                info.setPlayProgress(totalduration);
                info.setPlayDuration(playTime);
                info.setTopViewPart("1");
                info.setSubPuuid(adModel.getPositionID());
                info.setMaterialId(mStrMuuid);
            }
            ReportUtils.sendReporterInQueue(reporterRequestFromUrlType);
        }
    }

    public void reportFailure(int failReason) {

        if (failReported) {
            //已经上报过失败，直接返回
            return;
        }

        if (loaded) {
            //已经加载成功，不再走失败上报流程
            return;
        }

        VOpenLog.d(TAG, "reportFail: errorCode: " + failReason);
        // Set before the report is sent, so a second call returns early even if sending or the
        // listener throws.
        failReported = true;

        // Error codes that translate to -1 send no real-time result; the listener is still told
        // about the failure.
        int reportResult = VivoADErrorCode.transferErrorCode(failReason);
        if (reportResult != -1) {
            ReportUtils.sendRealTimeSplashADShowResult(adModel, "0", reportResult,
                    requestId, getElapsedTime(), "0");
        }
        // The listener's `onNoAD` gets the untranslated reason, and an exception it throws is only
        // logged.
        if (adListener != null) {
            try {
                adListener.onNoAD(new AdError(failReason));
            } catch (Exception exception) {
                VOpenLog.w(TAG, "warn: " + exception.getMessage());
            }
        }

    }

    /**
     * Milliseconds since `startTime`; for example, a start of 1000 and now 1350 give 350.
     */
    protected long getElapsedTime() {
        if (startTime == 0) {
            return 0;
        }
        return System.currentTimeMillis() - startTime;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Runs on the UI thread. Code 0 marks the shared extras with status -1, and any other code
     * marks them with 0, before the summary is sent.
     */
    public void reportLoadResult(final int errorCode) {
        ThreadUtils.uiExecute(new Runnable() {
            @Override
            public void run() {
                if (null != extraParams) {
                    if (errorCode == 0) {
                        extraParams.put("status", String.valueOf(-1));
                    } else {
                        extraParams.put("status", String.valueOf(0));
                    }
                    extraParams.put("load_end_time", String.valueOf(System.currentTimeMillis()));
                    reportSplashAdShow(extraParams, requestId);
                }

                // Called for every code, zero included; `reportFailure` returns early when the ad
                // has loaded or a failure was already reported.
                reportFailure(errorCode);
            }
        });

    }

    /**
     * True as soon as one material has sub flag "4" and its picture URL is cached; false for a
     * null model or an empty or null list.
     */
    private boolean isMaterialDownloaded(ADModel currentAdModel) {
        if (currentAdModel != null) {
            ArrayList<ADMaterial> materials = currentAdModel.getMaterials();
            if (materials != null && materials.size() > 0) {
                for (ADMaterial material : materials) {
                    if (TextUtils.equals(material.getSubFlag(), "4")
                            && MaterialDownload.isDownload(material.getPicUrl(), isSecureStatus(currentAdModel.getDistributionType()))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
