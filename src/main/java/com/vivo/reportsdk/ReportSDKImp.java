/*
 * Turns ad events (exposure, click, download start, deep link, video progress, hybrid launch,
 * dislike, request failure and a family of feed-ad events) into key-value maps sent through
 * ReportUtils. Most entry points parse an ad info string into an ADModel and build the map in a
 * fixed order: caller extras via appendExtra, then fixed fields that overwrite any clashing extra,
 * then parseExtra for dp_url, url and muuid. Exposure, click, download-start, deep-link, video,
 * appointment and desktop events also run a task on the common executor that stores the model's
 * ADReportUrl entries through the data manager and queues the matching third-party URLs chosen by
 * getReporterRequestFromUrlType. Most of those tasks first check and then store a "uuid_token"
 * serial under a per-event key, so a repeat call for the same ad returns early once that serial
 * exists. init deletes old rows from a serial-string table on a worker thread.
 */
package com.vivo.reportsdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADDeepLink;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADReportUrl;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DBManager;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportSDKImp extends ReportSDK {

    public static final String TAG = "ReportSDKImp";

    /**
     * Keys naming the dedupe buckets in the data manager; a serial is checked and stored per key,
     * so one ad can be recorded once under each. The click-area key is also used by the
     * appointment and desktop paths, so those three events share one bucket. The deep-link key is
     * only written in this class, never checked.
     */
    private static final String KEY_AD_REPORT_EXPOSURE = "adReportExposure";
    private static final String KEY_AD_REPORT_CLICK_AREA = "adReportClickArea";
    private static final String KEY_AD_REPORT_DEEPLINK = "adReportDeeplink";
    private static final String KEY_AD_REPORT_START_DOWNLOAD = "adReportStartDownload";

    @Override
    public void init() {
        // The cleanup runs on the common executor, so init returns at once and the database delete
        // stays off the caller's thread.
        ThreadUtils.commonExecute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                clearInvalidCache();
            }
        }));
    }

    @Override
    public void openUrlInWebView(Context context, String adInfo, HashMap<String, String> extra) {
        // When the info string does not parse, nothing is opened and no error is reported.
        ADModel adModel = AdmodelParser.parse(adInfo);
        if (adModel != null) {
            String materialId = "";
            // The material id is taken from extras only when its value really is a String; a
            // missing or non-String value leaves the empty id.
            if (extra != null) {
                Object obj = extra.get("materialId");
                if (obj instanceof String) {
                    materialId = (String) obj;
                }
            }
            CommonHelper.openUrlInWebView(context, adModel, materialId, null, false, null, "");
        }
    }


    @Override
    public void adReportExposure(String adInfo, HashMap<String, String> extraMap) {
        VADLog.w(TAG, "other adReportExposure is called ");
        // The string overload only parses and delegates; a failed parse reaches the model overload
        // as null, which then sends nothing beyond the media receipt.
        adReportExposure(AdmodelParser.parse(adInfo), extraMap);
    }

    @Override
    public void adReportExposure(ADModel adModel, HashMap<String, String> extraMap) {
        VADLog.w(TAG, "adReportExposure is called");
        // This runs before the null check, so it is also called with a null model when parsing
        // failed; 1 marks the exposure event here, 2 is used by the click path.
        DataReportUtil.reportReceiveMedia(adModel, 1);
        if (adModel != null) {
            // Extras go in first so the fixed fields below overwrite an extra with the same key,
            // e.g. a caller-supplied cfrom is replaced by 211.
            HashMap reportMap = new HashMap();
            appendExtra(reportMap, extraMap);
            reportMap.put("cfrom", "211");//埋点来源
            reportMap.put("fileflag", "" + adModel.getFileTag());
            reportMap.put("uuid", adModel.getAdUUID());//广告串号
            reportMap.put("token", adModel.getToken());//token串号
            reportMap.put("puuid", adModel.getPositionID());//广告位ID
            String installReferrer = adModel.getDecodeInstallReferrer();
            if (!TextUtils.isEmpty(installReferrer)) {
                reportMap.put("install_referrer", installReferrer);//渠道来源
            }
            // parseExtra comes after the fixed fields and fills is_topviewfeeds, dp_url, url and
            // muuid; because appendExtra skips dp_url and url, only the encoded forms built here
            // reach the map.
            parseExtra(adModel, reportMap, extraMap);
            String url = "https://reportlog.example/show";
            ReportUtils.sendReporter(url, reportMap);
            // The third-party step runs asynchronously after the first-party report has been
            // handed to sendReporter, and uses the same exposure key as reportCustomH5Exposure, so
            // either method storing the serial suppresses the other's third-party step.
            reportExposureThirdPartEvent(adModel, extraMap);
        }
    }


    @Override
    public void adReportClickArea(int clickArea, String adInfo, HashMap<String, String> extraMap) {
        VADLog.w(TAG, "adReportClickArea is called clickArea : " + clickArea);
        // A btnStatus of -1 means no status: the buttonstatus key is left out and the third-party
        // requests get no button status.
        adReportClickArea(clickArea, -1, adInfo, extraMap);
    }

    @Override
    public void adReportClickArea(int clickArea, String adInfo, HashMap<String, String> extraMap, long clickTimeStamp) {
        VADLog.w(TAG, "adReportClickArea is called clickArea : " + clickArea);
        // Same as the overload above, but the caller's click time is kept for the third-party
        // requests instead of the current time.
        adReportClickArea(clickArea, -1, adInfo, extraMap, clickTimeStamp);
    }

    @Override
    public void adReportClickArea(int clickArea, int btnStatus, String adInfo, HashMap<String, String> extraMap) {
        // Without a timestamp the click time is taken here, at call time, not when the background
        // task later runs.
        adReportClickArea(clickArea, btnStatus, adInfo, extraMap, System.currentTimeMillis());
    }

    @Override
    public void adReportClickArea(int clickArea, int btnStatus, String adInfo, HashMap<String, String> extraMap, long clickTimeStamp) {
        VADLog.w(TAG, "adReportClickArea is called btnStatus : " + btnStatus + " clickArea : " + clickArea);
        ADModel adModel = AdmodelParser.parse(adInfo);
        // As with exposure, the media receipt (2 for click) is sent before the model is checked
        // for null.
        DataReportUtil.reportReceiveMedia(adModel, 2);
        if (adModel != null) {
            HashMap reportMap = new HashMap();
            appendExtra(reportMap, extraMap);
            String url = "https://reportlog.example/click";
            reportMap.put("cfrom", "212");//埋点来源
            reportMap.put("uuid", adModel.getAdUUID());//广告串号
            reportMap.put("token", adModel.getToken());//token串号
            reportMap.put("puuid", adModel.getPositionID());//广告位ID
            parseExtra(adModel, reportMap, extraMap);
            reportMap.put("clickarea", String.valueOf(clickArea));
            // Example: btnStatus 0 sends buttonstatus "0", while -1 leaves the key out entirely.
            if (btnStatus != -1) {
                reportMap.put("buttonstatus", String.valueOf(btnStatus));
            }
            if (!TextUtils.isEmpty(adModel.getLinkUrl())) {
                reportMap.put("url", adModel.getLinkUrl());
            }
            String installReferrer = adModel.getDecodeInstallReferrer();
            if (!TextUtils.isEmpty(installReferrer)) {
                reportMap.put("install_referrer", installReferrer);//渠道来源
            }
            ReportUtils.sendReporter(url, reportMap);
            // clickTimeStamp is handed on unchanged and ends up on every third-party ReporterInfo
            // built for this click.
            reportClickThirdPartEvent(clickArea, btnStatus, adModel, extraMap, clickTimeStamp);
        }
    }


    @Override
    public void adReoprtDownload(int downloadSource, String adInfo, HashMap<String, String> extraMap) {
        VADLog.w(TAG, "adReportDownload is called downloadSource : " + downloadSource);
        // final because the background task below reads the model after this method has returned.
        final ADModel adModel = AdmodelParser.parse(adInfo);
        if (adModel != null) {
            HashMap reportMap = new HashMap();
            appendExtra(reportMap, extraMap);
            String url = "https://reportlog.example/startDownload";
            reportMap.put("cfrom", "232");//埋点来源
            reportMap.put("uuid", adModel.getAdUUID());//广告串号
            reportMap.put("token", adModel.getToken());//token串号
            reportMap.put("puuid", adModel.getPositionID());//广告位ID
            reportMap.put("adstyle", String.valueOf(adModel.getAdStyle()));
            reportMap.put("dlfrom", String.valueOf(downloadSource));//触发下载方式
            parseExtra(adModel, reportMap, extraMap);
            ReportUtils.sendReporter(url, reportMap);

            // The dedupe check, database writes and third-party queueing run on the common
            // executor, after the first-party report has been sent.
            ThreadUtils.commonExecute(new Runnable() {
                @Override
                public void run() {
                    // Example: uuid "a1" and token "t9" give the serial "a1_t9"; if it already
                    // exists under the start-download key, or the model has no report URLs, the
                    // task stops here.
                    String adSerialNo = adModel.getAdUUID() + "_" + adModel.getToken();
                    boolean adClickIsExist = VivoADSDKImp.getInstance().getDataManager().isAdSerialNoExist(KEY_AD_REPORT_START_DOWNLOAD, adSerialNo);
                    List<ADReportUrl> reportUrls = adModel.getReportUrls();
                    if (adClickIsExist || reportUrls.size() <= 0) {
                        return;
                    }
                    // The serial is stored before any request is built, so a second call for the
                    // same ad returns early even when this call finds no matching URLs.
                    VivoADSDKImp.getInstance().getDataManager().addSeilStr(KEY_AD_REPORT_START_DOWNLOAD, adSerialNo);
                    int monitorScene= getMonitorScene(extraMap, adModel);
                    recordReportUrlToDB(monitorScene, adModel, extraMap);
                    // Only type 10 URLs are picked; touch coordinates are 0 and clickArea -1, and
                    // since 10 is not a click type no click fields are set anyway.
                    ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorScene, 10, reportUrls, 0, 0, -1);
                    // Each request carries download status 1 plus this call's download source and
                    // the model's ad style.
                    for (ReporterInfo info : requestList) {
                        info.setDownloadStatus(1);
                        info.setDownloadSource(downloadSource);
                        info.setAdStyle(adModel.getAdStyle());
                    }
                    ReportUtils.sendReporterInQueue(requestList);
                }
            });
        }
    }


    @Override
    public void adReportDeepLink(int deeplink_type, int status, String reason, String adInfo, HashMap<String, String> extraMap) {
        VADLog.w(TAG, "adReportDeepLink is called　status : " + status);
        ADModel adModel = AdmodelParser.parse(adInfo);
        // Returns before either report when isTTDspId holds for the parsed model.
        if (ADModelUtil.isTTDspId(adModel)) {
            return;
        }
        if (adModel != null) {
            HashMap reportMap = new HashMap();
            appendExtra(reportMap, extraMap);
            String url = "https://reportlog.example/upDeeplink";
            reportMap.put("cfrom", "215");//埋点来源
            reportMap.put("uuid", adModel.getAdUUID());//广告串号
            reportMap.put("token", adModel.getToken());//token串号
            reportMap.put("puuid", adModel.getPositionID());//广告位ID
            parseExtra(adModel, reportMap, extraMap);
            reportMap.put("pageid", String.valueOf(deeplink_type));
            reportMap.put("status", String.valueOf(status));
            // reason is sent only when status is 1; any other status sends pageid and status
            // alone.
            if (1 == status) {
                reportMap.put("reason", reason);
            }
            ReportUtils.sendReporter(url, reportMap);
        }

        // This is skipped by the TT DSP early return above and when adModel is null.
        if (adModel != null) {
            // status is passed as its decimal string, e.g. 1 becomes "1", which becomes the
            // deeplinkResult of every type 21 third-party request.
            reportDeeplink(adModel, extraMap, status + "");
        }
    }


    @Override
    public void adReportVideoProgress(int pageId, VideoProgress videoProgress, String adInfo, HashMap<String, String> extraMap) {
        VADLog.w(TAG, "adReportVideoProgress is called progress : " + videoProgress);
        final ADModel adModel = AdmodelParser.parse(adInfo);
        if (adModel != null) {
            HashMap reportMap = new HashMap();
            appendExtra(reportMap, extraMap);
            String url = "https://reportlog.example/videoplay";
            reportMap.put("uuid", adModel.getAdUUID());//广告串号
            reportMap.put("token", adModel.getToken());//token串号
            reportMap.put("puuid", adModel.getPositionID());//广告位ID
            // pageid is put after parseExtra, so it overwrites a pageid that came in through the
            // extras.
            parseExtra(adModel, reportMap, extraMap);
            reportMap.put("pageid", String.valueOf(pageId));
            // P00 and P44 send only a cfrom (117 for start, 118 for end); the three quarter points
            // share cfrom 119 and differ only by viewbar, e.g. P12 sends viewbar "0.5". A value
            // outside these five sends no cfrom at all.
            switch (videoProgress) {
                case P00:// 视频进度点0 视频开始
                    reportMap.put("cfrom", "117");//埋点来源
                    break;
                case P14:// 视频进度点1/4
                    reportMap.put("cfrom", "119");//埋点来源
                    reportMap.put("viewbar", String.valueOf(0.25));//视频进度
                    break;
                case P12:// 视频进度点1/2
                    reportMap.put("cfrom", "119");//埋点来源
                    reportMap.put("viewbar", String.valueOf(0.5));//视频进度
                    break;
                case P34:// 视频进度点3/4
                    reportMap.put("cfrom", "119");//埋点来源
                    reportMap.put("viewbar", String.valueOf(0.75));//视频进度
                    break;
                case P44:// 视频进度点4/4 视频播放结束
                    reportMap.put("cfrom", "118");//埋点来源
                    break;
                default:
                    break;
            }
            ReportUtils.sendReporter(url, reportMap);
            // This runs for every progress value; when no branch in the task matches, URLs are
            // still recorded but nothing is queued.
            reportVideoProgressThirdPartEvent(adModel, videoProgress, extraMap);
        }
    }

    @Override
    public void adTrackExposure(Context context, android.view.View adView, String adInfo,
                                HashMap<String, String> extraMap) {
        // Both overloads reject a null view or an unparsable info string with an error log and
        // start no tracking.
        if (null == adView) {
            VADLog.e(TAG, "adTrackExposure:The adView must not is null");
            return;
        }

        VADLog.d(TAG, "the adInfo:" + adInfo);
        ADModel adModel = AdmodelParser.parse(adInfo);
        if (null == adModel) {
            VADLog.e(TAG, "adTrackExposure:parse ad error");
            return;
        }

        // Visibility tracking is handed to ViewVisible; this overload supplies no exposure
        // listener.
        ViewVisible viewVisible = new ViewVisible(context, adView, adModel, extraMap);
        viewVisible.startTrack();
    }

    @Override
    public void adTrackExposure(Context context, android.view.View adView, String adInfo,
                                ExposureEventListener exposureEventListener, HashMap<String, String> extraMap) {
        if (null == adView) {
            VADLog.e(TAG, "adTrackExposure:The adView must not is null");
            return;
        }

        VADLog.d(TAG, "the adInfo:" + adInfo);
        ADModel adModel = AdmodelParser.parse(adInfo);
        if (null == adModel) {
            VADLog.e(TAG, "adTrackExposure:parse ad error");
            return;
        }

        // Same as the overload above, but the listener is forwarded to ViewVisible along with the
        // view, model and extras.
        ViewVisible viewVisible = new ViewVisible(context, adView, adModel, exposureEventListener, extraMap);
        viewVisible.startTrack();
    }

    @Override
    public void adTrackStop(android.view.View adView) {
        // Stops tracking for a view previously passed to adTrackExposure, through ViewVisible's
        // static removal.
        ViewVisible.removePreViewability(adView);
    }

    @Override
    public void reportCustomH5Exposure(String adInfo, HashMap<String, String> extraMap) {
        VADLog.w(TAG, "call report custom h5 exposure");

        ADModel adModel = AdmodelParser.parse(adInfo);
        if (adModel != null) {
            HashMap reportMap = new HashMap();
            appendExtra(reportMap, extraMap);
            // Differs from adReportExposure: cfrom 230 and adstyle are sent, fileflag and
            // install_referrer are not, and no media receipt is reported; the show endpoint and
            // exposure dedupe key are the same.
            reportMap.put("cfrom", "230");//埋点来源
            reportMap.put("uuid", adModel.getAdUUID());//广告串号
            reportMap.put("token", adModel.getToken());//token串号
            reportMap.put("puuid", adModel.getPositionID());//广告位ID
            reportMap.put("adstyle", String.valueOf(adModel.getAdStyle()));
            parseExtra(adModel, reportMap, extraMap);
            String url = "https://reportlog.example/show";
            ReportUtils.sendReporter(url, reportMap);
            reportExposureThirdPartEvent(adModel, extraMap);
        }
    }

    @Override
    public void reportCustomH5Click(int clickArea, String adInfo, HashMap<String, String> extraMap) {
        // The click time defaults to the moment of this call.
        reportCustomH5Click(clickArea, adInfo, extraMap, System.currentTimeMillis());
    }

    @Override
    public void reportCustomH5Click(int clickArea, String adInfo, HashMap<String, String> extraMap, long clickTime) {
        VADLog.w(TAG, "call report custom h5 click, clickArea : " + clickArea);
        ADModel adModel = AdmodelParser.parse(adInfo);
        if (adModel != null) {
            HashMap reportMap = new HashMap();
            appendExtra(reportMap, extraMap);
            String url = "https://reportlog.example/click";
            // cfrom 231 marks this as the custom H5 click; there is no button status on this path,
            // so -1 is passed to the third-party step and no buttonstatus key is sent.
            reportMap.put("cfrom", "231");//埋点来源
            reportMap.put("uuid", adModel.getAdUUID());//广告串号
            reportMap.put("token", adModel.getToken());//token串号
            reportMap.put("puuid", adModel.getPositionID());//广告位ID
            reportMap.put("adstyle", String.valueOf(adModel.getAdStyle()));
            parseExtra(adModel, reportMap, extraMap);
            reportMap.put("clickarea", String.valueOf(clickArea));
            ReportUtils.sendReporter(url, reportMap);
            reportClickThirdPartEvent(clickArea, -1, adModel, extraMap, clickTime);
        }
    }

    public static ReportSDK getInstance() {
        // Holder idiom: INSTANCE is built when ReportSDKHolder is first initialised, which the JVM
        // does once and thread-safely, on the first getInstance call.
        return ReportSDKHolder.INSTANCE;
    }

    private int getMonitorScene(HashMap<String, String> extraMap, ADModel adModel) {
        // An explicit topViewPart extra wins: "1" gives 1, "2" gives 2, any other value, including
        // a null one, gives 0. Without that key the model's file tag decides: a top-view tag gives
        // 2, anything else 0, and adModel must be non-null on that branch.
        if (extraMap != null && extraMap.containsKey("topViewPart")) {
            Object type = extraMap.get("topViewPart");
            if ("1".equals(type)) {
                return 1;
            }
            if ("2".equals(type)) {
                return 2;
            }
            return 0;
        } else {
            if (ADModel.isTopView(adModel.getFileTag())) {
                return 2;
            }
            return 0;
        }
    }


    static class ReportSDKHolder {
        /**
         * Created when the holder class initialises, not when ReportSDKImp itself loads.
         */
        public static final ReportSDK INSTANCE = new ReportSDKImp();
    }

    /**
     * 追加的参数
     *
     * @param reportMap 需要上报的参数map
     * @param extraMap  参数
     */
    private static void appendExtra(final HashMap reportMap, final HashMap<String, String> extraMap) {
        // Entries whose key or value is not a String are removed from the caller's own map
        // (reachable only through raw types); empty keys or values are skipped; dp_url and url are
        // never copied because parseExtra puts encoded versions. Example: {a:"1", b:"", url:"x"}
        // copies only a.
        if (reportMap == null) {
            return;
        }
        if (extraMap != null) {
            Iterator<Map.Entry<String, String>> it = extraMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (!(key instanceof String) || !(value instanceof String)) {
                    // Removing through the iterator is required here; removing through the map
                    // while iterating would throw ConcurrentModificationException.
                    it.remove();
                } else {
                    if (!"dp_url".equals(key) && !"url".equals(key)
                            && !TextUtils.isEmpty((String) key) && !TextUtils.isEmpty((String) value)) {
                        reportMap.put(key, value);
                    }
                }
            }
        }
    }


    private void clearInvalidCache() {
        long nowTime = System.currentTimeMillis();
        // Five days in milliseconds. It is subtracted directly from the
        // System.currentTimeMillis value, so the cutoff is nowTime - validDuration.
        long validDuration = 24L * 60 * 60 * 5 * 1000;
        try {
            // Deletes every row whose create_time is at or before the cutoff; with nowTime
            // 1,000,000,000,000 the cutoff is 1,000,000,000,000 − 432,000,000 = 999,568,000,000,
            // and a row created exactly then is deleted too.
            SQLiteDatabase sqLiteDatabase = DBManager.getInstance()
                    .openDatabase();
            if (sqLiteDatabase != null) {
                sqLiteDatabase.delete("vivo_report_ad_serial_str",
                        "create_time <= ?",
                        new String[]{String.valueOf(nowTime - validDuration)});
            }
        } catch (Exception e) {
            VADLog.e(TAG, "getUnFinishMaterialTask fail, exception happens ", e);
        } finally {
            // closeDatabase sits in finally so it runs on every path, including a null database or
            // a failed delete; exceptions are only logged, never rethrown.
            DBManager.getInstance().closeDatabase();
        }
    }

    private static void parseExtra(ADModel adModel, HashMap reportMap, HashMap<String, String> extraMap) {
        // A null reportMap leaves everything untouched, including the caller's extras.
        if (reportMap == null) {
            return;
        }
        if (extraMap != null) {
            Iterator<Map.Entry<String, String>> it = extraMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                Object value = entry.getValue();
                // This pass strips non-String values from the caller's map so the String casts
                // below cannot throw ClassCastException.
                if (!(value instanceof String)) {
                    it.remove();
                }
            }
        }
        if (extraMap != null) {
            // Copied even when absent, which puts a null value under is_topviewfeeds in the report
            // map.
            reportMap.put("is_topviewfeeds", extraMap.get("is_topviewfeeds"));
            String dp = (String) extraMap.get("dp_url");
            // Example: an empty dp_url extra falls back to the model's deep link URL; with no deep
            // link, no dp_url key is written. Both sources are passed through Utils.safeEncode.
            if (!TextUtils.isEmpty(dp)) {
                reportMap.put("dp_url", Utils.safeEncode(dp));
            } else {
                if (adModel != null) {
                    ADDeepLink deepLink = adModel.getDeepLink();
                    if (deepLink != null) {
                        reportMap.put("dp_url", Utils.safeEncode(deepLink.getUrl()));
                    }
                }
            }
            String urlStr = (String) extraMap.get("url");
            // The url extra wins when non-empty; otherwise the model's link URL is encoded and
            // used, so url is always written when extras and model are both present.
            if (!TextUtils.isEmpty(urlStr)) {
                reportMap.put("url", Utils.safeEncode((String) extraMap.get("url")));
            } else {
                if (adModel != null) {
                    reportMap.put("url", Utils.safeEncode(adModel.getLinkUrl()));
                }
            }
        }
        // muuid needs a non-empty material list. For top-view file tags it comes from the
        // materialId extra, and is not set without extras; otherwise it is the first material's
        // UUID, e.g. materials [m1, m2] give "m1".
        if (adModel != null) {
            List<ADMaterial> materials = adModel.getMaterials();
            if (materials != null && !materials.isEmpty()) {
                if (ADModel.isTopView(adModel.getFileTag())) {
                    if (extraMap != null) {
                        reportMap.put("muuid", extraMap.get("materialId"));
                    }
                } else {
                    reportMap.put("muuid", (materials.get(0)).getMaterialUUID());
                }
            }

        }
    }

    private void recordReportUrlToDB(int monitorType ,ADModel adModel, HashMap<String, String> extraMap) {
        // Only URLs without a database row id (row id 0 or less) are stored, so URLs already
        // stored keep their earlier tags. With extras, each new URL is tagged with top-view part,
        // material id and the ad's identifiers first; without extras it is stored untagged.
        if (adModel == null) {
            return;
        }
        List<ADReportUrl> reportUrls = adModel.getReportUrls();
        if (reportUrls != null && reportUrls.size() > 0) {
            for (ADReportUrl adReportUrl : reportUrls) {
                if(adReportUrl.getReportUrlRowID()<=0) {
                    //数据库不存在才存储
                    if(extraMap!=null){
                        adReportUrl.setTopViewPart(extraMap.get("topViewPart"));
                        adReportUrl.setSubPuuid(extraMap.get("subPuuid"));
                        adReportUrl.setMaterialId(extraMap.get("materialId"));
                        adReportUrl.setSubPuuid(adModel.getPositionID());
                        adReportUrl.setAdMuuid(adModel.getMaterialUUID());
                        adReportUrl.setAdToken(adModel.getToken());
                        adReportUrl.setAdUuid(adModel.getAdUUID());
                    }
                    VivoADSDKImp.getInstance().getDataManager().addReportUrlToDB(adReportUrl);
                }
            }
        }
    }

    private void reportClickThirdPartEvent(final int clickArea, final int btnStatus, final ADModel adModel, final HashMap<String, String> extraMap, final long clickTimeStamp) {
        // Same check-then-store as exposure but under the click key, then the model is marked
        // clicked through ADModelUtil.setClicked before the type 3 requests are built with touch
        // coordinates 0.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                String adSerialStr = adModel.getAdUUID() + "_" + adModel.getToken();
                boolean adClickIsExist = VivoADSDKImp.getInstance().getDataManager().isAdSerialNoExist(KEY_AD_REPORT_CLICK_AREA, adSerialStr);
                List<ADReportUrl> reportUrls = adModel.getReportUrls();
                if (adClickIsExist || reportUrls.size() <= 0) {
                    return;
                }
                VivoADSDKImp.getInstance().getDataManager().addSeilStr(KEY_AD_REPORT_CLICK_AREA, adSerialStr);
                int monitorType=getMonitorScene(extraMap, adModel);
                recordReportUrlToDB(monitorType, adModel, extraMap);
                ADModelUtil.setClicked(adModel);
                // The trailing long selects the overload whose last parameter is clickTimeStamp,
                // so scrStatus stays -1 and the caller's click time is kept.
                ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorType, 3, reportUrls, 0, 0, clickArea, btnStatus, "-1", clickTimeStamp);
                ReportUtils.sendReporterInQueue(requestList);
            }
        });

    }

    private void reportVideoProgressThirdPartEvent(final ADModel adModel, final VideoProgress videoProgress, final HashMap<String, String> extraMap) {
        // No dedupe here: every progress call records the URLs and queues requests again. Each
        // progress maps to a URL type and an equal play mode: P00 to 5, P14 to 6, P12 to 7, P34 to
        // 8, P44 to 9. A null URL list skips everything.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                if (adModel.getReportUrls() != null) {
                    int monitorType=getMonitorScene(extraMap, adModel);
                    recordReportUrlToDB(monitorType, adModel, extraMap);
                    // videoProgress holds one value, so at most one of these branches matches per
                    // call.
                    if (videoProgress == VideoProgress.P00) { //视频开始
                        ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorType, 5, adModel.getReportUrls(), 0, 0, -1);
                        for (ReporterInfo info : requestList) {
                            info.setPlayMode(5);
                        }
                        ReportUtils.sendReporterInQueue(requestList);
                    }
                    if (videoProgress == VideoProgress.P44) { //视频全部播完
                        ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorType, 9, adModel.getReportUrls(), 0, 0, -1);
                        for (ReporterInfo info : requestList) {
                            info.setPlayMode(9);
                        }
                        ReportUtils.sendReporterInQueue(requestList);
                    }
                    if (videoProgress == VideoProgress.P14) { //播放25%进度
                        ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorType, 6, adModel.getReportUrls(), 0, 0, -1);
                        for (ReporterInfo info : requestList) {
                            info.setPlayMode(6);
                        }
                        ReportUtils.sendReporterInQueue(requestList);
                    }
                    if (videoProgress == VideoProgress.P12) { //播放50%进度
                        ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorType, 7, adModel.getReportUrls(), 0, 0, -1);
                        for (ReporterInfo info : requestList) {
                            info.setPlayMode(7);
                        }
                        ReportUtils.sendReporterInQueue(requestList);
                    }
                    if (videoProgress == VideoProgress.P34) { //播放75%进度
                        ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorType, 8, adModel.getReportUrls(), 0, 0, -1);
                        for (ReporterInfo info : requestList) {
                            info.setPlayMode(8);
                        }
                        ReportUtils.sendReporterInQueue(requestList);
                    }
                }
            }
        });
    }

    private void reportExposureThirdPartEvent(final ADModel adModel, final HashMap<String, String> extraMap) {
        // Exposure fan-out: returns when the serial is already stored under the exposure key or
        // the model has no report URLs; otherwise stores the serial, records the URLs and queues
        // type 2 requests carrying no click data.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                String adSerialStr = adModel.getAdUUID() + "_" + adModel.getToken();
                boolean adExposureIsExist = VivoADSDKImp.getInstance().getDataManager().isAdSerialNoExist(KEY_AD_REPORT_EXPOSURE, adSerialStr);
                List<ADReportUrl> reportUrls = adModel.getReportUrls();
                if (adExposureIsExist || reportUrls.size() <= 0) {
                    return;
                }
                VivoADSDKImp.getInstance().getDataManager().addSeilStr(KEY_AD_REPORT_EXPOSURE, adSerialStr);
                int monitorType=getMonitorScene(extraMap, adModel);
                recordReportUrlToDB(monitorType, adModel, extraMap);
                ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorType, 2, reportUrls, 0, 0, -1);
                ReportUtils.sendReporterInQueue(requestList);
            }
        });
    }

    private static void reportHybrid(String adInfo, int reportFrom, HashMap<String, String> extraMap) {
        // Uses the deep-link cfrom 215 and endpoint, but sends result instead of pageid and status
        // and has no third-party step. The public wrappers pass 1 for success, 2 for timeout and 3
        // for failure.
        ADModel adModel = AdmodelParser.parse(adInfo);
        if (ADModelUtil.isTTDspId(adModel)) {
            return;
        }
        if (adModel != null) {
            HashMap reportMap = new HashMap();
            appendExtra(reportMap, extraMap);
            String url = "https://reportlog.example/upDeeplink";
            reportMap.put("cfrom", "215");//埋点来源
            reportMap.put("uuid", adModel.getAdUUID());//广告串号
            reportMap.put("token", adModel.getToken());//token串号
            reportMap.put("puuid", adModel.getPositionID());//广告位ID
            parseExtra(adModel, reportMap, extraMap);
            reportMap.put("result", String.valueOf(reportFrom));
            VADLog.w(TAG, "report hybrid infos: positionId=" + adModel.getPositionID() +
                    ",mAdUUID=" + adModel.getAdUUID() + ",state=" + reportFrom);
            ReportUtils.sendReporter(url, reportMap);
        }
    }

    @Override
    public void reportDeeplink(final ADModel adModel, final HashMap<String, String> extraMap, final String deeplinkResult) {
        // Unlike the other fan-outs this never checks the serial: every call with report URLs adds
        // the serial, records the URLs and queues type 21 requests carrying deeplinkResult.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                String adSerialStr = adModel.getAdUUID() + "_" + adModel.getToken();
                List<ADReportUrl> reportUrls = adModel.getReportUrls();
                if (reportUrls.size() > 0) {
                    VivoADSDKImp.getInstance().getDataManager().addSeilStr(KEY_AD_REPORT_DEEPLINK, adSerialStr);
                    int monitorType=getMonitorScene(extraMap, adModel);
                    recordReportUrlToDB(monitorType, adModel, extraMap);
                    ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorType, 21, reportUrls, 0, 0, -1, -1, deeplinkResult);
                    ReportUtils.sendReporterInQueue(requestList);
                }
            }
        });
    }

    private ArrayList<ReporterInfo> getReporterRequestFromUrlType(int monitorScene, int type, List<ADReportUrl> urls, int clickArea) {
        // The trailing int lands in the scrStatus slot, not clickArea: with nine arguments ending
        // in an int, Java picks the int scrStatus overload over the long clickTimeStamp one as
        // more specific. Touch coordinates and clickArea become -1 and the click time is now.
        return getReporterRequestFromUrlType(monitorScene, type, urls, -1, -1, -1, -1, "-1", clickArea);
    }

    private ArrayList<ReporterInfo> getReporterRequestFromUrlType(int monitorScene, int type, List<ADReportUrl> urls, float touchx, float touchy, int clickArea) {
        // The trailing -1 likewise resolves to the scrStatus overload, so scrStatus is -1 and the
        // click time is the current time.
        return getReporterRequestFromUrlType(monitorScene, type, urls, touchx, touchy, clickArea, -1, "-1", -1);
    }

    private ArrayList<ReporterInfo> getReporterRequestFromUrlType(int monitorScene, int type, List<ADReportUrl> urls, float touchx, float touchy, int clickArea, int btnStatus, String deeplinkResult) {
        // Carries deeplinkResult through with scrStatus -1; the nine-argument call resolves to the
        // int overload, which then supplies the current time.
        return getReporterRequestFromUrlType(monitorScene, type, urls, touchx, touchy, clickArea, btnStatus, deeplinkResult, -1);
    }

    private ArrayList<ReporterInfo> getReporterRequestFromUrlType(int monitorScene, int type, List<ADReportUrl> urls, float touchx, float touchy, int clickArea, int btnStatus, String deeplinkResult, int scrStatus) {
        // The current time becomes the click time for every request built by this call.
        return getReporterRequestFromUrlType(monitorScene, type, urls, touchx, touchy, clickArea, btnStatus, deeplinkResult, scrStatus, System.currentTimeMillis());
    }

    private ArrayList<ReporterInfo> getReporterRequestFromUrlType(int monitorScene, int type, List<ADReportUrl> urls, float touchx, float touchy, int clickArea, int btnStatus, String deeplinkResult, long clickTimeStamp) {
        // Used when a real click time is known; scrStatus is fixed at -1 here.
        return getReporterRequestFromUrlType(monitorScene, type, urls, touchx, touchy, clickArea, btnStatus, deeplinkResult, -1, clickTimeStamp);
    }

    private ArrayList<ReporterInfo> getReporterRequestFromUrlType(int monitorScene, int type, List<ADReportUrl> urls, float touchx, float touchy, int clickArea, int btnStatus, String deeplinkResult, int scrStatus, long clickTimeStamp) {
        ArrayList<ReporterInfo> requestList = new ArrayList<ReporterInfo>();
        // A URL is kept only when its type matches, its report flag is 0 and its scene is 0 or
        // equals monitorScene. Example: with monitorScene 2, scene 0 and scene 2 URLs are kept and
        // a scene 1 URL is dropped. Order follows the input list, and an empty list gives an empty
        // result.
        for (ADReportUrl url : urls) {
            if (url.getType() == type
                    && url.getReportFlag() == 0
                    && (url.getScene()==0 || url.getScene()==monitorScene)) {
                ReporterInfo info = new ReporterInfo(url.getLevel(), url.getType(), url.getUrl(), url.getReportUrlRowID(), clickTimeStamp);
                // Type-specific fields: type 3 gets touch coordinates and any non-negative
                // clickArea and btnStatus, type 21 gets deeplinkResult, type 23 gets scrStatus;
                // other types get none of these.
                if (type == 3) {
                    info.setTouchX(touchx);
                    info.setTouchY(touchy);
                    if (clickArea >= 0) {
                        info.setClickArea(clickArea);
                    }
                    if (btnStatus >= 0) {
                        info.setBtnStatus(btnStatus);
                    }
                } else if (type == 21) {
                    info.setDeeplinkResult(deeplinkResult);
                } else if (type == 23) {
                    info.setScrStatus(scrStatus);
                }

                // These tags are copied from the ADReportUrl, which recordReportUrlToDB sets only
                // on URLs it stores for the first time.
                info.setTopViewPart(url.getTopViewPart());
                info.setSubPuuid(url.getSubPuuid());
                info.setMaterialId(url.getMaterialId());
                info.setScenes(url.getScene());
                info.setAdToken(url.getAdToken());
                info.setAdMuuid(url.getAdMuuid());
                info.setAdUuid(url.getAdUuid());

                requestList.add(info);
            }
        }
        return requestList;
    }


    @Override
    public void reportDislikeAd(String adInfo, List<String> dislikeIdList, HashMap<String, String> extraMap) {
        VADLog.w(TAG, "reportDislikeAd is called idList = " + dislikeIdList);
        ADModel adModel = AdmodelParser.parse(adInfo);
        if (adModel != null) {
            StringBuilder uploadId = new StringBuilder();
            List<ADDislikeInfo> adDislikeInfos = adModel.getADDislikeInfos();
            if (adDislikeInfos != null && dislikeIdList != null) {
                // Only dislike infos whose id the caller selected are sent, each as "id:type". A
                // comma goes before each match after the first.
                for (int i = 0; i < adDislikeInfos.size(); i++) {
                    ADDislikeInfo adDislikeInfo = adDislikeInfos.get(i);
                    // Example: dislike infos (a,1), (b,2), (c,3) and a selection [c, a] give
                    // "a:1,c:3", in the model's order, not the caller's.
                    if (dislikeIdList.contains(adDislikeInfo.getId())) {
                        if (uploadId.length() > 0) {
                            uploadId.append(",");
                        }
                        uploadId.append(adDislikeInfo.getId());
                        uploadId.append(":");
                        uploadId.append(adDislikeInfo.getType());
                    }
                }
            }
            // The target URL comes from the model; an empty id string is still sent when either
            // list is null or nothing matches.
            String url = adModel.getDislikeUrl();
            ReportUtils.sendDislikeAd(url, uploadId.toString());
        }
    }

    public static void reportRpkQuickLink(ADModel adModel, int downloadFrom, int result, int reason, String extraInfo) {
        // First-party only, with cfrom 216, no extras and no third-party step; model fields are
        // added only for a non-null model, and extraInfo is sent as url.
        HashMap reportMap = new HashMap();
        String url = "https://reportlog.example";
        reportMap.put("cfrom", "216");//埋点来源
        if (adModel != null) {
            reportMap.put("uuid", adModel.getAdUUID());//广告串号
            reportMap.put("token", adModel.getToken());//token串号
            reportMap.put("puuid", adModel.getPositionID());//广告位ID
            // muuid joins every material UUID with commas, e.g. materials m1 and m2 give "m1,m2";
            // an empty or null material list sends no muuid key.
            if (adModel.getMaterials() != null && adModel.getMaterials().size() > 0) {
                StringBuilder uuids = null;
                for (ADMaterial adMaterial : adModel.getMaterials()) {
                    if (uuids == null) {
                        uuids = new StringBuilder();
                    } else {
                        uuids.append(",");
                    }
                    uuids.append(adMaterial.getMaterialUUID());
                }
                if (uuids != null) {
                    reportMap.put("muuid", uuids.toString());
                } else {
                    reportMap.put("muuid", "");
                }
            }
        }
        reportMap.put("rpk", "com.vivo.hybrid");//快应用包名
        reportMap.put("dfrom", String.valueOf(downloadFrom));
        reportMap.put("result", String.valueOf(result));
        reportMap.put("reason", String.valueOf(reason));
        reportMap.put("url", extraInfo);
        ReportUtils.sendReporter(url, reportMap);
    }

    @Override
    public void reportHybridSuccess(String adInfo, HashMap<String, String> extraMap) {
        reportHybrid(adInfo, 1, extraMap);
    }

    @Override
    public void reportHybridFaild(String adInfo, HashMap<String, String> extraMap) {
        reportHybrid(adInfo, 3, extraMap);
    }

    @Override
    public void reportHybridTimeOut(String adInfo, HashMap<String, String> extraMap) {
        reportHybrid(adInfo, 2, extraMap);
    }

    @Override
    public void reportAdRequestFailed(String adInfo, String positionId, int reason, HashMap<String, String> extraMap) {
        // The report is sent even when parsing fails: puuid comes from positionId, and uuid, muuid
        // and token are added only for a parsed model.
        ADModel adModel = AdmodelParser.parse(adInfo);
        HashMap reportMap = new HashMap();
        String url = "https://reportlog.example/ggjzmd";
        appendExtra(reportMap, extraMap);
        reportMap.put("cfrom", "112");
        reportMap.put("reason", String.valueOf(reason));
        reportMap.put("puuid", positionId);
        if (adModel != null) {
            reportMap.put("uuid", adModel.getAdUUID());//广告串号
            // Joins all material UUIDs with commas, as in reportRpkQuickLink, e.g. m1 and m2 give
            // "m1,m2".
            if (adModel.getMaterials() != null && adModel.getMaterials().size() > 0) {
                StringBuilder uuids = null;
                for (ADMaterial adMaterial : adModel.getMaterials()) {
                    if (uuids == null) {
                        uuids = new StringBuilder();
                    } else {
                        uuids.append(",");
                    }
                    uuids.append(adMaterial.getMaterialUUID());
                }
                if (uuids != null) {
                    reportMap.put("muuid", uuids.toString());
                } else {
                    reportMap.put("muuid", "");
                }
            }
            reportMap.put("token", adModel.getToken());//token串号
        }
        ReportUtils.sendReporter(url, reportMap);
    }

    @Override
    public void reportTTFeedAdClick(NativeResponseExt responseExt, int clickType, int adType, int interactionType, String btWord) {
        // sdk_pstid is added only when responseExt is non-null; the click is sent under cfrom 004
        // by reportTTFeedAd.
        HashMap<String, String> params = new HashMap<>();
        if (responseExt != null) {
            params.put("sdk_pstid", responseExt.getPstId());
        }
        params.put("clickarea", clickType + "");
        params.put("ad_type", adType + "");
        params.put("InteractionType", interactionType + "");
        params.put("bt_word", btWord);
        reportTTFeedAd(params, responseExt, "004");
    }

    @Override
    public void reportTTFeedAdDislike(NativeResponseExt responseExt, String reUrl) {
        HashMap<String, String> params = new HashMap<>();
        // The reUrl argument is sent under the reason key.
        params.put("reason", reUrl);
        reportTTFeedAd(params, responseExt, "005");
    }

    @Override
    public void reportTTFeedAdDownloadStart(NativeResponseExt responseExt, int adType, String appName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", adType + "");
        params.put("app_name", appName);
        reportTTFeedAd(params, responseExt, "006");
    }

    @Override
    public void reportTTFeedAdDownloadResult(NativeResponseExt responseExt, int adType, String appName, int dlResult, String reason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", adType + "");
        params.put("app_name", appName);
        params.put("dl_result", dlResult + "");
        params.put("reason", reason);
        reportTTFeedAd(params, responseExt, "007");
    }

    @Override
    public void reportTTFeedAdDownloadPause(NativeResponseExt responseExt, int adType, String appName, double progress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", adType + "");
        params.put("app_name", appName);
        // progress is sent as the string form of the double, e.g. 0.5 becomes "0.5".
        params.put("progress", progress + "");
        reportTTFeedAd(params, responseExt, "008");
    }

    @Override
    public void reportTTFeedAdInstall(NativeResponseExt responseExt, int adType, String appName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", adType + "");
        params.put("app_name", appName);
        reportTTFeedAd(params, responseExt, "009");
    }

    @Override
    public void reportTTFeedAdVideoLoad(NativeResponseExt responseExt, int adType, int state, String reason, int callType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", adType + "");
        params.put("load_result", state + "");
        params.put("reason", reason);
        params.put("call_type", callType + "");
        reportTTFeedAd(params, responseExt, "010");
    }

    @Override
    public void reportTTFeedAdVideoPlay(NativeResponseExt responseExt, int adType, int videoType, int callType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", adType + "");
        params.put("play_type", videoType + "");
        params.put("call_type", callType + "");
        reportTTFeedAd(params, responseExt, "011");
    }

    @Override
    public void reportTTFeedAdVideoPause(NativeResponseExt responseExt, int adType, int callType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", adType + "");
        params.put("call_type", callType + "");
        reportTTFeedAd(params, responseExt, "012");
    }

    @Override
    public void reportTTFeedAdVideoFinish(NativeResponseExt responseExt, int adType, int callType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", adType + "");
        params.put("call_type", callType + "");
        reportTTFeedAd(params, responseExt, "013");
    }

    @Override
    public void reportTTFeedAdVideoBreak(NativeResponseExt responseExt, int adType, int callType, long playDuration, long totalDuration) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", adType + "");
        params.put("call_type", callType + "");
        params.put("play_duration", playDuration + "");
        params.put("total_duration", totalDuration + "");
        reportTTFeedAd(params, responseExt, "014");
    }

    @Override
    public void reportTTFeedAdExpose(NativeResponseExt responseExt) {
        HashMap<String, String> params = new HashMap<>();
        if (responseExt != null) {
            params.put("sdk_pstid", responseExt.getPstId());
        }
        reportTTFeedAd(params, responseExt, "003");
    }

    @Override
    public void reportTTFeedAdRequest(NativeResponseExt responseExt, int requestTo, String reqId) {
        HashMap<String, String> params = new HashMap<>();
        if (responseExt != null) {
            params.put("sdk_pstid", responseExt.getPstId());
        }
        params.put("req_target", requestTo + "");
        params.put("reqid", reqId);
        reportTTFeedAd(params, responseExt, "001");
    }

    @Override
    public void reportTTFeedAdResponse(NativeResponseExt responseExt, long reqTime, int state, int result, String reason, String token) {
        HashMap<String, String> params = new HashMap<>();
        if (responseExt != null) {
            params.put("sdk_pstid", responseExt.getPstId());
        }
        // reqTime goes out under rep_Time, and the token passed here stays, because reportTTFeedAd
        // does not set the response token for 002.
        params.put("rep_Time", reqTime + "");
        params.put("re_adsource", state + "");
        params.put("rep_result", result + "");
        params.put("reason", reason);
        params.put("token", token);
        reportTTFeedAd(params, responseExt, "002");
    }

    private void reportTTFeedAd(HashMap<String, String> params, NativeResponseExt responseExt, String cfrom) {
        // cfrom always goes in; puuid and token come from responseExt when non-null, except that
        // token is never set for 001 (request) or 002 (response). Codes used by the callers: 001
        // request, 002 response, 003 expose, 004 click, 005 dislike, 006 to 009 download, 010 to
        // 014 video.
        params.put("cfrom", cfrom);
        if (responseExt != null) {
            params.put("puuid", responseExt.getPositionId());
            if (!cfrom.equals("001") && !cfrom.equals("002")) {
                params.put("token", responseExt.getToken());
            }
        }
        ReportUtils.sendReporter("https://reportlog.example", params);
    }

    @Override
    public void reportAppointmentThirdPartEvent(int scrStatus, final ADModel  adModel, final HashMap<String, String> extraMap) {
        // Shares the click key, so it returns when a click or desktop report already stored this
        // ad's serial, and a later click returns early too. Builds type 23 requests carrying
        // scrStatus.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                String adSerialStr = adModel.getAdUUID() + "_" + adModel.getToken();
                boolean adClickIsExist = VivoADSDKImp.getInstance().getDataManager().isAdSerialNoExist(KEY_AD_REPORT_CLICK_AREA, adSerialStr);
                List<ADReportUrl> reportUrls = adModel.getReportUrls();
                if (adClickIsExist || reportUrls.size() <= 0) {
                    return;
                }
                VivoADSDKImp.getInstance().getDataManager().addSeilStr(KEY_AD_REPORT_CLICK_AREA, adSerialStr);
                int monitorType=getMonitorScene(extraMap, adModel);
                recordReportUrlToDB(monitorType, adModel, extraMap);
                ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorType, 23, reportUrls, scrStatus);
                ReportUtils.sendReporterInQueue(requestList);
            }
        });
    }

    @Override
    public void reportDeskTopThirdPartEvent(final ADModel adModel,final HashMap<String, String> extraMap) {
        // Also uses the click key, so any earlier click, appointment or desktop report for the ad
        // stops it. Queues type 25 requests, with -1 passed into the scrStatus slot.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                String adSerialStr = adModel.getAdUUID() + "_" + adModel.getToken();
                boolean adClickIsExist = VivoADSDKImp.getInstance().getDataManager().isAdSerialNoExist(KEY_AD_REPORT_CLICK_AREA, adSerialStr);
                List<ADReportUrl> reportUrls = adModel.getReportUrls();
                if (adClickIsExist || reportUrls.size() <= 0) {
                    return;
                }
                VivoADSDKImp.getInstance().getDataManager().addSeilStr(KEY_AD_REPORT_CLICK_AREA, adSerialStr);
                int monitorType=getMonitorScene(extraMap, adModel);
                recordReportUrlToDB(monitorType, adModel, extraMap);
                ArrayList<ReporterInfo> requestList = getReporterRequestFromUrlType(monitorType, 25, reportUrls, -1);
                ReportUtils.sendReporterInQueue(requestList);
            }
        });
    }

    @Override
    public void reportVivoFeedAdExpose(String url, String uuid, String token, String muuid, String contentId, int topViewType, String installReferer, HashMap<String, String> extraMap, int fileTag) {
        // Builds an exposure from loose values instead of a parsed model: cfrom 211 like
        // adReportExposure, plus muuid, contentid and is_topview; there is no parseExtra, dedupe
        // or third-party step.
        HashMap reportMap = new HashMap();
        appendExtra(reportMap, extraMap);
        reportMap.put("cfrom", "211");//埋点来源
        reportMap.put("fileflag", "" + fileTag);
        reportMap.put("puuid", url);//广告位ID
        reportMap.put("uuid", uuid);//广告串号
        reportMap.put("token", token);//token串号
        reportMap.put("muuid", muuid);//素材UUID
        reportMap.put("contentid", contentId);
        reportMap.put("is_topview", topViewType + "");
        if (!TextUtils.isEmpty(installReferer)) {
            reportMap.put("install_referrer", installReferer);//渠道来源
        }
        String url2 = "https://reportlog.example";
        ReportUtils.sendReporter(url2, reportMap);
    }
}
