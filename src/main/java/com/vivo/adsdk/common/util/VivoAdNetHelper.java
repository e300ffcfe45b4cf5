/*
 * Builds and sends the SDK's tracking and monitoring requests through ReportRequest. In every
 * method, success means the executeSilently result is a Boolean true. Cipher-failure and VHS
 * reports are queued on the common thread pool. The other methods send on the caller's thread and
 * act on the returned result. Ad-event reports get a retry marker, macro replacement and, for some
 * levels, processUrl, then record the outcome in AdDataManager and may resend at once through
 * ReportUtils. The exposure variants also emit numbered diagnostic steps via
 * ReportUtils.reportExposureStep, with vhsParamPut adding the VHS fields.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.request.ReportRequest;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.httpdns.BuildConfig;
import com.vivo.ic.NetUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.Arrays;
import java.util.HashMap;

/**
 *  网络和埋点 辅助
 */
public class VivoAdNetHelper {
    private static final String TAG = "VivoAdNetHelper";

    /**
     * Turns a throwable into a cipher-failure report. A null throwable sends nothing. The code is
     * the error code only for a SecBoxCipherException and empty for any other type. The message is
     * cut to 108 characters, so a 200-character message sends its first 108, and a null or empty
     * message becomes an empty string.
     */
    public void sendCipherFailure(Throwable throwable) {
        if (throwable == null) {
            return;
        }


        String code = "";
        if (throwable instanceof SecBoxCipherException) {
            SecBoxCipherException e = (SecBoxCipherException) throwable;
            code = "" + e.getErrorCode();
        }

        String message = throwable.getMessage();
        if (!TextUtils.isEmpty(message)) {
            if (message.length() > 108) {
                message = message.substring(0, 108);
            }
        } else {
            message = "";
        }

        // The global application context is used only to fill the clientPackage field in the
        // report.
        sendCipherFailure(VAdContext.getGAppContext(), code, message);
    }

    public void sendCipherFailure(Context context, String code, String msg) {

        // The request is queued on the common executor, so this returns at once; any exception
        // while building or sending is caught and only logged.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    String url = "https://adlog.example/cipherFail";
                    params.put("cfrom", "50000");
                    //错误码
                    params.put("errorCode", String.valueOf(code));
                    //错误信息
                    params.put("errorMsg", String.valueOf(msg));
                    //手机型号
                    params.put("model", SystemUtils.getProductName());
                    params.put("an", Build.VERSION.RELEASE);
                    //系统Api 等级
                    params.put("av", String.valueOf(Build.VERSION.SDK_INT));

                    params.put("make", DeviceInfo.getsDeviceManufacturer());
                    params.put("sv", String.valueOf(54500));
                    params.put("encryptionSv", String.valueOf(VivoCipher.getInstance().getSdkVersion()));
                    params.put("encryptionSdkname", String.valueOf(VivoCipher.getInstance().getSdkVersionName()));

                    params.put("secboxSoFileHash", String.valueOf(SecBoxCipherHelper.getSoHash()));

                    params.put("secboxSoFileSize", String.valueOf(SecBoxCipherHelper.getSoLength()));

                    params.put("clientVersion", String.valueOf(DeviceInfo.PackageUtil.getVerCode()));

                    params.put("clientVersionName", String.valueOf(DeviceInfo.PackageUtil.getVerName()));

                    // With a null context, only clientPackage is left out; every other field is
                    // still sent.
                    if (context != null) {
                        //客户端包名 (aar的所在的宿主包名)
                        params.put("clientPackage", context.getPackageName());
                    }
                    // Posted as a plain POST with general info not appended and ciphering off, so
                    // the fields above go out exactly as collected.
                    Object result = ReportRequest.from().
                            setAppendGeneralInfo(false).
                            setNeedCiper(false).
                            setUrl(url).
                            addPostParams(params)
                            .requestPost().executeSilently();
                    VADLog.w(TAG, "sendCipherFailure, url: " + url);
                    // Only a Boolean true counts as success; null or any other object is a
                    // failure, and the outcome is only logged.
                    boolean isSucc = result instanceof Boolean && (Boolean) result;
                    VADLog.d(TAG, "#####BigData sendCipherFailure report point is succ? " + isSucc);
                } catch (Exception e) {
                    VADLog.e(TAG, "sendRequest failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Adds the ad's identity fields shared by several reports; a null map or bean adds nothing and
     * raises no error.
     */
    private void appendCommonParams(HashMap<String, String> params, ADModel bean) {
        if (null == params || null == bean) {
            return;
        }
        params.put("uuid", bean.getAdUUID());
        params.put("token", bean.getToken());
        params.put("puuid", bean.getPositionID());
        // For a top-view file tag the screen material ID is reported as muuid; otherwise the
        // material UUID is used.
        params.put("muuid", ADModel.isTopView(bean.getFileTag()) ? bean.getMaterialIdOfScreen() : bean.getMaterialUUID());
        // 上报广告请求时间
        params.put("reqTime", String.valueOf(bean.getLoadTimestamp()));
    }

    //为请求补充上重试信息mark
    private String appendRequestTimes(String url, int time) {
        if (!url.contains("adRetryMark")) {
            if (url.contains("?")) {
                url = url + "&" + "adRetryMark" + "=" + time;
            } else {
                url = url + "?" + "adRetryMark" + "=" + time;
            }
        }
        return url;
    }

    /**
     * Posts an empty-bodied VHS result report on the common executor; only cfrom is added here,
     * with general info and ciphering turned on.
     */
    public static void reportVhsResult() {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                String url = "https://adlog.example/vhsFail";
                params.put("cfrom", "50001");
                // VHS is disabled for this request, and the result is ignored.
                ReportRequest.from().setEnableVhs(false).setAppendGeneralInfo(true).setNeedCiper(true).setUrl(url).addPostParams(params).requestPost().executeSilently();
            }
        });
    }

    /**
     * 上报开屏曝光结果
     */
    public void reportRealSplashADShowResult(ADModel bean, String result, int reason, String reqId, long loadTime, String launchType) {
        VADLog.d(TAG, "reportRealSplashADShowResult: " + reason + " loadTime:" + loadTime);
        if (bean != null) {
            VADLog.d(TAG, "reportRealSplashADDisplayResult: " + bean.getAdUUID() + " loadTime:" + loadTime);
        }
        HashMap<String, String> params = new HashMap<>();
        String url = "https://adlog.example/ggjzmd";
        params.put("cfrom", "112");
        // With a null bean no identity fields are added, but the report is still sent with the
        // remaining fields.
        appendCommonParams(params, bean);
        params.put("result", result);
        params.put("reqId", reqId);
        params.put("reason", String.valueOf(reason));
        params.put("loadTime", String.valueOf(loadTime));
        params.put("launchType", launchType);
        // Delivery is left to ReportUtils.sendReporter; this method does not see or check the
        // outcome.
        ReportUtils.sendReporter(url, params);
    }

    /**
     * 反馈投诉上报
     */
    public void sendDislikeReport(Context context, String url, String dislike, int lockscrnst, int order) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A connection type of 0 ends the call without sending, as does an empty URL above.
        if (NetUtils.getConnectionType(context) == 0) {
            return;
        }

        // Carries the dislike fields in a ReporterInfo so HttpUtils.defineReplace can substitute
        // them into the URL's macros; touch coordinates are set to -1.
        ReporterInfo bean = new ReporterInfo(0, -1, url, -1);
        bean.setDislike(dislike);
        bean.setLockscrnst(lockscrnst);
        bean.setOrder(order);
        bean.setTouchX(-1f);
        bean.setTouchY(-1f);

        // 替换宏
        String reqUrl = HttpUtils.defineReplace(url, bean);
        VADLog.w(TAG, "sendDislikeReport: " + reqUrl);

        reqUrl = HttpUtils.processUrl(reqUrl);
        // Sent once without requestPost or ciphering and never retried; the result only chooses
        // the log line.
        Object result = ReportRequest.from().setNeedCiper(false).setUrl(reqUrl).executeSilently();
        if ((result instanceof Boolean) && (Boolean) result) {
            VADLog.d(TAG, "sendDislikeReport success");
        } else {
            VADLog.d(TAG, "sendDislikeReport failure");
        }
    }

    /**
     * Posts encrypted with general info; if that fails, posts once more with VHS disabled, so a
     * failing report costs two requests.
     */
    public void sendReportPoint(String url, HashMap<String, String> params) {
        VADLog.w(TAG, "sendReportPoint, url: " + url);
        Object result = ReportRequest.from().
                setAppendGeneralInfo(true).
                setNeedCiper(true).
                setUrl(url).
                addPostParams(params)
                .requestPost().executeSilently();
        boolean isSucc = result instanceof Boolean && (Boolean) result;
        if (!isSucc) {
            ReportRequest.from().setEnableVhs(false).setAppendGeneralInfo(true).setNeedCiper(true).setUrl(url).addPostParams(params).requestPost().executeSilently();
        }
        // The logged flag reflects only the first attempt, not the VHS-free second one.
        VADLog.d(TAG, "#####BigData report point is succ? " + isSucc);
    }

    /**
     * 安全曝光新协议 + Request
     *
     * @param url    请求地址
     * @param params 请求参数
     */
    public void sendReportPointForExposure(String url, HashMap<String, String> params, ADModel adModel) {
        // Posts like sendReportPoint but reports every attempt's outcome as an exposure step: 15
        // or 16 for the first attempt, 17 or 18 for the VHS-free fallback.
        VADLog.w(TAG, "sendReportPoint, url: " + url);

        // The request is held in a local so the callbacks can read the IPs it used via
        // getReportRequestIps.
        ReportRequest request = ReportRequest.from();
        Object result = request.
                setAppendGeneralInfo(true).
                setNeedCiper(true).
                setUrl(url).
                addPostParams(params)
                .requestPost().setRequestCallback(new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        HashMap<String, String> params = new HashMap<>();
                        //进行上报
                        params.put("url", Utils.safeEncode(url));
                        params.put("ips", Arrays.toString(request.getReportRequestIps()));
                        vhsParamPut(params, true);
                        ReportUtils.reportExposureStep("15", adModel, params);
                    }

                    @Override
                    public void onFailed(int errorCode, long time, String errorMsg) {
                        HashMap<String, String> params = new HashMap<>();
                        //进行上报
                        params.put("url", Utils.safeEncode(url));
                        params.put("ips", Arrays.toString(request.getReportRequestIps()));
                        vhsParamPut(params, true);
                        params.put("error", "" + errorCode);
                        params.put("errorMsg", errorMsg);
                        ReportUtils.reportExposureStep("16", adModel, params);
                    }
                })
                .executeSilently();
        // The fallback runs only when the first attempt's synchronous result is not Boolean true.
        boolean isSucc = result instanceof Boolean && (Boolean) result;
        if (!isSucc) {
            ReportRequest.from().setEnableVhs(false).setAppendGeneralInfo(true).setNeedCiper(true).setUrl(url).addPostParams(params).requestPost().setRequestCallback(new RequestCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    HashMap<String, String> params = new HashMap<>();
                    //进行上报
                    params.put("url", Utils.safeEncode(url));
                    //无法使用vhs情况下
                    params.put("ips", "null");
                    vhsParamPut(params, false);
                    ReportUtils.reportExposureStep("17", adModel, params);
                }

                @Override
                public void onFailed(int errorCode, long time, String errorMsg) {
                    HashMap<String, String> params = new HashMap<>();
                    //进行上报
                    params.put("url", Utils.safeEncode(url));
                    params.put("ips", "null");
                    vhsParamPut(params, false);
                    params.put("error", "" + errorCode);
                    params.put("errorMsg", errorMsg);
                    ReportUtils.reportExposureStep("18", adModel, params);
                }
            }).executeSilently();
        }
        VADLog.d(TAG, "#####BigData report point is succ? " + isSucc);
    }

    /**
     * 发送上报请求
     */
    public boolean sendReportRequest(final Context context, final ReporterInfo req, boolean isVhsFirst) {
        // Sends one ad-event report as a request without ciphering and returns true only on a
        // Boolean true result. It returns false without sending when the URL is empty or the
        // connection type is 0.
        final String url = req.getReportUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (NetUtils.getConnectionType(context) == 0) {
            return false;
        }
        String reqUrl = url;
        // The retry marker is added before macro replacement, so the stored URL is not altered and
        // only retried sends carry adRetryMark.
        if (req.getRetryTime() > 0) {
            reqUrl = appendRequestTimes(url, req.getRetryTime());
        }
        VADLog.w(TAG, "sendReportRequest: " + req);
        reqUrl = HttpUtils.defineReplace(reqUrl, req);
        // Only levels 1 and 3 pass through HttpUtils.processUrl; other levels are sent as
        // macro-replaced.
        if (req.getLevel() == 1 || req.getLevel() == 3) {
            reqUrl = HttpUtils.processUrl(reqUrl);
        }
        // The request is logged to DataReportUtil before sending; the callbacks then log the
        // response as 200 on success or the error code on failure.
        DataReportUtil.reportServerRequest(req);
        Object result = ReportRequest.from().setEnableVhs(isVhsFirst).setNeedCiper(false).setUrl(reqUrl).setRequestCallback(new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                DataReportUtil.reportServerResponse(req, 200);
            }

            @Override
            public void onFailed(int errorCode, long time, String errorMsg) {
                DataReportUtil.reportServerResponse(req, errorCode);
            }
        }).executeSilently();
        boolean isSucc = result instanceof Boolean && (Boolean) result;
        if (isSucc) {
            VADLog.d(TAG, "#####report succ, level = " + req.getLevel() +
                    ", type = " + req.getType() + " row id = " + req.getReportUrlRowID() + " retry time: " + req.getRetryTime());
            // On success the stored report row is marked done and the platform is told the ad show
            // succeeded.
            AdDataManager.getInstance().markReportEvent(req.getReportUrlRowID(), req.getLevel(), req.getType(), req.getReportTimeStamp());
            req.notifyPlatformAdShowSuc();
        } else {
            VADLog.e(TAG, "#####report error report fail level = "
                    + req.getLevel() + ", type = " + req.getType() + ", row id = " + req.getReportUrlRowID());
            // Every failure records the retry count in AdDataManager.
            AdDataManager.getInstance().recordReportFailRetryTime(req);
            // Only a first attempt triggers an immediate resend; the count is set to 1 first, so
            // the resend is no longer a first attempt.
            if (req.getRetryTime() == 0) {
                VADLog.d(TAG, "retry time is 0, do retry right now");
                req.setRetryTime(1);
                ReportUtils.sendReporter(req, false);
            }
        }
        return isSucc;
    }

    /**
     * 广告曝光点发送上报请求 上报新协议
     */
    public boolean sendReportRequest(final Context context, final ReporterInfo req, final ADModel adModel, final boolean isFirstRequest) {
        // Exposure version of the request above: same guards, URL building and retry rules, plus
        // numbered exposure steps. Step 5 marks an empty URL, 6 a zero connection type, and 7 the
        // attempt before sending.
        final String url = req.getReportUrl();
        if (TextUtils.isEmpty(url)) {
            VADLog.d("testReport", "step 5");
            ReportUtils.reportExposureStep("5", adModel, null);
            return false;
        }
        if (NetUtils.getConnectionType(context) == 0) {
            VADLog.d("testReport", "step 6");
            ReportUtils.reportExposureStep("6", adModel, null);
            return false;
        }
        String reqUrl = url;
        if (req.getRetryTime() > 0) {
            reqUrl = appendRequestTimes(url, req.getRetryTime());
        }
        VADLog.w(TAG, "sendReportRequest: " + req);
        reqUrl = HttpUtils.defineReplace(reqUrl, req);
        //临时变量，主要保存原始的reqUrl，让reqUrl参与运算
        final String firstReportUrl = reqUrl;
        // firstReportUrl keeps the macro-replaced URL from before processUrl, so monitorUrl and
        // monitorUrlEncode differ only for levels 1 and 3.
        if (req.getLevel() == 1 || req.getLevel() == 3) {
            reqUrl = HttpUtils.processUrl(reqUrl);
        }
        VADLog.d("testReport", "step 7 : isVhs" + isFirstRequest);
        HashMap<String, String> params = new HashMap<>();
        //进行上报
        params.put("monitorUrl", Utils.safeEncode(firstReportUrl));
        params.put("monitorUrlEncode", Utils.safeEncode(reqUrl));
        params.put("scene", "" + req.getScene());
        params.put("type", "" + req.getType());
        params.put("level", "" + req.getLevel());
        ReportUtils.reportExposureStep("7", adModel, params);
        // The callbacks need an effectively final copy because reqUrl is reassigned above.
        final String finalReqUrl = reqUrl;
        final ReportRequest request = ReportRequest.from();
        DataReportUtil.reportServerRequest(req);
        Object result = request.setEnableVhs(isFirstRequest).setNeedCiper(false).setUrl(reqUrl).
                setRequestCallback(new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        DataReportUtil.reportServerResponse(req, 200);
                        VADLog.d("testReport", "step 8," + aBoolean);
                        HashMap<String, String> params = new HashMap<>();
                        //进行上报
                        params.put("monitorUrl", Utils.safeEncode(firstReportUrl));
                        params.put("monitorUrlEncode", Utils.safeEncode(finalReqUrl));
                        params.put("scene", "" + req.getScene());
                        params.put("type", "" + req.getType());
                        params.put("level", "" + req.getLevel());
                        params.put("ips", Arrays.toString(request.getReportRequestIps()));
                        VivoAdNetHelper.this.vhsParamPut(params, isFirstRequest);
                        // Callback steps split by isFirstRequest: 8 or 9 for a first request, 13
                        // or 14 for any other.
                        ReportUtils.reportExposureStep(isFirstRequest ? "8" : "13", adModel, params);
                    }

                    @Override
                    public void onFailed(int errorCode, long time, String errorMsg) {
                        DataReportUtil.reportServerResponse(req, errorCode);
                        VADLog.d("testReport", "step 9, error code:" + errorCode + ", time:" + time);
                        HashMap<String, String> params = new HashMap<>();
                        //进行上报
                        params.put("monitorUrl", Utils.safeEncode(firstReportUrl));
                        params.put("monitorUrlEncode", Utils.safeEncode(finalReqUrl));
                        params.put("scene", "" + req.getScene());
                        params.put("type", "" + req.getType());
                        params.put("level", "" + req.getLevel());
                        params.put("ips", Arrays.toString(request.getReportRequestIps()));
                        params.put("error", "" + errorCode);
                        params.put("errorMsg", errorMsg);
                        VivoAdNetHelper.this.vhsParamPut(params, isFirstRequest);
                        ReportUtils.reportExposureStep(isFirstRequest ? "9" : "14", adModel, params);
                    }
                }).executeSilently();

        // Steps 10 and 11 report the synchronous result, in addition to the callback steps.
        boolean isSucc = result instanceof Boolean && (Boolean) result;
        if (isSucc) {
            VADLog.d("testReport", "step 10");
            // A new map is built rather than reusing the step-7 map, so step 10 carries only the
            // URL, scene, type and level fields.
            params = new HashMap<>();
            //进行上报
            params.put("monitorUrl", Utils.safeEncode(firstReportUrl));
            params.put("monitorUrlEncode", Utils.safeEncode(reqUrl));
            params.put("scene", "" + req.getScene());
            params.put("type", "" + req.getType());
            params.put("level", "" + req.getLevel());
            ReportUtils.reportExposureStep("10", adModel, params);
            VADLog.d(TAG, "#####report succ, level = " + req.getLevel() +
                    ", type = " + req.getType() + " row id = " + req.getReportUrlRowID() + " retry time: " + req.getRetryTime());
            AdDataManager.getInstance().markReportEvent(req.getReportUrlRowID(), req.getLevel(), req.getType(), req.getReportTimeStamp());
            req.notifyPlatformAdShowSuc();
        } else {
            VADLog.d("testReport", "step 11");
            params = new HashMap<>();
            //进行上报
            params.put("monitorUrl", Utils.safeEncode(firstReportUrl));
            params.put("monitorUrlEncode", Utils.safeEncode(reqUrl));
            params.put("scene", "" + req.getScene());
            params.put("type", "" + req.getType());
            params.put("level", "" + req.getLevel());
            ReportUtils.reportExposureStep("11", adModel, params);
            VADLog.e(TAG, "#####report error report fail level = "
                    + req.getLevel() + ", type = " + req.getType() + ", row id = " + req.getReportUrlRowID());
            AdDataManager.getInstance().recordReportFailRetryTime(req);
            if (req.getRetryTime() == 0) {
                VADLog.d(TAG, "retry time is 0, do retry right now");
                req.setRetryTime(1);
                // The immediate retry goes through sendReporter with false, so its callback steps
                // are 13 and 14.
                ReportUtils.sendReporter(req, adModel, false);
            }
        }
        return isSucc;
    }

    /**
     * 发送广告曝光可见性上报上报请求
     */
    public void sendVisiableReportRequest(final Context context, final ReporterInfo req) {
        final String url = req.getReportUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (NetUtils.getConnectionType(context) == 0) {
            return;
        }
        String reqUrl = url;
        if (req.getRetryTime() > 0) {
            reqUrl = appendRequestTimes(url, req.getRetryTime());
        }
        // The marked URL is written back onto req, so later retries start from a URL that already
        // has adRetryMark. Because appendRequestTimes skips a marked URL, the marker keeps its
        // first value: "adRetryMark=1" stays 1 on retry 3.
        req.setReportUrl(reqUrl);
        VADLog.w(TAG, "sendVisiableReportRequest: " + req);
        reqUrl = HttpUtils.defineReplace(reqUrl, req);
        // Unlike the other ad-event sends, only level 1 goes through processUrl here.
        if (req.getLevel() == 1) {
            reqUrl = HttpUtils.processUrl(reqUrl);
        }
        DataReportUtil.reportServerRequest(req);
        Object result = ReportRequest.from().setNeedCiper(false).setUrl(reqUrl).setRequestCallback(new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                DataReportUtil.reportServerResponse(req, 200);
            }

            @Override
            public void onFailed(int errorCode, long time, String errorMsg) {
                DataReportUtil.reportServerResponse(req, errorCode);
            }
        }).executeSilently();

        boolean isSucc = false;

        // Any non-Boolean result leaves isSucc false.
        if (result instanceof Boolean) {
            isSucc = (Boolean) result;
        }
        // A failure keeps the stored record while fewer than 5 retries are counted; only a retry
        // count of 0 also resends at once.
        if (!isSucc && req.getRetryTime() < 5) {//上报不成功并且重试次数少于5次
            VADLog.e(TAG, "#####report error report fail level = "
                    + req.getLevel() + ", type = " + req.getType() + ", row id = " + req.getReportUrlRowID());
            AdDataManager.getInstance().updateVisiableReportRetryTimes(req);
            if (req.getRetryTime() == 0) {
                VADLog.d(TAG, "retry time is 0, do retry right now");
                req.setRetryTime(1);
                ReportUtils.sendVisiableReporter(req);
            }
        } else {
            if (isSucc) {
                VADLog.d(TAG, "上报成功 删除之");
            } else {
                VADLog.d(TAG, "超过上报次数 删除之");
            }
            // Success, or failure with a retry count of 5 or more, deletes the stored visibility
            // record. For example, a failure with retry count 5 deletes it.
            AdDataManager.getInstance().deleteVisiableReportReportData(req);
        }
    }

    /**
     * Adds the VHS diagnostic fields to params. vhsVersion is read reflectively from the HTTP DNS
     * BuildConfig's VERSION_CODE and stays empty if that lookup throws anything. requestFirst is 1
     * or 0 from the flag, and isVhs is whatever HttpUtils.isUseVhs returns for it.
     */
    public void vhsParamPut(HashMap<String, String> params, boolean isFirstRequest) {
        String vhsVersion = "";
        try {
            int versionCode = (int) BuildConfig.class.getDeclaredField("VERSION_CODE").get(null);
            vhsVersion = String.valueOf(versionCode);
        } catch (Throwable tr) {
            //ignore
        }
        params.put("vhsVersion", vhsVersion);
        params.put("requestFirst", isFirstRequest ? "1" : "0");
        params.put("isVhs", HttpUtils.isUseVhs(isFirstRequest) ? "1" : "0");
    }
}
