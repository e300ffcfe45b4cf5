/*
 * Declares the abstract ad-reporting API that callers reach through getInstance. It covers clicks,
 * exposures, deep links, downloads and video progress, each reported with a URL and an extra map,
 * along with feed-ad lifecycle reports built from a NativeResponseExt. It also covers exposure
 * tracking of views, hybrid page load results, and third-party or appointment events built from an
 * ADModel. getInstance returns whatever ReportSDKImp.getInstance supplies, so every call made
 * through it lands in that implementation. ViewVisible uses it to send adReportExposure once a
 * tracked view passes its visibility check.
 */
package com.vivo.reportsdk;

import android.content.Context;
import android.view.View;

import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.common.model.ADModel;

import java.util.HashMap;
import java.util.List;

/**
 * Several operations come in overload pairs that differ only by a trailing long timestamp; the
 * shorter form leaves the event time to the implementing class, so a caller that already holds the
 * time should pick the timestamped overload.
 */
public abstract class ReportSDK {
	public static final String TAG = "ReportSDK";
	/**
	 * These public static final String values are compile-time constants, so Java copies them into
	 * every class that reads them; changing one here does not reach already compiled callers until
	 * they are rebuilt.
	 */
	public static final String TOP_VIEW_PART = "topViewPart";
	public static final String MATERIAL_ID = "materialId";
	public static final String IS_TOPVIEW_FEEDS = "is_topviewfeeds";
	public static final String URL = "url";
	public static final String DP_URL = "dp_url";
	public static final String SUB_PUUID= "subPuuid";

	/**
	 * Passed as the progress argument of adReportVideoProgress; ordinal() and compareTo follow
	 * declaration order, so inserting or reordering constants changes any value derived from that
	 * order.
	 */
	public enum VideoProgress {
		P00, P14, P12, P34, P44;
	}


	/**
	 * 获取ReportSDK实例
	 */
	public static synchronized ReportSDK getInstance() {
		// static synchronized locks ReportSDK.class on every call, so concurrent callers run
		// ReportSDKImp.getInstance one at a time; this method keeps no cached instance of its own.
		return ReportSDKImp.getInstance();
	}

	/**
	 * 广告上报初始化
	 */
	public abstract void init();

	/**
	 * 上报广告点击事件<br>
	 * 时机：点击广告跳转开始
	 */
	public abstract void adReportClickArea(int eventType, int area, String reportUrl, HashMap<String, String> extra);

	/**
	 * 上报广告点击事件<br>
	 * 时机：点击广告跳转开始
	 */
	public abstract void adReportClickArea(int eventType, int area, String reportUrl, HashMap<String, String> extra, long timestamp);

	/**
	 * 上报广告二跳成功/失败
	 * 时机：二跳页面回调
	 * @param eventType 事件类型，落地页还是详情页
	 * @param eventResult 成功还是失败 <br>
	 *   0：跳转成功 <br>
	 *   1：跳转失败 <br>
	 * @param reportUrl 广告二跳论surl
	 * @param thirdFlag 是否是第三方 <br>
	 *    0：不是第三方 <br>
	 *    1：第三方 <br>
	 */
	public abstract void adReportDeepLink(int eventType, int eventResult, String reportUrl, String thirdFlag, HashMap<String, String> extra);

	/**
	 * 上报广告点击事件<br>
	 * 时机：点击广告跳转开始
	 */
	public abstract void adReportClickArea(int area, String reportUrl, HashMap<String, String> extra);

	/**
	 * 上报广告点击事件<br>
	 * 时机：点击广告跳转开始
	 */
	public abstract void adReportClickArea(int area, String reportUrl, HashMap<String, String> extra, long timestamp);

	/**
	 * 上报广告视频播放进度
	 */
	public abstract void adReportVideoProgress(int eventType, VideoProgress progress, String reportUrl, HashMap<String, String> extra);

	/**
	 * 上报信息流广告请求<br>
	 * 时机：请求广告api服务器前
	 */
	public abstract void reportTTFeedAdRequest(NativeResponseExt ttNativeResponse, int blockNum, String logicType);

	/**
	 * 上报信息流广告响应 <br>
	 * 时机：广告api服务器返回广告
	 */
	public abstract void reportTTFeedAdResponse(NativeResponseExt ttNativeResponse, long timestamp, int blockSize, int sendNum, String requestId, String error);

	/**
	 * 上报信息流广告选择点击（二跳过程点击）<br>
	 * 时机：鉴权成功上报
	 */
	public abstract void reportTTFeedAdClick(NativeResponseExt ttNativeResponse, int clickType, int sendNum, int dropNum, String requestId);

	/**
	 * 上报信息流广告http曝光 <br>
	 * 时机：曝光接口异步请求成功
	 */
	public abstract void reportTTFeedAdExpose(NativeResponseExt ttNativeResponse);

	/**
	 * 上报信息流广告app下载 <br>
	 * 时机：调用sdk内部AppDownloader类时
	 */
	public abstract void reportTTFeedAdInstall(NativeResponseExt ttNativeResponse, int sendNum, String requestId);

	/**
	 * 上报信息流广告视频加载时间
	 */
	public abstract void reportTTFeedAdVideoLoad(NativeResponseExt ttNativeResponse, int position, int loadTime, String surl, int videoDuration);

	/**
	 * 上报信息流广告视频播放时间
	 */
	public abstract void reportTTFeedAdVideoPlay(NativeResponseExt ttNativeResponse, int position, int videoDuration, int playTime);

	/**
	 * 上报信息流广告视频暂停时间
	 */
	public abstract void reportTTFeedAdVideoPause(NativeResponseExt ttNativeResponse, int position, int videoDuration);

	/**
	 * 上报信息流广告视频中断
	 */
	public abstract void reportTTFeedAdVideoBreak(NativeResponseExt ttNativeResponse, int position, int videoDuration, long startTime, long endTime);

	/**
	 * 上报信息流广告视频结束
	 */
	public abstract void reportTTFeedAdVideoFinish(NativeResponseExt ttNativeResponse, int position, int videoDuration);

	/**
	 * 上报信息流广告负反馈 <br>
	 * 时机：广告不喜欢点击
	 */
	public abstract void reportTTFeedAdDislike(NativeResponseExt ttNativeResponse, String eventId);

	/**
	 * 信息流广告下载开始 <br>
	 * 时机：调用sdk内部AppDownloader类时
	 */
	public abstract void reportTTFeedAdDownloadStart(NativeResponseExt ttNativeResponse, int sendNum, String requestId);

	/**
	 * 信息流广告下载暂停 <br>
	 * 时机：调用sdk内部AppDownloader类时
	 */
	public abstract void reportTTFeedAdDownloadPause(NativeResponseExt ttNativeResponse, int sendNum, String requestId, double progress);

	/**
	 * 信息流广告下载结果 <br>
	 * 时机：调用sdk内部AppDownloader类时
	 */
	public abstract void reportTTFeedAdDownloadResult(NativeResponseExt ttNativeResponse, int sendNum, String requestId, int result, String msg);

	/**
	 * 拉起dp过程上报
	 */
	public abstract void reportDeeplink(ADModel ad, HashMap<String, String> params, String url);

	/**
	 * 广告曝光事件上报<br>
	 * 时机：广告曝光触发
	 */
	public abstract void adReportExposure(String url, HashMap<String, String> extra);

	/**
	 * 广告曝光事件上报<br>
	 * 时机：广告曝光触发
	 */
	public abstract void adReportExposure(ADModel adModel, HashMap<String, String> params);

	/**
	 * 使用给定的url打开内置浏览器（可返回上一页）<br>
	 * 时机：用户自定义方式打开url
	 */
	public abstract void openUrlInWebView(Context context, String url, HashMap<String, String> extra);

	/**
	 * 上报广告下载事件<br> 
	 * 时机：点击广告跳转开始
	 */
	public abstract void adReoprtDownload(int eventType, String reportUrl, HashMap<String, String> extra);

	/**
	 * 广告曝光跟踪
	 */
	public abstract void adTrackExposure(Context context, final View view, String reportUrl, HashMap<String, String> extra);


	/**
	 * 停止对指定广告view的曝光跟踪
	 */
	public abstract void adTrackStop(View adView);


	/**
	 * 广告请求失败上报
	 */
	public abstract void reportAdRequestFailed(String requestParas, String errorReason, int materialType, HashMap<String, String> extra);

	/**
	 * 广告曝光跟踪
	 * @param exposureEventListener
	 * 			可回调track列表，回调内容为：onExposureSuccess | onStop | onTrack
	 */
	public abstract void adTrackExposure(Context context, View adView, String url, ExposureEventListener exposureEventListener, HashMap<String, String> extra);

	/**
	 * 展示不喜欢列表
	 */
	public abstract void reportDislikeAd(String url,  List<String> list, HashMap<String, String> extra);

	/**
	 * hyBrid 框架上报超时
	 */
	public abstract void reportHybridTimeOut(String url, HashMap<String, String> extra);

	/**
	 * hyBrid 框架加载失败
	 */
	public abstract void reportHybridFaild(String url, HashMap<String, String> extra);

	/**
	 * hyBrid 框架加载成功
	 */
	public abstract void reportHybridSuccess(String url, HashMap<String, String> extra);

	/**
	 * 自定义H5曝光与点击上报
	 */
	public abstract void reportCustomH5Exposure(String reportUrl, HashMap<String, String> extra);
	/**
	 * Click counterpart of reportCustomH5Exposure; this overload takes the event time from the
	 * caller, mirroring the timestamped adReportClickArea overloads.
	 */
	public abstract void reportCustomH5Click(int area, String reportUrl, HashMap<String, String> extra, long timestamp);
	/**
	 * Same click report without a caller-supplied time; which time is then used is decided by the
	 * implementing class.
	 */
	public abstract void reportCustomH5Click(int area, String reportUrl, HashMap<String, String> extra);

	/**
	 * 广告展示上报
	 * @param reportUrl 曝光URL
	 * @param extra 其他字段
	 */
	public abstract void reportVivoFeedAdExpose(String reportUrl,String posId, String showId,String adType,
												String source, int pos, String adData, HashMap<String, String> extra, int instNums);

	/**
	 * 应用商店第三方事件上报
	 * @param adModel 数据模型
	 * @param extra 上报第三方自定义上报数据
	 */
	public abstract void reportDeskTopThirdPartEvent(ADModel adModel, HashMap<String, String> extra);

	/**
	 * 预约事件
	 * @param type 预约事件
	 * @param model 数据模型
	 * @param extra 上报第三方自定义上报数据
	 */
	public abstract void reportAppointmentThirdPartEvent(int type, ADModel model, HashMap<String, String> extra);
}
