/*
 * Parses an ad query response that carries an envelope with code, msg and an "object" array. Each
 * array entry becomes an ADModel. parseData rejects the whole response with VivoAdParseError when
 * code is not 1. Otherwise it hands each entry to parseAdModelJson, which filters and builds a
 * model, and stamps the stored request id on every accepted model. The per-entry logic matches
 * CommonNativeInfoAdParser except for the style field and the bidding-video material test.
 */
package com.vivo.adsdk.common.parser;

import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * parser for info flow ads
 */
public class InfoAdParser extends BaseParser<List<ADModel>> {
    private static final String TAG = "InfoAdParser";
    /**
     * Request id copied onto each accepted model; it stays null unless setReqId runs before
     * parsing.
     */
    private String mReqId;
    private int mAdType;
    /**
     * Taken from the constructor's b argument; when true, entries failing the adStyle 1 or 2 rules
     * are skipped.
     */
    private boolean mCheck;

    /**
     * Both values are fixed at construction and applied to every entry of every response this
     * instance parses.
     */
    public InfoAdParser(int adType, boolean b) {
        this.mAdType = adType;
        this.mCheck = b;
    }

    /**
     * Only affects models produced by later parseData calls.
     */
    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    @Override
    protected List<ADModel> parseData(JSONObject typeObject) throws VivoAdParseError, JSONException {

        List<ADModel> adList = new ArrayList<ADModel>();
        if (typeObject != null && typeObject.has("object")) {
            int codeTmp = JsonParserUtil.getInt("code", typeObject);
            String msg = JsonParserUtil.getString("msg", typeObject);
            VADLog.d(TAG, "parse ad, code: " + codeTmp + " msg: " + msg);
            // A code other than 1 throws error 103 with the server code stored as its result code,
            // so no entries are parsed.
            if (1 != codeTmp) {
                DataLoadError loadError = new DataLoadError(103);
                loadError.setResultCode(codeTmp);
                VivoAdParseError parseError = new VivoAdParseError(loadError, "query ad error: " + codeTmp);
                throw parseError;
            }
            JSONArray dataArray = JsonParserUtil.getJSONArray("object", typeObject);

            if (null != dataArray) {
                int length = dataArray.length();
                for (int i = 0; i < length; i++) {
                    // org.json's getJSONObject throws JSONException when an element is not an
                    // object. That exception propagates and aborts the whole response, not just
                    // this entry.
                    JSONObject typeObjectTmp = dataArray.getJSONObject(i);
                    // A null return skips only this entry. Example: entries with subcodes 1, 0, 1
                    // yield two models in their original array order.
                    ADModel oneAdModel = parseAdModelJson(typeObjectTmp, mAdType, mCheck);
                    if (null != oneAdModel) {
                        oneAdModel.setReqId(mReqId);
                        adList.add(oneAdModel);
                    }
                }
            }
        }

        return adList;
    }

    /**
     * Per-entry builder: subcode gate, optional adStyle checks, field reads, setters, then one
     * material branch. A null result means the entry is skipped.
     */
    private static ADModel parseAdModelJson(JSONObject typeObject, int adtype, boolean check) {
        ADModel oneAdModel;
        int subcode = JsonParserUtil.getInt("subcode", typeObject);
        String positionId = JsonParserUtil.getString("positionId", typeObject);
        // A subcode other than 1 rejects the entry. The positionId is read beforehand only for the
        // log line.
        if (subcode != 1) {
            VADLog.e(TAG, "query ad subcode : " + subcode + " , positionID: " + positionId);
            return null;

        }

        int adTypeTmp = JsonParserUtil.getInt("adType", typeObject);

        // The model is created with the entry's own adType, and the raw entry JSON is stored on
        // it. It is discarded if a later check returns null.
        oneAdModel = new ADModel(adTypeTmp);
        oneAdModel.setJsonStr(typeObject.toString());

        int adSyle = JsonParserUtil.getInt("adStyle", typeObject);

        String sdkExtConfig = JsonParserUtil.getString("sdkExtConfig", typeObject);

        JSONObject appInfo = JsonParserUtil.getObject("appInfo", typeObject);
        JSONObject autoOpenDTO = JsonParserUtil.getObject("autoOpenDTO", typeObject);

        // With check on, adStyle 2 needs appInfo, and isAppInstalledShow must pass. An entry with
        // installedShow 0 whose appPackage is already installed is dropped.
        if (check) {
            if ((2 == adSyle) && (null == appInfo)) {
                VADLog.d(TAG, "appinfo is null when adstyle = 2!!");
                return null;
            }

            //check whether to show this app if it is installed
            if ((2 == adSyle) && (null != appInfo)) {
                if (!isAppInstalledShow(appInfo)) {
                    VADLog.d(TAG, "appinfo installedShow is 0, but local has the app!!");
                    return null;
                }
            }
        }

        String linkUrl = JsonParserUtil.getString("linkUrl", typeObject);
        // With check on, adStyle 1 requires a non-empty linkUrl. With check off, any linkUrl,
        // including an empty one, is stored.
        if (check) {
            if ((1 == adSyle) && TextUtils.isEmpty(linkUrl) ) {
                VADLog.d(TAG, "link url is null when adstyle = 1!!");
                return null;
            }
        }

        //服务器返回是否从系统打开
        int webViewType = JsonParserUtil.getInt("webviewType", typeObject);
        String adGroupId = JsonParserUtil.getString("adGroupId", typeObject);
        String adUUID = JsonParserUtil.getString("adUuid", typeObject);
        int fileFlag = JsonParserUtil.getInt("fileFlag", typeObject);
        String dspId = JsonParserUtil.getString("dspId", typeObject);
        int priority = JsonParserUtil.getInt("priority", typeObject);
        int order = JsonParserUtil.getInt("order", typeObject);
        // Read through org.json's optString directly rather than JsonParserUtil, so a missing key
        // follows org.json's handling.
        String target_times = typeObject.optString("targetTimes");
        String token = JsonParserUtil.getString("token", typeObject);
        JSONObject rpkAppObj = JsonParserUtil.getObject("rpkApp", typeObject);
        String tag = JsonParserUtil.getString("tag", typeObject);
        int urlPreLoad = JsonParserUtil.getInt("linkUrlPreload", typeObject, 0);
        // Fallback arguments: dldtype 2, dldStyle 1, linkUrlPreload 0.
        int dldType = JsonParserUtil.getInt("dldtype", typeObject, 2);
        int dldStyle = JsonParserUtil.getInt("dldStyle", typeObject, 1);
        JSONObject deepLinkObj = JsonParserUtil.getObject("deepLink", typeObject);

        JSONObject quickAppObj = JsonParserUtil.getObject("quickLink", typeObject);

        int showTime = JsonParserUtil.getInt("showTime", typeObject);
        int countdown = JsonParserUtil.getInt("countdown", typeObject);
        int jumpButton = JsonParserUtil.getInt("jumpButton", typeObject);
        int clickRedirect = JsonParserUtil.getInt("clickRedirect", typeObject);
        int clickArea = JsonParserUtil.getInt("clickArea", typeObject);
        String reportUrl = JsonParserUtil.getString("monitorUrls", typeObject);
        String viewabilityUrls = JsonParserUtil.getString("viewabilityUrls", typeObject);
        String dislikes = JsonParserUtil.getString("dislikes", typeObject);
        String dislikeUrl = JsonParserUtil.getString("dislikeUrl", typeObject);
        // The fallback is 1800*1000, which evaluates to 1,800,000.
        long cacheExpires = JsonParserUtil.getLong("cacheExpires", typeObject, 1800*1000);

        int distributionType = JsonParserUtil.getInt("distributionType", typeObject);
        String source = JsonParserUtil.getString("source", typeObject);
        String sourceAvatar = JsonParserUtil.getString("sourceAvatar", typeObject);
        String buttons = JsonParserUtil.getString("buttons", typeObject);
        String adLogo = JsonParserUtil.getString("adLogo", typeObject);

        String adText = JsonParserUtil.getString("adText", typeObject);
        String guideBarTag = JsonParserUtil.getString("guideBarTag", typeObject);
        int bottomBarAction = JsonParserUtil.getInt("bottomBarAction", typeObject);
        int customH5Source = JsonParserUtil.getInt("customH5Source", typeObject);

        long showButtonDelay = JsonParserUtil.getLong("buttonDelayShow", typeObject);
        String hotZone = JsonParserUtil.getString("hotZone", typeObject);
        String screenButton = JsonParserUtil.getString("screenButton", typeObject);

        String miniProgram = JsonParserUtil.getString("miniProgram", typeObject);//解析小程序字段
        String appointmentModel = JsonParserUtil.getString("subscribe", typeObject);
        String installReferrer = JsonParserUtil.getString("installReferrer", typeObject);//解析InstallReferrer字段
        int bidType = JsonParserUtil.getInt("adBidType", typeObject, 2); //解析广告竞价方式
        String sdkPositionId = JsonParserUtil.getString("sdkPositionId",typeObject);
        String loadParam = JsonParserUtil.getString("loadParam",typeObject);
        String pkgName = JsonParserUtil.getString("packageName",typeObject);
        String flowButtons = JsonParserUtil.getString("flowButtons",typeObject);
        String dislikeUrlH5= JsonParserUtil.getString("dislikeUrlH5",typeObject);
        String adDeclareUrl = JsonParserUtil.getString("adDeclareUrl", typeObject);

        int biddingAd = JsonParserUtil.getInt("biddingAd", typeObject, 0);
        int pkgReplace = JsonParserUtil.getInt("pkgReplace", typeObject, 0);
        // Integer.MIN_VALUE is passed as the fallback for biddingDisplayType.
        int renderId = JsonParserUtil.getInt("biddingDisplayType" ,typeObject,Integer.MIN_VALUE);
        //是否采用自定义下载
        int customizedDownload = JsonParserUtil.getInt("customizedDownload", typeObject, 0);

        oneAdModel.setPositionID(positionId);
        oneAdModel.setAdGroupId(adGroupId);
        oneAdModel.setAdUUID(adUUID);
        oneAdModel.setAdStyle(adSyle);
        oneAdModel.setSdkExtConfig(sdkExtConfig);
        oneAdModel.setFileTag(fileFlag);
        oneAdModel.setDspId(dspId);
        oneAdModel.setPriority(priority);
        oneAdModel.setOrder(order);
        oneAdModel.setValidate(target_times);
        oneAdModel.setToken(token);
        oneAdModel.setRpkApp(rpkAppObj);
        oneAdModel.setAdTag(tag);
        oneAdModel.setLinkUrl(linkUrl);
        oneAdModel.setLinkUrlPreload(urlPreLoad);
        oneAdModel.setWebViewType(webViewType);

        oneAdModel.setDownloadType(dldType);
        oneAdModel.setDldStyle(dldStyle);

        oneAdModel.setSdkPositionId(sdkPositionId);
        oneAdModel.setLoadParam(loadParam);
        oneAdModel.setPackageName(pkgName);

        oneAdModel.setDeepLink(deepLinkObj);
        oneAdModel.setQuickLink(quickAppObj);

        oneAdModel.setShowTimeDelay(showTime);
        oneAdModel.setSkipCountDownDelay(countdown);
        oneAdModel.setJumpButton(jumpButton);
        oneAdModel.setClickRedirect(clickRedirect);
        oneAdModel.setClickArea(clickArea);

        oneAdModel.setReportUrls(reportUrl);

        //解析广告竞价方式
        oneAdModel.setBiddingAd(biddingAd);

        // When these values are null, the setter is skipped, so the model keeps its initial value.
        if (null != viewabilityUrls) {
            oneAdModel.setViewabilityUrls(viewabilityUrls);
        }
        if (null != dislikes) {
            oneAdModel.setADDislikeInfos(dislikes);
        }
        oneAdModel.setDislikeUrl(dislikeUrl);

        oneAdModel.setCacheExpires(cacheExpires);

        oneAdModel.setDistributionType(distributionType);
        oneAdModel.setSource(source);
        oneAdModel.setSourceAvatar(sourceAvatar);
        if (null != buttons) {
            oneAdModel.setButtons(buttons);
        }
        oneAdModel.setAdLogo(adLogo);
        oneAdModel.setAdText(adText);
        oneAdModel.setGuideBarTag(guideBarTag);
        oneAdModel.setBottomBarAction(bottomBarAction);
        oneAdModel.setCustomH5Source(customH5Source);
        if (null != appInfo) {
            oneAdModel.setAppInfo(appInfo);
        }
        oneAdModel.setADAutoOpen(autoOpenDTO);

        oneAdModel.setButtonDelayShow(showButtonDelay);

        oneAdModel.setHotZone(hotZone);

        // Guarded with TextUtils.isEmpty, so both null and empty strings leave the model
        // untouched.
        if (!TextUtils.isEmpty(screenButton)) {
            oneAdModel.setScreenButton(screenButton);
        }

        //解析小程序字段
        oneAdModel.setMiniProgram(miniProgram);

        if (!TextUtils.isEmpty(appointmentModel)) {
            oneAdModel.setAppointmentModel(appointmentModel);
        }


        //解析InstallReferrer字段
        oneAdModel.setInstallReferrer(installReferrer);

        //解析竞价信息字段
        oneAdModel.setAdBidType(bidType);

        if(flowButtons != null){
            oneAdModel.setFlowButtons(flowButtons);
        }
        oneAdModel.setDisLikeUrlH5(dislikeUrlH5);

        oneAdModel.setAdDeclareUrl(adDeclareUrl);

        // Only one material source is loaded. "materialsV2" wins when fileFlag passes its test,
        // then "video", then "materials". Unlike CommonNativeInfoAdParser, the video branch here
        // depends on fileFlag alone.
        if (ADModel.isParseMaterialsV2FieldOfJson(fileFlag)) {
            String materialsV2 = JsonParserUtil.getString("materialsV2", typeObject);
            oneAdModel.parseMaterialsV2(materialsV2);
        } else if (ADModel.isParseVideoFieldOfJson(fileFlag)) {
            String videoJson = JsonParserUtil.getString("video", typeObject);
            oneAdModel.parseVideoMaterials(videoJson);
        } else {
            String materials = JsonParserUtil.getString("materials", typeObject);
            oneAdModel.setMaterials(materials);
        }
        // Set after the material branch, whichever branch ran.
        oneAdModel.setPkgReplace(pkgReplace);
        oneAdModel.setBiddingDisplayType(renderId);
        oneAdModel.setCustomizedDownload(customizedDownload);

        return oneAdModel;
    }

}
