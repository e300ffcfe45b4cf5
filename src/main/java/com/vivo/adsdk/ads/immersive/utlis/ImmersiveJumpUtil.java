/*
 * Handles user clicks and app-store jumps for immersive ads. Each dealAdClick overload follows the
 * same path: it hands the click to DeepLinkUtil.dealFeedAdClick, reports it through
 * DataReportUtil, marks the model clicked, then writes the model's position and material IDs onto
 * its extra reporters and queues them through ReportUtils. Overloads that take a commonNativeInfo
 * string first parse it as JSON with CommonNativeInfoAdParser and act on the first ad only.
 * openAppStore brackets the store jump with pre-jump and jump notifications to AdViewStatusUtils.
 * When a dismiss action is given, it hands the jump to that action as a runnable instead of
 * running it at once.
 */
package com.vivo.adsdk.ads.immersive.utlis;

import android.content.Context;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.LockCustomCondition;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ClickEventContext;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.AdViewStatusUtils;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ImmersiveJumpUtil {

    private static final String TAG = "ImmersiveJumpUtil";

    /**
     * Reports a receive-media event with value 2 before the click and passes the caller's issueId
     * on to the click report. It gives no back URL, dismiss action or switch action to the
     * deep-link handling. Only the reporter step sits inside the adModel null check, so the first
     * three calls get the model even when it is null.
     */
    public static void dealAdClick(Context context, ADModel adModel, String issueId, HashMap<String, String> appendDatas) {
        DataReportUtil.reportReceiveMedia(adModel, 2);
        DeepLinkUtil.dealFeedAdClick(context, 1, adModel, null, new FeedAdParams(""), true,
            "", null, null);
        DataReportUtil.clickAd(context, "", adModel, "1", issueId, System.currentTimeMillis(), appendDatas);
        if (adModel != null) {
            ADModelUtil.setClicked(adModel);
            long receiveStreamTime = System.currentTimeMillis();
            // Each reporter from this lookup gets the model's position ID as sub puuid and its
            // material UUID before queueing; a null list skips the loop but is still handed to
            // sendReporterInQueue.
            ArrayList<ReporterInfo> replaceReporters = adModel.getReporterRequestFromUrlType(3, 0, receiveStreamTime);
            if (replaceReporters != null) {
                for (int i = 0; i < replaceReporters.size(); i++) {
                    ReporterInfo v = replaceReporters.get(i);
                    v.setSubPuuid(adModel.getPositionID());
                    v.setMaterialId(adModel.getMaterialUUID());
                }
            }
            ReportUtils.sendReporterInQueue(replaceReporters);
        }
    }

    /**
     * Takes everything from a ClickEventContext and stops with a warning log if the context, its
     * model or its Android context is null, so nothing is reported for an incomplete click. Unlike
     * the model-based overloads, it sends no receive-media report and uses an empty issue ID.
     */
    public static void dealAdClick(ClickEventContext clickEventContext) {
        if (clickEventContext == null) {
            VOpenLog.w(TAG, "dealAdClick clickEventContext == null");
            return;
        }

        ADModel adModel = clickEventContext.getADModel();
        if (adModel == null) {
            VOpenLog.w(TAG, "dealAdClick adModel == null");
            return;
        }

        Context context = clickEventContext.getContext();
        if (context == null) {
            VOpenLog.w(TAG, "dealAdClick context == null");
            return;
        }

        // The ClickEventContext carries the model and any actions into the deep-link handling, so
        // no separate arguments are passed.
        DeepLinkUtil.dealFeedAdClick(1, clickEventContext);
        LockCustomCondition customCondition = VivoADSDKImp.getInstance().getLockCustomCondition();
        // The flag after the timestamp is 1 when no lock condition is registered or it reports
        // unlocked, and 0 otherwise.
        DataReportUtil.clickAd(context, "", adModel, "1",
                "", System.currentTimeMillis(),
                customCondition == null || customCondition.isUnlocked() ? 1 : 0, clickEventContext.getAppendDatas());
        ADModelUtil.setClicked(adModel);
        long receiveStreamTime = System.currentTimeMillis();
        ArrayList<ReporterInfo> replaceReporters = adModel.getReporterRequestFromUrlType(3, 0, receiveStreamTime);
        if (replaceReporters != null) {
            for (int i = 0; i < replaceReporters.size(); i++) {
                ReporterInfo v = replaceReporters.get(i);
                v.setSubPuuid(adModel.getPositionID());
                v.setMaterialId(adModel.getMaterialUUID());
            }
        }
        ReportUtils.sendReporterInQueue(replaceReporters);
    }

    /**
     * Same flow as the issueId variant but with an empty issue ID and no lock flag passed to
     * clickAd.
     */
    public static void dealAdClick(Context context, ADModel adModel, HashMap<String, String> appendDatas) {
        DataReportUtil.reportReceiveMedia(adModel, 2);
        DeepLinkUtil.dealFeedAdClick(context, 1, adModel, null, new FeedAdParams(""), true,
            "", null, null);
        DataReportUtil.clickAd(context, "", adModel, "1", "", System.currentTimeMillis(), appendDatas);
        if (adModel != null) {
            ADModelUtil.setClicked(adModel);
            long receiveStreamTime = System.currentTimeMillis();
            ArrayList<ReporterInfo> replaceReporters = adModel.getReporterRequestFromUrlType(3, 0, receiveStreamTime);
            if (replaceReporters != null) {
                for (int i = 0; i < replaceReporters.size(); i++) {
                    ReporterInfo v = replaceReporters.get(i);
                    v.setSubPuuid(adModel.getPositionID());
                    v.setMaterialId(adModel.getMaterialUUID());
                }
            }
            ReportUtils.sendReporterInQueue(replaceReporters);
        }
    }

    /**
     * Passes the dismiss and switch actions through to the deep-link handling and reports the lock
     * flag: 1 when there is no lock condition or it is unlocked, otherwise 0.
     */
    public static void dealAdClick(Context context, ADModel adModel, IActionDismiss dismiss, IActionSwitch actionSwitch,
                                   HashMap<String, String> appendDatas) {
        DataReportUtil.reportReceiveMedia(adModel, 2);
        DeepLinkUtil.dealFeedAdClick(context, 1, adModel, null, new FeedAdParams(""), true,
            "", dismiss, actionSwitch);
        LockCustomCondition customCondition = VivoADSDKImp.getInstance().getLockCustomCondition();
        DataReportUtil.clickAd(context, "", adModel, "1",
            "", System.currentTimeMillis(),
            (customCondition == null || customCondition.isUnlocked()) ? 1 : 0, appendDatas);
        if (adModel != null) {
            ADModelUtil.setClicked(adModel);
            long receiveStreamTime = System.currentTimeMillis();
            ArrayList<ReporterInfo> replaceReporters = adModel.getReporterRequestFromUrlType(3, 0, receiveStreamTime);
            if (replaceReporters != null) {
                for (int i = 0; i < replaceReporters.size(); i++) {
                    ReporterInfo v = replaceReporters.get(i);
                    v.setSubPuuid(adModel.getPositionID());
                    v.setMaterialId(adModel.getMaterialUUID());
                }
            }
            ReportUtils.sendReporterInQueue(replaceReporters);
        }
    }

    /**
     * Parses commonNativeInfo as JSON and opens the app store for the first parsed ad, passing
     * allowDownload straight through. An empty or null parse result is logged and the method
     * returns. Any throwable, including one from malformed JSON, is logged and swallowed, so the
     * caller never sees an error.
     */
    public static void openAppStore(Context context, String commonNativeInfo, boolean allowDownload, IActionDismiss dismiss) {
        try {
            CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
            List<ADModel> adModels = (List<ADModel>) parser.doParseData(new JSONObject(commonNativeInfo));
            if (adModels == null || adModels.size() == 0) {
                VOpenLog.d(TAG, "return ad list is empty");
                return;
            }
            ADModel adModel = adModels.get(0);
            if (dismiss != null) {
                // With a dismiss action, the jump and its two notifications are wrapped and handed
                // over along with the BuryPort form of the model, so the dismiss implementation
                // decides when the store opens.
                dismiss.doActionDismiss(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        AdViewStatusUtils.getInstance().notifyPreJump("ImmersiveJumpUtil1", adModel);
                        CommonHelper.openAppStore(context, adModel, allowDownload);
                        AdViewStatusUtils.getInstance().notifyJump("ImmersiveJumpUtil1", adModel);
                    }
                }), 3, BuryPort.getADModel(adModel));
            } else {
                // Without a dismiss action, the steps run at once on the calling thread in
                // pre-jump, open, jump order.
                AdViewStatusUtils.getInstance().notifyPreJump("ImmersiveJumpUtil2", adModel);
                CommonHelper.openAppStore(context, adModel, allowDownload);
                AdViewStatusUtils.getInstance().notifyJump("ImmersiveJumpUtil2", adModel);
            }
        } catch (Throwable e) {
            VOpenLog.d(TAG, "error" + e.getMessage());
        }
    }

    /**
     * ClickEventContext form of the store jump; a null context or null model logs a warning and
     * returns.
     */
    public static void openAppStore(ClickEventContext clickEventContext) {
        if (clickEventContext == null) {
            VOpenLog.w(TAG, "dealAdClick clickEventContext == null");
            return;
        }

        ADModel adModel = clickEventContext.getADModel();
        Context context = clickEventContext.getContext();
        IActionDismiss dismissAction = clickEventContext.getActionDismiss();
        if (adModel == null) {
            VOpenLog.w(TAG, "openAppStore adModel == null");
            return;
        }
        // Direct download is off whenever the download style is 2; otherwise it is on only when
        // the click was outside the ad area, so a click with isAdArea true gives false.
        boolean isDirectDownload = adModel.getDldStyle() == 2 ? false : !clickEventContext.isAdArea();
        try {
            if (dismissAction != null) {
                dismissAction.doActionDismiss(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        AdViewStatusUtils.getInstance().notifyPreJump("ImmersiveJumpUtil3", adModel);
                        CommonHelper.openAppStore(context, adModel, isDirectDownload);
                        AdViewStatusUtils.getInstance().notifyJump("ImmersiveJumpUtil3", adModel);
                    }
                }), 3, BuryPort.getADModel(adModel));
            } else {
                AdViewStatusUtils.getInstance().notifyPreJump("ImmersiveJumpUtil4", adModel);
                CommonHelper.openAppStore(context, adModel, isDirectDownload);
                AdViewStatusUtils.getInstance().notifyJump("ImmersiveJumpUtil4", adModel);
            }
        } catch (Throwable e) {
            VOpenLog.d(TAG, "openAppStore error" + e.getMessage());
        }
    }

    /**
     * Parses commonNativeInfo, takes the first ad, then runs the same receive-media, deep-link,
     * click-report and reporter sequence as the other overloads, also passing backUrlInfo to the
     * deep-link handling. Parse failures and exceptions along the way are logged and swallowed,
     * and the remaining steps are skipped.
     */
    public static void dealAdClick(Context context, String commonNativeInfo, BackUrlInfo backUrlInfo, IActionDismiss dismiss,
                                   IActionSwitch actionSwitch, HashMap<String, String> appendDatas) {
        try {
            CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
            List<ADModel> adModels = (List<ADModel>) parser.doParseData(new JSONObject(commonNativeInfo));
            if (adModels == null || adModels.size() == 0) {
                VOpenLog.d(TAG, "return ad list is empty");
                return;
            }
            ADModel adModel = adModels.get(0);
            DataReportUtil.reportReceiveMedia(adModel, 2);
            DeepLinkUtil.dealFeedAdClick(context, 1, adModel, backUrlInfo, new FeedAdParams(""), true,
                    "", dismiss, actionSwitch);
            LockCustomCondition customCondition = VivoADSDKImp.getInstance().getLockCustomCondition();
            DataReportUtil.clickAd(context, "", adModel, "1",
                "", System.currentTimeMillis(),
                (customCondition == null || customCondition.isUnlocked()) ? 1 : 0, appendDatas);
            if (adModel != null) {
                ADModelUtil.setClicked(adModel);
                long receiveStreamTime = System.currentTimeMillis();
                ArrayList<ReporterInfo> replaceReporters = adModel.getReporterRequestFromUrlType(3, 0, receiveStreamTime);
                if (replaceReporters != null) {
                    for (int i = 0; i < replaceReporters.size(); i++) {
                        ReporterInfo v = replaceReporters.get(i);
                        v.setSubPuuid(adModel.getPositionID());
                        v.setMaterialId(adModel.getMaterialUUID());
                    }
                }
                ReportUtils.sendReporterInQueue(replaceReporters);
            }
        } catch (Exception e) {
            VOpenLog.d(TAG, "error" + e.getMessage());
        }
    }

    /**
     * Button clicks only run the deep-link handling, with its boolean argument false instead of
     * true, and send no receive-media, click or reporter events. Parsing and errors are handled as
     * in the string-based dealAdClick.
     */
    public static void dealButtonClick(Context context, String commonNativeInfo, BackUrlInfo backUrlInfo, IActionDismiss dismiss,
                                       IActionSwitch actionSwitch) {
        try {
            CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
            List<ADModel> adModels = (List<ADModel>) parser.doParseData(new JSONObject(commonNativeInfo));
            if (adModels == null || adModels.size() == 0) {
                VOpenLog.d(TAG, "return ad list is empty");
                return;
            }
            ADModel adModel = adModels.get(0);
            DeepLinkUtil.dealFeedAdClick(context, 1, adModel, backUrlInfo, new FeedAdParams(""), false,
                "", dismiss, actionSwitch);
        } catch (Exception e) {
            VOpenLog.d(TAG, "error" + e.getMessage());
        }
    }

    /**
     * Converts the JSON string to a model through ADModelUtil, using the same 1 and true arguments
     * the parsers in this class are built with.
     */
    public static ADModel toADModel(String commonNativeInfo) {
        return ADModelUtil.toADModel(commonNativeInfo, 1, true);
    }
}
