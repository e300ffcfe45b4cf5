/*
 * Sends ad monitoring reports (load, expose, click, dislike) over HTTP and holds back a repeat of
 * the same report within one minute. report builds a key from the ad and the report type, stores
 * the first ad object seen under that key, then checks connectivity and the repeat window through
 * shouldReport. It then hands the ad's monitor URLs to sendReports, which expands macros from the
 * shared adParams, encodes URLs where asked and runs each request on a five-thread pool. Only a
 * successful response calls markReported, which stamps the stored record and starts its one-minute
 * window. Reads and writes of reportedRecords happen under this instance's lock.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.base_library.beans.AdDataParams;
import com.vivo.base_library.okhttp.OkHttpProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据上报处理类
 */
public class DataReporter {

    /**
     * Created once by getInstance, so the Context passed on the first call is the one kept for the
     * process.
     */
    private static volatile DataReporter sInstance;
    /**
     * Shared by every report call; report and reportDislike prepare it just before sendReports
     * reads it to expand URL macros.
     */
    private AdDataParams adParams = new AdDataParams();
    private Context context;
    /**
     * Fixed pool of five threads created in the constructor; each monitor URL request, and each
     * reportUrls batch, runs as one task on it.
     */
    private ExecutorService executor;
    /**
     * 已经上报过的元素集合
     */
    private HashMap reportedRecords = new HashMap<>();

    private DataReporter(Context context) {
        this.context = context;
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Keeps only entries whose type equals the requested type, so one ad's list can hold URLs for
     * several report kinds. Each kept URL gets its macros filled at the entry's level and is
     * encoded when isValid is set. It is then sent on its own pool task with the same callback, so
     * the callback can fire once per matching URL, on pool threads.
     */
    private void sendReports(final List list,
            final int type, final OkHttpProxy.ReportCallback callback) {
        for (AdInfoParser.MonitorUrl2 urlModel : (List<AdInfoParser.MonitorUrl2>) list) {
            if (urlModel.type == type) {
                String urlTemp = adParams.replaceMacroParam(urlModel.url, urlModel.level, context);
                if (urlModel.isValid) {
                    urlTemp = SecurityCipherWrapper.getInstance(context).encodeUrl(urlTemp);
                }

                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportServer: " + urlTemp);
                }

                final String finalUrl = urlTemp;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The doReport result is only logged; success and failure reach the caller
                        // through the callback.
                        LogUtils2.info("DataReporter", "do report, result=" + new HttpReporter().doReport(finalUrl, callback));
                    }
                });

            }

        }

    }

    /**
     * Double-checked locking on the class, paired with the volatile field, so concurrent first
     * calls build a single instance.
     */
    public static DataReporter getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DataReporter.class) {
                if (sInstance == null) {
                    sInstance = new DataReporter(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 检查数据是否已经上报过（超过一分钟则允许再次上报）
     *
     * @param type
     *            上报类型
     * @param key
     *            元素key
     * @return 是否已经上报过
     */
    private synchronized boolean isRepeatReport(int type, String key) {
        // Returns true only for a stored record whose flag for this type is still set; a missing
        // key or an unlisted type gives false, which lets the report through.
        boolean result = false;
        AdInfoParser.AdInfo2 model = (AdInfoParser.AdInfo2) reportedRecords.get(key);
        if (model != null) {
            switch (type) {
                case 3:
                    // After more than 60,000 ms since the click was stamped, the flag is cleared
                    // so the click counts as not reported. Example: stamped at 1,000,000 and
                    // checked at 1,060,500, the gap of 60,500 exceeds 60,000 and the click goes
                    // out again; checked at 1,030,000 it is still blocked.
                    if (System.currentTimeMillis() - model.startTime > 60000L) {
                        if (LogUtils2.DEBUG_ENABLED) {
                            LogUtils2.debug("DataReporter", "isRepeatReport, reported click again, " + model.startTime + ", key = " + key);
                        }
                        model.isClickable = false;
                    }
                    result = model.isClickable;
                    break;
                case 2:
                    if (System.currentTimeMillis() - model.endTime > 60000L) {
                        if (LogUtils2.DEBUG_ENABLED) {
                            LogUtils2.debug("DataReporter", "isRepeatReport, reported expose again, " + model.endTime + ", key = " + key);
                        }
                        model.isExposed = false;
                    }
                    result = model.isExposed;
                    break;
                case 1:
                    // Load reports use the record's duration field as their timestamp, matching
                    // what markReported writes for type 1.
                    if (System.currentTimeMillis() - model.duration > 60000L) {
                        if (LogUtils2.DEBUG_ENABLED) {
                            LogUtils2.debug("DataReporter", "isRepeatReport, reported load again, " + model.duration + ", key = " + key);
                        }
                        model.isClosed = false;
                    }
                    result = model.isClosed;
                    break;
            }

        }
        LogUtils2.info("DataReporter", "Report repeat? = " + result);
        return result;
    }

    /**
     * 清除上报过的元素记录
     */
    public synchronized void clearRecords() {
        // After clearing, every key starts fresh, and the next report stores whichever ad object
        // arrives first.
        reportedRecords.clear();
    }

    /**
     * 上报集合中的每个url
     *
     * @param urls
     *            需要上报的集合
     */
    public void reportUrls(final HashSet urls) {
        // One pool task sends the URLs one after another, as given: no macro expansion, encoding,
        // connectivity check, repeat check or callback.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : (HashSet<String>) urls) {
                    new HttpReporter().doReport(url, null);
                }
            }
        });
    }

    /**
     * @param type
     *            上报类型
     * @param adInfo
     *            广告信息model
     */
    public void report(final int type, final AdInfoParser.AdInfo2 adInfo, final OkHttpProxy.ReportCallback callback) {

        // Example: token t1, position id p7, an empty uuid and type 2 give the key t1-p7-2.
        final String key = buildReportKey(adInfo, type);
        if (!TextUtils.isEmpty(key)) {
            synchronized (this) {
                AdInfoParser.AdInfo2 existModel = (AdInfoParser.AdInfo2) reportedRecords.get(key);
                // Only the first ad object per key is kept; a later object with the same key is
                // not stored, and the repeat flags are tracked on the stored one.
                if (existModel == null) {
                    reportedRecords.put(key, adInfo);
                }
            }
        }

        // The record is stored before this check so that isRepeatReport finds the entry for this
        // key even on the first report.
        if (shouldReport(type, key)) {
            adParams.initParams(context);

            // Only clicks (type 3) add the click area and coordinates to the macro parameters.
            if (type == 3) {
                adParams.addClickParams(adInfo.getClickArea(), adInfo.getX(), adInfo.getY());
            }

            sendReports(adInfo.getMonitorUrls(), type, new OkHttpProxy.ReportCallback() {
                public void handleResponse(String response) {
                    LogUtils2.info("DataReporter", "onResponse: " + response);
                    // The record is stamped only on a successful response, so a failed send leaves
                    // the key open for an immediate retry.
                    markReported(type, key);

                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    LogUtils2.info("DataReporter", "onFailure: " + code);
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }

                @Override
                public void onResponse(Object obj) {
                    handleResponse((String) obj);
                }
            });
        }

    }

    /**
     * Either connectivity check passing is enough; the repeat check runs only when one of them
     * passes.
     */
    private boolean shouldReport(int type, String key) {
        return (NetworkHelper.isNetworkConnected(context)
                || NetworkHelper.isMobileConnected(context)) && !isRepeatReport(type, key);
    }

    /**
     * 标记为已经上报过
     *
     * @param type
     *            上报类型
     * @param key
     *            元素key
     */
    private synchronized void markReported(int type, String key) {
        // Sets this type's flag and the timestamp that isRepeatReport later compares against; a
        // key cleared in the meantime is skipped.
        AdInfoParser.AdInfo2 model = (AdInfoParser.AdInfo2) reportedRecords.get(key);
        if (model != null) {
            switch (type) {
                case 3:
                    model.isClickable = true;
                    model.startTime = System.currentTimeMillis();
                    break;
                case 2:
                    model.isExposed = true;
                    model.endTime = System.currentTimeMillis();
                    break;
                case 1:
                    model.isClosed = true;
                    model.duration = System.currentTimeMillis();
                    break;
            }
        }
    }

    /**
     * Builds token-positionId-uuid-position, leaving out the id and uuid parts when they are
     * empty; report passes the report type as position.
     */
    public static String buildReportKey(AdInfoParser.AdInfo2 model, int position) {
        StringBuilder sb = new StringBuilder();
        sb.append(model.getToken());

        String posId = model.getPositionId();
        if (!TextUtils.isEmpty(posId)) {
            sb.append("-");
            sb.append(posId);
        }

        String uuid = model.getAdUuid();
        if (!TextUtils.isEmpty(uuid)) {
            sb.append("-");
            sb.append(uuid);
        }

        sb.append("-").append(position);
        return sb.toString();

    }

    public void reportDislike(String url, String click_id) {
        if (TextUtils.isEmpty(url)) {
            LogUtils2.error("DataReporter", "doReportDislikes, url is empty, return.");
            return;
        }

        // Every stored key contains a dash, so the empty key matches no record and only
        // connectivity decides here.
        if (!shouldReport(0, "")) {
            LogUtils2.error("DataReporter", "doReportDislikes, report not enabled, return");
            return;
        }

        // Fills the __DISLIKE__ placeholder with the click id before any macro expansion.
        url = url.replace("__DISLIKE__", click_id);
        adParams.initParams(context);

        ArrayList list = new ArrayList<>();
        // A single entry is built by hand with level 1 and isValid set, so the URL gets encoded.
        // It is sent with type 0 and no callback, so nothing is recorded as reported.
        AdInfoParser.MonitorUrl2 modeltemp = new AdInfoParser.MonitorUrl2();
        modeltemp.url = url;
        modeltemp.level = 1;
        modeltemp.isValid = true;
        list.add(modeltemp);

        sendReports(list, 0, null);
    }
}
