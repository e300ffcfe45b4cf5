/*
 * Reads display, package and report-state values off ADModel objects, returning fixed defaults
 * ("", false or a default colour) when the model or one of the nested parts it checks is null. A
 * static LRU cache, keyed by ad UUID plus token, holds one ReportFlagData per ad, so flags set
 * through setClicked and setReported3sAttribution are seen by later lookups for the same ad.
 * toPackageData turns ADAppInfo into a PackageData for the app-store interface: it copies fields,
 * parses the app's third-party JSON parameter, merges its ad_m, ad_p, ad_a and ad_r values into
 * both the parameter map and the download URL, and adds referrer and trace data. getPackageData
 * feeds it referrer values taken from a model. toADModel goes the other way, parsing a JSON string
 * into the first ADModel the parser yields.
 */
package com.vivo.adsdk.common.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.adsdk.ads.cache.SplashMaterialCacheManager;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.marterial.MaterialBitmapLoader;
import com.vivo.adsdk.common.marterial.MaterialCacheManager;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.model.ReportFlagData;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ADModel 工具类
 */
public final class ADModelUtil {
    public static final String TAG = "ADModelUtil";

    /**
     * Shared by every caller; all access goes through getReportFlagData, which synchronizes on
     * this instance. Once more than 10000 entries exist the least-recently-used one is evicted,
     * and a later lookup for that ad gets a fresh ReportFlagData with its flags reset.
     */
    private static LruCache<String, ReportFlagData> reportFlagDataLruCache;

    static {
        reportFlagDataLruCache = new LruCache<>(10000);
    }

    /**
     * True for ad styles 2, 4, 5 and 6; the ADModel overload below checks the same set, and
     * isDownloadStyleContainsBidding adds style 15.
     */
    public static boolean isDownloadStyle(int adstyle) {
        return adstyle == 2 || adstyle == 5
                || adstyle == 6 || adstyle == 4;
    }

    public static boolean isDownloadStyle(ADModel adModel) {
        if (adModel == null) {
            return false;
        }
        int adstyle = adModel.getAdStyle();
        return adstyle == 2 || adstyle == 5
                || adstyle == 6 || adstyle == 4;
    }

    private ADModelUtil() {

    }

    /**
     * Walks model, style info and button attributes and returns the default colour only when one
     * of those is null; otherwise it returns whatever colour the attributes hold. getLabelColour,
     * by contrast, also falls back when the stored string is empty.
     */
    public static String getButtonColor(ADModel adModel) {
        String color = "#4972ff";

        if (adModel == null) {
            return color;
        }
        ADStyleInfo adStyleInfo = adModel.getStyleInfo();
        if (adStyleInfo == null) {
            return color;
        }
        ADStyleInfo.ButtonAttributeInfo buttonAttributeInfo = adStyleInfo.getButtonAttributeInfo();
        if (buttonAttributeInfo == null) {
            return color;
        }
        String buttonColor = buttonAttributeInfo.getColour();
        return buttonColor;
    }

    public static String getLabelColour(ADModel adModel) {
        String color = "#fa3d53";
        if (adModel == null) {
            return color;
        }
        ADStyleInfo adStyleInfo = adModel.getStyleInfo();
        if (adStyleInfo == null) {
            return color;
        }
        String labelColour = adStyleInfo.getLabelColour();
        if (TextUtils.isEmpty(labelColour)) {
            return color;
        }
        return labelColour;
    }

    /**
     * Falls back to the default label when the stored text is empty or longer than four
     * characters, so a five-character label yields the default while a four-character one is kept.
     */
    public static String getLabelText(ADModel adModel) {
        String label = "必看";

        if (adModel == null) {
            return label;
        }
        ADStyleInfo adStyleInfo = adModel.getStyleInfo();
        if (adStyleInfo == null) {
            return label;
        }
        String labelText = adStyleInfo.getLabelText();
        if (TextUtils.isEmpty(labelText)
                || labelText.length() > 4) {
            return label;
        }
        return labelText;
    }

    public static String getMotionUrl(ADModel adModel) {
        if (adModel == null) {
            return "";
        }
        ADStyleInfo adStyleInfo = adModel.getStyleInfo();
        if (adStyleInfo == null) {
            return "";
        }
        return adStyleInfo.getMotionUrl();
    }

    /**
     * With a null model the referrer and timestamp stay empty strings, which toPackageData treats
     * as no referrer, so it adds neither key.
     */
    public static PackageData getPackageData(ADAppInfo adAppInfo, ADModel adModel, String secondTraceUrl) {
        String installReferrer = "", referrerClickTimeStamp = "";
        if (adModel != null) {
            installReferrer = adModel.getInstallReferrer();
            referrerClickTimeStamp = adModel.getReferrerClickTimestampSeconds();
        }
        return toPackageData(adAppInfo, installReferrer, referrerClickTimeStamp, secondTraceUrl);
    }

    /**
     * Only the first material is consulted; later materials are ignored even if the first has no
     * picture name.
     */
    public static String getPicName(ADModel adModel) {
        if (adModel == null) {
            return "";
        }
        ArrayList<ADMaterial> materials = adModel.getMaterials();
        if (materials == null || materials.isEmpty()) {
            return "";
        }
        ADMaterial adMaterial = materials.get(0);
        if (adMaterial == null) {
            return "";
        }
        return adMaterial.getPicName();
    }

    /**
     * Bidding ads take the package name stored directly on the model; other ads read it from app
     * info, and get "" when there is none.
     */
    public static String getPkgName(ADModel adModel) {
        if (adModel == null) {
            return "";
        }
        if (adModel.isBiddingAd()) {
            return adModel.getPackageName();
        }
        ADAppInfo adAppInfo = adModel.getAppInfo();
        if (adAppInfo != null) {
            return adAppInfo.getAppPackage();
        }
        return "";
    }

    /**
     * Returns the URL of the first material flagged as a preview image, even if that URL is empty;
     * hasPreviewImage looks at the same first flagged material and reports whether its URL is
     * non-empty.
     */
    public static String getPreviewImage(ADModel adModel) {
        if (adModel == null || adModel.getMaterials() == null) {
            return "";
        }
        for (ADMaterial material : adModel.getMaterials()) {
            if (material.getPreviewImageFlag()) {
                return material.getPicUrl();
            }
        }
        return "";
    }

    /**
     * 获取{@link ADModel}的上报标志
     */
    public static ReportFlagData getReportFlagData(ADModel adModel) {
        if (adModel == null) {
            VOpenLog.w(TAG, "getReportFlagData adModel = null");
            return null;
        }
        // Either UUID or token may be empty on its own; only when both are empty is there no
        // usable key.
        if (TextUtils.isEmpty(adModel.getAdUUID()) && TextUtils.isEmpty(adModel.getToken())) {
            VOpenLog.w(TAG, "getReportFlagData adModel.getAdUUID() && adModel.getToken() isEmpty");
            return null;
        }
        // The key is the plain concatenation of the two values, e.g. UUID "a" and token "bc" give
        // "abc".
        String key = adModel.getAdUUID() + adModel.getToken();
        // Get and put happen under one lock, so two threads asking for the same ad receive one
        // shared object rather than each creating and storing their own.
        synchronized (reportFlagDataLruCache) {
            ReportFlagData data = reportFlagDataLruCache.get(key);
            if (data == null) {
                data = new ReportFlagData();
                reportFlagDataLruCache.put(key, data);
            }
            return data;
        }
    }

    /**
     * 获取视频物料的本地路径
     */
    public static String getScreenVideoPath(ADMaterial material, ADModel adModel) {
        if (material == null || adModel == null) {
            return "";
        }
        // Distribution types 3 and 4 count as special ads, which changes the storage path
        // MaterialDownload resolves for the material URL.
        int vad = adModel.getDistributionType();
        boolean isSpecialAd = vad == 3 || vad == 4;
        return MaterialDownload.getPath(material.getPicUrl(), isSpecialAd);
    }

    public static boolean hasPreviewImage(ADModel adModel) {
        if (adModel == null || adModel.getMaterials() == null) {
            return false;
        }
        for (ADMaterial material : adModel.getMaterials()) {
            if (material.getPreviewImageFlag()) {
                return !TextUtils.isEmpty(material.getPicUrl());
            }
        }
        return false;
    }

    /**
     * 是否是大图模式
     */
    public static boolean isBigImage(ADModel adModel) {
        if (adModel == null) {
            return false;
        }
        // File tag 1 is treated as the big-image case; the sibling checks use tag 2 for small
        // image, 3 for group image and 5 for horizontal video.
        return adModel.getFileTag() == 1;
    }

    /**
     * 广告定制下载数据是否不合法
     *
     * @return 不合法返回true, 反之则false
     */
    public static boolean isCustomizedDownloadAdIllegal(ADModel adModel) {
        // Checks run in a fixed order and stop at the first failure, logging which field is
        // missing. To pass, customizedDownload must equal 1, link URL and package name must be
        // non-empty, and app info must have name, developer, version name, positive version code
        // and size, privacy-policy URL, a non-empty permission list and a description.
        if (adModel == null) {
            VOpenLog.w(TAG, "ssp mADModel is null");
            return true;
        }
        if (adModel.getCustomizedDownload() != 1) {
            VOpenLog.d(TAG, "ssp customizedDownload isn't 1");
            return true;
        }
        if (TextUtils.isEmpty(adModel.getLinkUrl())) {
            VOpenLog.d(TAG, "ssp linkUrl is empty");
            return true;
        }
        if (TextUtils.isEmpty(adModel.getPackageName())) {
            VOpenLog.d(TAG, "ssp packageName is empty");
            return true;
        }
        ADAppInfo adAppInfo = adModel.getAppInfo();
        if (adAppInfo == null) {
            VOpenLog.d(TAG, "ssp appInfo is null");
            return true;
        }
        if (TextUtils.isEmpty(adAppInfo.getName())) {
            VOpenLog.d(TAG, "ssp appInfo name is empty");
            return true;
        }
        if (TextUtils.isEmpty(adAppInfo.getDeveloper())) {
            VOpenLog.d(TAG, "ssp appInfo developer is empty");
            return true;
        }
        if (TextUtils.isEmpty(adAppInfo.getVersionName())) {
            VOpenLog.d(TAG, "ssp appInfo version name is empty");
            return true;
        }
        if (adAppInfo.getVersionCode() <= 0) {
            VOpenLog.d(TAG, "ssp appInfo version code is empty");
            return true;
        }
        if (adAppInfo.getSize() <= 0) {
            VOpenLog.d(TAG, "ssp appInfo size is empty");
            return true;
        }
        if (TextUtils.isEmpty(adAppInfo.getPrivacyPolicyUrl())) {
            VOpenLog.d(TAG, "ssp appInfo PrivacyPolicyUrl is empty");
            return true;
        }
        if (adAppInfo.getPermissionList() == null
                || adAppInfo.getPermissionList().isEmpty()) {
            VOpenLog.d(TAG, "ssp appInfo permission is empty");
            return true;
        }
        if (TextUtils.isEmpty(adAppInfo.getDescription())) {
            VOpenLog.d(TAG, "ssp appInfo description is empty");
            return true;
        }
        return false;
    }

    public static boolean isDeeplink(ADModel adModel) {
        if (adModel == null) {
            return false;
        }
        // Only null is tested; the contents of the deep-link object are not inspected.
        return adModel.getDeepLink() != null;
    }

    public static boolean isDefaultTemplate(ADModel adModel) {
        if (adModel == null) {
            return false;
        }
        ADStyleInfo styleInfo = adModel.getStyleInfo();
        if (styleInfo == null) {
            return false;
        }

        // Template ids 1 through 23 inclusive count as default; 0, negative ids and 24 or above do
        // not.
        int templateId = styleInfo.getTemplateId();
        return 1 == templateId || 2 == templateId || 3 == templateId || 4 == templateId ||
                5 == templateId || 6 == templateId || 7 == templateId || 8 == templateId ||
                9 == templateId || 10 == templateId || 11 == templateId || 12 == templateId ||
                13 == templateId || 14 == templateId || 15 == templateId || 16 == templateId ||
                17 == templateId || 18 == templateId || 19 == templateId || 20 == templateId ||
                21 == templateId || 22 == templateId || 23 == templateId;
    }

    public static boolean isDownloadStyleContainsBidding(ADModel adModel) {
        if (adModel == null) {
            return false;
        }
        int adstyle = adModel.getAdStyle();
        return adstyle == 2 || adstyle == 5
                || adstyle == 6 || adstyle == 4 || adstyle == 15;
    }

    /**
     * 是否是同一组广告
     */
    public static boolean isGroupAd(List<ADModel> models) {
        // Compares the first model's group id and file tag with every later model; one match
        // anywhere makes the list a group. For example, A(g1, tag 2), B(g2, tag 2), C(g1, tag 2)
        // returns true through C. If the first model's group id is empty, every item is skipped
        // and the result is false.
        if (models == null || models.size() < 2) {
            return false;
        }
        String groupId = models.get(0).getAdGroupId();
        int fileFlag = models.get(0).getFileTag();
        boolean isGroupAd = false;
        for (int i = 1; i < models.size(); i++) {
            ADModel adItem = models.get(i);
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(adItem.getAdGroupId())) {
                continue;
            }
            if (groupId.equals(adItem.getAdGroupId())
                    && fileFlag == adItem.getFileTag()) {
                isGroupAd = true;
            }
        }
        return isGroupAd;
    }

    public static boolean isGroupImage(ADModel adModel) {
        if (adModel == null) {
            return false;
        }
        return adModel.getFileTag() == 3;
    }

    public static boolean isHorizontalVideo(ADModel adModel) {
        if (adModel == null) {
            return false;
        }
        return adModel.getFileTag() == 5;
    }

    /**
     * 是否为互动开屏广告
     */
    public static boolean isInteractiveSplash(ADModel adModel) {
        if (adModel == null) {
            return false;
        }
        ArrayList<ADMaterial> adMaterials = adModel.getMaterials();
        if (adMaterials == null || adMaterials.size() <= 0) {
            return false;
        }
        for (ADMaterial material : adMaterials) {
            // TextUtils.equals accepts a null sub-flag, so such materials simply do not match; the
            // first material with sub-flag "4" ends the loop.
            if (TextUtils.equals(material.getSubFlag(), "4")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSmallImage(ADModel adModel) {
        if (adModel == null) {
            return false;
        }
        return adModel.getFileTag() == 2;
    }

    /**
     * 是否为标准模版类型
     */
    private static boolean isStandardFileFlag(ADModel adModel) {
        if (adModel == null) {
            return false;
        }
        int fileFlag = adModel.getFileTag();
        // Both conditions are needed: DSP id exactly "1" and file tag 4 or 11.
        return TextUtils.equals(adModel.getDspId(), "1")
                && (fileFlag == 4 || fileFlag == 11);
    }

    /**
     * 是否使用标准模版展示，依据应用信息与本地缓存判断
     */
    public static boolean isStandardTemplate(ADModel adModel, boolean onlyCheckFileFlag) {
        // Non-performance ads never use the standard template. With onlyCheckFileFlag set, or when
        // app info carries no package, the answer comes from the file-tag rule alone, with no
        // cache checks.
        if (adModel == null) {
            return false;
        }
        if (!adModel.isPerformanceAd()) {
            return false;
        }
        if (onlyCheckFileFlag) {
            return isStandardFileFlag(adModel);
        }
        ADAppInfo adAppInfo = adModel.getAppInfo();
        if (adAppInfo == null || TextUtils.isEmpty(adAppInfo.getAppPackage())) {
            return isStandardFileFlag(adModel);
        }
        String appPackage = adAppInfo.getAppPackage();
        // If the package has no splash cache entry but the shared placeholder image and the app
        // icon are already downloaded, the app-info layout is used instead of the standard template.
        if (!SplashMaterialCacheManager.getInstance().isMaterialCached(appPackage)) {
            String name = adAppInfo.getName();
            String iconUrl = adAppInfo.getIconUrl();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(iconUrl)
                    && MaterialCacheManager.getInstance().isDownloaded(MaterialBitmapLoader.placeholderUrl)
                    && MaterialCacheManager.getInstance().isDownloaded(iconUrl)) {
                return false;
            }
            return isStandardFileFlag(adModel);
        }
        // The package has a splash cache entry but its bitmap is not loaded in memory: an app with
        // both name and icon URL gets the app-info layout (false), otherwise the file-tag rule
        // decides.
        if (MaterialBitmapLoader.getCachedBitmap(SplashMaterialCacheManager.getInstance().getUrl(appPackage)) == null) {
            String name = adAppInfo.getName();
            String iconUrl = adAppInfo.getIconUrl();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(iconUrl)) {
                return false;
            }
            return isStandardFileFlag(adModel);
        }
        // Cache entry present and bitmap loaded, so the standard template is used whatever the
        // file tag is.
        return true;
    }

    public static boolean isTTDspId(ADModel model) {
        if (model == null) {
            return false;
        }
        // The literal is the receiver, so a null DSP id gives false rather than throwing.
        return "40001".equals(model.getDspId());
    }

    /**
     * Appends the id, ad_apk, ad_m, ad_p, ad_a and ad_r query parameters only when the URL lacks
     * them, so values already in the URL win. For example, a URL already carrying id=7 keeps id=7
     * even when adId is "9". ad_apk is also skipped when adApk is empty.
     */
    private static String replaceDownloadUrl(String downloadUrl, String adId, String adApk, JSONObject thirdAdsParam) {
        // An empty URL or a missing or JSON-null parameter object returns the input unchanged.
        if (TextUtils.isEmpty(downloadUrl) || thirdAdsParam == null || thirdAdsParam == JSONObject.NULL) {
            return downloadUrl;
        }
        Uri downloadUri = Uri.parse(downloadUrl);
        // downloadUri is reassigned after each append, so if a later step throws, the parameters
        // added so far are still kept in the returned string.
        try {
            if (downloadUri.getQueryParameter("id") == null) {
                downloadUri = downloadUri.buildUpon().appendQueryParameter("id", adId).build();
            }
            if (downloadUri.getQueryParameter("ad_apk") == null && !TextUtils.isEmpty(adApk)) {
                downloadUri = downloadUri.buildUpon().appendQueryParameter("ad_apk", adApk).build();
            }
            if (downloadUri.getQueryParameter("ad_m") == null) {
                downloadUri = downloadUri.buildUpon().appendQueryParameter("ad_m", JsonParserUtil.getString("ad_m", thirdAdsParam)).build();
            }
            if (downloadUri.getQueryParameter("ad_p") == null) {
                downloadUri = downloadUri.buildUpon().appendQueryParameter("ad_p", JsonParserUtil.getString("ad_p", thirdAdsParam)).build();
            }
            if (downloadUri.getQueryParameter("ad_a") == null) {
                downloadUri = downloadUri.buildUpon().appendQueryParameter("ad_a", JsonParserUtil.getString("ad_a", thirdAdsParam)).build();
            }
            if (downloadUri.getQueryParameter("ad_r") == null) {
                downloadUri = downloadUri.buildUpon().appendQueryParameter("ad_r", JsonParserUtil.getString("ad_r", thirdAdsParam)).build();
            }
        } catch (Exception ignore) {
        }
        return downloadUri.toString();
    }

    public static void setClicked(ADModel adModel) {
        // The lookup creates the flag object when absent, so the first mark for a new ad is
        // stored; a model with neither UUID nor token is silently ignored.
        // setReported3sAttribution below follows the same path.
        ReportFlagData data = getReportFlagData(adModel);
        if (data != null) {
            data.setClicked(true);
        }
    }

    public static void setReported3sAttribution(ADModel adModel) {
        ReportFlagData data = getReportFlagData(adModel);
        if (data != null) {
            data.setReported3sAttribution(true);
        }
    }

    /**
     * Builds a new JSON string holding only the four ad_ keys copied from the input; if a put
     * throws, the keys added before it are still returned.
     */
    private static String spliceAdElements(JSONObject jsonObject) {
        JSONObject thirdAdsParam = new JSONObject();
        try {
            thirdAdsParam.put("ad_m", JsonParserUtil.getString("ad_m", jsonObject));
            thirdAdsParam.put("ad_p", JsonParserUtil.getString("ad_p", jsonObject));
            thirdAdsParam.put("ad_a", JsonParserUtil.getString("ad_a", jsonObject));
            thirdAdsParam.put("ad_r", JsonParserUtil.getString("ad_r", jsonObject));
        } catch (Exception ignore) {
        }
        return thirdAdsParam.toString();
    }

    /**
     * Returns the first parsed model, or null when the string is not valid JSON, parsing throws,
     * or the parser yields no ads; failures are logged rather than thrown.
     */
    public static ADModel toADModel(String adInfoJsonStr, int requestType, boolean isSpecialAd) {
        try {
            JSONObject adInfoJsonObject = new JSONObject(adInfoJsonStr);
            List<ADModel> adModelList = (List<ADModel>) new CommonNativeInfoAdParser(requestType, isSpecialAd).doParseData(adInfoJsonObject);
            if (adModelList == null || adModelList.size() == 0) {
                VOpenLog.d(TAG, "toADModel return ad list is empty");
                return null;
            }
            return adModelList.get(0);

        } catch (Exception e) {
            VOpenLog.w(TAG, "toADModel ClickEventContext " + e.getMessage());
        }
        return null;
    }

    public static PackageData toPackageData(ADAppInfo adAppInfo, String installReferrer, String referrerClickTimeStamp, String secondTraceUrl) {
        // Null app info is the only case that returns null; every other input yields a
        // PackageData, filled as far as each step succeeds.
        if (adAppInfo == null) {
            return null;
        }
        PackageData packageData = new PackageData();
        packageData.mId = adAppInfo.getId();
        packageData.mTitleZh = adAppInfo.getName();
        packageData.mDownloadUrl = adAppInfo.getDownloadUrl();
        packageData.mPackageName = adAppInfo.getAppPackage();
        packageData.mIconUrl = adAppInfo.getIconUrl();
        packageData.mTotalSize = adAppInfo.getSize();
        packageData.mVersionCode = (int) adAppInfo.getVersionCode();
        // is_open_sdk is "1" only when the media type is 4, and "2" for every other type.
        if (VivoADSDKImp.getInstance().getMediaType() != 4) {
            packageData.mThirdParams.put("is_open_sdk", "2");
        } else {
            packageData.mThirdParams.put("is_open_sdk", "1");
        }
        // A null or empty module id is stored as "".
        packageData.mModuleId = TextUtils.isEmpty(VivoADSDKImp.getInstance().getModuleId()) ? "" : VivoADSDKImp.getInstance().getModuleId();
        // This block needs the app's third-party parameter to parse as a JSON object. If it does
        // not, the four ad_ keys, the URL rewrite and third_ads_param are all skipped, while the
        // fields set above stay filled. The ad_ keys are put before the URL rewrite, so a later
        // failure keeps them.
        try {
            String thirdAdStParam = adAppInfo.getThirdStParam();
            JSONObject thirdAdsParam = new JSONObject(thirdAdStParam);
            packageData.mThirdParams.put("ad_m", JsonParserUtil.getString("ad_m", thirdAdsParam));
            packageData.mThirdParams.put("ad_p", JsonParserUtil.getString("ad_p", thirdAdsParam));
            packageData.mThirdParams.put("ad_a", JsonParserUtil.getString("ad_a", thirdAdsParam));
            packageData.mThirdParams.put("ad_r", JsonParserUtil.getString("ad_r", thirdAdsParam));
            // The numeric app id becomes a string through concatenation with "", and is only
            // appended when the URL has no id of its own.
            packageData.mDownloadUrl = replaceDownloadUrl(packageData.mDownloadUrl, adAppInfo.getId() + "", adAppInfo.getApkId(), thirdAdsParam);
            packageData.mThirdParams.put("third_ads_param", spliceAdElements(thirdAdsParam));
        } catch (Exception e) {
            VOpenLog.w(TAG, "toPackageData1 " + e.getMessage());
        }
        // Runs independently of the block above, so the encrypted parameter, channel and expand
        // parameter are set even when the third-party JSON could not be parsed.
        try {
            packageData.mThirdParams.put("aidl_param", adAppInfo.getEncryptParam());
            String thirdAdStParam = adAppInfo.getThirdStParam();
            JSONObject thirdExpandParam = new JSONObject();
            try {
                // The raw, unparsed third-party string is wrapped under adx_st_param, so it is
                // passed on even when it is not valid JSON.
                thirdExpandParam.put("adx_st_param", thirdAdStParam);
                packageData.mThirdParams.put("third_expand_param", thirdExpandParam.toString());
            } catch (JSONException e) {
                VOpenLog.w(TAG, "toPackageData2 " + e.getMessage());
            }
            // The click timestamp is added only together with a non-empty referrer, never on its
            // own.
            if (!TextUtils.isEmpty(installReferrer)) {
                packageData.mThirdParams.put("install_referrer", installReferrer);
                packageData.mThirdParams.put("referrer_click_timestamp_seconds", referrerClickTimeStamp);
            }
            packageData.mThirdParams.put("th_channel", adAppInfo.getChannelTIcket());
            if (!TextUtils.isEmpty(secondTraceUrl)) {
                try {
                    // Only the host part of the second trace URL is passed on; its path and query
                    // are dropped, and a parse failure is logged without affecting the other keys.
                    Uri secondTraceUri = Uri.parse(secondTraceUrl);
                    packageData.mThirdParams.put("th_second_trace", secondTraceUri.getHost());
                } catch (Exception e) {
                    VOpenLog.w(TAG, "toPackageData3 " + e.getMessage());
                }
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, "toPackageData4 " + e.getMessage());
        }
        return packageData;
    }
}
