/*
 * Runs third-party viewability and click tracking for ads through two optional tracking libraries:
 * the MMA library (Countly) and the MZ library (MzCountly). The public entry points reportDisplay,
 * reportVideo and click store an ad's ReportMode list under the uuid of its first element. They
 * then probe which library is present, which sets static availability flags, and hand each
 * non-empty URL to the library chosen by the mode's sdk type, logging request and response through
 * DataReportUtil. cancel drops the stored list and stops tracking for each URL. The private report
 * helpers turn ReportMode lists into paired ReporterInfo and ADReportUrl records, have the
 * ReportsWorker store them, and queue them for sending; all state is static and keyed by uuid.
 */
package com.vivo.adsdk.visiablereports;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.com.miaozhen.mobile.tracking.api.MzCountly;
import cn.com.miaozhen.mobile.tracking.viewability.origin.MzCallBack;
import cn.com.mma.mobile.tracking.api.Countly;
import cn.com.mma.mobile.tracking.api.UrlProcessListener;
import cn.com.mma.mobile.tracking.viewability.origin.CallBack;

import com.vivo.adsdk.common.download.IdReleaser;
import com.vivo.adsdk.common.download.DownloadInfo2;
import com.vivo.adsdk.common.model.ADReportUrl;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;

/**
 * 广告平台MMA/MZ可视化上报
 **/

public class VisibleReports {

    public static final String CUSTOM_LEVEL_AD_PLATFORM = "custom_vivo_level=1";//广告平台自定义LEVEL值
    public static final String CUSTOM_LEVEL_AD_PLATFORM_NEW = "custom_vivo_level=3";//广告平台自定义LEVEL值 sdk
    /**
     * Both CUSTOM_LEVEL constants above start with this prefix, so code can match either one by
     * prefix.
     */
    public static final String CUSTOM_VIVO_LEVEL_PREFIX = "custom_vivo_level=";

    private static final int ITEM_TYPE = 1;
    private static final String TAG = "VisibleReports";

    /**
     * Read by stopExecutingTrack, which passes the stored long to IdReleaser.release before
     * removing the entry.
     */
    private static WeakHashMap<String, Long> sMonitorView = new WeakHashMap<>();//记录正在监测的广告 uuid -> 监测id
    /**
     * The stored value is always the constant "adview"; only the presence of a uuid key matters,
     * so these two maps act as sets.
     */
    private static WeakHashMap<String, String> sReportedView = new WeakHashMap<>();
    private static WeakHashMap<String, String> sClickedView = new WeakHashMap<>();//记录广告位被点击过
    /**
     * A later call with the same uuid replaces the earlier list; cancel removes it and uses what
     * it removed.
     */
    private static WeakHashMap<String, List<ReportMode>> sReportModes = new WeakHashMap<>();//记录每个广告uuid对应的监测列表
    private static ReportsWorker sReportsWorker = new ReportsWorker();
    /**
     * Only isValid sets this, and only to true; nothing resets it, so it reflects the most recent
     * successful probe and must be read after isValid has run at least once.
     */
    private static boolean isMMA_SDK = false;//MMA SDK是否可用
    private static boolean isMZ_SDK = false;
    /**
     * Assigned only in the static initializer when the MMA version check passes; each use checks
     * instanceof UrlProcessListener first, so a null value is skipped rather than installed.
     */
    private static Object sUrlProcessListener;

    /**
     * Modes with this sdk type go to MzCountly; every other sdk type goes to Countly.
     */
    private static final int SDK_TYPE = 2;

    public static void reportDisplay(Context context, View view, List<ReportMode> reportMode) {
        // Delegates with adViewType 1; the overload also registers the modes and stamps vf before
        // any tracking starts.
        reportDisplay(context, view, reportMode, 1);
    }

    public static void reportVideo(Context context, View view, List<ReportMode> reportMode) {
        reportVideo(context, view, reportMode, 1);
    }

    /**
     * Empty uuids are ignored so no entry is stored under an empty key; an existing list for the
     * same uuid is overwritten.
     */
    private static void addReportModes(String uuid, List<ReportMode> reportModes) {
        if (!TextUtils.isEmpty(uuid) && sReportModes != null) {
            sReportModes.put(uuid, reportModes);
        }
    }

    private static void removeReportModes(String uuid) {
        if (!TextUtils.isEmpty(uuid) && sReportModes != null) {
            sReportModes.remove(uuid);
        }
    }

    private static void addClickedView(String uuid) {
        if (!TextUtils.isEmpty(uuid) && sClickedView != null) {
            sClickedView.put(uuid, "adview");
        }
    }

    private static void removeClickedView(String uuid) {
        if (!TextUtils.isEmpty(uuid) && sClickedView != null) {
            sClickedView.remove(uuid);
        }
    }

    private static void addReportedView(String uuid) {
        if (!TextUtils.isEmpty(uuid) && sReportedView != null) {
            sReportedView.put(uuid, "adview");
        }
    }

    private static void removeReportedView(String uuid) {
        if (!TextUtils.isEmpty(uuid) && sReportedView != null) {
            sReportedView.remove(uuid);
        }
    }

    /**
     * 取消监测
     */
    public static void cancel(String uuid) {
        // Safe to call for a uuid that was never registered: the remove below returns null and the
        // method ends.
        VADLog.d(TAG, "cancel uuid = " + uuid);
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        // When MMA is present, short-circuiting skips the MZ probe, so isMZ_SDK keeps whatever an
        // earlier call set; when neither library is found, only the stored list is dropped.
        if (!isValid() && !isMZValid()) {
            removeReportModes(uuid);
            return;
        }

        // Removing and fetching in one step unregisters the ad even if stopping tracking fails
        // later.
        List<ReportMode> reportMode = sReportModes.remove(uuid);

        if (reportMode == null || reportMode.isEmpty()) {
            return;
        }

        for (int i = 0; i < reportMode.size(); i++) {
            ReportMode mode = reportMode.get(i);
            String url = mode.getUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // MzCountly is stopped only for sdk type 2 URLs, while Countly.stop below runs for
            // every non-empty URL whenever MMA is available, type 2 included.
            if (mode.getSdkType() == SDK_TYPE && isMZ_SDK) {
                MzCountly.sharedInstance().stop(url);
            }
            if (isMMA_SDK){
                Countly.sharedInstance().stop(url);
            }
        }
    }

    /**
     * 三方可视化展示上报
     */
    public static void reportDisplay(Context context, final View adView, final List<ReportMode> reportMode, final int adViewType) {
        // A null context, view or list, or an empty list, ends the call before anything is
        // registered or tracked.
        if (null == context || adView == null || reportMode == null || reportMode.size() == 0) {
            VADLog.d(TAG, "params is error ");
            return;
        }
        // The application context is used for all later library calls, so no Activity context is
        // handed to the tracking libraries.
        final Context tmpContext = context.getApplicationContext();
        // The uuid comes from the first mode only; a null or empty uuid there rejects the whole
        // list even if later modes carry one.
        final String uuid = getUUId(reportMode);
        if (TextUtils.isEmpty(uuid)) {
            VADLog.d(TAG, "params is error uuid is null");
            return;
        }
        // Registration happens before the library checks, so cancel can still remove the entry
        // when no tracking library is present.
        addReportModes(uuid, reportMode);
        // Gives every mode the same vf before tracking, so request logging and later records carry
        // one event id for this ad.
        setVF(tmpContext, reportMode);
        // isValid and isMZValid are called here for their side effect of setting the availability
        // flags; the error logs appear only in debuggable builds.
        if (!VisibleReports.isValid() && isApkInDebug(tmpContext)) {
            Log.e(TAG, "MMA SDK版本不对,请联系广告SDK开发同学");
        }
        if (!VisibleReports.isMZValid() && isApkInDebug(tmpContext)) {
            Log.e(TAG, "MZ SDK不存在,请联系广告SDK开发同学");
        }

        // Relies on the flags just set by the probes above; with neither library present, nothing
        // is tracked.
        if (!isMMA_SDK && !isMZ_SDK) {
            return;
        }

        for (int i = 0; i < reportMode.size(); i++) {
            final ReportMode req = reportMode.get(i);
            String url = req.getUrl();
            if (TextUtils.isEmpty(url)) {
                if (isApkInDebug(tmpContext)) {
                    Log.e(TAG, "可见曝光url为null");
                }
                continue;
            }
            // The placeholder becomes 1 for display tracking; reportVideo uses 2 and click uses
            // the mode's ve value, e.g. "a=__DISVID__" becomes "a=1" here.
            if (url.contains("__DISVID__")) {
                url = url.replace("__DISVID__", String.valueOf(1));
            }
            if (req.getSdkType() == SDK_TYPE) {//mz sdk
                if (!isMZ_SDK) {
                    continue;
                }
                // init runs again for each mode before that mode is used, so the library is
                // initialised even when only one mode in the list targets it.
                MzCountly.sharedInstance().init(tmpContext.getApplicationContext(), "");
                // The request is logged before tracking starts; the callback later logs the
                // response as -1 on failure or 200 on success for the same mode.
                DataReportUtil.reportServerRequest(req);
                MzCountly.sharedInstance().disPlayImp(url, adView, adViewType, new MzCallBack() {
                    @Override
                    public void onFailed(String s) {
                        DataReportUtil.reportServerResponse(req, -1);
                    }

                    @Override
                    public void onSuccess(String s) {
                        DataReportUtil.reportServerResponse(req, 200);
                    }
                });
            } else {
                if (!isMMA_SDK) {
                    continue;
                }
                Countly.sharedInstance().init(tmpContext, "");
                // The listener is installed on every MMA use, so the shared Countly instance
                // always carries it once it exists.
                if(sUrlProcessListener instanceof UrlProcessListener){
                    Countly.sharedInstance().setUrlProcessListener((UrlProcessListener) sUrlProcessListener);
                }

                DataReportUtil.reportServerRequest(req);
                Countly.sharedInstance().disPlayImp(url, adView, adViewType, new CallBack() {
                    @Override
                    public void onFailed(String s) {
                        DataReportUtil.reportServerResponse(req, -1);
                    }

                    @Override
                    public void onSuccess(String s) {
                        DataReportUtil.reportServerResponse(req, 200);
                    }
                });
            }
        }
    }

    public static void reportVideo(Context context, final View adView, final List<ReportMode> reportMode, final int adViewType) {
        if (null == context || adView == null || reportMode == null || reportMode.size() == 0) {
            VADLog.d(TAG, "params is error ");
            return;
        }
        final Context tmpContext = context.getApplicationContext();
        // Same uuid rules as reportDisplay: the first mode's uuid must be non-empty or nothing is
        // registered.
        final String uuid = getUUId(reportMode);
        if (TextUtils.isEmpty(uuid)) {
            VADLog.d(TAG, "params is error uuid is null");
            return;
        }
        addReportModes(uuid, reportMode);
        setVF(tmpContext, reportMode);
        if (!VisibleReports.isValid() && isApkInDebug(tmpContext)) {
            Log.e(TAG, "MMA SDK版本不对,请联系广告SDK开发同学");
        }
        if (!VisibleReports.isMZValid() && isApkInDebug(tmpContext)) {
            Log.e(TAG, "MZ SDK不存在,请联系广告SDK开发同学");
        }
        if (!isMMA_SDK && !isMZ_SDK) {
            return;
        }
        for (int i = 0; i < reportMode.size(); i++) {
            final ReportMode req = reportMode.get(i);
            String url = req.getUrl();
            if (TextUtils.isEmpty(url)) {
                if (isApkInDebug(tmpContext)) {
                    Log.e(TAG, "可见曝光url为null");
                }
                continue;
            }
            if (url.contains("__DISVID__")) {
                // Video tracking writes 2 into the placeholder.
                url = url.replace("__DISVID__", String.valueOf(2));
            }
            // The anonymous Runnable below can only capture an effectively final variable, and url
            // is reassigned above, so a final copy is taken.
            final String finalUrl = url;
            if (req.getSdkType() == SDK_TYPE) {//mz sdk
                if (!isMZ_SDK) {
                    continue;
                }
                MzCountly.sharedInstance().init(tmpContext.getApplicationContext(), "");
                DataReportUtil.reportServerRequest(req);
                // The mode's vg value is passed through as an extra argument to video tracking.
                MzCountly.sharedInstance().videoImp(finalUrl, adView, adViewType, req.getVg(), new MzCallBack() {
                    @Override
                    public void onFailed(String s) {
                        DataReportUtil.reportServerResponse(req, -1);
                    }

                    @Override
                    public void onSuccess(String s) {
                        DataReportUtil.reportServerResponse(req, 200);
                    }
                });
            } else {
                if (!isMMA_SDK) {
                    continue;
                }
                Countly.sharedInstance().init(tmpContext, "");

                if(sUrlProcessListener instanceof UrlProcessListener){
                    Countly.sharedInstance().setUrlProcessListener((UrlProcessListener) sUrlProcessListener);
                }

                // MMA video tracking runs on a background thread inside SafeRunnable, with a null
                // callback, so no request or response is logged through DataReportUtil on this
                // path.
                ThreadUtils.commonNonUiExecute(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Countly.sharedInstance().videoImp(finalUrl, adView, adViewType, req.getVg(), null);
                    }
                }));
            }
        }
    }

    /**
     * 检测MMA sdk版本是否可用
     */
    private static boolean isValid() {
        // Passes when getMMAVersionCode returns at least 1000; a missing library yields -1 and
        // fails, leaving the flag unchanged.
        boolean valid = false;
        int code = getMMAVersionCode();
        if (code >= 1000) {
            isMMA_SDK = true;
            valid = true;
        }

        return valid;
    }

    private static boolean isMZValid() {
        String clsName = "cn.com.miaozhen.mobile.tracking.api.MzCountly";
        // Checks only that the MzCountly class can be found; no version is checked for MZ.
        boolean result = ClassUtil.isExistClass(clsName);
        if (result) {
            isMZ_SDK = true;
        }
        return result;
    }

    /**
     * 获取MMA sdk versioncode
     */
    public static int getMMAVersionCode() {
        // The version is read by reflection, so this compiles and runs whether or not the MMA
        // library is present.
        try {
            String mmaClsName = "cn.com.mma.mobile.tracking.bean.SDK";
            Method mVersionCode = Class.forName(mmaClsName).getMethod("getVersionCode");
            // invoke(null) works because getVersionCode is called as a static method; an instance
            // method would throw here and end in -1.
            Object versionCode = mVersionCode.invoke(null);
            if (null != versionCode && (versionCode instanceof Integer)) {
                return (int) versionCode;
            } else {
                return -1;
            }
        } catch (Exception e) {
            // Any failure, such as a missing class or method, gives -1, which isValid treats as
            // unavailable.
            return -1;
        }
    }

    private static boolean checkData(ReportInfo info) {

        // A report needs a non-null info, a non-empty mode list and a non-null status list; the
        // status list may be empty, which gives an empty vd.
        if (info == null) {
            return false;
        }

        if (info.getReportModes() == null || info.getReportModes().size() == 0) {
            return false;
        }
        if (info.getVvSdkViewStatus() == null) {
            return false;
        }
        return true;
    }

    /**
     * 点击上报
     */
    public static void click(final Context context, final List<ReportMode> reportModes) {
        // An empty mode list or a null context ends the call before any registration.
        if (reportModes == null || reportModes.size() == 0) {
            return;
        }
        if (context == null) {
            return;
        }

        String uuid = reportModes.get(0).getUuid();
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        // Click tracking registers the list under its uuid like the display paths, so cancel also
        // covers clicked ads; setVF is not called here.
        addReportModes(uuid, reportModes);
        if (!VisibleReports.isValid() && isApkInDebug(context)) {
            Log.e(TAG, "MMA SDK版本不对,请联系广告SDK开发同学");
        }
        if (!VisibleReports.isMZValid() && isApkInDebug(context)) {
            Log.e(TAG, "MZ SDK不存在,请联系广告SDK开发同学");
        }

        if (!isMMA_SDK && !isMZ_SDK) {
            return;
        }
        for (int i = 0; i < reportModes.size(); i++) {
            final ReportMode req = reportModes.get(i);
            String url = req.getUrl();
            if (TextUtils.isEmpty(url)) {
                if (isApkInDebug(context)) {
                    Log.e(TAG, "可见曝光url为null");
                }
                continue;
            }
            if (url.contains("__DISVID__")) {
                // Click tracking writes the mode's own ve value into the placeholder instead of a
                // fixed number.
                url = url.replace("__DISVID__", String.valueOf(req.getVe()));
            }
            if (req.getSdkType() == SDK_TYPE) {//mz sdk
                if (!isMZ_SDK) {
                    continue;
                }
                MzCountly.sharedInstance().init(context.getApplicationContext(), "");
                DataReportUtil.reportServerRequest(req);
                MzCountly.sharedInstance().onClick(url, new MzCallBack() {
                    @Override
                    public void onFailed(String s) {
                        DataReportUtil.reportServerResponse(req, -1);
                    }

                    @Override
                    public void onSuccess(String s) {
                        DataReportUtil.reportServerResponse(req, 200);
                    }
                });
            } else {
                if (!isMMA_SDK) {
                    continue;
                }
                Countly.sharedInstance().init(context, "");

                if(sUrlProcessListener instanceof UrlProcessListener){
                    Countly.sharedInstance().setUrlProcessListener((UrlProcessListener) sUrlProcessListener);
                }

                DataReportUtil.reportServerRequest(req);
                Countly.sharedInstance().onClick(url, new CallBack() {
                    @Override
                    public void onFailed(String s) {
                        DataReportUtil.reportServerResponse(req, -1);
                    }

                    @Override
                    public void onSuccess(String s) {
                        DataReportUtil.reportServerResponse(req, 200);
                    }
                });
            }
        }
    }


    private static String getUUId(List<ReportMode> modes) {
        // Returns "" for a null or empty list; callers test with TextUtils.isEmpty, which also
        // rejects a null uuid from the first mode.
        if (modes == null || modes.size() == 0) {
            return "";
        }
        return modes.get(0).getUuid();
    }

    private static String getViewabilityStatus(List<DownloadInfo2> status) {
        List<HashMap<String, Object>> statuses = new ArrayList<>();
        // An empty or null history gives "", which becomes the vd value of the report.
        if (status == null || status.size() == 0) {
            return "";
        } else {
            //超过5条时只保留第一条和最后4条
            if (status.size() > 5) {
                // Keeps the first entry plus the last four: with 8 entries at indices 0 to 7, the
                // result holds 0, 4, 5, 6 and 7.
                List<DownloadInfo2> newList = new ArrayList<>();
                newList.add(status.get(0));
                try {
                    // subList returns a view of the source list; addAll copies those entries into
                    // newList, which replaces status for the loop below.
                    List<DownloadInfo2> lastStatus = status.subList(status.size() - 4, status.size());
                    newList.addAll(lastStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                status = newList;
            }
            for (int i = 0; i < status.size(); i++) {
                statuses.add(viewStatusToHashWithConfig(status.get(i)));
            }

            JSONArray in = new JSONArray(statuses);
            // Each map becomes a JSON object with digit keys; removing every double quote turns
            // {"1":10} into {1:10}, including quotes inside string values such as paths or URLs.
            return in.toString().replace("\"", "");
        }
    }

    public static void setVF(Context context, List<ReportMode> modes) {
        if (null == context || null == modes || modes.size() == 0) {
            VADLog.d(TAG, "setVF params is error ");
            return;
        }
        // The event id is generated from the first mode's URL only and shared by every mode in the
        // list.
        String url = modes.get(0).getUrl();
        String vf = Utils.generateEventID(url, context.getApplicationContext());
        for (ReportMode reportMode : modes) {
            reportMode.setVf(vf);
        }
    }

    /**
     * 可见曝光逻辑
     */
    private static void initReports(List<DownloadInfo2> status, List<ReportMode> modes, int vx, int loss_visable) {
        // Wraps the modes and the view-status history into one ReportInfo so report can validate
        // them together with checkData.
        ReportInfo info = new ReportInfo();
        info.setReportModes(modes);
        info.setVvSdkViewStatus(status);
        report(info, vx, loss_visable);
    }

    /**
     * 按普通上报（vx=0）入库并发送
     */
    private static void reportNormal(List<ReportMode> modes) {
        // Each mode yields one ReporterInfo and one ADReportUrl with matching fields; vx is 0 and
        // vd is empty because no view-status history is attached.
        List<ReporterInfo> reportInfos = new ArrayList<ReporterInfo>();
        List<ADReportUrl> adReportUrls = new ArrayList<ADReportUrl>();
        for (ReportMode mode : modes) {
            ReporterInfo info = new ReporterInfo(mode.getLevel(), 2, mode.getUrl(), -1);
            info.setVx(0);
            info.setVe(mode.getVe());
            info.setVg(mode.getVg());
            info.setVd("");
            info.setVf(mode.getVf());
            info.setAdUuid(mode.getAdUuid());
            info.setAdToken(mode.getAdToken());
            info.setSubPuuid(mode.getSubPuuid());
            info.setAdMuuid(mode.getAdMuuid());

            reportInfos.add(info);

            ADReportUrl adReportUrl = new ADReportUrl(mode.getLevel(), 2, mode.getUrl(), 0);
            adReportUrl.setVx(0);
            adReportUrl.setVe(mode.getVe());
            adReportUrl.setVg(mode.getVg());
            adReportUrl.setVd("");
            adReportUrl.setVf(mode.getVf());
            adReportUrl.setAdUuid(mode.getAdUuid());
            adReportUrl.setAdToken(mode.getAdToken());
            adReportUrl.setSubPuuid(mode.getSubPuuid());
            adReportUrl.setAdMuuid(mode.getAdMuuid());

            adReportUrls.add(adReportUrl);
        }

        // The worker stores both lists before the ReporterInfo list is queued for sending.
        if (sReportsWorker != null) {
            sReportsWorker.addVisiableReportUrlsToDB(adReportUrls, reportInfos);
        }
        ReportUtils.sendVisiableReportersInQueue(reportInfos);
    }

    /**
     * Same as reportNormal but with vx set to 1, and vf is not copied into either record.
     */
    private static void reportVisiableWithoutTrack(List<ReportMode> modes) {
        List<ReporterInfo> reportInfos = new ArrayList<ReporterInfo>();

        List<ADReportUrl> adReportUrls = new ArrayList<ADReportUrl>();
        for (ReportMode mode : modes) {
            ReporterInfo info = new ReporterInfo(mode.getLevel(), 2, mode.getUrl(), -1);
            info.setVx(1);
            info.setVe(mode.getVe());
            info.setVg(mode.getVg());
            info.setVd("");
            info.setAdUuid(mode.getAdUuid());
            info.setAdToken(mode.getAdToken());
            info.setSubPuuid(mode.getSubPuuid());
            info.setAdMuuid(mode.getAdMuuid());
            reportInfos.add(info);

            ADReportUrl adReportUrl = new ADReportUrl(mode.getLevel(), 2, mode.getUrl(), 0);
            adReportUrl.setVx(1);
            adReportUrl.setVe(mode.getVe());
            adReportUrl.setVg(mode.getVg());
            adReportUrl.setVd("");
            adReportUrl.setAdUuid(mode.getAdUuid());
            adReportUrl.setAdToken(mode.getAdToken());
            adReportUrl.setSubPuuid(mode.getSubPuuid());
            adReportUrl.setAdMuuid(mode.getAdMuuid());
            adReportUrls.add(adReportUrl);
        }
        if (sReportsWorker != null) {
            sReportsWorker.addVisiableReportUrlsToDB(adReportUrls, reportInfos);
        }
        ReportUtils.sendVisiableReportersInQueue(reportInfos);
    }

    private static void report(ReportInfo info, int vx, int loss_visable) {
        // Invalid input is logged and dropped, so nothing is stored or sent.
        if (!checkData(info)) {
            VADLog.d(TAG, "ReportInfo checkData failure");
            return;
        }
        List<ReportMode> modes = info.getReportModes();
        List<ReporterInfo> reportInfos = new ArrayList<ReporterInfo>();
        List<ADReportUrl> adReportUrls = new ArrayList<ADReportUrl>();
        for (ReportMode mode : modes) {
            ReporterInfo reportInfo = new ReporterInfo(mode.getLevel(), 2, mode.getUrl(), -1);
            reportInfo.setVx(vx);
            reportInfo.setVe(mode.getVe());
            reportInfo.setVg(mode.getVg());

            reportInfo.setVf(mode.getVf());
            reportInfo.setAdUuid(mode.getAdUuid());
            reportInfo.setAdToken(mode.getAdToken());
            reportInfo.setSubPuuid(mode.getSubPuuid());
            reportInfo.setAdMuuid(mode.getAdMuuid());

            // The same status list is read for every mode, so all modes of one call get the same
            // vd; if building it throws, vd stays empty and the report still goes out.
            List<DownloadInfo2> infos = info.getVvSdkViewStatus();
            String vd = "";
            try {
                vd = getViewabilityStatus(infos);
            } catch (Exception e) {
                e.printStackTrace();
            }

            reportInfo.setVd(vd);
            reportInfos.add(reportInfo);


            // The stored ADReportUrl mirrors the ReporterInfo field by field, including vx from
            // the caller and the computed vd.
            ADReportUrl adReportUrl = new ADReportUrl(mode.getLevel(), 2, mode.getUrl(), 0);
            adReportUrl.setVx(vx);
            adReportUrl.setVe(mode.getVe());
            adReportUrl.setVg(mode.getVg());
            adReportUrl.setVd(vd);
            adReportUrl.setVf(mode.getVf());
            adReportUrl.setAdUuid(mode.getAdUuid());
            adReportUrl.setAdToken(mode.getAdToken());
            adReportUrl.setSubPuuid(mode.getSubPuuid());
            adReportUrl.setAdMuuid(mode.getAdMuuid());
            adReportUrls.add(adReportUrl);

        }
        // Stores first, then queues the ReporterInfo list for sending, the same order as the other
        // two report helpers.
        if (sReportsWorker != null) {
            sReportsWorker.addVisiableReportUrlsToDB(adReportUrls, reportInfos);
        }
        ReportUtils.sendVisiableReportersInQueue(reportInfos);

    }


    private static HashMap<String, Object> viewStatusToHashWithConfig(DownloadInfo2 status) {
        // Each DownloadInfo2 getter is stored under a digit key from "1" to "8"; these keys, not
        // field names, appear in the vd string.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("1", status.getSize());
        hashMap.put("2", status.getId());
        hashMap.put("3", status.getPath());
        hashMap.put("4", status.getProgress());
        hashMap.put("5", status.getStatus());
        hashMap.put("6", status.getRemainingRatio());
        hashMap.put("7", status.getUrl());
        hashMap.put("8", status.getType());
        return hashMap;

    }

    public static boolean isApkInDebug(Context context) {
        // Reads FLAG_DEBUGGABLE from the app's ApplicationInfo; any exception, including one from
        // a null context, yields false, so debug-only logging stays off.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean stopExecutingTrack(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Scans for an entry whose key equals the given key, since equal strings may be distinct
        // objects.
        for (Map.Entry<String, Long> entry : sMonitorView.entrySet()) {
            if (entry != null && entry.getKey() != null && entry.getKey().equals(key)) {
                IdReleaser.release(entry.getValue().longValue());
                // Returning right after removing the entry matters: continuing the loop after
                // modifying the map would make the iterator throw ConcurrentModificationException.
                sMonitorView.remove(key);
                return true;
            }
        }
        return false;
    }

    private static void removeMonitorViiew(String key) {
        if (sMonitorView != null) {
            try {
                // Exceptions from the removal are printed and swallowed, so callers never see a
                // failure.
                sMonitorView.remove(key);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    static {
        // Runs the MMA probe when the class loads, so isMMA_SDK can already be true before any
        // public call; the URL process listener exists only when the probe passes.
        if (VisibleReports.isValid()) {
            sUrlProcessListener = new DefaultUrlProcessListener();
        }
    }
}
