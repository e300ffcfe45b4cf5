/*
 * Turns one server JSON object describing a single ad into a list holding at most one ADModel.
 * doParseData in NoCodeBaseParser rejects a null object and then calls parseData, which hands the
 * object to parseAdModelJson and stamps the stored request id on the result. parseAdModelJson
 * drops the ad when its subcode is not 1. When the check flag is on, it also drops ads that fail
 * the adStyle rules. Otherwise it copies each known field onto a new model and loads exactly one
 * kind of material.
 */
package com.vivo.adsdk.common.parser;

import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * parser for non code materials
 */
public class CommonNativeInfoAdParser extends NoCodeBaseParser<List<ADModel>> {
    private static final String TAG = "CommonNativeInfoAdParser";
    /**
     * Request id copied onto each model parseData returns; it stays null unless setReqId runs
     * before parsing.
     */
    private String mReqId;
    private int mAdType;
    /**
     * Taken from the constructor's b argument; when true, parseAdModelJson applies the adStyle 1
     * and adStyle 2 rejection rules.
     */
    private boolean mCheck;

    /**
     * Both values are fixed at construction, so one instance applies the same check setting to
     * every object it parses.
     */
    public CommonNativeInfoAdParser(int adType, boolean b) {
        this.mAdType = adType;
        this.mCheck = b;
    }

    /**
     * Only affects models produced by later parseData calls; models already returned keep the id
     * they were given.
     */
    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    @Override
    protected List<ADModel> parseData(JSONObject typeObject) {

        List<ADModel> adList = new ArrayList<ADModel>();
        ADModel oneAdModel = parseAdModelJson(typeObject, mAdType, mCheck);
        if (null != oneAdModel) {
            oneAdModel.setReqId(mReqId);
            adList.add(oneAdModel);
        }

        return adList;
    }

    /**
     * Builds the model in a fixed order: subcode gate, adStyle checks, field reads, setter calls,
     * then one material branch chosen by fileFlag. Returning null means "skip this ad", not an
     * error. No exception is thrown for a rejected ad.
     */
    private static ADModel parseAdModelJson(JSONObject typeObject, int adtype, boolean check) {
        ADModel oneAdModel;
        int subcode = JsonParserUtil.getInt("subcode", typeObject);
        String positionId = JsonParserUtil.getString("positionId", typeObject);
        // Any subcode other than 1 rejects the ad before any model is built. The positionId is
        // read first only so the error log can name it.
        if (subcode != 1) {
            VADLog.e(TAG, "query ad subcode : " + subcode + " , positionID: "
                    + positionId);
            return null;

        }

        int adTypeTmp = JsonParserUtil.getInt("adType", typeObject);

        // The model takes the adType from the JSON, and the raw JSON text is kept on it. A model
        // created here is simply dropped if a later check returns null.
        oneAdModel = new ADModel(adTypeTmp);
        oneAdModel.setJsonStr(typeObject.toString());

        int adSyle = JsonParserUtil.getInt("adStyle", typeObject);

        String sdkExtConfig = JsonParserUtil.getString("sdkExtConfig", typeObject);

        JSONObject appInfo = JsonParserUtil.getObject("appInfo", typeObject);
        JSONObject autoOpenDTO = JsonParserUtil.getObject("autoOpenDTO", typeObject);

        // Example with check on: adStyle 2 with no appInfo is rejected. adStyle 2 whose appInfo
        // has installedShow 0 and an appPackage found in the installed list is also rejected. With
        // check off, both pass through.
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

        // linkUrl is read after the appInfo checks, but whether check is on or off, it is always
        // stored on the model below. With check on, only adStyle 1 requires it to be non-empty.
        String linkUrl = JsonParserUtil.getString("linkUrl", typeObject);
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
        // Unlike the neighbouring reads, this uses org.json's optString directly, so a missing key
        // is handled by org.json rather than JsonParserUtil.
        String target_times = typeObject.optString("targetTimes");
        String token = JsonParserUtil.getString("token", typeObject);
        JSONObject rpkAppObj = JsonParserUtil.getObject("rpkApp", typeObject);
        String tag = JsonParserUtil.getString("tag", typeObject);
        int urlPreLoad = JsonParserUtil.getInt("linkUrlPreload", typeObject, 0);
        // The third argument is the fallback passed for dldtype (2) and dldStyle (1);
        // linkUrlPreload uses 0.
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
        int pkgReplace = JsonParserUtil.getInt("pkgReplace", typeObject, 0);
        int biddingAd = JsonParserUtil.getInt("biddingAd", typeObject, 0);
        // Integer.MIN_VALUE is passed as the fallback, so the model receives it when no value is
        // read.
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

        oneAdModel.setBiddingAd(biddingAd);

        oneAdModel.setDeepLink(deepLinkObj);
        oneAdModel.setQuickLink(quickAppObj);

        oneAdModel.setShowTimeDelay(showTime);
        oneAdModel.setSkipCountDownDelay(countdown);
        oneAdModel.setJumpButton(jumpButton);
        oneAdModel.setClickRedirect(clickRedirect);
        oneAdModel.setClickArea(clickArea);

        oneAdModel.setReportUrls(reportUrl);

        // When these string fields are null, the setter is skipped, and the model keeps whatever
        // value it started with instead of receiving null.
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

        // screenButton and subscribe are guarded with TextUtils.isEmpty, so an empty string is
        // skipped as well as null.
        if(!TextUtils.isEmpty(screenButton)){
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

        //解析样式字段
        JSONObject styleInfo = JsonParserUtil.getObject("style", typeObject);
        // The style object is parsed only in this parser, not in InfoAdParser, and is applied only
        // when present.
        if (null != styleInfo) {
            oneAdModel.setStyleInfo(styleInfo);
        }

        if(flowButtons != null){
            oneAdModel.setFlowButtons(flowButtons);
        }
        oneAdModel.setDisLikeUrlH5(dislikeUrlH5);

        oneAdModel.setAdDeclareUrl(adDeclareUrl);

        oneAdModel.setBiddingAd(biddingAd);

        // Exactly one material source is loaded, in priority order. If fileFlag passes the
        // materialsV2 test, "materialsV2" is used even if video tests would also pass. Otherwise
        // "video" is used. Otherwise "materials" is used.
        if (ADModel.isParseMaterialsV2FieldOfJson(fileFlag)){
            String materialsV2 = JsonParserUtil.getString("materialsV2",typeObject);
            oneAdModel.parseMaterialsV2(materialsV2);
        }else if (ADModel.isParseVideoFieldOfJson(fileFlag) || ADModel.isParseBiddingVideoFieldOfJson(fileFlag, typeObject)){
            String videoJson = JsonParserUtil.getString("video", typeObject);
            oneAdModel.parseVideoMaterials(videoJson);
        }else{
            String materials = JsonParserUtil.getString("materials", typeObject);
            oneAdModel.setMaterials(materials);
        }
        // These three setters run after the material branch, whichever branch was taken.
        oneAdModel.setPkgReplace(pkgReplace);
        oneAdModel.setBiddingDisplayType(renderId);
        oneAdModel.setCustomizedDownload(customizedDownload);

        return oneAdModel;
    }
}
