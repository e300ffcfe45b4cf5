/*
 * Builds and sends event reports for immersive ads. The events cover exposure, click, the download
 * lifecycle, video playback, unlock, ad response and the lock page. Every event has an ADModel
 * overload and a String overload. The ADModel overload fills a string map with the caller's
 * extras, then common ad identifiers, then event fields and an event code under CFROM, and hands
 * the map to ReportUtils. The String overload parses the ad JSON with CommonNativeInfoAdParser,
 * takes the first model and delegates, logging instead of throwing. Exposure, click and 3s
 * attribution also push the model's own ReporterInfo tracking entries through ReportUtils' queue.
 */
package com.vivo.adsdk.ads.immersive.utlis;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.api.LockCustomCondition;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReportFlagData;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CollectionUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 该类用于存放沉浸式行业数据上报方法
 */
public final class ImmersiveDataReportUtil {

	private static final String TAG = ImmersiveDataReportUtil.class.getSimpleName();

	/**
	 * These four keys are filled by appendCommon into every event map, each as the string form of
	 * the matching ADModel getter.
	 */
	public static final String AD_UUID = "ad_Uuid";//广告流程唯一id
	public static final String AD_TOKEN = "ad_Token"; //广告token
	public static final String AD_PSTUUID = "ad_Pstuuid"; //广告位id
	public static final String AD_MUUID = "ad_Muuid"; //物料id(单子的id)
	public static final String AD_TYPE = "ad_Type"; //广告类型
	public static final String AD_STYLE = "ad_Style"; //广告样式
	public static final String DEEPLINK = "deeplink"; //是否是deeplink
	public static final String CFROM = "cfrom"; //事件码

	/**
	 * These keys come from caller arguments. isunlock and lock_status are set by the int-argument
	 * exposure overloads; flashnum and position are set by the flash/position exposure overload.
	 */
	public static final String IS_UNLOCK = "isunlock"; //触达被点击时解锁状态：1—解锁  0—锁定
	public static final String FLASH_NUM = "flashnum";//同一锁屏下的曝光次序，分属于不同锁屏状态的同次序广告曝光次序相连
	public static final String POSITION = "position";//user可见区域同一切换状态下的曝光次序
	public static final String LOCK_STATUS = "lock_status";//锁屏状态，1为锁定下，0为解锁下
	public static final String URL = "url"; //urlType=2(jsonarray)/urlType=3，点击上报url地址
	public static final String DP_URL = "dp_Url"; // dp_Url
	public static final String PLAY_DURATION = "play_duration";//播放时间
	public static final String REPORT_TYPE = "reportType";//1–4为% 5-8为秒，1、2、3、4、5、6、7、8为第几个1/8
	public static final String VIDEO_TIME = "videoTime";//视频总时长
	public static final String PLAY_START_TIME = "time";//播放起始时刻
	/**
	 * Same key text as DOWNLOAD_COMPLETED_RESULT, and DOWNLOAD_COMPLETED_REASON equals REASON. No
	 * single map here writes both result keys, so they do not collide.
	 */
	public static final String PLAY_START_TIME_RESULT = "result";//成功/失败，0为失败，1为成功
	public static final String DL_FROM = "dlfrom";//锁屏状态，1为锁定下，0为解锁下
	public static final String DOWNLOAD_COMPLETED_RESULT = "result";//锁定时下载启动/完成，1为锁定下，0为解锁下
	public static final String DOWNLOAD_COMPLETED_REASON = "reason";
	public static final String REASON = "reason";

	/**
	 * Exposure with caller extras only. Unlike the flash/position overload, it adds no flashnum or
	 * position. It sends through sendReporterForExposure with the model and reports numbered
	 * progress steps through ReportUtils.reportExposureStep.
	 */
	public static void adViewExposure(ADModel admodel, HashMap<String, String> extras) {
		// Step 0 and the receive-media record run before the null check, so they are reported even
		// for a null model.
		VADLog.d("testReport", "step 0");
		ReportUtils.reportExposureStep("0", admodel, null);
		DataReportUtil.reportReceiveMedia(admodel, 1);
		if (admodel == null) {
			return ;
		}
		VADLog.d("testReport", "step 1, aduuid:" + admodel.getAdUUID() + ", positionId: " + admodel.getPositionID());
		ReportUtils.reportExposureStep("1", admodel, null);

		// Extras go in first, so any following put replaces an extra that used the same key, e.g.
		// an extra ad_Type is overwritten by the model's type.
		HashMap<String, String> dict = new HashMap<>();
		appendDatas(dict, extras);
		appendCommon(dict, admodel);
		dict.put(AD_TYPE, "" + admodel.getAdType());
		dict.put(AD_STYLE, "" + admodel.getAdStyle());
		// The deeplink flag is "1" when the model has any non-null deep link, else "0".
		if (admodel.getDeepLink() != null) {
			dict.put(DEEPLINK, "1");
		} else {
			dict.put(DEEPLINK, "0");
		}
		dict.put(CFROM, "10008");
		ReportUtils.sendReporterForExposure("https://adlog.example/adViewExposure", dict, admodel);
		ReportUtils.reportExposureStep("2", admodel, null);

		// The model's url-type 2 tracking entries are tagged with position and material id before
		// queueing. Null entries are skipped rather than failing the loop.
		ArrayList<ReporterInfo> viewRequestList = admodel
				.getReporterRequestFromUrlType(2, 0);
		if (viewRequestList != null) {
			for (int i = 0; i < viewRequestList.size(); ++i) {
				ReporterInfo item = viewRequestList.get(i);
				if (item == null) {
					continue;
				}
				item.setSubPuuid(admodel.getPositionID());
				item.setMaterialId(admodel.getMaterialUUID());
			}
		} else {
			// Step 12 marks an exposure where the model returned no url-type 2 list.
			ReportUtils.reportExposureStep("12", admodel, null);
			VADLog.d("testReport", "step 12:" + admodel.toString());
		}

		// The list is passed even when it is null.
		ReportUtils.sendReporterInQueue(viewRequestList, admodel);
	}

	/**
	 * Converts the unlock and lock states into extras, e.g. isUnlock 1 and lockStatus 0 give
	 * {"isunlock":"1","lock_status":"0"}. It then continues through the flash/position overload,
	 * which records receive-media again.
	 */
	public static void adViewExposure(ADModel admodel, int isUnlock,  int flashNum, int position,   int lockStatus) {
		DataReportUtil.reportReceiveMedia(admodel, 1);
		if (admodel == null) {
			return ;
		}
		HashMap<String, String> extras = new HashMap<>();
		extras.put(IS_UNLOCK, "" + isUnlock);
		extras.put(LOCK_STATUS, "" + lockStatus);
		adViewExposure(admodel,  flashNum, position,   extras);
	}

	/**
	 * Same conversion as the ADModel version, but parsing is left to the String flash/position
	 * overload.
	 */
	public static void adViewExposure(String adJson, int isUnlock,  int flashNum, int position,   int lockStatus) {
		HashMap<String, String> extras = new HashMap<>();
		extras.put(IS_UNLOCK, "" + isUnlock);
		extras.put(LOCK_STATUS, "" + lockStatus);
		adViewExposure(adJson,  flashNum, position,   extras);
	}

	/**
	 * Main exposure path for callers that track display order. It adds flashNum and position to
	 * the common fields and sends with plain sendReporter, with no exposure steps.
	 */
	public static void adViewExposure(ADModel admodel, int flashNum, int position,   HashMap<String, String> extras) {
		DataReportUtil.reportReceiveMedia(admodel, 1);
		if (admodel == null) {
			return ;
		}

		HashMap<String, String> dict = new HashMap<>();
		appendDatas(dict, extras);
		appendCommon(dict, admodel);
		dict.put(AD_TYPE, "" + admodel.getAdType());
		dict.put(AD_STYLE, "" + admodel.getAdStyle());
		if (admodel.getDeepLink() != null) {
			dict.put(DEEPLINK, "1");
		} else {
			dict.put(DEEPLINK, "0");
		}
		// Both counters are written after the extras, so they win over same-named extras.
		dict.put(FLASH_NUM, "" + flashNum);
		dict.put(POSITION, "" + position);
		dict.put(CFROM, "10008");
		ReportUtils.sendReporter("https://adlog.example/adViewExposure", dict);

		// Same tagging as the extras-only overload: only url-type 2 entries are queued, and null
		// items are skipped.
		ArrayList<ReporterInfo> viewRequestList = admodel
				.getReporterRequestFromUrlType(2, 0);
		if (viewRequestList != null) {
			for (int i = 0; i < viewRequestList.size(); ++i) {
				ReporterInfo item = viewRequestList.get(i);
				if (item == null) {
					continue;
				}
				item.setSubPuuid(admodel.getPositionID());
				item.setMaterialId(admodel.getMaterialUUID());
			}
		}

		ReportUtils.sendReporterInQueue(viewRequestList);
	}

	/**
	 * Has no empty-string guard of its own. Malformed JSON makes the JSONObject constructor throw,
	 * which the catch logs.
	 */
	public static void adViewExposure(String adJson, int flashNum, int position,   HashMap<String, String> extras) {
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			// Only the first parsed model is reported; any further models in the list are ignored.
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "adViewExposure return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			DataReportUtil.reportReceiveMedia(admodel, 1);
			adViewExposure(admodel, flashNum, position, extras);
		} catch (Exception e) {
			VOpenLog.d(TAG, "adViewExposure error" + e.getMessage());
		}

	}

	/**
	 * Click report. DataReportUtil.clickAd is called before the null check and also receives a
	 * null model. The click's unlock state is taken from the SDK's LockCustomCondition.
	 */
	public static void adViewClick(Context context, ADModel admodel, String url,   HashMap<String, String> extras) {
		DataReportUtil.reportReceiveMedia(admodel, 2);
		LockCustomCondition lockCustomCondition = VivoADSDKImp.getInstance().getLockCustomCondition();
		// With no condition registered the device counts as unlocked, so the value is 1. Otherwise
		// it is 1 when isUnlocked() returns true and 0 when it returns false.
		boolean unlock = (lockCustomCondition == null) || (lockCustomCondition.isUnlocked());
		DataReportUtil.clickAd(context, "", admodel, "2", url, System.currentTimeMillis(),
				unlock ? 1 : 0, extras);

		if (admodel == null) {
			return;
		}

		// Marks the model clicked in ADModelUtil. report3sAttribution returns early for models
		// whose report flag data reads as clicked.
		ADModelUtil.setClicked(admodel);

		// Click tracking uses url-type 3 entries fetched with the current time. Unlike the
		// exposure loops, items are not null-checked here.
		ArrayList<ReporterInfo> viewRequestList = admodel
				.getReporterRequestFromUrlType(3, 0,
						System.currentTimeMillis());
		if (viewRequestList != null) {
			for (int i = 0; i < viewRequestList.size(); ++i) {
				ReporterInfo item = viewRequestList.get(i);
				item.setSubPuuid(admodel.getPositionID());
				item.setMaterialId(admodel.getMaterialUUID());
			}
		}
		ReportUtils.sendReporterInQueue(viewRequestList);
	}

	/**
	 * An empty or null string returns before parsing; parse errors are caught and logged.
	 */
	public static void adViewClick(Context context, String adJson, String url,   HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "adViewClick return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			DataReportUtil.reportReceiveMedia(admodel, 2);
			adViewClick(context, admodel, url, extras);
		} catch (Exception e) {
			VOpenLog.d(TAG, "adViewClick error" + e.getMessage());
		}
	}

	/**
	 * Download-completed report with event code 40005.
	 */
	public static void downloadCompleted(ADModel adModel, String result, String reason,  HashMap<String, String> extras) {
		if (adModel == null) {
			return;
		}
		HashMap<String, String> dict = new HashMap<>();

		appendDatas(dict, extras);
		appendCommon(dict, adModel);

		// The result is stored as given, even when null, since HashMap accepts null values.
		dict.put(DOWNLOAD_COMPLETED_RESULT, result);
		// The reason key is added only for a non-empty reason, so an empty or null reason leaves
		// no reason entry.
		if (!TextUtils.isEmpty(reason))
			dict.put(DOWNLOAD_COMPLETED_REASON, reason);

		dict.put(CFROM, "40005");
		ReportUtils.sendReporter("https://adlog.example/downloadCompleted", dict);
	}

	/**
	 * Parses the JSON and reports the first model; an empty string returns at once.
	 */
	public static void downloadCompleted(String adJson, String result, String reason,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "downloadCompleted return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			downloadCompleted(admodel, result, reason, extras);
		} catch (Exception e) {
			VOpenLog.d(TAG, "downloadCompleted error" + e.getMessage());
		}
	}

	/**
	 * Pause-download report; it carries only extras, common ids and event code 40002.
	 */
	public static void pauseDownload(ADModel adModel,  HashMap<String, String> extras) {
		if (adModel == null) {
			return ;
		}
		HashMap<String, String> dict = new HashMap<>();

		appendDatas(dict, extras);
		appendCommon(dict, adModel);
		dict.put(CFROM, "40002");
		ReportUtils.sendReporter("https://adlog.example/pauseDownload", dict);
	}

	public static void pauseDownload(String adJson,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "pauseDownload return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			pauseDownload(admodel, extras);
		} catch (Exception e) {
			VOpenLog.d(TAG, "pauseDownload error" + e.getMessage());
		}
	}

	/**
	 * Video-progress report that carries the same type, style and deeplink fields as exposure,
	 * plus playback numbers.
	 */
	public static void playFinished(ADModel adModel, long playDuration, int reportType, long videoTime,  HashMap<String, String> extras) {
		if (adModel == null) {
			return;
		}
		HashMap<String, String> dict = new HashMap<>();
		appendDatas(dict, extras);
		appendCommon(dict, adModel);

		dict.put(AD_TYPE, "" + adModel.getAdType());
		dict.put(AD_STYLE, "" + adModel.getAdStyle());
		if (adModel.getDeepLink() != null) {
			dict.put(DEEPLINK, "1");
		} else {
			dict.put(DEEPLINK, "0");
		}
		// The numbers are sent as decimal text, e.g. playDuration 5000, reportType 4, videoTime
		// 20000 become "5000", "4", "20000".
		dict.put(PLAY_DURATION, "" + playDuration);
		dict.put(REPORT_TYPE, "" + reportType);
		dict.put(VIDEO_TIME, "" + videoTime);

		dict.put(CFROM, "10015");
		ReportUtils.sendReporter("https://adlog.example/playFinished", dict);
	}
	/**
	 * Same parse-and-delegate pattern; failures are logged at error level rather than debug.
	 */
	public static void playFinished(String adJson, long playDuration, int reportType, long videoTime,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "playFinished return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			playFinished(admodel, playDuration, reportType, videoTime, extras);
		} catch (Exception e) {
			VOpenLog.e(TAG, "playFinished error" + e.getMessage());
		}
	}

	/**
	 * Play-start report: result goes under "result" and the start time under "time", both as text.
	 */
	public static void playStartTime(ADModel adModel, int result, long time,  HashMap<String, String> extras) {
		if (adModel == null) {
			return ;
		}
		HashMap<String, String> dict = new HashMap<>();
		appendDatas(dict, extras);
		appendCommon(dict, adModel);

		dict.put(PLAY_START_TIME_RESULT, "" + result);
		dict.put(PLAY_START_TIME, "" + time);
		dict.put(CFROM, "10018");
		ReportUtils.sendReporter("https://adlog.example/playStartTime", dict);
	}

	public static void playStartTime(String adJson, int result, long time,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "playStartTime return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			playStartTime(admodel, result, time, extras);
		} catch (Exception e) {
			VOpenLog.e(TAG, "playStartTime error" + e.getMessage());
		}
	}

	/**
	 * Start-download report; dlFrom is written as text under "dlfrom" with event code 40001.
	 */
	public static void startDownload(ADModel adModel, int dlFrom,  HashMap<String, String> extras) {
		if (adModel == null) {
			return ;
		}
		HashMap<String, String> dict = new HashMap<>();
		appendDatas(dict, extras);
		appendCommon(dict, adModel);
		dict.put(DL_FROM, "" + dlFrom);
		dict.put(CFROM, "40001");
		ReportUtils.sendReporter("https://adlog.example/startDownload", dict);
	}

	public static void startDownload(String adJson, int dlFrom,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "startDownload return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			startDownload(admodel, dlFrom, extras);
		} catch (Exception e) {
			VOpenLog.d(TAG, "startDownload error" + e.getMessage());
		}
	}

	/**
	 * Resume-download report with event code 40003; same field set as pauseDownload.
	 */
	public static void resumeDownload(ADModel adModel,  HashMap<String, String> extras) {
		if (adModel == null) {
			return ;
		}

		HashMap<String, String> dict = new HashMap<String, String>();
		appendDatas(dict, extras);
		appendCommon(dict, adModel);
		dict.put(CFROM, "40003");
		ReportUtils.sendReporter("https://adlog.example/resumeDownload", dict);
	}

	public static void resumeDownload(String adJson,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "resumeDownload return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			resumeDownload(admodel, extras);
		} catch (Exception e) {
			VOpenLog.d(TAG, "resumeDownload error" + e.getMessage());
		}
	}

	/**
	 * Restart-download report with event code 40004; same field set as pauseDownload.
	 */
	public static void restartDownload(ADModel adModel,  HashMap<String, String> extras) {
		if (adModel == null) {
			return ;
		}
		HashMap<String, String> dict = new HashMap<>();
		appendDatas(dict, extras);
		appendCommon(dict, adModel);
		dict.put(CFROM, "40004");
		ReportUtils.sendReporter("https://adlog.example/restartDownload", dict);
	}

	public static void restartDownload(String adJson,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "restartDownload return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			restartDownload(admodel, extras);
		} catch (Exception e) {
			VOpenLog.d(TAG, "restartDownload error" + e.getMessage());
		}
	}

	/**
	 * Video-start report with event code 10019; it carries only extras and common ids.
	 */
	public static void startPlayVideo(ADModel adModel,  HashMap<String, String> extras) {
		if (adModel == null) {
			return ;
		}
		HashMap<String, String> dict = new HashMap<String, String>();
		appendDatas(dict, extras);
		appendCommon(dict, adModel);
		dict.put(CFROM, "10019");
		ReportUtils.sendReporter("https://adlog.example/startPlayVideo", dict);
	}

	public static void startPlayVideo(String adJson,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "startPlayVideo return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			startPlayVideo(admodel, extras);
		} catch (Exception e) {
			VOpenLog.e(TAG, "startPlayVideo error" + e.getMessage());
		}
	}

	/**
	 * Unlock-success report with event code 10035.
	 */
	public static void unlockSuccess(ADModel adModel,  HashMap<String, String> extras) {
		if (adModel == null) {
			return ;
		}
		HashMap<String, String> dict = new HashMap<String, String>();
		appendDatas(dict, extras);
		appendCommon(dict, adModel);
		dict.put(CFROM, "10035");
		ReportUtils.sendReporter("https://adlog.example/unlockSuccess", dict);
	}

	public static void unlockSuccess(String adJson,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "unlockSuccess return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			unlockSuccess(admodel, extras);
		} catch (Exception e) {
			VOpenLog.e(TAG, "unlockSuccess error" + e.getMessage());
		}
	}

	/**
	 * Ad-response report with event code 10033.
	 */
	public static void receiveAdResponse(ADModel adModel,  HashMap<String, String> extras) {
		if (adModel == null) {
			return;
		}
		HashMap<String, String> dict = new HashMap<String, String>();
		appendDatas(dict, extras);
		appendCommon(dict, adModel);
		dict.put(CFROM, "10033");
		ReportUtils.sendReporter("https://adlog.example/receiveAdResponse", dict);
	}

	public static void receiveAdResponse(String adJson,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "receiveAdResponse return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			receiveAdResponse(admodel, extras);
		} catch (Exception e) {
			VOpenLog.e(TAG, "receiveAdResponse error" + e.getMessage());
		}
	}

	/**
	 * Lock-page report with event code 10034.
	 */
	public static void pullLockPage(ADModel adModel,  HashMap<String, String> extras) {
		if (adModel == null) {
			return ;
		}
		HashMap<String, String> dict = new HashMap<String, String>();
		appendDatas(dict, extras);
		appendCommon(dict, adModel);
		dict.put(CFROM, "10034");
		ReportUtils.sendReporter("https://adlog.example/pullLockPage", dict);
	}

	public static void pullLockPage(String adJson,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "pullLockPage return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			pullLockPage(admodel, extras);
		} catch (Exception e) {
			VOpenLog.e(TAG, "pullLockPage error" + e.getMessage());
		}
	}

	/**
	 * Video-play report with event code 10032.
	 */
	public static void playVideo(ADModel adModel,  HashMap<String, String> extras) {
		if (adModel == null) {
			return ;
		}
		HashMap<String, String> dict = new HashMap<String, String>();
		appendDatas(dict, extras);
		appendCommon(dict, adModel);
		dict.put(CFROM, "10032");
		ReportUtils.sendReporter("https://adlog.example/playVideo", dict);
	}

	public static void playVideo(String adJson,  HashMap<String, String> extras) {
		if (TextUtils.isEmpty(adJson)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(adJson);
			CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
			List<ADModel> admodelList = (List<ADModel>) parser.doParseData(jsonObject);
			if (admodelList == null || admodelList.size() == 0) {
				VOpenLog.d(TAG, "playVideo return ad list is empty");
				return ;
			}
			ADModel admodel = admodelList.get(0);
			playVideo(admodel, extras);
		} catch (Exception e) {
			VOpenLog.e(TAG, "playVideo error" + e.getMessage());
		}
	}

	/**
	 * Sends the url-type 3 tracking entries once per model, but only after a qualifying playback.
	 * The checks run in order: model present, not a bidding ad, a positive attribution threshold,
	 * play time reaching the threshold, not clicked, not already reported.
	 */
	public static void report3sAttribution(ADModel adModel, int trgType, long playTime, long beginTs,
			long endTs, int endType) {
		if (adModel == null) {
			VOpenLog.w(TAG, "report3sAttribution adModel == null");
			return ;
		}

		if (adModel.getBiddingAd() == 1) {
			VOpenLog.w(TAG, "report3sAttribution adModel.getBiddingAd() == 1");
			return ;
		}

		int videoAttribution = adModel.getVideoAttribution();
		if (videoAttribution <= 0) {
			VOpenLog.w(TAG, "report3sAttribution videoAttribution <= 0");
			return ;
		}

		// The test is strict, e.g. with videoAttribution 3 a playTime of 2 returns, while 3 or
		// more goes on.
		if (playTime < videoAttribution) {
			VOpenLog.w(TAG, "report3sAttribution playTime < videoAttribution");
			return ;
		}

		ReportFlagData reportFlagData = ADModelUtil.getReportFlagData(adModel);
		if (reportFlagData.isClicked()) {
			VOpenLog.w(TAG, "report3sAttribution reportFlagData.isClicked()");
			return ;
		}

		if (reportFlagData.isReported3sAttribution()) {
			VOpenLog.w(TAG, "report3sAttribution reportFlagData.isReported3sAttribution()");
			return ;
		}

		// The flag is set before sending, so a second call for the same model stops at the
		// already-reported check.
		reportFlagData.setReported3sAttribution(true);

		// Each non-null entry is stamped with the trigger type, play time, begin/end timestamps
		// and end type before queueing.
		ArrayList<ReporterInfo> reporterInfoList = adModel
				.getReporterRequestFromUrlType(3, 0);
		if (reporterInfoList != null) {
			for (int i = 0; i < reporterInfoList.size(); ++i) {
				ReporterInfo item = reporterInfoList.get(i);
				if (item == null) {
					continue;
				}

				item.setSubPuuid(adModel.getPositionID());
				item.setMaterialId(adModel.getMaterialUUID());
				item.setTrgType(trgType);
				item.setPlayTime(playTime);
				item.setBeginTs(beginTs);
				item.setEndTs(endTs);
				item.setEndType(endType);
			}
		}

		ReportUtils.sendReporterInQueue(reporterInfoList);
	}

	/**
	 * Parsing and reporting run on a non-UI thread via ThreadUtils, so this returns before
	 * anything is sent. The parameters are final so the anonymous Runnable can capture them.
	 */
	public static void report3sAttribution(final String adJson, final int trgType, final long playTime,
			final long beginTs, final long endTs, final int endType) {
		if (TextUtils.isEmpty(adJson)) {
			VOpenLog.w(TAG, "report3sAttribution TextUtils.isEmpty(adJson)");
			return ;
		}

		ThreadUtils.commonNonUiExecute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonData = new JSONObject(adJson);
					CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
					List<ADModel> adModelList = (List<ADModel>) parser.doParseData(jsonData);
					if (adModelList == null || adModelList.size() == 0) {
						VOpenLog.w(TAG,
								"report3sAttribution adModelList == null || adModelList.size() == 0");
						return ;
					}

					// The first list element can still be null, so it is checked before
					// delegating.
					ADModel adModel = adModelList.get(0);
					if (adModel == null) {
						VOpenLog.w(TAG, "report3sAttribution adModel == null");
						return ;
					}
					report3sAttribution(adModel, trgType, playTime, beginTs, endTs, endType);
				} catch (Exception e) {
					VOpenLog.w(TAG, "report3sAttribution " + e.getMessage());
				}
			}
		});
	}

	/**
	 * The private constructor keeps this a static-only holder.
	 */
	private ImmersiveDataReportUtil() {
	}

	/**
	 * Thin wrapper so every event method merges extras the same way through CollectionUtil.
	 */
	private static void appendDatas(HashMap<String, String> container, HashMap<String, String> datas) {
		CollectionUtil.appendDatas(container, datas);
	}

	/**
	 * Writes the four common ids. String concatenation turns a null getter result into the text
	 * "null" rather than skipping the key.
	 */
	private static void appendCommon(HashMap<String, String> dict, ADModel admodel) {
		if (dict == null || admodel == null) {
			return;
		}
		dict.put(AD_UUID, "" + admodel.getAdUUID());
		dict.put(AD_TOKEN, "" + admodel.getToken());
		dict.put(AD_PSTUUID, "" + admodel.getPositionID());
		dict.put(AD_MUUID, "" + admodel.getMaterialUUID());
	}

	/**
	 * Serializes a string map to JSON text. It returns "" for a null map or when conversion
	 * throws.
	 */
	private static String getJson(Map<String, String> map) {
		if (map == null) {
			return "";
		}
		try {
			return new JSONObject(map).toString();
		} catch (Exception e) {
			VADLog.d(TAG, e.getMessage());
			return "";
		}

	}
}
