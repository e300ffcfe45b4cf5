/*
 * Builds analytics reports for a web detail page and sends them out. Most report methods fill an
 * Android Bundle that carries a numeric "cmd" plus string and int fields. They then either pass it
 * to the instance's delegate or to dispatchBundle, which picks a route based on the active layout
 * and process. Static helpers turn entrance types, page targets and load statuses into report
 * codes, while appendData adds fields to a JSON string instead. reportClick, reportUqidPosition
 * and reportH5Data skip the Bundle path and report through BuriedDataHelper's builder chain.
 */
package com.vivo.preview_module.pager.view.webview.view.util;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.StaticClickReportData;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ReportConstants2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.pager.view.BuriedDataReporter;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.pager.view.webview.WebIntentBean;
import com.vivo.preview_module.util.ReporterHelper;

import java.util.Map;

import app.buried.BuriedDataHelper;
import app.magazine.WebLauncher2;
import app.storage.PreviewSourceManager;
import app.webcache.ReportServiceHolder;
import screen.unlock.UnlockManager;

import org.json.JSONObject;

/**
 * 杂志服务上报帮助类
 */
public class WallpaperDetailReportHelper {
    /**
     * 杂志服务代理类
     */
    private final MagazineServiceDelegate2 delegate;

    /**
     * The stored delegate may be null; every method that sends through it then drops its report
     * without logging.
     */
    public WallpaperDetailReportHelper(MagazineServiceDelegate2 source) {
        delegate = source;
    }

    /**
     * 添加数据
     */
    public static String appendData(String data, WebIntentBean webIntentBean,
                                    boolean isContentClick, boolean isLoadInstantly) {
        // json stays null only when parsing fails, so the raw data is returned unchanged. If
        // parsing succeeds and a later put throws, the partly filled JSON is returned instead.
        JSONObject json = null;
        try {
            // Malformed input throws here; the catch below logs it and the method falls back to
            // the original string.
            json = new JSONObject(data);

            // 添加不同的参数
            json.put("lockwpId", webIntentBean.getTitle());
            // cpid is filled from the bean's span count as it is, with no mapping.
            json.put("cpid", webIntentBean.getSpanCount());
            // optString gives "" for a missing key, so wpid is only filled from the bean's title
            // when the incoming data has no wpid or an empty one; an existing wpid is kept.
            if (TextUtils.isEmpty(json.optString("wpid"))) {
                json.put("wpid", webIntentBean.getTitle());
            }
            // page is always 2 for data passed through here.
            json.put("page", 2);
            // The bean's entrance type is translated through getPageSource; for example, type 3
            // gives page_source 4, and an unlisted type such as 2 gives 0.
            json.put("page_source", getPageSource(webIntentBean.getType()));
            // clickPos is the string "1" for a content click and "0" otherwise.
            json.put("clickPos", isContentClick ? "1" : "0");
            // lockStatus is an int here, 1 while the keyguard is showing and 0 otherwise, unlike
            // reportEvent, which sends a string from ReporterHelper.
            json.put("lockStatus", UnlockManager.getInstance().isKeyguardShowing() ? 1 : 0);
            // This uses the same custom-layout check that dispatchBundle uses first to choose its
            // route; here it gives lockSource "2" when true and "1" otherwise.
            json.put("lockSource", CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication()) ? "2" : "1");
            json.put("source", ReporterHelper.getSource());
            // page_stat is "2" when the page loaded instantly and "1" otherwise.
            json.put("page_stat", isLoadInstantly ? "2" : "1");
        } catch (Exception e) {
            // Logs with the throwable and falls through to the return, so callers always get a
            // string back.
            LogUtils2.warnWithThrowable("WallPaperDetailReportHelper", "appendData err. ", e);
        }
        return json != null ? json.toString() : data;
    }

    /**
     * The four source strings are checked before webType, so webType 18 only matters when source
     * matches none of them. For example, ("lockscreen", 18) gives LOCKSCREEN, while (null, 18)
     * gives WEB_TYPE. TextUtils.equals accepts null, and any other pair falls to VIEW_FROM_OTHER.
     */
    private String mapSource(String source, int webType) {
        if (TextUtils.equals(source, "lockscreen")) {
            return ReportConstants2.VIEW_FROM_LOCKSCREEN;
        } else if (TextUtils.equals(source, "preview")) {
            return ReportConstants2.VIEW_FROM_PREVIEW;
        } else if (TextUtils.equals(source, "up_slide_column")) {
            return ReportConstants2.VIEW_FROM_UP_SLIDE_COLUMN;
        } else if (TextUtils.equals(source, "other")) {
            return ReportConstants2.VIEW_FROM_OTHER;
        } else if (webType == 18) {
            return ReportConstants2.VIEW_FROM_WEB_TYPE;
        }
        return ReportConstants2.VIEW_FROM_OTHER;
    }

    /**
     * 转化pageTo
     */
    private static String getPagePosition(int pageTo) {
        // Maps a target page number to a page_position string; for example, 13 gives "10" and 7
        // gives "11". Any unlisted value, such as 2, gives an empty string, which is still
        // reported.
        switch (pageTo) {
            case 0:
                return "1";
            case 1:
                return "32";
            case 3:
                return "12";
            case 7:
                return "11";
            case 9:
                return "9";
            case 11:
                return "8";
            case 13:
                return "10";
            case 14:
                return "7";
            default:
                break;
        }
        return "";
    }

    /**
     * 入口类型转换为page_source
     */
    private static int getPageSource(int type) {
        // Two nested switches: the outer one handles 0, 1, 3, 5, 6, 7, 9, 29 and 30, where 29 and
        // 30 share 1 with type 0. Its default branch goes on to 11 and 12 (both 3), 13 (7) and 14,
        // which returns i, that is 2. Every other type gives 0.
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 8;
            case 3:
                return 4;
            case 9:
                return 5;
            case 5:
                return 10;
            case 6:
                return 9;
            case 7:
                return 6;
            case 29:
            case 30:
                return 1;
            default:
                int i = 2;
                switch (type) {
                    case 11:
                    case 12:
                        return 3;
                    case 13:
                        return 7;
                    case 14:
                        return i;
                    default:
                        return 0;
                }
        }
    }

    /**
     * Turns a load status into the page_stat string: 0 gives "1", 1 "no_net", 2 "404" and 3
     * "other". Any other status gives an empty string, which is still put into the report.
     */
    private String getErrorType(int statusCode) {
        switch (statusCode) {
            case 0:
                return "1";
            case 1:
                return "no_net";
            case 2:
                return "404";
            case 3:
                return "other";
            default:
                return "";
        }
    }

    /**
     * Only the exact string "1" gives "2"; anything else, including null or an empty string, gives
     * "1".
     */
    public static String invertFlag(String keepPromotePlanFlag) {
        return TextUtils.equals(keepPromotePlanFlag, "1") ? "2" : "1";
    }

    /**
     * 上报类型转换
     *
     * @param geWebEntrance 上报类型
     * @return 上报值
     */
    public static int getViewFromCode(int geWebEntrance) {
        // Unlisted entrance values, such as 8 or 15 to 19, leave viewFrom at 0. Several pairs
        // share a code: 2 and 3 give 3, 9 and 10 give 10, 11 and 12 give 9, and 20 and 29 give 15.
        // For example, entrance 0 gives 42 and 7 gives 12.
        int viewFrom = 0;
        switch (geWebEntrance) {
            case 0:
                viewFrom = 42;
                break;
            case 1:
                viewFrom = 1;
                break;
            case 2:
            case 3:
                viewFrom = 3;
                break;
            case 4:
                viewFrom = 4;
                break;
            case 5:
                viewFrom = 5;
                break;
            case 6:
                viewFrom = 6;
                break;
            case 7:
                viewFrom = 12;
                break;
            case 9:
            case 10:
                viewFrom = 10;
                break;
            case 11:
            case 12:
                viewFrom = 9;
                break;
            case 13:
                viewFrom = 11;
                break;
            case 14:
                viewFrom = 13;
                break;
            case 20:
            case 29:
                viewFrom = 15;
                break;
            case 24:
                viewFrom = 47;
                break;
            case 25:
                viewFrom = 23;
                break;
            case 26:
                viewFrom = 21;
                break;
            case 28:
                viewFrom = 35;
                break;
            case 30:
                viewFrom = 43;
                break;
            case 43:
                viewFrom = 46;
                break;
            default:
                break;
        }
        return viewFrom;
    }

    /**
     * 分发上报数据
     *
     * @param data 数据
     */
    private static void dispatchBundle(Bundle data) {
        // The routes are tried in order, and the custom-layout check wins even inside the preview
        // or magazine UI process. This static path never uses the instance delegate.
        if (CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication())) {
            BuriedDataReporter.reportBuriedData(data);
            return;
        }
        if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
            // In the preview process, the host's wallpaper delegate receives the data, and a null
            // delegate drops it silently.
            MagazineServiceDelegate2 service = WallpaperHost.getWallpaper();
            if (service != null) {
                service.reportData(data);
            }
            return;
        }
        // The magazine UI process sends through ReportServiceHolder. Any other process reaches the
        // error log below, and the report is lost.
        if (CommonUtil2.isMagazineUiProcess(AppContextHolder.getApplication())) {
            ReportServiceHolder.Companion.reportData(data);
            return;
        }
        LogUtils2.error("WallPaperDetailReportHelper", "reportByProcess, service is null.");
    }

    /**
     * 上报点击
     */
    public static void reportClick(String wallpaperInfo, int contentType, int viewFrom, int btnType, int componentId,
                                   int componentState) {
        // view_from is converted from the raw viewFrom by ReportDataConverter. comp_state also
        // depends on viewFrom, position is read from the current PreviewState, and graph_style is
        // 2 only when viewFrom equals 2, otherwise -100.
        LogUtils2.debug("WallPaperDetailReportHelper", "reportClick, from " + viewFrom + " clickType " + btnType);
        // The builder chain only sends once report() is called at its end, so any field added must
        // go before that call.
        BuriedDataHelper.getInstance()
                .newLambdaReportParam("008|14|7|10")
                .putInt("wpcontent_type", contentType)
                .putInt("view_from", ReportDataConverter.getInstance().getViewFrom(viewFrom, false))
                .putInt("btn", btnType)
                .putString("wpid", wallpaperInfo)
                .putInt("comp_id", componentId)
                .putInt("comp_state", ReportDataConverter.getInstance()
                        .getCompState(viewFrom, componentState))
                .putInt("position", PreviewState.instance.getStatus())
                .putInt("graph_style", (viewFrom == 2 ? 2 : -100))
                .report();
    }

    /**
     * 上报信息流点击
     *
     * @param wpid    wpid
     * @param entrace 入口
     * @param btn     按钮
     */
    public static void reportClickFromEntrance(String wpid, DoubleColumnHostEntrance.EntranceSource entrace, int btn,
                                               int componentId, int componentState) {
        // A null entrance drops the click report without logging.
        if (entrace == null) {
            return;
        }
        // The entrance's mode is sent as the content type and its entrance id as viewFrom, so
        // reportClick's view_from and comp_state conversions apply to that id.
        reportClick(wpid, entrace.getMode(), entrace.getEntranceId(), btn, componentId, componentState);
    }

    /**
     * 首屏上报UQID
     *
     * @param uqid         uqid
     * @param toPagePostion 到达页面
     */
    public static void reportUqidPosition(String uqid, int toPagePostion) {
        // page_position comes from getPagePosition, so an unmapped target such as 2 is sent as an
        // empty string.
        BuriedDataHelper.getInstance()
                .newReportParamWithFlag("008|0|3|3444")
                .putString("uqid", uqid)
                .putString("page_position", getPagePosition(toPagePostion))
                .putInt("client", 2)
                .putBoolean("is_newly_event_id", true)
                .report();
    }

    /**
     * 视频播放时长上报
     *
     * @param info            详情
     * @param getViewFrom     上报类型来源
     */
    public static void reportVideoShowtime(BaseWallpaperInfo info, int getViewFrom, long createTime,
                                           long mPageLoadEndTime, long adStartTime) {
        // A null info only logs at debug level; nothing is dispatched.
        if (info == null) {
            LogUtils2.debug("WallPaperDetailReportHelper", "reportVideoShowtime, wallpaperInfo is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 19);
        bundle.putString("imgId", info.getThirdId());
        bundle.putString("url", info.url);

        // The current time is taken from elapsedRealtime, so createTime must come from the same
        // clock. Both "time" and content_exp_dur below use this same difference.
        long currentTime = SystemClock.elapsedRealtime();
        bundle.putString("time", String.valueOf(currentTime - createTime));

        bundle.putString("algoId", info.getAlgoId());
        // exit_timing is "1" only for entrance 0; every other entrance, including unmapped ones,
        // gives "3".
        if (getViewFrom == 0) {
            bundle.putString("exit_timing", "1");
        } else {
            bundle.putString("exit_timing", "3");
        }
        bundle.putString("is_read", "1");
        bundle.putString("request_id", info.requestId);
        // The entrance is converted by getViewFromCode only, with no ReportDataConverter step; for
        // example, entrance 7 is sent as "12".
        bundle.putString("view_from", String.valueOf(getViewFromCode(getViewFrom)));
        bundle.putString("send_type", "2");
        bundle.putString("req_time", info.getCreateTime());
        bundle.putString("page_stat", "1");
        // The cast truncates to int, and the key is left out when the result is zero or negative.
        // For example, mPageLoadEndTime 0 and createTime 5000 gives -5000, so page_load_end_time
        // is omitted.
        final int pageLoadDuration = (int) (mPageLoadEndTime - createTime);
        if (pageLoadDuration > 0) {
            bundle.putInt("page_load_end_time", pageLoadDuration);
        }

        // Without an ad start time, ad_exp_dur is sent as an empty string rather than left out.
        String adDuration = "";
        if (adStartTime > 0) {
            adDuration = String.valueOf(adStartTime - createTime);
        }
        bundle.putString("ad_exp_dur", adDuration);

        bundle.putString("content_exp_dur", String.valueOf(currentTime - createTime));

        bundle.putInt("rec_load_succ", 1);
        bundle.putInt("wpcontent_type", 2);
        bundle.putString("media_id", info.getAuthorId());
        // Joins valid tag ids with "|", skipping null tags, blank names and id 0; for example, ids
        // 5, 0 and 8 give "5|8". An empty or null tag list gives "".
        String labelIds = "";
        if (!ListUtils.isEmpty(info.getTagList())) {
            for (WallpaperTag wallpaperTag : info.getTagList()) {
                if (wallpaperTag != null
                        && !TextUtils.isEmpty(wallpaperTag.getTagName())
                        && wallpaperTag.getTagId() != 0) {
                    if (!TextUtils.isEmpty(labelIds)) {
                        labelIds += "|";
                    }
                    labelIds += wallpaperTag.getTagId();
                }
            }
        }
        bundle.putString("label_id", labelIds);
        LogUtils2.debug("WallPaperDetailReportHelper", "reportWebViewShowtime:"
                + ",getViewFrom:" + getViewFromCode(getViewFrom)
                + ",createTime:" + createTime + ",mPageLoadEndTime:" + mPageLoadEndTime
                + ",KEY_WINDOW_FOCUS_TIME:" + bundle.getInt("window_focus_time"));

        // Goes through dispatchBundle, so the route depends on layout and process, not on any
        // delegate instance.
        dispatchBundle(bundle);
    }

    /**
     * 事件上报
     *
     * @param eventId         事件id
     * @param oid             oid
     * @param url             链接
     * @param algoId          算法id
     * @param imgId           图片id
     * @param groupPictureNum 组图图片张数
     * @param requestId       请求id
     * @param createTime      申请广告时间
     */
    public void reportEvent(String eventId, String oid, String url, String algoId, String imgId,
                            int groupPictureNum, String requestId, String createTime) {
        // A picture count of 1 or less, including 0 or negative, gives ad_type 2; more than one
        // gives 1.
        int adType = 1;
        if (groupPictureNum <= 1) {
            // 单图
            adType = 2;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 20);
        bundle.putString("imgId", imgId);
        bundle.putString("eventId", eventId);
        bundle.putString("data", oid);
        bundle.putString("url", url);
        bundle.putString("algoId", algoId);
        // group_picture_position is always sent as 0 here.
        bundle.putInt("group_picture_position", 0);
        bundle.putInt("ad_type", adType);
        bundle.putString("request_id", requestId);
        bundle.putString("req_time", createTime);
        // lockStatus is a string code from ReporterHelper here, unlike the int that appendData
        // writes.
        bundle.putString("lockStatus", ReporterHelper.getStateCode());
        dispatchBundle(bundle);
    }

    /**
     * 二级页上报
     *
     * @param webIntentBean 入参
     * @param pageTitle     标题
     * @param pageId        页面id
     */
    public void reportLandingPage(WebIntentBean webIntentBean, String pageTitle, String pageId) {
        // The whole build is wrapped in the catch, so a null webIntentBean becomes a caught
        // NullPointerException logged at debug level, and nothing is sent.
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 49);
            bundle.putString("wpid", webIntentBean.getTitle());
            // group_id and position are only added when the share image field is non-empty;
            // otherwise neither key appears.
            if (!TextUtils.isEmpty(webIntentBean.getShareImage())) {
                bundle.putString("group_id", webIntentBean.getShareImage());
                bundle.putString("position", String.valueOf(webIntentBean.getLoadStatus()));
            }
            bundle.putString("type", webIntentBean.getDownloadUrl());
            bundle.putString("page_title", pageTitle);
            bundle.putString("landing_page_id", pageId);
            bundle.putString("request_id", webIntentBean.getPkgName());
            bundle.putString("req_time", webIntentBean.getApkPath());
            // Sent only through the instance delegate, never through dispatchBundle, so a null
            // delegate drops the report.
            if (delegate != null) {
                delegate.reportData(bundle);
            }
        } catch (Exception e) {
            LogUtils2.debug("WallPaperDetailReportHelper", ":" + e.getMessage());
        }
    }

    /**
     * 信息流推荐点击上报
     *
     * @param url       链接
     * @param contentId 推荐id
     */
    public void reportRecommendClick(String url, String contentId) {
        // Reports for the feedback page URL are skipped; a null url passes this check and is still
        // reported.
        if (url != null && url.equals(ActivityRequestBuilder.getFeedbackUrl())) {
            LogUtils2.debug("WallPaperDetailReportHelper", "reportWebViewShowtime, don't report for feedback.");
            return;
        }
        Bundle data = new Bundle();
        data.putInt("cmd", 85);
        data.putString("content_id", contentId);
        data.putString("url", url);
        LogUtils2.debug("WallPaperDetailReportHelper", "reportDoubleWebViewRecommendClick:" + ","
                + "contentId:" + contentId + ",url:" + url);
        dispatchBundle(data);
    }

    /**
     * 信息流分屏上报
     *
     * @param sysTitle              链接
     * @param mStartTime            时间
     * @param contentId             推荐id
     * @param adThirdSource         来源
     * @param loadType              上报类型
     * @param mLoadTime             加载时间
     * @param pageLoadEndTime       加载完成时间
     * @param tapGray2EventDuration 广告曝光时长
     * @param relatedId             相关id
     * @param algoId                算法id
     * @param requestId             请求id
     */
    public void reportDoubleWebViewShowtime(String sysTitle, long mStartTime, String contentId,
                                            String adThirdSource, int loadType, long mLoadTime,
                                            long pageLoadEndTime,
                                            long tapGray2EventDuration, String relatedId, String algoId,
                                            String requestId) {
        // Same feedback-page exclusion as the other show-time and click reports; a null sysTitle
        // is still reported.
        if (sysTitle != null && sysTitle.equals(ActivityRequestBuilder.getFeedbackUrl())) {
            LogUtils2.debug("WallPaperDetailReportHelper", "reportDoubleWebViewShowtime, don't report for feedback.");
            return;
        }
        Bundle data = new Bundle();
        data.putInt("cmd", 84);
        // duration uses elapsedRealtime, so mStartTime must be taken from that clock.
        data.putLong("duration", SystemClock.elapsedRealtime() - mStartTime);
        data.putString("content_id", contentId);
        data.putString("url", sysTitle);
        // mapSource checks the source string first and uses loadType only when no source string
        // matches.
        String viewFrom = mapSource(adThirdSource, loadType);
        data.putString("view_from", viewFrom);
        // Both branches subtract mLoadTime from a wall-clock-based value. For example, mLoadTime
        // 1000 with pageLoadEndTime 1800 gives 800; with pageLoadEndTime 0, it gives now minus
        // 1000 instead.
        data.putLong("page_load_end_time", pageLoadEndTime > 0 ? (pageLoadEndTime - mLoadTime) :
            (System.currentTimeMillis() - mLoadTime));
        // A non-positive ad duration is sent as "0" here, whereas reportWebViewShowtime leaves
        // ad_exp_dur out.
        data.putString("ad_exp_dur", tapGray2EventDuration > 0 ? String.valueOf(tapGray2EventDuration) : "0");
        // page_stat "1" marks a finished load (positive end time) and "3" an unfinished one,
        // matching the page_load_end_time branch above.
        data.putString("page_stat", pageLoadEndTime > 0 ? "1" : "3");
        data.putString("rec_contentid_list", relatedId);
        data.putString("algo_id", algoId);
        data.putString("request_id", requestId);

        LogUtils2.debug("WallPaperDetailReportHelper", "reportDoubleWebViewShowtime:" + ","
                + "viewFrom:" + viewFrom);
        dispatchBundle(data);
    }

    /**
     * 曝光上报
     *
     * @param sysTitle      链接
     * @param webIntentBean 入参
     * @param adGroupNum    上报参数
     * @param adGroupPos    上报参数
     */
    public void reportEnterWebView(String sysTitle, WebIntentBean webIntentBean, int adGroupNum, int adGroupPos,
                                   int componentId, int componentState) {
        if (sysTitle != null && sysTitle.equals(ActivityRequestBuilder.getFeedbackUrl())) {
            LogUtils2.info("WallPaperDetailReportHelper", "reportEnterWebView, don't report for feedback.");
            return;
        }
        Bundle data = new Bundle();
        data.putInt("cmd", 21);
        // webIntentBean must be non-null; nothing here catches the exception that a null bean
        // would throw.
        data.putString("imgId", webIntentBean.getTitle());
        data.putString("url", sysTitle);
        data.putString("algoId", webIntentBean.getSource());
        // The entrance type goes through two conversions, first getViewFromCode and then
        // ReportDataConverter.getViewFrom, so the same bean type can give a different view_from
        // than reportVideoShowtime sends.
        data.putString("view_from", String.valueOf(ReportDataConverter.getInstance().getViewFrom(getViewFromCode(webIntentBean.getType()), false)));
        data.putString("col_path", webIntentBean.getIconUrl());
        String adPosId = webIntentBean.getReferer();
        // The ad fields are added only when the referer is non-null; an empty referer string still
        // adds all four.
        if (adPosId != null) {
            data.putString("adId", adPosId);
            data.putString("ad_unique_id", webIntentBean.getRefererPage());
            data.putInt("ad_group_num", adGroupNum);
            data.putInt("ad_group_pos", adGroupPos);
        }
        data.putString("request_id", webIntentBean.getPkgName());
        // send_type is "2" when the bean's category is exactly "1", otherwise "1"; a null category
        // gives "1".
        data.putString("send_type", "1".equals(webIntentBean.getCategory())?"2":"1");
        data.putInt("comp_id", componentId);
        data.putInt("comp_state", componentState);
        // graph_style and position take real values only for entrance types accepted by isFromPreview.
        // Otherwise both are -100.
        data.putInt("graph_style", WebLauncher2.isFromPreview(webIntentBean.getType())?2:-100);
        data.putInt("position", WebLauncher2.isFromPreview(webIntentBean.getType())? PreviewState.instance.getStatus():-100);
        // This overload also receives whether componentId is positive, so a component entry can
        // change the reported content type.
        data.putString("wpcontent_type", String.valueOf(ReportDataConverter.getInstance().getWpContentType(webIntentBean.getColumnIndex(), webIntentBean.getShareImage(), componentId > 0)));
        dispatchBundle(data);
    }

    /**
     * 功能按钮上报
     *
     * @param buttonType        按钮类型
     * @param webIntentBean     入参
     * @param pageTitle         页面标题
     * @param relatedId         相关id
     * @param contentId         推荐id
     * @param viewUrl           查看详情跳转地址
     * @param baiduRequestId    请求id
     * @param algoId            algoId
     */
    public void reportFunctionButtonClick(int buttonType, WebIntentBean webIntentBean, String pageTitle, String relatedId,
                                          String contentId, String viewUrl, String baiduRequestId, String algoId) {
        Bundle data = new Bundle();
        data.putInt("cmd", 65);
        data.putInt("function_button_type", buttonType);
        data.putString("wpid", webIntentBean.getTitle());
        // page_position is "7" when a content id is present and "2" when it is empty or null.
        data.putString("page_position", TextUtils.isEmpty(contentId) ? "2" : "7");
        data.putString("page_title", pageTitle);
        data.putString("img_size", webIntentBean.getSourceTag());
        // Uses the two-argument getWpContentType, unlike reportEnterWebView and reportButtonClick,
        // which also pass a flag.
        data.putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(webIntentBean.getColumnIndex(), webIntentBean.getShareImage()));
        if (!TextUtils.isEmpty(contentId)) {
            data.putString("content_id", contentId);
        }
        if (!TextUtils.isEmpty(viewUrl)) {
            data.putString("url", viewUrl);
        }
        // source is the current root from PreviewSourceManager, an int, not the string source used
        // in appendData.
        data.putInt("source", PreviewSourceManager.INSTANCE.getCurrentRoot());
        data.putString("request_id", baiduRequestId);
        data.putString("algo_id", algoId);
        // Sent only through the delegate; with a null delegate, the built Bundle is discarded.
        if (delegate != null) {
            delegate.reportData(data);
        }
    }

    /**
     * H5上报
     */
    public void reportH5Data(boolean isTitleFlag, Map dataMap) {
        try {
            LogUtils2.debug("WallPaperDetailReportHelper", "reportH5Data..." + dataMap);
            // A null or empty map returns before anything is reported or cleared.
            if (dataMap == null || dataMap.isEmpty()) {
                return;
            }
            // Only entries keyed by the one event id below are reported; every other entry is
            // discarded when the map is cleared.
            for (Object cacheKeyE : dataMap.entrySet()) {
                if (cacheKeyE == null) {
                    continue;
                }
                // The cast assumes String keys and Bundle values. A ClassCastException, or a null
                // Bundle at the put below, jumps to the catch, which skips the clear, so the map
                // keeps its entries.
                Map.Entry<String, Bundle> cacheEntry = (Map.Entry) cacheKeyE;
                String cacheKey = cacheEntry.getKey();
                Bundle b = cacheEntry.getValue();
                if ("008|14|5|7".equals(cacheKey)) {
                    // This writes into the caller's own Bundle before it is reported: "1" when the
                    // title flag is set, "2" otherwise.
                    b.putString("source", isTitleFlag ? "1" : "2");
                    BuriedDataHelper.getInstance().newReportParamWithFlag(cacheKey)
                            .setParams(b).putBoolean("is_newly_event_id", true).report();
                }
            }
            // Clearing the map removes the entries that were just sent, so each entry is reported
            // once per call.
            dataMap.clear();
        } catch (Exception e) {
            LogUtils2.error("WallPaperDetailReportHelper", "reportH5Data..." + e);
        }
    }

    /**
     * 按钮上报
     *
     * @param visible       按钮类型
     * @param webIntentBean 入参
     * @param sysTitle      页面标题
     * @param pageId        详情页面的id
     * @param adType        广告类型
     */
    public void reportButtonClick(String visible, WebIntentBean webIntentBean, String sysTitle, String pageId,
                                  int adType) {
        Bundle data = new Bundle();
        data.putInt("cmd", 10);
        // keyId carries the bean's mode value.
        data.putInt("keyId", webIntentBean.getMode());
        data.putString("status", "1");
        data.putString("page_position", "2");
        // page_title and landing_page_id are only added when non-empty, while button_type and wpid
        // are always put.
        if (!TextUtils.isEmpty(sysTitle)) {
            data.putString("page_title", sysTitle);
        }
        if (!TextUtils.isEmpty(pageId)) {
            data.putString("landing_page_id", pageId);
        }
        data.putString("button_type", visible);
        data.putString("wpid", webIntentBean.getTitle());
        data.putString("ad_id", webIntentBean.getReferer());
        // The load mode is concatenated to a string, so the type is sent as text.
        data.putString("type", webIntentBean.getLoadMode() + "");
        // A null or empty source is sent as an empty algoId, not null.
        data.putString("algoId", TextUtils.isEmpty(webIntentBean.getSource()) ? "" : webIntentBean.getSource());
        data.putString("request_id", webIntentBean.getPkgName());
        data.putString("req_time", webIntentBean.getApkPath());
        // A positive adType is passed as the flag to getWpContentType.
        data.putString("wpcontent_type", String.valueOf(ReportDataConverter.getInstance().getWpContentType(webIntentBean.getColumnIndex(), webIntentBean.getShareImage(), adType > 0)));

        if (delegate != null) {
            delegate.reportData(data);
        }
    }

    /**
     * 页面标题上报
     *
     * @param pageTitle 页面标题
     * @param pageId    页面id
     */
    public void reportPageTitle(String pageTitle, String pageId) {
        // page_title is always put, even when null, while landing_page_id is only put when
        // non-empty.
        Bundle data = new Bundle();
        data.putInt("cmd", 40);
        data.putString("page_title", pageTitle);
        if (!TextUtils.isEmpty(pageId)) {
            data.putString("landing_page_id", pageId);
        }
        // Sent only through the delegate; a null delegate drops it.
        if (delegate != null) {
            delegate.reportData(data);
        }
    }

    /**
     * 二级页面停留时长上报
     *
     * @param sysTitle               链接
     * @param webIntentBean          入参
     * @param hasFocus               是否获取焦点
     * @param isReadP                是否阅读时长
     * @param startTime              开始时间
     * @param windowFocusTime        焦点时间
     * @param pageFocusOutTime       页面失焦时间
     * @param mCreateTime            创建时间
     * @param pageLoadEndTime        页面加载结束时间
     * @param tapGray2EventDuration  广告曝光时长
     * @param loadStatus             加载状态
     * @param isRecLoadSuccess       推荐加载是否成功
     * @param mediaId                媒体id
     * @param labelId                标签id
     * @param webviewCreateTime      webview创建时间
     * @param mStaticClickReportData 始点击上报数据类
     */
    public void reportWebViewShowtime(String sysTitle, WebIntentBean webIntentBean, boolean hasFocus, boolean isReadP,
                                      long startTime, long windowFocusTime, long pageFocusOutTime, long mCreateTime,
                                      long pageLoadEndTime, long tapGray2EventDuration, int loadStatus, boolean isRecLoadSuccess,
                                      String mediaId, String labelId,
                                      long webviewCreateTime, long beginToFocusOut, long progressEndDur,
                                      StaticClickReportData mStaticClickReportData, int componentId, int componentState) {
        // Reports for the feedback page URL are skipped here as in the other show-time methods;
        // webIntentBean must be non-null past this check.
        if (sysTitle != null && sysTitle.equals(ActivityRequestBuilder.getFeedbackUrl())) {
            LogUtils2.debug("WallPaperDetailReportHelper", "reportWebViewShowtime, don't report for feedback.");
            return;
        }

        // This local code drives the focus-time choice, comp_state and graph_style. The view_from
        // key below is converted again through ReportDataConverter.
        int viewFrom = getViewFromCode(webIntentBean.getType());
        Bundle data = new Bundle();
        data.putInt("cmd", 19);
        data.putString("imgId", webIntentBean.getTitle());
        data.putString("url", sysTitle);

        // The wall clock is used here, so startTime must be a currentTimeMillis value for "time"
        // to be a real duration.
        long currentTime = System.currentTimeMillis();
        data.putString("start_time", String.valueOf(startTime));
        data.putString("end_time", String.valueOf(currentTime));
        data.putString("time", String.valueOf(currentTime - startTime));
        data.putString("algoId", webIntentBean.getSource());
        // exit_timing is "1" without focus, "3" with focus while reading, and "2" with focus but
        // not reading.
        if (!hasFocus) {
            data.putString("exit_timing", "1");
        } else {
            if (isReadP) {
                data.putString("exit_timing", "3");
            } else {
                data.putString("exit_timing", "2");
            }
        }
        data.putString("is_read", !isReadP ? "0" : "1");

        data.putLong("web_open_time", webviewCreateTime);
        data.putLong("artical_duration", beginToFocusOut);

        // The key is left out when the duration is zero or negative.
        if (progressEndDur > 0) {
            // 展示结束时长
            data.putLong("progress_end_dur", progressEndDur);
        }

        data.putString("request_id", webIntentBean.getPkgName());
        data.putString("view_from", String.valueOf(ReportDataConverter.getInstance().getViewFrom(getViewFromCode(webIntentBean.getType()), false)));
        data.putString("req_time", webIntentBean.getApkPath());

        // The load status goes through getErrorType; for example, loadStatus 2 is sent as "404",
        // and an unknown status as "".
        data.putString("page_stat", getErrorType(loadStatus));

        // Only entrance types that map to code 1 use the window focus time; all others use the
        // page focus-out time.
        final long finalWindowFocusTime = viewFrom == 1 ? windowFocusTime : pageFocusOutTime;
        // 如果停留时间大于等于5s，不上报
        final int windowFocusedInterval = (int) (finalWindowFocusTime - mCreateTime);
        // For example, mCreateTime 10000 and a focus time of 13200 gives 3200, which is put. A
        // focus time of 16000 gives 6000, which is omitted. A zero create time or a focus time at
        // or before creation also omits the key.
        if (mCreateTime > 0 && finalWindowFocusTime > mCreateTime) {
            if (windowFocusedInterval < 5 * 1000) {
                data.putInt("window_focus_time", windowFocusedInterval);
            }
        }
        // The int cast and the positive check match reportVideoShowtime: an end time of 0 with a
        // positive create time gives a negative value, so the key is omitted.
        final int pageLoadDuration = (int) (pageLoadEndTime - mCreateTime);
        if (pageLoadDuration > 0) {
            data.putInt("page_load_end_time", pageLoadDuration);
        }
        // content_exp_dur is always sent, clamped at 0; for example, -10000 becomes "0".
        data.putString("content_exp_dur", String.valueOf(Math.max(pageLoadDuration, 0)));
        // ad_exp_dur is omitted, not sent as "0", when the duration is not positive.
        if (tapGray2EventDuration > 0) {
            data.putString("ad_exp_dur", String.valueOf(tapGray2EventDuration));
        }
        data.putInt("rec_load_succ", isRecLoadSuccess ? 1 : 0);
        data.putString("media_id", mediaId);
        data.putString("label_id", labelId);
        // The four first-screen load fields only appear when click report data is given.
        if (mStaticClickReportData != null) {
            data.putInt("firstscreen_text_load_stat", mStaticClickReportData.getFirstScreenTextLoadStat());
            data.putLong("firstscreen_text_load_dur", mStaticClickReportData.getFirstScreenTextLoadDur());

            data.putInt("firstscreen_pic_load_stat", mStaticClickReportData.getFirstScreenPicLoadStat());
            data.putLong("firstscreen_pic_load_dur", mStaticClickReportData.getFirstScreenPicLoadDur());
        }
        data.putInt("comp_id", componentId);
        // comp_state is converted from the local code and the raw component state, as in
        // reportClick.
        data.putInt("comp_state", ReportDataConverter.getInstance().getCompState(viewFrom, componentState));
        data.putInt("position", PreviewState.instance.getStatus());
        data.putInt("graph_style", viewFrom == 2 ? 2 : -100);
        data.putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(webIntentBean.getColumnIndex(), webIntentBean.getShareImage()));
        data.putString("img_size", webIntentBean.getSourceTag());
        LogUtils2.debug("WallPaperDetailReportHelper", "reportWebViewShowtime:"
                + ",getViewFrom:" + viewFrom + ",mStartTime:" + mCreateTime + ",progressEndDur:" + progressEndDur
                + ",windowFocusTime:" + windowFocusTime + ",mPageLoadEndTime:" + pageLoadEndTime
                + ",KEY_WINDOW_FOCUS_TIME:" + data.getInt("window_focus_time")
                + ",staticClickReportData:" + mStaticClickReportData);

        // Routed by layout and process through dispatchBundle, not through the instance delegate.
        dispatchBundle(data);
    }
}
