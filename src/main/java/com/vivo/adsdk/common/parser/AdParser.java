/*
 * Turns an ad query response into a list of ADModel objects, one for each entry in the "object"
 * array that passes the checks. The parser's state is set by its constructor (the accepted ad
 * types, whether checks run, whether this is a pre-request) and by setReqId. parseData walks the
 * array and, on a pre-request, first stores the adCondition of entry 0 in MMKV or
 * SharedPreferences. Each entry is then passed to the static parseAdModelJson. That method rejects
 * entries whose subcode is not 1 and, when checking is on, entries with the wrong type or with
 * missing required fields for their adStyle. setReqId must be called before parsing, or every
 * model gets a null request id.
 */
package com.vivo.adsdk.common.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:广告具体信息解析
 */
public class AdParser extends BaseParser<List<ADModel>> {

    private static final String TAG = "AdParser";

    /**
     * Ad types accepted when checking is on; an entry whose adType is not in this list is dropped.
     */
    private List<Integer> mAdType = new ArrayList<>();
    private String mReqId;
    /**
     * True unless the pre-request constructor passes false.
     */
    private boolean mCheck = true;
    private boolean mIsPreReq = false;

    /**
     * Varargs constructor with checking on; called with no types, the list stays empty and every
     * entry fails the type check.
     */
    public AdParser(int... types) {
        for (int type : types) {
            mAdType.add(type);
        }
    }

    /**
     * Pre-request constructor: one accepted type, a caller-chosen check flag, and adCondition
     * storing turned on.
     */
    public AdParser(int type, boolean check) {
        mAdType.add(type);
        mCheck = check;
        mIsPreReq = true;
    }


    /**
     * Public entry for a single item: checking is off, so the [0] type list is never consulted and
     * only subcode must equal 1.
     */
    public static ADModel parseAdModelJson(JSONObject itemObject) {
        List<Integer> title = new ArrayList<>();
        title.add(0);
        return parseAdModelJson(itemObject, title, false);
    }

    /**
     * A null response, or one without "object", yields an empty list rather than an error.
     * doParseData has already required code 1, and the same test is repeated here.
     */
    @Override
    protected List<ADModel> parseData(JSONObject resume) {
        try {
            List<ADModel> list = new ArrayList<>();

            if (null != resume) {
                if (resume.has("object")) {
                    int code = JsonParserUtil.getInt("code", resume);
                    String msg = JsonParserUtil.getString("msg", resume);
                    VADLog.d(TAG, "parse ad, code: " + code + " msg: " + msg);
                    if (code == 1) {
                        // A missing or non-array "object" gives null here and an empty list is
                        // returned.
                        JSONArray ads = JsonParserUtil.getJSONArray("object", resume);
                        if (null != ads) {
                            int size = ads.length();
                            for (int i = 0; i < size; ++i) {
                                // Throws JSONException if an element is not an object; the catch
                                // below rethrows it, so the whole parse fails rather than skipping
                                // that element.
                                JSONObject itemObject = ads.getJSONObject(i);
                                //预请求时，广告条件返回在第一个对象中，先存储返回值，再解析具体信息
                                if (i == 0 && mIsPreReq) {
                                    // Read from the first entry only; that entry is still parsed
                                    // as an ad afterwards.
                                    int adCondition = JsonParserUtil.getInt("adCondition", itemObject);
                                    // Day of the year (1 to 366) with no year, stored next to the
                                    // condition.
                                    int todayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    // MMKV is used only when it is initialised and the migration
                                    // flag is set; otherwise the same two keys go to the
                                    // SharedPreferences file of the same name.
                                    if (MMKVUtils.getInstance().isMMKVInit()) {
                                        MMKV mmkv = MMKV.mmkvWithID("com.vivo.adsdk_sp_config");
                                        if (mmkv.decodeBool("migrate_success")) {
                                            mmkv.encode("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION", adCondition);
                                            mmkv.encode("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION_DATE", todayOfYear);
                                        } else {
                                            SharedPreferences sp = VAdContext.getGAppContext().getApplicationContext().getSharedPreferences("com.vivo.adsdk_sp_config", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION", adCondition);
                                            editor.putInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION_DATE", todayOfYear);
                                            // apply() writes asynchronously, so the values may
                                            // reach disk after parsing returns.
                                            editor.apply();
                                        }
                                    } else {
                                        SharedPreferences sp = VAdContext.getGAppContext().getApplicationContext().getSharedPreferences("com.vivo.adsdk_sp_config", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION", adCondition);
                                        editor.putInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION_DATE", todayOfYear);
                                        editor.apply();
                                    }
                                }
                                // Entries that fail a check come back as null and are skipped
                                // without error.
                                ADModel adModel = parseAdModelJson(itemObject, mAdType, mCheck);
                                if (null != adModel) {
                                    // Every model from one response gets the same request id.
                                    adModel.setReqId(mReqId);
                                    list.add(adModel);
                                }
                            }
                        }
                    } else {
                        // Error 103 with the server code in the message, for example "query ad
                        // error: 4".
                        DataLoadError loadError = new DataLoadError(103);
                        VivoAdParseError dataParseError = new VivoAdParseError(loadError, "query ad error: " + code);
                        throw dataParseError;
                    }
                }
            }

            return list;
        } catch (Throwable thrown) {
            // Rethrows whatever was caught unchanged, including the VivoAdParseError above and
            // JSONException from the array access.
            throw sneakyThrow(thrown);
        }
    }



    /**
     * Returns null when subcode is not 1 or, with check on, when a rule fails. For example,
     * adStyle 1 with linkUrl "x" and webviewType 0 gets past the link check but is rejected at the
     * webviewType check.
     */
    private static ADModel parseAdModelJson(JSONObject items, List<Integer> adTypeList, boolean check) {
        int subCode = JsonParserUtil.getInt("subcode", items);
        String positionID = JsonParserUtil.getString("positionId", items);
        if (subCode == 1) {
            int adType = JsonParserUtil.getInt("adType", items);
            if (check) {
                boolean correctType = false;
                // Linear search; a match on any list element accepts the entry.
                for (int type : adTypeList) {
                    if (adType == type) {
                        correctType = true;
                        break;
                    }
                }
                if (!correctType) {
                    VADLog.d(TAG, "query ad error type ");
                    return null;
                }
            }

            ADModel adModel = new ADModel(adType);
            // Keeps the whole item's JSON text on the model.
            adModel.setJsonStr(items.toString());
            int adStyle = JsonParserUtil.getInt("adStyle", items);
            String sdkExtConfig = JsonParserUtil.getString("sdkExtConfig", items);
            JSONObject appInfo = JsonParserUtil.getObject("appInfo", items);
            if (check) {
                //adStyle为2时，appInfo不允许为null
                if (2 == adStyle && null == appInfo) {
                    VADLog.d(TAG, "appinfo is null when adstyle = 2!!");
                    return null;
                }
                // isAppInstalledShow returns false when installedShow is 0 and the package is in
                // the installed-app set.
                if (2 == adStyle && !BaseParser.isAppInstalledShow(appInfo)) {
                    VADLog.d(TAG, "appinfo installedShow is 0, but local has the app!!");
                    return null;
                }
            }
            String linkUrl = JsonParserUtil.getString("linkUrl", items);
            if (check) {
                //adStyle为1时，linkUrl不允许为空
                if (1 == adStyle && TextUtils.isEmpty(linkUrl)) {
                    VADLog.d(TAG, "link url is null when adstyle = 1!!");
                    return null;
                }
            }

            int webViewType = JsonParserUtil.getInt("webviewType", items);
            if (check) {
                // Values of 0 or below are rejected, so a missing field fails when adStyle is 1.
                if (1 == adStyle && webViewType <= 0 ) {
                    VADLog.d(TAG, "webviewType is null when adstyle = 1!!");
                    return null;
                }
            }

            String adGroupId = JsonParserUtil.getString("adGroupId", items);
            String adUuid = JsonParserUtil.getString("adUuid", items);
            JSONObject adExt = JsonParserUtil.getObject("ext", items);
            JSONObject guide = JsonParserUtil.getObject("guide", items);
            int fileTag = JsonParserUtil.getInt("fileFlag", items);
            String dspId = JsonParserUtil.getString("dspId", items);
            int priority = JsonParserUtil.getInt("priority", items);
            int isSupportRTB = JsonParserUtil.getInt("supportRtb", items);
            long bidPrice = JsonParserUtil.getLong("bidPrice", items);
            int order = JsonParserUtil.getInt("order", items);
            // optString yields an empty string when "targetTimes" is absent, unlike the
            // JsonParserUtil reads around it.
            String validate = items.optString("targetTimes");
            String token = JsonParserUtil.getString("token", items);
            JSONObject rpkApp = JsonParserUtil.getObject("rpkApp", items);
            String adTag = JsonParserUtil.getString("tag", items);

            // Defaults when absent: linkUrlPreload 0, dldtype 2, dldStyle 1.
            int preload = JsonParserUtil.getInt("linkUrlPreload", items, 0);
            int dltype = JsonParserUtil.getInt("dldtype", items, 2);
            int dldStyle = JsonParserUtil.getInt("dldStyle", items, 1);
            JSONObject deepLink = JsonParserUtil.getObject("deepLink", items);
            JSONObject quickLink = JsonParserUtil.getObject("quickLink",items);

            int showTime = JsonParserUtil.getInt("showTime", items);
            int countdown = JsonParserUtil.getInt("countdown", items);
            int jumpButton = JsonParserUtil.getInt("jumpButton", items);
            int clickRedirect = JsonParserUtil.getInt("clickRedirect", items);
            int clickArea = JsonParserUtil.getInt("clickArea", items);

            String reportUrls = JsonParserUtil.getString("monitorUrls", items);
            String viewabilityUrls = JsonParserUtil.getString("viewabilityUrls", items);
            String dislikeInfos = JsonParserUtil.getString("dislikes", items);
            String dislikeUrl = JsonParserUtil.getString("dislikeUrl", items);
            //缓存过期时间
            long expires = JsonParserUtil.getLong("cacheExpires", items, 1800000);

            int distributionType = JsonParserUtil.getInt("distributionType", items);
            String source = JsonParserUtil.getString("source", items);

            String sourceAvatar = JsonParserUtil.getString("sourceAvatar", items);
            String buttons = JsonParserUtil.getString("buttons", items);

            String logo = JsonParserUtil.getString("adLogo", items);
            String text = JsonParserUtil.getString("adText", items);
            String guideBarTag = JsonParserUtil.getString("guideBarTag", items);

            //底栏点击跳转方式
            int bottomBarAction = JsonParserUtil.getInt("bottomBarAction", items);
            //自定义底栏h5选择
            int customH5Source = JsonParserUtil.getInt("customH5Source", items);
            long buttonDelayShow = JsonParserUtil.getLong("buttonDelayShow", items);
            String hotZone = JsonParserUtil.getString("hotZone", items);
            //截屏小按钮
            String screenButton = JsonParserUtil.getString("screenButton", items);
            //小程序
            String miniProgram = JsonParserUtil.getString("miniProgram", items);
            //预约
            String subscribe = JsonParserUtil.getString("subscribe", items);
            //下载标记
            String installReferrer = JsonParserUtil.getString("installReferrer", items);
            //竞价广告标识
            int adBidType = JsonParserUtil.getInt("adBidType", items, 2);
            String flowButtons = JsonParserUtil.getString("flowButtons", items);
            //负反馈广告
            String dislikeUrlH5 = JsonParserUtil.getString("dislikeUrlH5", items);
            String adDeclareUrl = JsonParserUtil.getString("adDeclareUrl", items); //广告声明页的地址
            int isPkgReplace = JsonParserUtil.getInt("pkgReplace", items, 0);
            // An absent field gives Integer.MIN_VALUE.
            int clickButtonType = JsonParserUtil.getInt("biddingDisplayType", items, Integer.MIN_VALUE);
            // Default 1 when the field is absent.
            int swipeUp = JsonParserUtil.getInt("swipeUp", items, 1);

            int index = JsonParserUtil.getInt("index",items);

            adModel.setPositionID(positionID);
            adModel.setAdGroupId(adGroupId);
            adModel.setAdUUID(adUuid);
            adModel.setAdStyle(adStyle);
            adModel.setSdkExtConfig(sdkExtConfig);
            adModel.setFileTag(fileTag);
            adModel.setDspId(dspId);
            adModel.setAdExt(adExt);
            adModel.setGuide(guide);
            adModel.setIndex(index);
            adModel.setPriority(priority);
            adModel.setSupportRtb(isSupportRTB);
            adModel.setBidPrice(bidPrice);
            adModel.setOrder(order);
            adModel.setValidate(validate);
            adModel.setToken(token);
            adModel.setRpkApp(rpkApp);
            adModel.setAdTag(adTag);

            adModel.setLinkUrl(linkUrl);
            adModel.setLinkUrlPreload(preload);
            adModel.setWebViewType(webViewType);
            adModel.setDownloadType(dltype);
            adModel.setDldStyle(dldStyle);
            adModel.setDeepLink(deepLink);
            adModel.setQuickLink(quickLink);

            adModel.setShowTimeDelay(showTime);
            adModel.setSkipCountDownDelay(countdown);
            adModel.setJumpButton(jumpButton);
            adModel.setClickRedirect(clickRedirect);
            adModel.setClickArea(clickArea);

            adModel.setReportUrls(reportUrls);
            // These setters run only for non-null or non-empty values, so otherwise the model
            // keeps its own initial value.
            if (viewabilityUrls != null) {
                adModel.setViewabilityUrls(viewabilityUrls);
            }
            if (dislikeInfos != null) {
                adModel.setADDislikeInfos(dislikeInfos);
            }
            adModel.setDislikeUrl(dislikeUrl);
            adModel.setCacheExpires(expires);

            adModel.setDistributionType(distributionType);
            adModel.setSource(source);

            adModel.setSourceAvatar(sourceAvatar);
            if (buttons != null) {
                adModel.setButtons(buttons);
            }

            adModel.setAdLogo(logo);
            adModel.setAdText(text);

            adModel.setGuideBarTag(guideBarTag);
            adModel.setBottomBarAction(bottomBarAction);
            adModel.setCustomH5Source(customH5Source);
            if (null != appInfo) {
                adModel.setAppInfo(appInfo);
            }
            adModel.setButtonDelayShow(buttonDelayShow);
            adModel.setHotZone(hotZone);
            if (!TextUtils.isEmpty(screenButton)) {
                adModel.setScreenButton(screenButton);
            }
            adModel.setMiniProgram(miniProgram);
            if (!TextUtils.isEmpty(subscribe)) {
                adModel.setAppointmentModel(subscribe);
            }
            adModel.setInstallReferrer(installReferrer);
            adModel.setAdBidType(adBidType);
            if (flowButtons != null) {
                adModel.setFlowButtons(flowButtons);
            }
            adModel.setDisLikeUrlH5(dislikeUrlH5);
            adModel.setAdDeclareUrl(adDeclareUrl);
            // Only one material field is parsed, chosen by fileTag in this order: materialsV2,
            // video, interactive, then plain materials.
            if (ADModel.isParseMaterialsV2FieldOfJson(fileTag)){
                String materialsV2 = JsonParserUtil.getString("materialsV2", items);
                adModel.parseMaterialsV2(materialsV2);
            } else if (ADModel.isParseVideoFieldOfJson(fileTag)){
                String video = JsonParserUtil.getString("video", items);
                adModel.parseVideoMaterials(video);
            }else if (ADModel.isParseInteractiveFieldOfJson(fileTag)){
                String materials = JsonParserUtil.getString("materials", items);
                adModel.setInteractiveMaterials(materials);
            }else {
                String materials = JsonParserUtil.getString("materials", items);
                adModel.setMaterials(materials);
            }
            adModel.setPkgReplace(isPkgReplace);
            adModel.setBiddingDisplayType(clickButtonType);
            adModel.setSwipeUp(swipeUp);

            return adModel;
        } else {
            VADLog.e(TAG, "query ad subcode : " + subCode + " , positionID: " + positionID);
            return null;
        }
    }

    /**
     * Must be called before parsing; parseData copies the value onto each model.
     */
    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    // 将受检异常原样抛出，不需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
