/*
 * Builds flat string-to-string maps that describe ad events and passes each one to
 * ReportUtils.sendReporter, tagged with a fixed cfrom code. Most public methods follow the same
 * steps: make a new HashMap, add the request id, copy in the four identifier fields through one of
 * the appendCommon overloads, add the fields specific to the event, set cfrom, then send.
 * callDeeplink, callWXMiniProgramDeeplink and the full clickAd build and send their map inside a
 * Callable on ThreadUtils' executor, so the calling thread returns before the report exists.
 * Nothing mutable is shared between calls; the class-level fields are constant key names and the
 * log tag.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.adsdk.ads.api.LockCustomCondition;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADDeepLink;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.visiablereports.ReportMode;
import com.vivo.reportsdk.ReportSDKImp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Static-only holder for report key names and the report builders; every map it builds is local to
 * a single call.
 */
public final class DataReportUtil {
    /**
     * Log tag, used by getJson when JSON conversion throws.
     */
    private static final String TAG = DataReportUtil.class.getSimpleName();

    /**
     * Private constructor so the class is never instantiated; all access goes through static
     * members.
     */
    private DataReportUtil() {
    }

    /**
     * Key names sent with reports; several public constants share one string value, which affects
     * what ends up in a map.
     */
    public static final String FAIL_CODE = "fail_Code";
    public static final String PLAY_DURATION = "play_duration";
    public static final String LOCKSCREEN_LOAD_TIME = "loadTime";
    public static final String DP_TVERSIONCODE = "dp_Tversioncode";
    public static final String DP_TVERSION = "dp_Tversion";
    public static final String DP_TARGET = "dp_Target";
    public static final String LINK_URL_PRELOAD = "link_url_preload";
    public static final String PRELOAD = "preload";
    /**
     * LOAD_RESUL and LOAD_RESULT both hold "load_result", so either name writes the same map
     * entry.
     */
    public static final String LOAD_RESUL = "load_result";
    public static final String UN_PRE_REASON = "unprereason";
    public static final String CFROM = "cfrom";
    public static final String URL = "url";
    public static final String LOAD_TIME = "loadtime";
    /**
     * REASON, STYLE_REASON, DP_REASON, FEEDBACK_REASON, LOAD_ERROR_REASON and BIDDING_REASON all
     * hold "reason"; writing any two of them into one map leaves only the last value.
     */
    public static final String REASON = "reason";
    public static final String AD_PSTUUID = "ad_Pstuuid";
    public static final String AD_UUID = "ad_Uuid";
    public static final String AD_TOKEN = "ad_Token";
    public static final String AD_MUUID = "ad_Muuid";
    public static final String MIX_UUID = "mixUuid";

    public static final String AD_TYPE = "ad_Type";
    public static final String SHOW_RESULT = "showresult";
    public static final String STYLE_ID = "styleid";
    public static final String FORM_ID = "formid";
    public static final String FAIL_REASON = "failreason";
    public static final String AD_STYLE = "ad_Style";
    public static final String RESP_RESULT = "resp_Result";
    public static final String DP_RESULT = "dp_Result";
    public static final String DEEPLINK = "deeplink";
    public static final String DP_TYPE = "dp_Type";
    public static final String STYLE_REASON = "reason";
    public static final String RESULT = "result";


    /**
     * BIDDING_PUUID and BIDDING_SDK_PUUID are the same key, as are BIDDING_RESULT,
     * CHECK_MIX_SORT_RESULT and RESULT.
     */
    public static final String BIDDING_PUUID = "puuid";
    public static final String BIDDING_SDK_PUUID = "puuid";
    public static final String BIDDING_MUUID = "muuid";
    public static final String BIDDING_UUID = "uuid";
    public static final String BIDDING_TOKEN = "token";
    public static final String BIDDING_RESULT = "result";
    public static final String BIDDING_REASON = "reason";
    public static final String BIDDING_THIRDSDK_PUUID = "thirdsdk_puuid";
    public static final String BIDDING_THIRDSDK_TOKEN = "thirdsdk_token";
    public static final String CHECK_MIX_SORT_RESULT = "result";
    public static final String BIDDING_KSSDK = "KSsdk";
    public static final String BIDDING_TTSDK = "TTsdk";
    public static final String BIDDING_GDTSDK = "GDTsdk";

    public static final String BIDDING_ADSLOTTYPE = "adSlotType";
    public static final String BIDDING_LOADPARAM = "loadParam";
    /**
     * BIDDING_CLICKAREA, FEED_AD_CLICK_AREA and LANDING_CLICK_AREA all map to "clickarea".
     */
    public static final String BIDDING_CLICKAREA = "clickarea";
    public static final String BIDDING_MREQ_SDKT = "mreq_SDK";
    public static final String BIDDING_MREQ_PARAMETERS = "mreq_parameters";
    public static final String BIDDING_REQ_SDKT = "req_SDK";
    public static final String BIDDING_REQ_PARAMETERS = "req_parameters";
    /**
     * Integer codes, not map keys; the MREQ and SDK_TYPE sets use the same values 1, 2 and 3 in
     * the same order.
     */
    public static final int BIDDING_MREQ_SDKT_KS = 1;
    public static final int BIDDING_MREQ_SDKT_TT = 2;
    public static final int BIDDING_MREQ_SDKT_GDT = 3;
    public static final int BIDDING_SDK_TYPE_KS = 1;
    public static final int BIDDING_SDK_TYPE_TT = 2;
    public static final int BIDDING_SDK_TYPE_GDT = 3;
    public static final String BIDDING_REAL_POSITIONID = "pstUuid";

    public static final String BIDDING_MEDIA_REQID = "media_reqid";
    public static final String BIDDING_POSITION_COUNT = "positionCount";

    public static final String REPLACE_RESULT = "replaceResult";


    public static final String SCENE_ID = "scene_Id";
    public static final String REASON_CODE = "reasoncode";
    public static final String LOAD_RESULT = "load_result";
    public static final String ORI_PKG = "oripkg";
    public static final String EXPOTIME = "expotime";

    public static final String CLICK_TIME = "clicktime";
    public static final String REAL_STYLE = "realstyle";
    public static final String NEWS_EXT_PARAM = "news_ext_param";
    public static final String LEAVETIME = "leavetime";
    public static final String DURATION = "duration";

    public static final String DP_URL = "dp_Url";
    public static final String DP_REASON = "reason";

    public static final String INSTALL = "install";
    public static final String FEED_AD_CLICK_AREA = "clickarea";

    public static final String LOAD_DURATION = "load_duration";

    public static final String LANDING_CLICK_AREA = "clickarea";
    public static final String AD_REQID = "ad_Reqid";
    public static final String BT_WORD = "bt_Word";
    public static final String FEEDBACK_REASON = "reason";
    public static final String LOAD_ERROR_REASON = "reason";

    public static final String TRANSFER_TYPE = "transfer_type";

    //webview白名单上报相关参数
    public static final String INTERCEPT_URL = "intercept_url";

    public static final String LOCK_STATUS = "lock_status";



    /**
     * Short form that passes isOpenDraw false and no extras, so the map never gets showresult,
     * styleid, formid or reason.
     */
    public static void adViewExposure(String requestId, ADModel adModel) {
        adViewExposure(requestId, adModel, false, null);
    }

    /**
     * Exposure report in which the display outcome comes from the caller's FeedAdParams and is not
     * computed from the model.
     */
    public static void adViewExposure(String requestId, ADModel adModel, FeedAdParams adParams, final HashMap<String, String> extraDatas) {
        HashMap<String, String> datas = new HashMap<>();
        // Concatenating with "" turns a null request id into the text "null" rather than leaving
        // the key out; the other builders do the same.
        datas.put(AD_REQID, "" + requestId);
        if (adModel != null) {
            // Extras go in before appendCommon and the fixed keys, so any extra using the same key
            // name is overwritten by the model's value.
            appendDatas(datas, extraDatas);
            appendCommon(datas, adModel);
            datas.put(AD_TYPE, "" + adModel.getAdType());
            datas.put(AD_STYLE, "" + adModel.getAdStyle());
            if (adModel.getDeepLink() != null) {
                datas.put(DEEPLINK, "1");
            } else {
                datas.put(DEEPLINK, "0");
            }
            // Style fields are only added when both the params and the model's style info are
            // present; if either is null, all four keys are left out.
            if (adParams != null && adModel.getStyleInfo() != null) {
                ADStyleInfo adStyleInfo = adModel.getStyleInfo();
                datas.put(SHOW_RESULT, adParams.getShowResult());
                datas.put(STYLE_ID, adStyleInfo.getStyleId());
                datas.put(FORM_ID, adStyleInfo.getTemplateId() + "");
                // reason is only sent for a failed display, that is, when getShowResult is exactly
                // "0"; any other value, including null, leaves it out.
                if (TextUtils.equals(adParams.getShowResult(), "0")) {
                    datas.put(REASON, adParams.getReason());
                }
            }
            // The install referrer is optional and is only sent when it is non-empty.
            String installReferrer = adModel.getDecodeInstallReferrer();
            if (!TextUtils.isEmpty(installReferrer)) {
                datas.put("install_referrer", installReferrer);
            }
        }
        datas.put(CFROM, "10008");
        ReportUtils.sendReporter("https://adlog.example/adViewExposure", datas);
    }

    /**
     * Replaces the ad_Muuid value that appendCommon set with the model's second material id, but
     * only for rank lock-screen ads (ADModel.isRankLockScreenAd on the file tag) that have a
     * non-null id. It must run after appendCommon, or appendCommon would overwrite it again. Any
     * exception is swallowed, so the report still goes out with the original id.
     */
    private static void materialV2uuidDeal(ADModel model, HashMap<String, String> datas) {
        try {
            if (model == null) {
                return;
            }
            int fileTag = model.getFileTag();
            Object v2Uuid = model.getMaterialV2UUid();
            if (!ADModel.isRankLockScreenAd(fileTag) || v2Uuid == null) {
                return;
            }
            // Concatenating with "" stores the id's toString form, whatever its runtime type.
            datas.put(AD_MUUID, "" + v2Uuid);
        } catch (Exception e) {
        }
    }

    /**
     * Exposure report in which the display outcome is computed from the model itself when
     * isOpenDraw is set.
     */
    public static void adViewExposure(final String requestId, final ADModel adModel, final boolean isOpenDraw,
                                      final HashMap<String, String> extraDatas) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(AD_REQID, "" + requestId);
        if (adModel != null) {
            // Same order as the other overload: extras first, so the fixed keys win on a name
            // clash.
            appendDatas(datas, extraDatas);
            appendCommon(datas, adModel);
            datas.put(AD_TYPE, "" + adModel.getAdType());
            datas.put(AD_STYLE, "" + adModel.getAdStyle());
            if (adModel.getDeepLink() != null) {
                datas.put(DEEPLINK, "1");
            } else {
                datas.put(DEEPLINK, "0");
            }
            // Without style info the style fields are skipped even when isOpenDraw is true.
            if (isOpenDraw && adModel.getStyleInfo() != null) {
                ADStyleInfo adStyleInfo = adModel.getStyleInfo();
                // getRealStyle returns a pair: the first value is the show result and the second
                // is the style actually used. For example, a pair (0, 5) gives showresult "0" and
                // reason "5"; a pair (1, 5) gives showresult "1" and no reason key.
                Pair<Integer, Integer> replacePair = DataProcessUtil.getRealStyle(adModel);
                int showResult = replacePair.first;
                String realStyle = String.valueOf(replacePair.second);
                datas.put(SHOW_RESULT, "" + showResult);
                datas.put(STYLE_ID, adStyleInfo.getStyleId());
                datas.put(FORM_ID, adStyleInfo.getTemplateId() + "");
                if (showResult == 0) {
                    datas.put(REASON, realStyle + "");
                }

            }
            String installReferrer = adModel.getDecodeInstallReferrer();
            if (!TextUtils.isEmpty(installReferrer)) {
                datas.put("install_referrer", installReferrer);
            }
        }
        datas.put(CFROM, "10008");
        ReportUtils.sendReporter("https://adlog.example/adViewExposure", datas);
    }

    /**
     * appendCommon ignores a null model, so with null this report carries only the request id and
     * cfrom.
     */
    public static void adViewGenerate(String requestId, ADModel adModel) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(AD_REQID, "" + requestId);
        appendCommon(datas, adModel);
        datas.put(CFROM, "10006");
        ReportUtils.sendReporter("https://adlog.example/adViewGenerate", datas);
    }

    public static void adViewNoSlide(String requestId, ADModel adModel) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(AD_REQID, "" + requestId);
        appendCommon(datas, adModel);
        datas.put(CFROM, "10007");
        ReportUtils.sendReporter("https://adlog.example/adViewNoSlide", datas);
    }


    public static void callDeeplink(final Context context, final String requestId, final ADModel adModel,
                                    final String result,
                                    final String reason) {
        callDeeplink(context, requestId, adModel, result, reason, "");
    }

    /**
     * Returns before doing anything, and sends neither report, when ADModelUtil.isTTDspId is true
     * for the model. Otherwise the map is built and sent on the executor, so the installed-version
     * lookups on the target package run off the caller's thread.
     */
    public static void callDeeplink(final Context context, final String requestId, final ADModel adModel,
                                    final String result,
                                    final String reason, final String target) {
        if (ADModelUtil.isTTDspId(adModel)) {
            return;
        }
        ThreadUtils.submitOnExecutor(new Callable<Object>() {

            @Override
            public Object call() {
                HashMap<String, String> datas = new HashMap<>();
                datas.put(AD_REQID, "" + requestId);
                if (adModel != null) {
                    appendCommon(datas, adModel);
                    datas.put(AD_TYPE, "" + adModel.getAdType());
                    datas.put(AD_STYLE, "" + adModel.getAdStyle());
                    ADDeepLink adDeepLink = adModel.getDeepLink();
                    // The deep link takes precedence: dp_Type is "1" when a deep link exists, "2"
                    // only when there is none but an rpk app is set, and the key is absent when
                    // neither exists.
                    if (adDeepLink != null) {
                        datas.put(DP_TYPE, "1");
                    } else if (adModel.getRpkApp() != null) {
                        datas.put(DP_TYPE, "2");
                    }
                    datas.put(DP_RESULT, "" + result);
                    // DP_REASON is the shared "reason" key.
                    datas.put(DP_REASON, "" + reason);
                    if (adDeepLink != null) {
                        // The deep link URL is passed through Utils.safeEncode before it is sent,
                        // because it goes into a report field.
                        datas.put(DP_URL, "" + Utils.safeEncode(adDeepLink.getUrl()));
                    }
                    // The target package's version code and version name are only looked up and
                    // sent when a target is given; the short overload passes "", which skips this
                    // block.
                    if (!TextUtils.isEmpty(target)) {
                        datas.put(DP_TARGET, "" + target);
                        datas.put(DP_TVERSIONCODE, CommonHelper.getVersionCode(context, target) + "");
                        datas.put(DP_TVERSION, "" + CommonHelper.getVersionName(context, target));
                    }
                }
                datas.put(CFROM, "10010");
                ReportUtils.sendReporter("https://adlog.example/callDeeplink", datas);

                // A second report for the same deep link goes to ReportSDKImp after the log
                // report, on the same executor thread, and gets the model even when it is null.
                ReportSDKImp.getInstance().reportDeeplink(adModel, null, result);
                return null;
            }
        });
    }


    public static void ssp2Sdk(String requestId, String subPuuid, ADModel adModel, String respResult,
                               String failCode) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(AD_REQID, "" + requestId);
        // subPuuid is written first, but appendCommon then overwrites ad_Pstuuid with the model's
        // position id whenever the model is non-null.
        datas.put(AD_PSTUUID, "" + subPuuid);
        appendCommon(datas, adModel);
        datas.put(RESP_RESULT, "" + respResult);
        datas.put(FAIL_CODE, "" + failCode);
        datas.put(CFROM, "10003");
        ReportUtils.sendReporter("https://adlog.example/ssp2Sdk", datas);
    }

    public static void sdk2Ssp(String subPuuid, String requestId) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(AD_PSTUUID, "" + subPuuid);
        datas.put(AD_REQID, "" + requestId);
        datas.put(CFROM, "10002");
        ReportUtils.sendReporter("https://adlog.example/sdk2Ssp", datas);
    }

    /**
     * Defaults fileFlag to 0; it only appears in the map when adResp is "1".
     */
    public static void sdk2media(String subPuuid, String sceneId, String requestId, String adResp,
                                 String reasonCode, String respMsg, String loadTime) {
        sdk2media(subPuuid, sceneId, requestId, adResp, reasonCode, respMsg, loadTime, 0);
    }

    public static void sdk2media(String subPuuid, String sceneId, String requestId, String adResp,
                                 String reasonCode, String respMsg, String loadTime, int fileFlag) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(AD_PSTUUID, "" + subPuuid);
        datas.put(SCENE_ID, "" + sceneId);
        datas.put(AD_REQID, "" + requestId);
        datas.put(RESP_RESULT, "" + adResp);
        datas.put(REASON_CODE, "" + reasonCode);
        datas.put(REASON, "" + respMsg);
        // The load time is sent under "loadTime", and only when it is non-empty.
        if (!TextUtils.isEmpty(loadTime)) {
            datas.put(LOCKSCREEN_LOAD_TIME, loadTime + "");
        }
        // The comparison is exact, so fileflag is added only for an adResp of exactly "1"; "0",
        // null or any other text leaves it out.
        if ("1".equals(adResp)) {
            datas.put("fileflag", fileFlag + "");
        }
        datas.put(CFROM, "10004");
        ReportUtils.sendReporter("https://adlog.example/sdk2media", datas);
    }

    public static void media2Sdk(String sceneId, String subPstUuid, String requestId) {

        HashMap<String, String> datas = new HashMap<>();
        datas.put(SCENE_ID, "" + sceneId);
        datas.put(AD_PSTUUID, "" + subPstUuid);
        datas.put(AD_REQID, "" + requestId);
        datas.put(CFROM, "10001");
        ReportUtils.sendReporter("https://adlog.example/media2Sdk", datas);
    }


    /**
     * Works out the lock state on the calling thread before handing off to the executor: 1 means
     * unlocked and 0 means locked. When no LockCustomCondition is registered the value stays at 1.
     */
    public static void clickAd(Context context, String requestId, ADModel adModel, String clickArea,
                               String clickWord, long clickTime, final HashMap<String, String> appendDatas) {
        LockCustomCondition lockCustomCondition = VivoADSDKImp.getInstance().getLockCustomCondition();
        int unLockStatus = 1;
        if (lockCustomCondition != null) {
            boolean isUnLock = lockCustomCondition.isUnlocked();
            unLockStatus = isUnLock ? 1 : 0;
        }
        clickAd(context, requestId, adModel, clickArea, clickWord, clickTime, unLockStatus, appendDatas);
    }

    /**
     * Click report built and sent on the executor. The "install" value depends on where the
     * package name comes from: bidding ads use the model's package name, other ads use the app
     * info package.
     */
    public static void clickAd(final Context context, final String requestId, final ADModel adModel,
                               final String clickArea, final String clickWord,
                               final long clickTime, int unLockStatus, final HashMap<String, String> appendDatas) {
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() {
                HashMap<String, String> datas = new HashMap<>();
                datas.put(AD_REQID, "" + requestId);
                if (adModel != null) {
                    appendDatas(datas, appendDatas);
                    appendCommon(datas, adModel);
                    datas.put(AD_TYPE, "" + adModel.getAdType());
                    datas.put(AD_STYLE, "" + adModel.getAdStyle());
                    if (adModel.getDeepLink() != null) {
                        datas.put(DEEPLINK, "1");
                    } else {
                        datas.put(DEEPLINK, "0");
                    }
                    // For bidding ads a missing package name gives "-1", an installed one "1" and
                    // otherwise "0". If context is null the install key is left out entirely, even
                    // when no package is known.
                    if (adModel.isBiddingAd()) {
                        if (context != null) {
                            final String packageName = adModel.getPackageName();
                            if (TextUtils.isEmpty(packageName)) {
                                datas.put(INSTALL, "-1");
                            } else if (CommonHelper
                                    .isAppInstalled(context, packageName)) {
                                datas.put(INSTALL, "1");
                            } else {
                                datas.put(INSTALL, "0");
                            }
                        }
                    } else {
                        // For non-bidding ads a missing app info or empty package name gives "-1"
                        // whether or not context is null; install is only checked, giving "1" or
                        // "0", when context is present.
                        ADAppInfo appInfo = adModel.getAppInfo();
                        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppPackage())) {
                            datas.put(INSTALL, "-1");
                        } else {
                            if (context != null) {
                                if (CommonHelper.isAppInstalled(context, appInfo.getAppPackage())) {
                                    datas.put(INSTALL, "1");
                                } else {
                                    datas.put(INSTALL, "0");
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(adModel.getLinkUrl())) {
                        datas.put(URL, adModel.getLinkUrl());
                    }
                    String installReferrer = adModel.getDecodeInstallReferrer();
                    if (!TextUtils.isEmpty(installReferrer)) {
                        datas.put("install_referrer", installReferrer);
                    }

                }
                // Click area, button word and lock status are written even when the model is null,
                // so these three keys are always present.
                datas.put(FEED_AD_CLICK_AREA, "" + clickArea);
                datas.put(BT_WORD, "" + clickWord);
                datas.put(LOCK_STATUS, "" + unLockStatus);
                // A clickTime of 0 means no time is known and the clicktime key is left out.
                if (clickTime != 0) {
                    datas.put(CLICK_TIME, "" + clickTime);
                }
                datas.put(CFROM, "10009");
                ReportUtils.sendReporter("https://adlog.example/clickAd", datas);
                return null;
            }
        });

    }

    /**
     * The reason is tied to the model: with a null model the report carries only cfrom.
     */
    public static void clickFeedback(ADModel adModel, String reason) {
        HashMap<String, String> datas = new HashMap<>();
        if (adModel != null) {
            appendCommon(datas, adModel);
            datas.put(AD_TYPE, "" + adModel.getAdType());
            datas.put(AD_STYLE, "" + adModel.getAdStyle());
            datas.put(FEEDBACK_REASON, "" + reason);
        }
        datas.put(CFROM, "10016");
        ReportUtils.sendReporter("https://adlog.example/clickFeedback", datas);
    }

    public static void visitLanding(String requestId, ADModel adModel, String url) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(AD_REQID, "" + requestId);
        if (adModel != null) {
            appendCommon(datas, adModel);
        }
        // The URL is always sent through safeEncode; a null URL still produces a URL entry with
        // whatever safeEncode returns for null.
        datas.put(URL, "" + Utils.safeEncode(url));
        datas.put(CFROM, "10011");
        // Runs after appendCommon so the second material id can replace ad_Muuid for rank
        // lock-screen ads.
        materialV2uuidDeal(adModel, datas);
        ReportUtils.sendReporter("https://adlog.example/visitLanding", datas);
    }

    public static void clickLanding(String requestId, ADModel adModel, String clickArea, String clickWord) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(AD_REQID, "" + requestId);
        if (adModel != null) {
            appendCommon(datas, adModel);
            datas.put(AD_TYPE, "" + adModel.getAdType());
            datas.put(AD_STYLE, "" + adModel.getAdStyle());
            if (adModel.getDeepLink() != null) {
                datas.put(DEEPLINK, "1");
            } else {
                datas.put(DEEPLINK, "0");
            }
        }
        datas.put(LANDING_CLICK_AREA, "" + clickArea);
        datas.put(BT_WORD, "" + clickWord);
        datas.put(CFROM, "10013");
        // Same ordering rule as visitLanding: the second material id replacement must come after
        // appendCommon.
        materialV2uuidDeal(adModel, datas);
        ReportUtils.sendReporter("https://adlog.example/clickLanding", datas);
    }

    public static void playFinished(ADModel adModel, int playDuration) {
        HashMap<String, String> datas = new HashMap<>();
        if (adModel != null) {
            appendCommon(datas, adModel);
            datas.put(AD_TYPE, "" + adModel.getAdType());
            datas.put(AD_STYLE, "" + adModel.getAdStyle());
            if (adModel.getDeepLink() != null) {
                datas.put(DEEPLINK, "1");
            } else {
                datas.put(DEEPLINK, "0");
            }
        }
        // playDuration is sent as given; the unit is not set here.
        datas.put(PLAY_DURATION, "" + playDuration);
        datas.put(CFROM, "10015");
        ReportUtils.sendReporter("https://adlog.example/playFinished", datas);
    }

    /**
     * Delegates merging to CollectionUtil; the callers above rely on calling it before
     * appendCommon.
     */
    private static void appendDatas(HashMap<String, String> datas, HashMap<String, String> appendDatas) {
        CollectionUtil.appendDatas(datas, appendDatas);
    }

    public static void launchWXMiniProgram(ADModel adModel, int result, int reason) {
        HashMap<String, String> datas = new HashMap<>();
        if (adModel != null) {
            appendCommon(datas, adModel);
        }
        datas.put(RESULT, result + "");
        // reason is only added when result is 0, for example result 0 with reason 4 sends result
        // "0" and reason "4"; for any other result the reason argument is ignored.
        if (result == 0) {
            datas.put(REASON, reason + "");
        }
        datas.put(CFROM, "10017");
        ReportUtils.sendReporter("https://adlog.example", datas);
    }

    /**
     * Same structure as callDeeplink but with dp_Type fixed at "3" and no target-version fields.
     * It is skipped under the same ADModelUtil.isTTDspId check and also calls
     * ReportSDKImp.reportDeeplink after the log report.
     */
    public static void callWXMiniProgramDeeplink(final String requestId, final ADModel adModel,
                                                 final String resp_result, final String reason) {
        if (ADModelUtil.isTTDspId(adModel)) {
            return;
        }
        ThreadUtils.submitOnExecutor(new Callable<Object>() {

            @Override
            public Object call() {
                HashMap<String, String> datas = new HashMap<>();
                datas.put(AD_REQID, "" + requestId);
                if (adModel != null) {
                    appendCommon(datas, adModel);
                    datas.put(AD_TYPE, "" + adModel.getAdType());
                    datas.put(AD_STYLE, "" + adModel.getAdStyle());
                    ADDeepLink adDeepLink = adModel.getDeepLink();
                    datas.put(DP_TYPE, "3");
                    datas.put(DP_RESULT, "" + resp_result);
                    datas.put(DP_REASON, "" + reason);
                    if (adDeepLink != null) {
                        datas.put(DP_URL, "" + Utils.safeEncode(adDeepLink.getUrl()));
                    }
                }
                datas.put(CFROM, "10010");
                ReportUtils.sendReporter("https://adlog.example/callDeeplink", datas);

                ReportSDKImp.getInstance().reportDeeplink(adModel, null, resp_result);
                return null;
            }
        });

    }


    /**
     * Copies the four shared identifiers (ad id, token, position id, material id) from an ADModel;
     * a null map or model adds nothing. The ReporterInfo and ReportMode overloads write the same
     * four keys from their own getters.
     */
    private static void appendCommon(HashMap<String, String> datas, ADModel adModel) {
        if (datas == null || adModel == null) {
            return;
        }
        datas.put(AD_UUID, "" + adModel.getAdUUID());
        datas.put(AD_TOKEN, "" + adModel.getToken());
        datas.put(AD_PSTUUID, "" + adModel.getPositionID());
        datas.put(AD_MUUID, "" + adModel.getMaterialUUID());
    }

    /**
     * ReporterInfo version of the identifier copy; ad_Pstuuid comes from getSubPuuid here.
     */
    private static void appendCommon(HashMap<String, String> datas, ReporterInfo reporterInfo) {
        if (datas == null || reporterInfo == null) {
            return;
        }
        datas.put(AD_UUID, "" + reporterInfo.getAdUuid());
        datas.put(AD_TOKEN, "" + reporterInfo.getAdToken());
        datas.put(AD_PSTUUID, "" + reporterInfo.getSubPuuid());
        datas.put(AD_MUUID, "" + reporterInfo.getAdMuuid());
    }

    /**
     * ReportMode version of the identifier copy, with the same null handling.
     */
    private static void appendCommon(HashMap<String, String> datas, ReportMode reportMode) {
        if (datas == null || reportMode == null) {
            return;
        }
        datas.put(AD_UUID, "" + reportMode.getAdUuid());
        datas.put(AD_TOKEN, "" + reportMode.getAdToken());
        datas.put(AD_PSTUUID, "" + reportMode.getSubPuuid());
        datas.put(AD_MUUID, "" + reportMode.getAdMuuid());
    }

    /**
     * Landing preload report. preLoadResult, loadResult and loadDuration are always sent; a
     * failure detail is only added when loadResult is 0.
     */
    public static void preLoadLandingResult(final String requestId, final ADModel adModel, final long loadDuration, int preLoadResult,
                                            int loadResult, int unPreLoadData, int failCode) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(AD_REQID, "" + requestId);
        if (adModel != null) {
            appendCommon(datas, adModel);
            datas.put(URL, "" + adModel.getLinkUrl());
        }
        datas.put(LOAD_RESUL, "" + loadResult);
        datas.put(LOAD_DURATION, loadDuration + "");
        if (adModel != null) {
            datas.put(URL, adModel.getLinkUrl());
            datas.put(LINK_URL_PRELOAD, adModel.getLinkUrlPreload() + "");
        }
        datas.put(PRELOAD, preLoadResult + "");
        datas.put(LOAD_RESUL, loadResult + "");
        // When loading failed, a non-zero unPreLoadData means the page was requested without a
        // preload, and that code is sent as unprereason; otherwise failCode is sent as failreason.
        // For example, loadResult 0, unPreLoadData 0 and failCode 3 give failreason "3";
        // loadResult 1 adds neither key.
        if (loadResult == 0) {
            if (unPreLoadData != 0) {
                //表示没有预加载就请求的,把原因上报
                datas.put(UN_PRE_REASON, unPreLoadData + "");
            } else {
                //表示加载失败了,把原因上报
                datas.put(FAIL_REASON, failCode + "");
            }
        }
        datas.put(CFROM, "10020");
        ReportUtils.sendReporter("https://adlog.example", datas);
    }

    /**
     * Landing load report that carries no request id; the outcome code, optional load time and
     * reason are sent as given.
     */
    public static void loadLandingResult(final String requestId, final ADModel adModel, final String code,
                                         final String loadDuration,
                                         final String reason) {
        HashMap<String, String> datas = new HashMap<>();
        if (adModel != null) {
            appendCommon(datas, adModel);
            datas.put(URL, "" + adModel.getLinkUrl());
        }
        datas.put(LOAD_RESUL, "" + code);
        // loadtime is only sent when the duration text is non-empty.
        if (loadDuration != null && !TextUtils.isEmpty(loadDuration)) {
            datas.put(LOAD_TIME, "" + loadDuration);
        }
        // reason is always written, so a null reason arrives as "null".
        datas.put(REASON, "" + reason);
        datas.put(CFROM, "10012");
        // Called after appendCommon so a rank lock-screen ad's second material id replaces
        // ad_Muuid.
        materialV2uuidDeal(adModel, datas);
        ReportUtils.sendReporter("https://adlog.example/loadLandingResult", datas);

    }

    public static void reportWebViewWhiteListBlock(String requestId, ADModel adModel, int type,
                                                   String intercepturl) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(AD_REQID, "" + requestId);
        if (adModel != null) {
            appendCommon(datas, adModel);
        }
        datas.put(TRANSFER_TYPE, "" + type);
        // The intercepted URL is stored raw, without safeEncode, and without "" concatenation, so
        // it can be null.
        datas.put(INTERCEPT_URL, intercepturl);
        datas.put(CFROM, "10022");
        ReportUtils.sendReporter("https://adlog.example", datas);
    }

    /**
     * With a null model only interfacetype and cfrom are sent, since appendCommon skips it.
     */
    public static void reportReceiveMedia(ADModel adModel, int interfaceType) {
        HashMap<String, String> datas = new HashMap<>();
        appendCommon(datas, adModel);
        datas.put("interfacetype", interfaceType + "");
        datas.put(CFROM, "10038");
        ReportUtils.sendReporter("https://adlog.example/reportReceiveMedia", datas);
    }

    public static void reportVideoDownload(ADModel adModel, boolean result, long dlTime) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(CFROM, "10039");
        // The boolean result becomes "1" or "0"; dl_time is the caller's value unchanged.
        datas.put(RESULT, result ? "1" : "0");
        datas.put("dl_time", dlTime + "");
        appendCommon(datas, adModel);
        ReportUtils.sendReporter("https://adlog.example/reportVideoDownload", datas);
    }

    /**
     * reportMode must be non-null: getLevel is called on it before the null-tolerant appendCommon
     * runs.
     */
    public static void reportServerResponse(ReportMode reportMode, int code) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(CFROM, "10037");
        datas.put("code", code + "");
        datas.put("level", reportMode.getLevel() + "");
        datas.put("type", reportMode.getType() + "");
        appendCommon(datas, reportMode);
        ReportUtils.sendReporter("https://adlog.example/reportServerResponse", datas);
    }

    /**
     * Same precondition as the ReportMode version: reporterInfo must not be null.
     */
    public static void reportServerResponse(ReporterInfo reporterInfo, int code) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(CFROM, "10037");
        datas.put("code", code + "");
        datas.put("level", reporterInfo.getLevel() + "");
        datas.put("type", reporterInfo.getType() + "");
        appendCommon(datas, reporterInfo);
        ReportUtils.sendReporter("https://adlog.example/reportServerResponse", datas);
    }

    /**
     * Unlike the response reports, a null argument is accepted here and the method returns without
     * sending anything.
     */
    public static void reportServerRequest(ReportMode reportMode) {
        if (reportMode == null) {
            return;
        }
        HashMap<String, String> datas = new HashMap<>();
        datas.put(CFROM, "10036");
        datas.put("level", reportMode.getLevel() + "");
        datas.put("type", reportMode.getType() + "");
        appendCommon(datas, reportMode);
        ReportUtils.sendReporter("https://adlog.example/reportServerRequest", datas);
    }

    public static void reportServerRequest(ReporterInfo reporterInfo) {
        if (reporterInfo == null) {
            return;
        }
        HashMap<String, String> datas = new HashMap<>();
        datas.put(CFROM, "10036");
        datas.put("level", reporterInfo.getLevel() + "");
        datas.put("type", reporterInfo.getType() + "");
        appendCommon(datas, reporterInfo);
        ReportUtils.sendReporter("https://adlog.example/reportServerRequest", datas);
    }

    public static void landingExposeResult(ADModel adModel) {
        HashMap<String, String> datas = new HashMap<>();
        if (adModel != null) {
            appendCommon(datas, adModel);
        }
        datas.put(CFROM, "10021");
        ReportUtils.sendReporter("https://adlog.example", datas);
    }

    /**
     * Converts a map to JSON text. A null map gives "", and if JSONObject construction or toString
     * throws, the message is logged at debug level and "" is returned.
     */
    private static String getJson(Map<String, String> appendDatas) {
        if (appendDatas == null) {
            return "";
        }
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject(appendDatas);
            json = jsonObject.toString();
        } catch (Exception e) {
            VADLog.d(TAG, e.getMessage());
        }
        return json;
    }

    /**
     * adModel must be non-null because getAdType is called on it directly. The three times are
     * sent exactly as passed; nothing here derives the duration from the other two.
     */
    public static void highlightDisappearsReport(ADModel adModel, long exposeTime, long disappeaerTime, long durationTime) {
        HashMap<String, String> datas = new HashMap<>();
        appendCommon(datas, adModel);
        datas.put(AD_TYPE, adModel.getAdType() + "");
        datas.put(AD_STYLE, adModel.getAdStyle() + "");
        datas.put(EXPOTIME, exposeTime + "");
        datas.put(LEAVETIME, disappeaerTime + "");
        datas.put(DURATION, durationTime + "");
        datas.put(CFROM, "10014");
        ReportUtils.sendReporter("https://adlog.example/highlightDisappearsReport", datas);
    }

    /**
     * Returns the non-empty news_ext_param string from the tracking extras, or "".
     *
     * @param adModel
     */
    public static String getNewsExtParam(ADModel adModel) {
        String newsExParm = "";
        if (adModel != null) {
            Map<String, String> trackingExtParams = adModel.getTrackingExtParams();
            if (trackingExtParams != null) {
                // The map is typed with String values, but the instanceof check also rejects a
                // null value, so a missing key or an empty string both leave the result as "".
                Object colorFulObject = trackingExtParams.get(NEWS_EXT_PARAM);
                if (colorFulObject instanceof String && !TextUtils.isEmpty((String) colorFulObject)) {
                    newsExParm = (String) colorFulObject;
                }
            }
        }
        return newsExParm;
    }


}
