/*
 * Sends ad tracking reports off the calling thread. Most entry points wrap one call on a new net
 * helper in a task handed to ThreadUtils and drop any exception. The queue variants sort the
 * ReporterInfo list in place and dispatch each report as its own task. Reports of level 1 or 3 are
 * instead sent in parallel and awaited together for up to five seconds, so the splash variant
 * pre-requests the next splash ad only after they finish or time out. The exposure path brackets
 * each send with step reports from reportExposureStep.
 */
package com.vivo.adsdk.common.util;

import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.ads.splash.SplashClickableBaseAd;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ReportUtils {

    private static final String TAG = "ReportUtils";

    /**
     * The log line runs only after the send returns, and any exception, including one from
     * logging, is dropped.
     */
    public static void sendReporter(final ReporterInfo request, final boolean isFirst) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    VivoAdNetHelper netHelper = new VivoAdNetHelper();
                    netHelper.sendReportRequest(VAdContext.getGAppContext(), request, isFirst);

                    VADLog.d(TAG, "send report, report url row id = "
                            + request.getReportUrlRowID() + ", level = " + request.getLevel()
                            + ", type = " + request.getType() + ", retry time = "
                            + request.getRetryTime());
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reports of any level other than 1 or 3 are queued as separate tasks through sendReporter and
     * are not awaited before the splash pre-request.
     */
    public static void sendReporterInQueue(final ArrayList<ReporterInfo> reqs,
                                           final SplashClickableBaseAd baseAD, final String launchType,
                                           final String coldPosId, final int viewStatus) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (reqs != null && reqs.size() > 0) {
                    // Collections.sort reorders the caller's list in place, using ReporterInfo's
                    // natural order.
                    Collections.sort(reqs);
                    ArrayList<ReporterInfo> reportCountList = new ArrayList<>();
                    for (ReporterInfo req : reqs) {
                        VADLog.d(TAG, "The req: " + "type:" + req.getType() + " level:" + req.getLevel());
                        /* level 1 and 3 reports are sent in parallel below and awaited together */
                        if (req.getLevel() == 1 || req.getLevel() == 3) {
                            req.setViewStatus(viewStatus);
                            reportCountList.add(req);
                        } else {
                            sendReporter(req, true);
                        }
                    }
                    if (!reportCountList.isEmpty()) {
                        // Example: reports of levels 1, 2 and 3 give a latch count of 2. The
                        // level-2 report was already queued above, and the level-1 and level-3
                        // reports each run on the executor.
                        final CountDownLatch countDownLatch = new CountDownLatch(reportCountList.size());
                        for (final ReporterInfo req : reportCountList) {
                            ThreadUtils.submitOnExecutor(new Callable<Object>() {
                                @Override
                                public Object call() {
                                    try {
                                        VivoAdNetHelper netHelper = new VivoAdNetHelper();
                                        netHelper.sendReportRequest(VAdContext.getGAppContext(), req, true);
                                    } catch (Exception e) {
                                    } finally {
                                        // Counting down in finally means a failed send still
                                        // releases the waiter, so the wait ends once every
                                        // parallel send has finished, whether it succeeded or not.
                                        countDownLatch.countDown();
                                    }
                                    return null;
                                }
                            });
                        }
                        try {
                            // The result of await is ignored. After five seconds the code moves on
                            // even if sends are still running, and an interrupt is only logged.
                            countDownLatch.await(5, TimeUnit.SECONDS);
                        } catch (Exception e) {
                            VADLog.w(TAG, "" + e.getMessage());
                        }
                    }
                }
                // finishType stays null unless launchType is exactly "1"; a null launchType also
                // leaves it null.
                Integer finishType = null;
                if ("1".equals(launchType)) {
                    finishType = 1;
                }

                // This check sits outside the report block, so the pre-request runs for view
                // status 1 even when reqs was null or empty.
                if (viewStatus == 1) {
                    BaseAD.preReqSplashAd(coldPosId, launchType, baseAD, finishType, MD5Util.getRandomID32());
                }
            }
        });
    }

    /**
     * Reports a parameter map to a URL on a background task and discards any failure.
     */
    public static void sendReporter(final String url, final HashMap<String, String> params) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    VivoAdNetHelper netHelper = new VivoAdNetHelper();
                    netHelper.sendReportPoint(url, params);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sorts the list in place, then queues one task per report in sorted order.
     */
    public static void sendReporterInQueue(final ArrayList<ReporterInfo> reqs) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (reqs != null && reqs.size() > 0) {
                    Collections.sort(reqs);
                    for (ReporterInfo req : reqs) {
                        VADLog.d(TAG, "The req: " + "type:" + req.getType() + " level:" + req.getLevel());
                        sendReporter(req, true);
                    }
                }
            }
        });
    }

    /**
     * Concatenating with "" turns a null id into the string "null". A null map or model adds
     * nothing.
     */
    private static void appendCommon(HashMap<String, String> params, ADModel adModel) {
        if (params == null || adModel == null) {
            //空指针保护
            return;
        }
        params.put("ad_Uuid", adModel.getAdUUID() + "");
        params.put("ad_Token", adModel.getToken() + "");
        params.put("ad_Pstuuid", adModel.getPositionID() + "");
        params.put("ad_Muuid", adModel.getMaterialUUID() + "");
    }

    private static void appendDatas(HashMap src, HashMap<String, String> modData) {
         CollectionUtil.appendDatas(src, modData);
    }

    /**
     * The common ids are put last, so they replace any same-named keys brought in from modData;
     * without a model, only step, cfrom and modData are sent.
     */
    public static void reportExposureStep(String step, ADModel adModel, HashMap<String, String> modData) {
        String reportExposureStepUrl = "https://adlog.ads.example/reportExposureStep";

        HashMap<String, String> params = new HashMap<>();
        params.put("step", step);
        params.put("cfrom", "50002");
        if (modData != null) {
            appendDatas(params, modData);
        }
        appendCommon(params, adModel);

        sendReporter(reportExposureStepUrl, params);
    }

    /**
     * Same as the URL-and-map sendReporter, but scheduled with commonExecute instead of
     * commonNonUiExecute.
     */
    public static void sendBiddingReporter(final String url, final HashMap<String, String> params) {

        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    VivoAdNetHelper netHelper = new VivoAdNetHelper();
                    netHelper.sendReportPoint(url, params);
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * The two trailing arguments passed to the net helper are always 0 here.
     */
    public static void sendDislikeAd(final String url, final String dislikeOps) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    VivoAdNetHelper netHelper = new VivoAdNetHelper();
                    netHelper.sendDislikeReport(VAdContext.getGAppContext(), url, dislikeOps, 0, 0);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same as sendBiddingReporter: one report point sent through commonExecute, with failures
     * dropped.
     */
    public static void sendNewThreadReporter(final String url, final HashMap<String, String> params) {

        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    VivoAdNetHelper netHelper = new VivoAdNetHelper();
                    netHelper.sendReportPoint(url, params);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Forwards the splash show result to the net helper on a background task; exceptions are
     * dropped.
     */
    public static void sendRealTimeSplashADShowResult(final ADModel adModel, final String result,
                                                      final int errorCode, final String requestId,
                                                      final long loadTime, final String launchType) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    VivoAdNetHelper netHelper = new VivoAdNetHelper();
                    netHelper.reportRealSplashADShowResult(adModel, result, errorCode, requestId, loadTime, launchType);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Step "3" is reported before the send, so it marks an attempt, not a success. If the send or
     * that step report throws, step "4" is reported with the exception message under "error".
     */
    public static void sendReporter(final ReporterInfo request, final ADModel adModel, final boolean isVhs) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    VADLog.d("testReport", "step 3");
                    reportExposureStep("3", adModel, null);
                    VivoAdNetHelper netHelper = new VivoAdNetHelper();
                    netHelper.sendReportRequest(VAdContext.getGAppContext(), request, adModel, isVhs);

                    VADLog.d(TAG, "send report, report url row id = "
                            + request.getReportUrlRowID() + ", level = " + request.getLevel()
                            + ", type = " + request.getType() + ", retry time = "
                            + request.getRetryTime());
                } catch (Exception e) {
                    HashMap<String, String> modeData = new HashMap<>();
                    modeData.put("error", e.getMessage());
                    reportExposureStep("4", adModel, modeData);
                }
            }
        });
    }


    public static void sendReporterForExposure(final String url, final HashMap<String, String> params, final ADModel adModel) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    VivoAdNetHelper netHelper = new VivoAdNetHelper();
                    netHelper.sendReportPointForExposure(url, params, adModel);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Each sorted report goes through the exposure variant with isVhs fixed to true, so every send
     * is bracketed by step reports.
     */
    public static void sendReporterInQueue(final ArrayList<ReporterInfo> reqs, final ADModel adModel) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                VADLog.d("testReport", "step 2.5");
                if (reqs != null && reqs.size() > 0) {
                    Collections.sort(reqs);
                    for (ReporterInfo req : reqs) {
                        VADLog.d(TAG, "The req: " + "type:" + req.getType() + " level:" + req.getLevel());
                        sendReporter(req, adModel, true);
                    }
                }
            }
        });
    }

    /**
     * adModel must be non-null because it is read directly. A jump-interaction report goes out
     * first. The model is then marked clicked, and its type-3 reports are tagged and sent with the
     * same parallel scheme as the splash queue, without the splash pre-request.
     */
    public static void sendReporterInteraction(ADModel adModel, int viewStatus, int touchPointType,
                                               int feedsClickChoice, ReporterInfo.OnPlatformAdShowReportSucListener onPlatformAdShowReportSucListener, long screenShootTime) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("cfrom", "234");
        map.put("uuid", adModel.getAdUUID());
        map.put("token", adModel.getToken());
        map.put("puuid", adModel.getPositionID());
        String materialId = "";
        // View status 1 reports the screen material id; any other status reports the interactive
        // one.
        if (viewStatus == 1) {
            materialId = adModel.getMaterialIdOfScreen();
        } else {
            materialId = adModel.getMaterialIdOfInteractive();
        }
        map.put("muuid", materialId);
        map.put("view_status", "" + viewStatus);
        map.put("touch_type", "" + touchPointType);
        sendReporter("https://adlog.ads.example/jumpInteraction", map);


        boolean isTopView = ADModel.isTopView(adModel.getFileTag());

        // Example: a top-view ad always gives 1. Otherwise viewStatus 1 gives 3, viewStatus 2
        // gives 4, and any other value gives 0.
        final int interActiveViewStatus = isTopView ? 1 :
                (viewStatus == 1 ? 3 :
                    (viewStatus == 2 ? 4 : 0));
        // The model is marked clicked before its click reports are fetched.
        ADModelUtil.setClicked(adModel);
        int touchType = feedsClickChoice;
        final ArrayList<ReporterInfo> reportInfos = adModel.getReporterRequestFromUrlType(3, interActiveViewStatus, touchType, screenShootTime);

        if (reportInfos != null) {
            // Every report is tagged with the screen material id, but only the first level 1
            // report gets the listener.
            boolean listenerSet = false;
            for (ReporterInfo reporterInfo : reportInfos) {
                if (reporterInfo != null) {
                    reporterInfo.setTopViewPart("1");
                    reporterInfo.setSubPuuid(adModel.getPositionID());
                    // The screen material id is set on every report here, even when viewStatus
                    // chose the interactive id for the jump report above.
                    reporterInfo.setMaterialId(adModel.getMaterialIdOfScreen());
                    if (reporterInfo.getLevel() == 1 && !listenerSet) {
                        VADLog.d(TAG, "this is platform show report, setListener");
                        reporterInfo.setOnPlatformAdShowReportSucListener(onPlatformAdShowReportSucListener);
                        listenerSet = true;
                    }
                }
            }
        }


        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (reportInfos != null && reportInfos.size() > 0) {
                    Collections.sort(reportInfos);
                    ArrayList<ReporterInfo> reportCountList = new ArrayList<>();
                    for (ReporterInfo req : reportInfos) {
                        VADLog.d(TAG, "The req: " + "type:" + req.getType() + " level:" + req.getLevel());
                        /* level 1 and 3 reports are sent in parallel below and awaited together */
                        if (req.getLevel() == 1 || req.getLevel() == 3) {
                            // Stores the caller's viewStatus, not the mapped
                            // interActiveViewStatus.
                            req.setViewStatus(viewStatus);
                            reportCountList.add(req);
                        } else {
                            sendReporter(req, true);
                        }
                    }
                    if (!reportCountList.isEmpty()) {
                        final CountDownLatch countDownLatch = new CountDownLatch(reportCountList.size());
                        for (final ReporterInfo req : reportCountList) {
                            ThreadUtils.submitOnExecutor(new Callable<Object>() {
                                @Override
                                public Object call() {
                                    try {
                                        VivoAdNetHelper netHelper = new VivoAdNetHelper();
                                        netHelper.sendReportRequest(VAdContext.getGAppContext(), req, true);
                                    } catch (Exception e) {
                                    } finally {
                                        countDownLatch.countDown();
                                    }
                                    return null;
                                }
                            });
                        }
                        try {
                            countDownLatch.await(5, TimeUnit.SECONDS);
                        } catch (Exception e) {
                            VADLog.w(TAG, "" + e.getMessage());
                        }
                    }
                }
            }
        });
    }


    /**
     * Same flow as sendReporter(ReporterInfo, boolean), but it goes through the visible-report
     * request.
     */
    public static void sendVisiableReporter(final ReporterInfo request) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    VivoAdNetHelper netHelper = new VivoAdNetHelper();
                    netHelper.sendVisiableReportRequest(VAdContext.getGAppContext(), request);

                    VADLog.d(TAG, "send report, report url row id = "
                            + request.getReportUrlRowID() + ", level = " + request.getLevel()
                            + ", type = " + request.getType() + ", retry time = "
                            + request.getRetryTime());
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Unlike the other queue methods, a failure while sorting or queuing is caught here and
     * silently ends the loop.
     */
    public static void sendVisiableReportersInQueue(final List<ReporterInfo> reqs) {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(reqs != null && reqs.size() > 0) {
                        Collections.sort(reqs);
                        for(final ReporterInfo req : reqs) {
                            VADLog.d(TAG,"The req: " + "type:"+req.getType() + " level:"+req.getLevel());
                            sendVisiableReporter(req);
                        }
                    }
                } catch (Exception e) {
                }

            }
        });


    }

}
