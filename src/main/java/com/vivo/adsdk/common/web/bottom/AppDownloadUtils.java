/*
 * Builds a PackageDataHolder from a download-info JSON string. It reads app fields from
 * info.appInfo and tracking parameters from info.stat into the holder's PackageData, and can also
 * pull a top-level "callback" value out of the same kind of string. The small getters return -1 or
 * null when a key is absent, so optional fields fall back to those values instead of throwing. A
 * missing nested object, a wrongly typed value or a non-object top level throws, and the outer
 * catch then returns the holder with whatever was filled before the failure.
 */
package com.vivo.adsdk.common.web.bottom;

import android.net.Uri;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.web.bottom.AppDownloadManager.PackageDataHolder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppDownloadUtils {

	/**
	 * For empty input this returns a fresh holder that is never given a PackageData. Otherwise the
	 * PackageData is attached before any parsing, so a failure part-way still hands back the
	 * fields set so far. When info.stat has no install referrer, adModel must be non-null, because
	 * its referrer getter is called in that case.
	 */
	public static PackageDataHolder parseDownloadInfo(String dlInfo, 
			                                          ADModel adModel,
			                                          String firstUrl) {
		VOpenLog.d("AppDownLoadManager", "dl info=" + dlInfo);
		if (TextUtils.isEmpty(dlInfo)) {
			return new PackageDataHolder();
		}

		PackageData packageData;
		PackageDataHolder packageDataHolder = new PackageDataHolder();
		try {
			packageData = new PackageData();
			packageDataHolder.packageData = packageData;
			// A top-level JSON array or string fails this cast with a ClassCastException, which
			// the outer catch logs.
			JSONObject json = (JSONObject) new JSONTokener(dlInfo).nextValue();
			JSONObject infoJson = json.getJSONObject("info");

			JSONObject appInfoJson = infoJson.getJSONObject("appInfo");
			// An absent id gives -1, and that value is what gets appended below, as in id=-1.
			packageData.mId = getLong(appInfoJson, "id");
			packageData.mPackageName = getString(appInfoJson, "package_name");

			String downloadUrl = getString(appInfoJson, "download_url");
			if (!TextUtils.isEmpty(downloadUrl)) {
				try {
					Uri uri = Uri.parse(downloadUrl);
					// 下载链接缺少id参数时补上
					if (uri.getQueryParameter("id") == null) {
						uri = uri.buildUpon().appendQueryParameter("id", "" + packageData.mId).build();
					}
                    // For example, a URL with query pkg=a, id 123 and apkId "9" becomes
                    // pkg=a&id=123&ad_apk=9. A parameter already on the URL is left as it is.
                    String apkId = getString(appInfoJson, "apkId");
                    if(uri.getQueryParameter("ad_apk") == null && !TextUtils.isEmpty(apkId)) {
                        uri = uri.buildUpon().appendQueryParameter("ad_apk", apkId).build();
                    }

					packageData.mDownloadUrl = uri.toString();
				} catch (Exception exception) {
					VOpenLog.w("AppDownLoadManager", "stringToPackageData: " + exception.getMessage());
				}
			}
			packageData.mIconUrl = getString(appInfoJson, "icon_url");
			packageData.mTotalSize = getLong(appInfoJson, "size");
			try {
				// An absent version_code makes getString return null, and Integer.parseInt(null)
				// throws NumberFormatException. That exception is caught here, so mVersionCode
				// keeps its default.
				packageData.mVersionCode = Integer.parseInt(getString(appInfoJson, "version_code"));
			} catch (NumberFormatException exception) {
				VOpenLog.w("AppDownLoadManager", "stringToPackageData parseInt  " + exception.getMessage());
			}
			packageData.mVersionName = getString(appInfoJson, "version_name");
			packageData.mOffical = getInt(appInfoJson, "offical");
			packageData.mTitleZh = getString(appInfoJson, "title_zh");
			packageData.mTitleEn = getString(appInfoJson, "title_en");
			packageData.mScore = getInt(appInfoJson, "score");
			packageData.mRatersCount = getInt(appInfoJson, "raters_count");

            // A media type of 4 gives is_open_sdk "1". Any other value gives "2".
            if ( VivoADSDKImp.getInstance().getMediaType() != 4){
                packageData.mThirdParams.put("is_open_sdk", "2");
            }else {
                packageData.mThirdParams.put("is_open_sdk", "1");
            }

			// A missing "stat" object throws from here into the outer catch. Every stat-based
			// parameter, the referrer and th_second_trace are then skipped.
			JSONObject statJson = infoJson.getJSONObject("stat");
			packageData.mModuleId = getString(statJson, "module_id");
			// Stat keys that are absent are stored as null values.
			packageData.mThirdParams.put("cp", getString(statJson, "cp"));
			packageData.mThirdParams.put("cpdps", getString(statJson, "cpdps"));
			packageData.mThirdParams.put("th_cfrom_page", getString(statJson, "cfrom"));
			packageData.mThirdParams.put("th_pn", getString(statJson, "th_pn"));
			packageData.mThirdParams.put("th_ver", getString(statJson, "th_ver"));
			packageData.mThirdParams.put("th_trace", getString(statJson, "th_trace"));
			packageData.mThirdParams.put("th_channel", getString(statJson, "channel_ticket"));
			packageData.mThirdParams.put("aidl_param", getString(statJson, "encryptParam"));
			// 第三方广告参数，以adx_st_param放入third_expand_param
			String thirdStParam = getString(statJson, "thirdStParam");
			// JSONObject.put with a null value removes the key, so an absent thirdStParam gives
			// third_expand_param "{}".
			JSONObject thirdParams = new JSONObject();
			try {
				thirdParams.put("adx_st_param", thirdStParam);
				packageData.mThirdParams.put("third_expand_param", thirdParams.toString());
			} catch (JSONException e) {

			}
			// install_referrer优先从stat中取，没有则从adModel取
			String installReferrer = getString(statJson, "install_referrer");
			if (TextUtils.isEmpty(installReferrer)) {
				installReferrer = adModel.getInstallReferrer();
			}
			// The click timestamp is added only together with a non-empty referrer, whichever
			// source supplied the referrer.
			if (!TextUtils.isEmpty(installReferrer)) {
				packageData.mThirdParams.put("install_referrer", installReferrer);
				packageData.mThirdParams.put("referrer_click_timestamp_seconds", adModel.getReferrerClickTimestampSeconds());
			}

			getAppState(statJson, appInfoJson);
			// Only the host of the first URL is kept. A string with no host stores null.
			if (!TextUtils.isEmpty(firstUrl)) {
				try {
					Uri uri = Uri.parse(firstUrl);
					packageData.mThirdParams.put("th_second_trace", uri.getHost());
				} catch (Exception exception) {
					VOpenLog.w("AppDownLoadManager", "stringToPackageData " + exception.getMessage());
				}
			}
		} catch (Exception exception) {
			VOpenLog.w("AppDownLoadManager", "stringToPackageData failed " + exception.getMessage());
		}

		return packageDataHolder;
	}

	/**
	 * 读取应用状态：先取stat中的app_state，为空时取appInfo中的status
	 */
	private static String getAppState(JSONObject statJson, JSONObject appInfoJson) {
		String appState = "";
		try {
			appState = getString(statJson, "app_state");
			if (TextUtils.isEmpty(appState)) {
				appState = getString(appInfoJson, "status");
			}
		} catch (Exception exception) {
			VOpenLog.w("AppDownLoadManager", "getAppState failed " + exception.getMessage());
			// Any failure, including an exception thrown by getString, yields "" rather than null.
			appState = "";
		}
		return appState;
	}

	/**
	 * 解析js-callback
	 */
	public static String getJsCallback(String dlInfo) {
		if (TextUtils.isEmpty(dlInfo)) {
			VOpenLog.w("AppDownLoadManager", "callBack js info is null");
			return null;
		}
		try {
			JSONObject json = (JSONObject) new JSONTokener(dlInfo).nextValue();
			return getString(json, "callback");
		} catch (Exception e) {
			VOpenLog.w("AppDownLoadManager", "getJsCallBack failed  " + e);
		}
		return null;
	}

    /**
     * Returns -1 when json is null or the key is absent, so a stored -1 looks the same as a
     * missing key. A present value that is not numeric throws JSONException.
     */
    public static int getInt(JSONObject json, String key) throws JSONException {
		if (null != json && json.has(key)) {
			return json.getInt(key);
		}
		return -1;
	}

	/**
	 * Uses the same -1 rule as getInt, applied to long values.
	 */
	private static long getLong(JSONObject json, String key) throws JSONException {
		if (null != json && json.has(key)) {
			return json.getLong(key);
		}
		return -1;
	}

	/**
	 * Returns null when json is null or the key is absent. For a present key the value comes back
	 * as a string even if it was a number.
	 */
	private static String getString(JSONObject json, String key) throws JSONException {
		if (null != json && json.has(key)) {
			return json.getString(key);
		}
		return null;
	}
}
