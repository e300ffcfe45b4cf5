/*
 * Loads lock-screen ads for one position and hands them to the caller as groups. requestAd queues
 * an AdLoadTask; the response is sorted, filtered and split into runs of models sharing an ad
 * group id and file tag, and each loaded run becomes one inner list of LockScreenADInfo in
 * lockScreenAdList. getLockScreenAd later picks and removes the highest-priority group that suits
 * the slide position. Stage timings go into loadTimes, an optional mix-sort answer is matched with
 * the first group handed out, and load, get and show reports are posted. requestStartTime,
 * loadTimes and the mix-sort fields are written from executor, download-callback and UI threads.
 */
package com.vivo.adsdk.ads.lockscreen;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.ads.api.AppointmentInfo;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.marterial.MaterialCacheManager;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADDeepLink;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADIntervalModel;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdButtonInfo;
import com.vivo.adsdk.common.model.AdRpkApp;
import com.vivo.adsdk.common.model.AppointmentDetailModel;
import com.vivo.adsdk.common.model.AppointmentModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.net.request.MixAdRequest;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CollectionUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.VivoAdNetHelper;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.common.web.WebViewBean;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.reportsdk.ReportSDKImp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseLockScreenAD extends BaseAD {
    
    /**
     * Checked case-insensitively against a material's format by isImageFile, which getPicPath uses
     * to pick the first image material.
     */
    private static final String[] imageSuffixes = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    
    /**
     * The only format getVideoPath treats as video.
     */
    private static final String[] videoSuffixes = {"mp4"};
    
    /**
     * Package-private so AdLoadTask and the callbacks can read it; an empty value stops a request
     * with load reason 2.
     */
    String positionId;
    private LockScreenADListener listener;
    /**
     * lockStatus, lastGroupImg and sourceAppend come from the settings and are copied into every
     * ad-info request.
     */
    int lockStatus;
    Context context;
    boolean lastGroupImg;
    String sourceAppend;
    String reqType;
    /**
     * Read from the position config once in the constructor and left at 0 when there is none; at
     * 0, filterAdModels drops non-performance ads whose distribution type is not 0.
     */
    private int showType;
    /**
     * The model of the last group handed out with reporting by getLockScreenAd; a late mix-sort
     * response compares its id with firstAdUuid.
     */
    private ADModel mixSortAdModel;
    String supportNewDislike;
    /**
     * Each inner list is one group of ads shown together, and its first element decides the
     * group's priority and material level. Only the outer list is synchronized, so iteration must
     * hold its lock as getCacheQueryData does, and every group is expected to keep a first element
     * because the sorting comparators read get(0).
     */
    private List<List<LockScreenADInfo>> lockScreenAdList = Collections.synchronizedList(new ArrayList<List<LockScreenADInfo>>());
    /**
     * recordSlideRequest sets these three; isFirstPriorityDownload uses them to hold back results
     * for 500 ms until the slide request's first ad has been loaded.
     */
    private long firstAdRequestTime = 0;
    private String firstAdUuid = "";
    private boolean slideRequestMaterial = false;
    String sceneId;
    /**
     * When false, a position-1 request off Wi-Fi only uses materials already on the device.
     */
    boolean allowMobileNetDownload = true;
    /**
     * Start of the current load stage: each stage writer stores now minus this value in loadTimes
     * and then resets it to now.
     */
    long requestStartTime = 0;
    // Load stage durations; entries 1-5 are reported as T1-T5, entry 6 is the get interval
    String[] loadTimes = new String[] {"0", "0", "0", "0", "0", "0", "0"};
    /**
     * Set only once a mix-sort request is actually submitted; reportMixSort sends nothing until
     * then.
     */
    private boolean mixSortRequested = false;
    /**
     * Read without the lock by the download callbacks to decide whether to record timings; set
     * through markAdLoadFinished so only the first group that succeeds fires onADLoaded and the
     * success reports.
     */
    private volatile boolean adLoadFinished = false;

    /**
     * Result of the mix-sort request; read by informMixSortResult and stays null until a usable
     * response arrives.
     */
    private List<ADModel> mixSortResultList = null;
    /**
     * Failure message forwarded to the listener when the mix-sort request failed.
     */
    private String mixSortErrorMsg = "";
    /**
     * These two flags are a handshake between the mix-sort response and getLockScreenAd, so
     * whichever comes second delivers onMixSortResult: mixSortResponded records that the response
     * came, informMixSortPending that the get side has asked.
     */
    private boolean mixSortResponded = false;
    private boolean informMixSortPending = false;


    /**
     * Listener exceptions are logged and swallowed so the reports that follow a no-ad outcome
     * still run.
     */
    final void reportNoAd() {
        if (listener != null) {
            try {
                listener.onNoAD(new AdError(-1));
            } catch (Exception w) {
                VOpenLog.w("BaseLockScreenAD", "warn: " + w.getMessage());
            }
        }
    }

    /**
     * Test-and-set under the object lock: returns true only for the first caller, so concurrent
     * material callbacks cannot both announce a finished load.
     */
    private synchronized boolean markAdLoadFinished() {
        if (adLoadFinished) {
            return false;
        }
        adLoadFinished = true;
        return true;
    }

    /**
     * Called by the mix-sort response. It stores a usable result, marks the response as arrived
     * and returns whether getLockScreenAd already asked; true means the response callback must
     * notify the listener itself, because informMixSortResult found no response and returned
     * without notifying.
     */
    private synchronized boolean markMixSortResponded(List<ADModel> resultList) {
        if (resultList != null) {
            mixSortResultList = resultList;
        }
        mixSortResponded = true;
        return informMixSortPending;
    }

    /**
     * Counterpart of markMixSortResponded under the same lock, so exactly one side sees the other.
     * Example: a group is handed out first, so this sets the pending flag and returns false; when
     * the response arrives, markMixSortResponded returns true and its callback notifies. If the
     * response came first, this returns true and informMixSortResult notifies.
     */
    private synchronized boolean checkMixSortResponded() {
        if (!mixSortResponded) {
            informMixSortPending = true;
        }
        return mixSortResponded;
    }

    /**
     * Asks the SDK for a desktop refresh only when the SDK says one is needed.
     */
    final synchronized void refreshDesktop() {
        if (VivoADSDKImp.getInstance().needRefreshDeskTop()) {
            VivoADSDKImp.getInstance().refreshDeskTop();
        }
    }

    /**
     * Needs positionId, so the constructor calls it after setting the field.
     */
    private void loadShowType() {
        PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
        if (positionConfig != null) {
            showType = positionConfig.getShowType();
        }
    }

    /**
     * Returns true while the caller should wait: a slide request recorded its first ad less than
     * 500 ms ago, a first ad id is known, and no group in lockScreenAdList has that id yet.
     * Example: recordSlideRequest at t=1000 with id "a"; a call at t=1300 with no group holding
     * "a" returns true, and a call at t=1600 returns false whatever is loaded. Any exception gives
     * false.
     */
    private boolean isFirstPriorityDownload() {
        try {
            long now = System.currentTimeMillis();
            VADLog.d("BaseLockScreenAD", "isFirstPriorityDownload cost time:" + (now - firstAdRequestTime) + ", first adUuid:" +
                firstAdUuid + ", isSlideRequestMaterial:" + slideRequestMaterial);
            // The window is 500 ms in either direction, and it only applies after a slide request
            // set slideRequestMaterial and a non-empty firstAdUuid.
            if (Math.abs(now - firstAdRequestTime) < 500 && slideRequestMaterial && (firstAdUuid != null &&
                !firstAdUuid.isEmpty())) {
                VADLog.d("BaseLockScreenAD", "enter isFirstPriorityDownload");
                if (lockScreenAdList != null && lockScreenAdList.size() > 0) {
                    for (int i = 0; i < lockScreenAdList.size(); i++) {
                        List<LockScreenADInfo> lockScreenADInfoList = lockScreenAdList.get(i);
                        if (lockScreenADInfoList != null && lockScreenADInfoList.size() > 0) {
                            VADLog.d("BaseLockScreenAD", "enter isFirstPriorityDownload lockScreenADInfoList");
                            for (int j = 0; j < lockScreenADInfoList.size(); j++) {
                                // Every member of every group is compared, so the first ad counts
                                // as loaded even if it sits inside a multi-ad group.
                                if (lockScreenADInfoList.get(j).getADId().equals(firstAdUuid)) {
                                    VADLog.d("BaseLockScreenAD", "get first ad finish");
                                    return false;
                                }
                            }
                        }
                    }
                }
                VADLog.e("BaseLockScreenAD", "not get first ad");
                return true;
            } else {
                VADLog.d("BaseLockScreenAD", "not enter isFirstPriorityDownload judge");
                return false;
            }
        } catch (Exception e) {
            VADLog.e("BaseLockScreenAD", "BaseLockScreenAD isFirstPriorityDownload:" + e.getMessage());
            return false;
        }
    }

    /**
     * Only slide positions other than 0 are recorded, and fitmodels must not be empty. A null
     * first id keeps the previous firstAdUuid, while the time and flag are still refreshed.
     */
    final void recordSlideRequest(List<ADModel> fitmodels, final int position) {
        if (position != 0) {
            VOpenLog.i("BaseLockScreenAD", "position:" + position + ", fitmodels:" + fitmodels.size());
            slideRequestMaterial = true;
            if (fitmodels.get(0).getAdUUID() != null) {
                firstAdUuid = fitmodels.get(0).getAdUUID();
            }
            firstAdRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * The stage clock starts before the task is queued, so T1 includes the wait on the executor.
     */
    public void requestAd(final int position, final Map<String, String> requestParams, final Map<String, String> loadHashMap) {
        requestStartTime = System.currentTimeMillis();
        ThreadUtils.adInfoExecute(new AdLoadTask(this, requestParams, position, loadHashMap));
    }

    /**
     * Collects the ad id, ad-ext request id and DSP id of every loaded ad that has a model and ad
     * ext, skipping the rest. The synchronized list's lock is held while iterating, and an
     * exception returns what was gathered so far.
     */
    List<CacheLockScreenQueryData> getCacheQueryData() {
        List<CacheLockScreenQueryData> cacheQueryDataList = new ArrayList<CacheLockScreenQueryData>();
        try {
            if (lockScreenAdList != null && lockScreenAdList.size() > 0) {
                synchronized (lockScreenAdList) {
                for (List<LockScreenADInfo> lockScreenADInfoList : lockScreenAdList) {
                    for (LockScreenADInfo lockScreenADInfo : lockScreenADInfoList) {
                        if (lockScreenADInfo != null && lockScreenADInfo.getAdModel() != null && lockScreenADInfo.
                            getAdModel().getAdExt() != null) {
                            cacheQueryDataList.add(new CacheLockScreenQueryData(lockScreenADInfo.getADId(),
                                lockScreenADInfo.getAdModel().getAdExt().getReqId(),
                                    lockScreenADInfo.getAdModel().getDspId()));
                        }
                    }
                }
                }
            }
        } catch (Exception e) {
            VOpenLog.e("BaseLockScreenAD", "getCacheLockscreenQueryData:" + e.getMessage());
        }
        return cacheQueryDataList;
    }

    /**
     * Works in two passes: it first removes every ad whose id is in adIds from each group, then
     * drops groups left empty, so every remaining group keeps a first element for the comparators.
     * Example: groups [a, b] and [c] with adIds [c] leave only [a, b]. A null adIds removes
     * nothing; exceptions are logged.
     */
    public void clearInvalidData(List<String> adIds) {
        try {
            if (lockScreenAdList != null && lockScreenAdList.size() > 0) {
                for (List<LockScreenADInfo> lockScreenADInfoList : lockScreenAdList) {
                    Iterator<LockScreenADInfo> iterator = lockScreenADInfoList.iterator();
                    while (iterator.hasNext()) {
                        LockScreenADInfo lockScreenADInfo = iterator.next();
                        if (adIds != null) {
                            if (adIds.contains(lockScreenADInfo.getADId())) {
                                iterator.remove();
                            }
                        }
                    }
                }

                Iterator<List<LockScreenADInfo>> iterator = lockScreenAdList.iterator();
                while (iterator.hasNext()) {
                    List<LockScreenADInfo> list = iterator.next();
                    if (list.isEmpty()) {
                        iterator.remove(); // 删除当前列表
                    }
                }
            }
        } catch (Exception e) {
            VOpenLog.e("BaseLockScreenAD", "clearInvalidLockScreenData:" + e.getMessage());
        }
    }

    /**
     * Reorders adModels in place: first by priority, highest first, then grouped by ad group id in
     * order of first appearance, each group sorted by ascending order and the groups joined.
     * Example: A(priority 5, group g, order 2), B(priority 4, no group), C(priority 3, group g,
     * order 1) sort to A, B, C, group as g:[A, C] and B alone, and end as C, A, B.
     */
    void sortAdModels(List<ADModel> adModels) {
        Collections.sort(adModels, new Comparator<ADModel>() {
            @Override
            public int compare(ADModel o1, ADModel o2) {
                return Long.compare(o2.getPriority(),  o1.getPriority());
            }
        });

        // LinkedHashMap keeps groups in the order of their first, and so highest-priority, member.
        LinkedHashMap<String, List<Integer>> map = new LinkedHashMap<>();
        for (int i = 0; i < adModels.size(); i++) {
            ADModel adModel = adModels.get(i);
            String key;
            if (!TextUtils.isEmpty(adModel.getAdGroupId())) {
                key = adModel.getAdGroupId();
            } else {
                // Models without a group id get a unique key from the time and index, so each
                // stays in a group of its own at its priority position.
                key = System.currentTimeMillis() + " " + i;
            }
            if (map.containsKey(key)) {
                List<Integer> list = map.get(key);
                list.add(i);
            } else {
                List<Integer> list = new ArrayList<Integer>();
                list.add(i);
                map.put(key, list);
            }
        }

        List<ADModel> resultList = new ArrayList<ADModel>();
        // Groups are written back in that order, so a group's members move up next to its
        // highest-priority member.
        for (String key : map.keySet()) {
            List<Integer> indexList = map.get(key);
            List<ADModel> filterList = new ArrayList<ADModel>();
            for (Integer index : indexList) {
                filterList.add(adModels.get(index));
            }
            // Within a group ascending order decides the position; priority no longer matters
            // there.
            Collections.sort(filterList, new Comparator<ADModel>() {
                @Override
                public int compare(ADModel o1, ADModel o2) {
                    return o1.getOrder() - o2.getOrder();
                }
            });
            resultList.addAll(filterList);
        }
        adModels.clear();
        adModels.addAll(resultList);
    }

    /**
     * Builds a new list in input order. Performance ads need only isMDOfLock; other ads also need
     * their validity period and, when showType is 0, distribution type 0. In both cases file tag
     * 31 or 43 is kept only with a non-empty preview image URL.
     */
    final List<ADModel> filterAdModels(List<ADModel> adModels) {
        List<ADModel> fitModels = new ArrayList<ADModel>();

        // Performance ads skip the validity period and distribution-type checks entirely.
        for (ADModel adModel : adModels) {
            if (adModel.isPerformanceAd()) {
                if (adModel.isMDOfLock()) {
                    int fileFlag = adModel.getFileTag();
                    if (fileFlag == 31 || fileFlag == 43) {
                        if (!TextUtils.isEmpty(adModel.getPreviewImgUrl())) {
                            fitModels.add(adModel);
                        }
                    } else {
                        fitModels.add(adModel);
                    }
                }
            } else {
                // The distribution-type rule applies only to non-performance ads and only while
                // showType is 0.
                if (showType == 0) {
                    if (adModel.getDistributionType() != 0) {
                        VOpenLog.d("BaseLockScreenAD", "The ad distribution type is wrong");
                        continue;
                    }
                }
                if (adModel.isWithinValidityPeriod() && adModel.isMDOfLock()) {
                    int fileFlag = adModel.getFileTag();
                    if (fileFlag == 31 || fileFlag == 43) {
                        if (!TextUtils.isEmpty(adModel.getPreviewImgUrl())) {
                            fitModels.add(adModel);
                        }
                    } else {
                        fitModels.add(adModel);
                    }
                }
            }
        }
        return fitModels;
    }

    /**
     * Hands out the best group for curPosition, or null. T6 is recorded first; null comes back
     * while isFirstPriorityDownload holds. Groups are sorted by their first ad's priority, highest
     * first. Any nonzero position takes the top group; position 0 takes the top group whose first
     * ad has material level 0 or 1, so groups led by performance ads, which report 2, are skipped.
     * With needReport the group is removed and reported; without it this only peeks.
     */
    public List<LockScreenADInfo> getLockScreenAd(int curPosition, boolean needReport, boolean recordGetTime) {

        VOpenLog.i("BaseLockScreenAD", "getLockScreenAd");

        // An empty string means no T6 is sent in the get report.
        loadTimes[6] = recordGetTime ? "" + (System.currentTimeMillis() - requestStartTime) : "";

        // The first ad of a slide request has not been loaded yet
        if (isFirstPriorityDownload()) {
            return null;
        }

        Collections.sort(lockScreenAdList, new Comparator<List<LockScreenADInfo>>() {
            @Override
            public int compare(List<LockScreenADInfo> listLeft, List<LockScreenADInfo> listRight) {
                return Long.compare(listRight.get(0).getAdModel().getPriority(), listLeft.get(0).getAdModel().getPriority());
            }
        });

        List<LockScreenADInfo> lockScreenADInfoList = null;

        if (lockScreenAdList != null && lockScreenAdList.size() > 0) {
            for (int i = 0; i < lockScreenAdList.size(); i++) {
                List<LockScreenADInfo> candidateList = lockScreenAdList.get(i);
                // Nonzero positions take the top group even if it is empty; the size check below
                // then reports it as failure reason 2.
                if (curPosition != 0) {
                    lockScreenADInfoList = candidateList;
                    break;
                } else {
                    if (candidateList != null && candidateList.size() > 0) {
                        LockScreenADInfo lockScreenADInfo = candidateList.get(0);
                        // Material level 0 or 1 is required at position 0, so a group led by a
                        // performance ad is passed over for the next one.
                        if (lockScreenADInfo.getMatateriaLevel() == 0 ||
                                lockScreenADInfo.getMatateriaLevel() == 1) {
                            lockScreenADInfoList = candidateList;
                            break;
                        }
                    }
                }
            }
            // Failure reason 2 means groups exist but none fits; reason 1 below means there are
            // none.
            if (lockScreenADInfoList == null || lockScreenADInfoList.isEmpty()) {
                if (needReport) {
                    reportGetResult(curPosition, 0, 2, null, loadTimes[6]);
                }
            }
        } else {
            if (needReport) {
                reportGetResult(curPosition, 0, 1, null, loadTimes[6]);
            }
        }

        if (lockScreenADInfoList != null && lockScreenADInfoList.size() > 0) {
            if (needReport) {
                // Removing the group consumes it, so the next call returns the next group; the
                // get, mix-sort and inform calls all use its first ad.
                lockScreenAdList.remove(lockScreenADInfoList);
                // The get report carries the T6 recorded at the top of this call.
                reportGetResult(curPosition, 1, -1, lockScreenADInfoList.get(0).getAdModel(), loadTimes[6]);
                reportMixSort(lockScreenADInfoList.get(0).getAdModel());
                // informMixSortResult runs after reportMixSort and stores this ad as
                // mixSortAdModel for a response that arrives later.
                informMixSortResult(lockScreenADInfoList.get(0).getAdModel());
            }
            return lockScreenADInfoList;
        } else {
            return null;
        }
    }


    /**
     * Splits the fitted models into consecutive runs that share a non-empty ad group id and a file
     * tag, submits one material request per run and returns every model in run order, whatever the
     * downloads later report. Example: g1/31, g1/31, g2/43, no-group/43 gives runs [0, 1], [2] and
     * [3]; a model without a group id never joins the run before it, nor does the model after it
     * join its run.
     */
    final List<ADModel> requestMaterials(List<ADModel> adModels, final int position) {

        final List<List<ADModel>> grouped = new ArrayList<List<ADModel>>();
        final List<ADModel> resultADModels = new ArrayList<>();

        if (adModels.size() > 0) {
            List<ADModel> modelList = new ArrayList<>();

            String group = adModels.get(0).getAdGroupId();
            int flagId = adModels.get(0).getFileTag();
            // Each model carries the tracking extras from the ad settings before it is downloaded
            // and reported.
            adModels.get(0).setTrackingExtParams(mBaseAdSettings.getTrackingExtParams());
            modelList.add(adModels.get(0));
            for (int j = 1; j < adModels.size(); j++) {
                ADModel model = adModels.get(j);
                model.setTrackingExtParams(mBaseAdSettings.getTrackingExtParams());

                // A model joins the run only when both group ids are non-empty and equal and the
                // file tag matches; group and flagId always describe the run's first model.
                if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(model.getAdGroupId())
                        && (group.equals(model.getAdGroupId())) && flagId == model.getFileTag()) {
                    modelList.add(model);
                } else {
                    // The finished run is copied, and modelList is replaced with a new list that
                    // starts with the model that broke the run.
                    List<ADModel> modelGroup = new ArrayList<>(modelList);
                    grouped.add(modelGroup);
                    resultADModels.addAll(modelGroup);
                    modelList = new ArrayList<>();
                    modelList.add(model);
                    group = model.getAdGroupId();
                    flagId = model.getFileTag();
                }
            }

            // The last run is only flushed here, after the loop.
            if (!modelList.isEmpty()) {
                List<ADModel> modelGroup = new ArrayList<>(modelList);
                grouped.add(modelGroup);
                resultADModels.addAll(modelGroup);
            }
        }
        // T3 runs from the end of the SSP stage to the submission of the material requests.
        loadTimes[3] = "" + (System.currentTimeMillis() - requestStartTime);
        requestStartTime = System.currentTimeMillis();
        // Counts the outstanding groups. The failure report fires only when this reaches 0.
        // Successes also decrement it, so a mix of results can reach 0 on a failure callback. The
        // one-element array lets the anonymous listeners mutate the count, and it also serves as
        // the lock for the count.
        final int[] tempArr = new int[] {grouped.size()};
        for (int i = 0; i < grouped.size(); i++) {
            final List<ADModel> array = grouped.get(i);
            // Each run gets its own request and listener; all listeners share tempArr, loadTimes
            // and requestStartTime.
            ThreadUtils.submitOnExecutor(new RequestTaskUtils.ListADMaterialsRequest(false, array,
                new RequestTaskUtils.ListADMaterialsRequestListener() {
                    @Override
                    public void onFail(List<ADModel> failADModels, int errorReason, boolean isRealtimeDownload) {
                        VADLog.i("BaseLockScreenAD", "load ad materials fail:" + errorReason + ", isRealtimeDownload = " + isRealtimeDownload);

                        // Until a run has succeeded, each failure callback records T4 (0 when no
                        // real-time download happened) and sends its own media failure report, so
                        // several failures send several reports.
                        if (!adLoadFinished) {
                            loadTimes[4] = isRealtimeDownload ? "" + (System.currentTimeMillis() - requestStartTime) : "0";
                            requestStartTime = System.currentTimeMillis();
                            DataReportUtil.sdk2media(positionId, sceneId, mRequestID, "0", "9", "load ad materials fail", generateLoadTimeParameter());
                        }

                        int remaining;
                        synchronized (tempArr) {
                            // Decrement and read happen together under the lock, so only one
                            // callback can see 0.
                            remaining = --tempArr[0];
                        }
                        // The listener error and load reason come from the run that brings the
                        // count to 0: error 107 gives reason 10, anything else 11.
                        if (remaining == 0) {
                            reportFail(errorReason);
                            if (errorReason == 107) {
                                reportLoadResult(position, 0, 10);
                            } else {
                                reportLoadResult(position, 0, 11);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(final List<ADModel> successADModels, final boolean isRealtimeDownload) {

                        VOpenLog.i("BaseLockScreenAD", "get ad material success, isRealtimeDownload = " + isRealtimeDownload);

                        // Timings are only recorded until the first group finishes loading; T4 is
                        // 0 when the callback says no real-time download happened.
                        if (!adLoadFinished) {
                            loadTimes[4] = isRealtimeDownload ? "" + (System.currentTimeMillis() - requestStartTime) : "0";
                            requestStartTime = System.currentTimeMillis();
                        }
                        // 更新DB
                        if (successADModels != null && successADModels.size() > 0) {
                            for (ADModel model : successADModels) {
                                // Each delivered model is saved to the database before it is
                                // turned into a group.
                                VivoADSDKImp.getInstance().saveADToDB(model);
                            }

                            synchronized (tempArr) {
                                --tempArr[0];
                            }
                            // A single model becomes a one-ad group; several become one multi-ad
                            // group.
                            if (successADModels.size() == 1) {
                                loadSingleAd(successADModels.get(0), position);
                                VOpenLog.i("BaseLockScreenAD", "load single ad");
                            } else {
                                loadMultiAds(successADModels, position);
                                VOpenLog.i("BaseLockScreenAD", "load multi ads");
                            }

                            // Only the first run to succeed records T5, posts onADLoaded and sends
                            // the success reports; later runs only add their groups.
                            if (markAdLoadFinished()) {
                                try {
                                    // The clock was reset just above, so T5 covers saving this run
                                    // to the database and starting its group.
                                    loadTimes[5] = "" + (System.currentTimeMillis() - requestStartTime);
                                    requestStartTime = System.currentTimeMillis();
                                    // The UI task announces the load, while the load success
                                    // report and the media success report are sent from this
                                    // thread right after posting it.
                                    ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onADLoaded();
                                            ADModel adModel = successADModels.get(0);
                                            // For a first model with file tag 31 whose materials
                                            // were not downloaded in real time, the video is
                                            // announced here together with a successful download
                                            // report.
                                            if (adModel.getFileTag() == 31 && !isRealtimeDownload) {
                                                listener.onVideoLoaded(adModel);        // 视频文件播放
                                                DataReportUtil.reportVideoDownload(adModel, true, -1);
                                            }
                                        }
                                    }));
                                    reportLoadSuccess(position);
                                    // The media success report carries the file tag of the first
                                    // model in this run.
                                    int materialType = successADModels.get(0).getFileTag();
                                    DataReportUtil.sdk2media(positionId, sceneId, mRequestID, "1", "", "", generateLoadTimeParameter(), materialType);
                                } catch (Exception w) {
                                    VOpenLog.w("BaseLockScreenAD", "warn: " + w.getMessage());
                                }
                                adLoadFinished = true;
                            }
                        }
                    }

                    // The listener hears only about successful video loads, while the video
                    // download report is sent for both outcomes with its total time.
                    @Override
                    public void onVideoLoaded(ADModel adModel, boolean isRealtimeDownload, boolean success, long totalTime) {
                        if (listener != null && success) {
                            listener.onVideoLoaded(adModel);        // 视频文件播放
                        }

                        DataReportUtil.reportVideoDownload(adModel, success, totalTime);
                    }
                }));
        }
        return resultADModels;
    }

    /**
     * Case-insensitive match of a material format against videoSuffixes.
     */
    private boolean isVideoFile(String suffix) {
        for (String videoSuffix : videoSuffixes) {
            if (videoSuffix.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only runs after a mix-sort request was sent. Result is 1 when the handed-out ad is the slide
     * request's first ad, and mixUuid then holds its id; otherwise mixUuid holds firstAdUuid.
     * Example: firstAdUuid "a" and a handed-out ad "b" send mixUuid "a" and result "0". With a
     * null model only cfrom is sent.
     */
    private void reportMixSort(ADModel model) {
        if (!mixSortRequested) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("ad_Uuid", "" + model.getAdUUID());
            map.put("ad_Token", "" + model.getToken());
            map.put("ad_Pstuuid", "" + model.getPositionID());
            map.put("ad_Muuid", "" + model.getMaterialUUID());
            boolean isFirstAd = TextUtils.equals(firstAdUuid, model.getAdUUID());
            map.put("mixUuid", isFirstAd ? model.getAdUUID() : firstAdUuid);
            map.put("result", isFirstAd ? "1" : "0");
        }
        map.put("cfrom", "10040");

        ReportUtils.sendNewThreadReporter("https://adlog.example/lockscreenAdMixSort", map);
    }

    /**
     * Makes the same choice as getLockScreenAd without reporting, removing or recording T6, and
     * also returns false while isFirstPriorityDownload holds. It still sorts the shared list in
     * place.
     */
    public boolean hasLocalAd(int curPosition) {

        boolean isHasAd = false;
        // The first ad of a slide request has not been loaded yet
        if (isFirstPriorityDownload()) {
            return isHasAd;
        }

        Collections.sort(lockScreenAdList, new Comparator<List<LockScreenADInfo>>() {
            @Override
            public int compare(List<LockScreenADInfo> listLeft, List<LockScreenADInfo> listRight) {
                return Long.compare(listRight.get(0).getAdModel().getPriority(), listLeft.get(0).getAdModel().getPriority());
            }
        });

        List<LockScreenADInfo> lockScreenADInfoList = null;
        if (lockScreenAdList != null && lockScreenAdList.size() > 0) {
            for (int i = 0; i < lockScreenAdList.size(); i++) {
                List<LockScreenADInfo> candidateList = lockScreenAdList.get(i);
                if (curPosition != 0) {
                    lockScreenADInfoList = candidateList;
                    break;
                } else {
                    if (candidateList != null && candidateList.size() > 0) {
                        LockScreenADInfo lockScreenADInfo = candidateList.get(0);
                        if (lockScreenADInfo.getMatateriaLevel() == 0 ||
                                lockScreenADInfo.getMatateriaLevel() == 1) {
                            lockScreenADInfoList = candidateList;
                            break;
                        }
                    }
                }
            }
        }

        if (lockScreenADInfoList != null && lockScreenADInfoList.size() > 0) {
            isHasAd = true;
        }
        return isHasAd;
    }

    /**
     * Sends the mix-sort request for the first fitted ad only when each guard passes: a nonzero
     * position, a non-null first model, and a loadHashMap with useMix equal to "1" and non-empty
     * topIndex, feedsFrom and docList; lastRefreshInfo may be absent. Example: such a map at
     * position 1 submits, while the same map at position 0 sends nothing. A failed guard only logs
     * and leaves mixSortRequested as it was.
     */
    void requestMixSort(final int curPosition, final List<ADModel> adModels, final Map<String, String> loadHashMap) {
        if (curPosition == 0) {
            VOpenLog.w("BaseLockScreenAD", "requestMixSort, position is lightscreen!");
            return;
        }

        if (adModels == null || adModels.size() <= 0) {
            VOpenLog.w("BaseLockScreenAD", "requestMixSort, adModels is empty!");
            return;
        }

        ADModel adModel = adModels.get(0);
        if (adModel == null) {
            VOpenLog.w("BaseLockScreenAD", "requestMixSort, adModels[0] is null!");
            return;
        }

        if (loadHashMap == null) {
            VOpenLog.w("BaseLockScreenAD", "requestMixSort, loadHashMap is null!");
            return;
        }

        String useMix = (String)loadHashMap.get("useMix");
        if (!"1".equals(useMix)) {
            VOpenLog.w("BaseLockScreenAD", "requestMixSort, useMix isn't 1!");
            return;
        }

        String topIndex = (String)loadHashMap.get("topIndex");
        if (TextUtils.isEmpty(topIndex)) {
            VOpenLog.w("BaseLockScreenAD", "requestMixSort, topIndex is empty!");
            return;
        }

        String feedsFrom = (String)loadHashMap.get("feedsFrom");
        if (TextUtils.isEmpty(feedsFrom)) {
            VOpenLog.w("BaseLockScreenAD", "requestMixSort, feedsFrom is empty!");
            return;
        }

        String docList = (String)loadHashMap.get("docList");
        if (TextUtils.isEmpty(docList)) {
            VOpenLog.w("BaseLockScreenAD", "requestMixSort, docList is empty!");
            return;
        }

        String lastRefreshInfo = (String)loadHashMap.get("lastRefreshInfo");
        // Set before submitting, so reportMixSort works even while the response is still pending.
        mixSortRequested = true;
        MixAdRequest.from()
                    .setTopIndex(topIndex)
                    .setFeedsFrom(feedsFrom)
                    .setDocList(docList)
                    .setPositionId(positionId)
                    .setLastRefreshInfo(lastRefreshInfo)
                    .setAdModel(adModel)
                    .setUrl(ViVoADRequestUrl.QUERY_MIX_SORT)
                    .requestPost()
                    .setRequestCallback(new RequestCallback<List<ADModel>>() {
            @Override
            public void onSuccess(List<ADModel> adModels) {
                // An unusable response is not stored: markMixSortResponded keeps the previous
                // mixSortResultList and only marks the response as arrived.
                boolean invalid = adModels == null || adModels.size() <= 0 || adModels.get(0) == null;
                boolean pending = markMixSortResponded(invalid ? null : adModels);
                if (invalid) {
                    VOpenLog.i("BaseLockScreenAD", "requestMixSort success, but adModels are not correct!");
                    if (pending && listener != null) {
                        listener.onMixSortResult(false, null, "adModels are not correct!");
                    }
                    return;
                }

                mixSortResultList = adModels;
                VOpenLog.i("BaseLockScreenAD", "requestMixSort success, adUuid = " + adModels.get(0).getAdUUID());

                // pending means a group was already handed out; the listener is told now, with
                // success only when that group's first ad is the slide request's first ad.
                if (pending && listener != null) {
                    if (mixSortAdModel == null) {
                        listener.onMixSortResult(false, mixSortResultList, "mRealRenderADModel isn't correct!");
                        return;
                    }

                    if (TextUtils.equals(firstAdUuid, mixSortAdModel.getAdUUID())) {
                        listener.onMixSortResult(true, mixSortResultList, "");
                    } else {
                        listener.onMixSortResult(false, null, "adUuid isn't correct!");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, long id, String errorMsg) {
                VOpenLog.w("BaseLockScreenAD", "requestMixSort failed, msg = " + errorMsg);
                // Kept so informMixSortResult can pass the message on if the get side asks later.
                mixSortErrorMsg = errorMsg;
                // A failure also counts as a response, so the handshake completes either way and a
                // pending get side hears the error message now.
                boolean pending = markMixSortResponded(null);
                if (pending && listener != null) {
                    listener.onMixSortResult(false, null, errorMsg);
                }
            }
        }).submit();
    }

    /**
     * Reports with cfrom 238 using mADModel, the model last stored by loadSingleAd or
     * loadMultiAds, plus the slide position.
     */
    public void reportLoadSuccess(int position) {
        HashMap<String, String> data = new HashMap<>();
        data.put("cfrom", "238");
        initRequestBaseParams(mADModel, data);
        data.put("newslideposition", String.valueOf(position));
        addMaterialUuid(data);

        ReportUtils.sendNewThreadReporter("https://adlog.example/informAdLoadSuccess", data);
    }

    /**
     * Loads only runs whose materials are all on the device already, using the same run split as
     * requestMaterials; runs that still need a download are dropped and nothing is downloaded
     * here. Loaded runs are saved to the database and returned. If none loaded, a no-ad outcome
     * with load reason 9 is reported; otherwise success is reported and, on the UI thread, the
     * first group's first ad becomes firstAdUuid and is sent for mix-sort. Example: runs [a] local
     * and [b, c] with c needing a download load only a and return [a].
     */
    List<ADModel> handleFittedModels(List<ADModel> adModels, final int scene, final Map<String, String> loadHashMap) {

        List<ADModel> resultADModels = new ArrayList<ADModel>();
        // Whether an ad whose materials are already local was loaded
        boolean isSuc = false;
        if (adModels.size() > 0) {

            List<ADModel> modelList = new ArrayList<>();

            String group = adModels.get(0).getAdGroupId();
            int flagId = adModels.get(0).getFileTag();
            modelList.add(adModels.get(0));
            for (int j = 1; j < adModels.size(); j++) {
                ADModel model = adModels.get(j);
                if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(model.getAdGroupId())
                        && (group.equals(model.getAdGroupId())) && flagId == model.getFileTag()) {
                    modelList.add(model);
                } else {
                    boolean allNotNeedDownload = true;
                    for (ADModel ad : modelList) {
                        // This reads the performance flag of the run member being checked, as the
                        // tail check below does.
                        boolean isPerfAd = ad.isPerformanceAd();
                        // File tag 47 uses the interactive download check; all other tags use the
                        // locked-material check with the model's performance flag.
                        if (ad.getFileTag() == 47) {
                            if (MaterialDownload.isInteractiveMaterialNeedDownload(ad.getMaterials())) {
                                allNotNeedDownload = false;
                                break;
                            }
                        } else {
                            if (MaterialDownload.isLockedMaterialNeedDownload(ad.getMaterials(), false, isPerfAd)) {
                                allNotNeedDownload = false;
                                break;
                            }
                        }
                    }
                    // Example: runs [a, b] and [c]; if b still needs a download, a and b are both
                    // skipped and c is checked as its own run.
                    if (!allNotNeedDownload) {
                        modelList.clear();
                        // The model that ended this run starts the next one.
                        group = model.getAdGroupId();
                        flagId = model.getFileTag();
                        modelList.add(model);
                        continue;
                    }

                    // Models are saved to the database only once their whole run is known to be
                    // local.
                    for (ADModel adModel : modelList) {
                        VivoADSDKImp.getInstance().saveADToDB(adModel); // 获取的广告就存DB
                    }

                    // A run rejected by loadSingleAd or loadMultiAds adds nothing to isSuc but is
                    // still returned.
                    if (modelList.size() == 1) {
                        isSuc |= loadSingleAd(modelList.get(0), scene);
                    } else {
                        isSuc |= loadMultiAds(modelList, scene);
                    }
                    resultADModels.addAll(modelList);
                    modelList = new ArrayList<>();
                    group = model.getAdGroupId();
                    flagId = model.getFileTag();
                    modelList.add(model);
                }
            }

            // The last run is checked the same way; if it still needs a download it is dropped.
            if (!modelList.isEmpty()) {
                boolean allNotNeedDownload1 = true;
                for (ADModel ad : modelList) {
                    boolean isPerfAd = ad.isPerformanceAd();
                    if (ad.getFileTag() == 47) {
                        if (MaterialDownload.isInteractiveMaterialNeedDownload(ad.getMaterials())) {
                            allNotNeedDownload1 = false;
                            break;
                        }
                    } else {
                        if (MaterialDownload.isLockedMaterialNeedDownload(ad.getMaterials(), false, isPerfAd)) {
                            allNotNeedDownload1 = false;
                            break;
                        }
                    }
                }
                if (!allNotNeedDownload1) {
                    modelList.clear();
                } else {
                    for (ADModel adModel1 : modelList) {
                        VivoADSDKImp.getInstance().saveADToDB(adModel1); // 获取的广告就存DB
                    }

                    if (modelList.size() == 1) {
                        isSuc |= loadSingleAd(modelList.get(0), scene);
                    } else {
                        isSuc |= loadMultiAds(modelList, scene);
                    }
                    resultADModels.addAll(modelList);
                }
            }

            // isSuc is true when any run attempted was loaded.
            if (!isSuc) {
                VOpenLog.i("BaseLockScreenAD", "no had prepared materail's ad");
                reportNoAd();
                // Load reason 9 and media code 8 mark that no fitted ad had its materials on the
                // device.
                reportLoadResult(scene, 0, 9);
                DataReportUtil.sdk2media(positionId, sceneId, mRequestID, "0", "8", "no local materials", generateLoadTimeParameter());
            } else {
                VOpenLog.i("BaseLockScreenAD", "found local materails");
                try {
                    // The mix-sort request and onADLoaded use the first group currently in
                    // lockScreenAdList, which may be a group loaded earlier rather than one from
                    // this response.
                    ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {

                            if (lockScreenAdList.get(0) != null &&
                                lockScreenAdList.get(0).get(0) != null) {
                                ADModel adModel = lockScreenAdList.get(0).get(0).getAdModel();
                                firstAdUuid = adModel.getAdUUID();
                                List<ADModel> adList = new ArrayList<ADModel>();
                                adList.add(adModel);
                                requestMixSort(scene, adList, loadHashMap);
                                // onADLoaded follows requestMixSort, so the mix-sort request is
                                // already submitted when the listener hears of the load.
                                listener.onADLoaded();
                                if (adModel.getFileTag() == 31) {
                                    listener.onVideoLoaded(adModel);        // 视频文件播放
                                    DataReportUtil.reportVideoDownload(adModel, true, -1);
                                }
                            }
                        }
                    }));
                    // The load success report and the media report are sent right away, not from
                    // the posted task.
                    reportLoadSuccess(scene);
                    // The media report prefers the file tag of the first group in
                    // lockScreenAdList, then that of the first returned model, then 0.
                    int materialType = resultADModels.isEmpty() ? 0 : resultADModels.get(0).getFileTag();
                    if (!lockScreenAdList.isEmpty() && lockScreenAdList.get(0) != null && lockScreenAdList.get(0).get(0) != null) {
                        materialType = lockScreenAdList.get(0).get(0).getFileTag();
                    }

                    DataReportUtil.sdk2media(positionId, sceneId, mRequestID, "1", "", "", generateLoadTimeParameter(), materialType);
                } catch (Exception w) {
                    VOpenLog.w("BaseLockScreenAD", "warn: " + w.getMessage());
                }
            }
        }
        return resultADModels;
    }

    /**
     * Produces one object per stage from T1 to T5; index 0 and index 6 are left out. Example:
     * loadTimes {"0", "12", "340", "5", "800", "3", "7"} gives
     * [{"T1":"12"},{"T2":"340"},{"T3":"5"},{"T4":"800"},{"T5":"3"}]. A JSON error gives an empty
     * string.
     */
    final String generateLoadTimeParameter() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 1; i < loadTimes.length - 1; i++) {
                JSONObject object = new JSONObject();
                object.put("T" + i, loadTimes[i]);
                jsonArray.put(object);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            VOpenLog.w("BaseLockScreenAD", "generateLoadTimeParameter: " + e);
        }
        return "";
    }

    /**
     * Without a listener nothing is reported or added; the SDK's tryClearData runs with the
     * context and false is returned. A null model or one without materials is reported as no ad
     * with load reason 8. Otherwise mADModel is set for the later reports, load success is
     * reported, and a one-ad group is added through the UI executor, so true means the checks
     * passed, not that the group is already in the list.
     */
    private boolean loadSingleAd(ADModel adModel, int position) {
        final ADModel model = adModel;
        boolean success = false;
        if (listener != null) {
            if (model == null) {
                reportNoAd();
                VOpenLog.d("BaseLockScreenAD", "loadAdSuccess, single adModel, but adModel is null");
                reportLoadResult(position, 0, 8);
                return false;
            }
            if (model.getMaterials().size() == 0) {
                reportNoAd();
                VOpenLog.d("BaseLockScreenAD", "loadAdSuccess, single adModel, but adModel Materials is null");
                reportLoadResult(position, 0, 8);
                return false;
            }
            success = true;
            mADModel = adModel;
            reportLoadResult(position, 1, -1);
            ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    LockScreenADInfo adInfoImpl = new LockScreenADInfoImpl(model);
                    if (lockScreenAdList != null) {
                        List<LockScreenADInfo> infoList = new ArrayList<>();
                        infoList.add(adInfoImpl);
                        VADLog.d("BaseLockScreenAD", "load success adUuid:" + adInfoImpl.getADId());
                        // Each single ad becomes its own group at the end of the list; order among
                        // groups is only set later by the sort in getLockScreenAd.
                        lockScreenAdList.add(infoList);
                    }
                }
            }));
        } else {
            VivoADSDKImp.getInstance().tryClearData(context);
        }
        return success;
    }

    /**
     * Case-insensitive match of a material format against imageSuffixes.
     */
    private boolean isImageFile(String suffix) {
        for (String imageSuffix : imageSuffixes) {
            if (imageSuffix.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like loadSingleAd, but the whole run becomes one group and mADModel is its first model;
     * without a listener it returns false and does nothing else. Example: a run of three models
     * gives one group of three LockScreenADInfo in run order.
     */
    private boolean loadMultiAds(final List<ADModel> adModels, int position) {
        boolean success = false;
        if (listener != null) {
            if (adModels == null) {
                reportNoAd();
                VOpenLog.d("BaseLockScreenAD", "loadAdSuccess adModels , but adModels is null");
                reportLoadResult(position, 0, 8);
                return false;
            }
            if (adModels.size() == 0) {
                reportNoAd();
                VOpenLog.d("BaseLockScreenAD", "loadAdSuccess adModels, but adModels size is null");
                reportLoadResult(position, 0, 8);
                return false;
            }
            success = true;
            mADModel = adModels.get(0);
            reportLoadResult(position, 1, -1);
            ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    List<LockScreenADInfo> infoList = new ArrayList<>();
                    for (ADModel adModel : adModels) {
                        LockScreenADInfo adInfoImpl = new LockScreenADInfoImpl(adModel);
                        infoList.add(adInfoImpl);
                    }
                    VADLog.d("BaseLockScreenAD", "load success admodels");
                    lockScreenAdList.add(infoList);
                }
            }));
        }
        return success;
    }

    /**
     * Load report with cfrom 235; reason is sent only for a status other than 1. Example:
     * reportLoadResult(1, 0, 7) sends slidePosition "1", result "0" and reason "7", plus the base
     * params of mADModel.
     */
    protected void reportLoadResult(int position, int status, int reason) {

        HashMap<String, String> data = new HashMap<>();
        data.put("cfrom", "235");
        data.put("slidePosition", String.valueOf(position));
        data.put("result", String.valueOf(status));
        if (status != 1) {
            data.put("reason", String.valueOf(reason));
        }
        initRequestBaseParams(mADModel, data);
        addMaterialUuid(data);

        ReportUtils.sendNewThreadReporter("https://adlog.example/lockscreenAdLoad", data);
    }

    /**
     * Called when getLockScreenAd hands out a group. The model is stored first so a late response
     * can compare it. If the response has arrived, a stored result gives success only when this
     * ad's id equals firstAdUuid, and no result forwards mixSortErrorMsg; if not, the response
     * callback notifies later. With no listener nothing is delivered or left pending.
     */
    private void informMixSortResult(ADModel adModel) {

        VOpenLog.i("BaseLockScreenAD", "informMixSortResult");
        mixSortAdModel = adModel;
        if (listener != null) {

            if (checkMixSortResponded()) {

                if (mixSortResultList != null) {
                    if (TextUtils.equals(firstAdUuid, adModel.getAdUUID())) {
                        listener.onMixSortResult(true, mixSortResultList, "");
                    } else {
                        listener.onMixSortResult(false, null, "adUuid isn't correct!");
                    }
                } else {
                    listener.onMixSortResult(false, null, mixSortErrorMsg);
                }
            } else {
                informMixSortPending = true;
            }
        }
    }

    /**
     * muuid is added only for rank lock-screen file tags with a non-null material V2 id.
     */
    private void addMaterialUuid(HashMap<String, String> data) {
        if (mADModel != null && ADModel.isRankLockScreenAd(mADModel.getFileTag())) {
            if (mADModel.getMaterialV2UUid() != null) {
                data.put("muuid", mADModel.getMaterialV2UUid());
            }
        }
    }

    /**
     * Get report with cfrom 236; T6 is added only when getCache is non-empty, and the base params
     * come from the given model, which callers pass as null on failure. Example:
     * reportGetResult(0, 0, 1, null, "") sends slidePosition "0", result "0", reason "1" and no
     * T6.
     */
    protected void reportGetResult(int position, int status, int failReason, ADModel model, String getCache) {
        HashMap<String, String> data = new HashMap<>();
        data.put("cfrom", "236");
        data.put("slidePosition", String.valueOf(position));
        data.put("result", String.valueOf(status));
        if (status != 1) {
            data.put("reason", String.valueOf(failReason));
        }

        if (!TextUtils.isEmpty(getCache)) {
            data.put("T6", getCache);
        }

        initRequestBaseParams(model, data);
        addMaterialUuid(data);

        ReportUtils.sendNewThreadReporter("https://adlog.example/lockscreenAdGet", data);
    }

    /**
     * Show report with cfrom 237; success sends expo_type with the lock status, failure sends the
     * reason instead. Example: reportShowResult(2, 1, -1, 3) sends result "1" and expo_type "3"
     * with no reason.
     */
    public void reportShowResult(int nscreenid_position, int status, int failReason, int lockscrnst) {
        HashMap<String, String> data = new HashMap<>();
        data.put("cfrom", "237");
        data.put("slidePosition", String.valueOf(nscreenid_position));
        data.put("result", String.valueOf(status));
        if (status == 1) {
            data.put("expo_type", "" + lockscrnst);
        } else {
            data.put("reason", String.valueOf(failReason));
        }

        initRequestBaseParams(mADModel, data);
        addMaterialUuid(data);

        ReportUtils.sendNewThreadReporter("https://adlog.example/lockscreenAdShow", data);
    }

    /**
     * reqId becomes mRequestID, shared by every request and report this object sends; loadShowType
     * runs last because it reads positionId.
     */
    public BaseLockScreenAD(Context context, LockScreenAdSettings adSettings, LockScreenADListener listener, String reqId) {
        super(context, adSettings, listener);
        this.context = context;
        positionId = adSettings.getPositionID();
        this.listener = listener;
        mRequestID = reqId;
        lastGroupImg = adSettings.getLastGroupImg();
        sourceAppend = adSettings.getSourceAppend();
        lockStatus = adSettings.getLockStatus();
        allowMobileNetDownload = adSettings.isAllowMobileNetDownload();
        loadShowType();
    }



    /**
     * Forwards the error code to the listener; exceptions it throws are logged and swallowed.
     */
    @Override
    public void reportFail(int errorCode) {
        if (listener != null) {
            try {
                listener.onADError(errorCode);
            } catch (Exception w) {
                VOpenLog.w("BaseLockScreenAD", "warn: " + w.getMessage());
            }
        }
    }


    /**
     * Adapts one ADModel to LockScreenADInfo. Getters read the model at call time; material file
     * paths come from MaterialCacheManager for performance ads and from MaterialDownload
     * otherwise. As an inner class it uses the outer context, mIsBtnClick and report helpers.
     */
    private class LockScreenADInfoImpl implements LockScreenADInfo {

        private ADModel adModel;

        /**
         * A button click is passed as 2 and any other click as 1, the same values used for
         * clickarea.
         */
        @Override
        public boolean dealRpkQuickLink(boolean isBtnClick) {
            return DeepLinkUtil.dealRpkQuickLink(context, adModel, null, null, false, null, null, isBtnClick ? 2 : 1, true, null);
        }

        /**
         * Same as above but lets the caller choose whether confirmation is needed; the
         * single-argument form always passes true.
         */
        @Override
        public boolean dealRpkQuickLink(boolean isBtnClick, boolean needConfirm) {
            return DeepLinkUtil.dealRpkQuickLink(context, adModel, null, null, false, null, null, isBtnClick ? 2 : 1, needConfirm, null);
        }

        /**
         * Only rank lock-screen ads get mType and contentType. File tags 55, 56, 57 and 58 map to
         * "1", "2", "5" and "4", and any other rank tag keeps "3"; for example a rank ad with file
         * tag 57 sends mType "5".
         */
        private void fillRankParams(HashMap<String, String> params) {
            if (adModel != null && ADModel.isRankLockScreenAd(adModel.getFileTag())) {
                String mType = "3";

                switch (adModel.getFileTag()) {
                    case 55:
                        mType = "1";
                        break;
                    case 56:
                        mType = "2";
                        break;
                    case 57:
                        mType = "5";
                        break;
                    case 58:
                        mType = "4";
                        break;
                }
                params.put("mType", mType);
                params.put("contentType", Integer.toString(adModel.getLockRankContentType()));
            }
        }

        /**
         * Same lookup as getMataterialFilePath with index 0: the first material's path, or "" when
         * there is none.
         */
        @Override
        public String getMataterialFilePath() {

            ADMaterial material = getMaterial(0);

            String path = "";
            if (material != null) {
                if (isPerformanceAd()) {
                    path = MaterialCacheManager.getInstance().getPath(material.getPicUrl());
                } else {
                    path = MaterialDownload.getPath(material.getPicUrl(), false);
                }
            }
            return path;
        }

        /**
         * The click time is taken as the moment of this call.
         */
        @Override
        public void reportClickEvent(int lockscrnst, int clicktype, HashMap<String, String> params) {
            this.reportClickEvent(lockscrnst, clicktype, System.currentTimeMillis(), params);
        }

        public int getOrder() {
            return adModel.getOrder();
        }

        /**
         * Returns null when there is no model, no material list or the index is past the end.
         */
        private ADMaterial getMaterial(int index) {
            if (adModel != null) {
                ArrayList<ADMaterial> adMaterials = adModel.getMaterials();
                if (adMaterials != null) {
                    if (index < adMaterials.size()) {
                        return adMaterials.get(index);
                    }
                }
            }
            return null;
        }

        @Override
        public String getMataterialFilePath(int materialIndex) {
            ADMaterial material = getMaterial(materialIndex);

            String path = "";
            if (material != null) {
                if (isPerformanceAd()) {
                    path = MaterialCacheManager.getInstance().getPath(material.getPicUrl());
                } else {
                    path = MaterialDownload.getPath(material.getPicUrl(), false);
                }
            }
            return path;
        }


        /**
         * Keys put after appendDatas replace any same keys in params, so the caller cannot
         * override expo_type, cfrom, fileflag or button_show. video_dl is sent only for file tag
         * 31.
         */
        private void sendShowReport(int lockscrnst, int buttonShow, HashMap<String, String> params) {
            if (adModel != null) {
                HashMap<String, String> data = new HashMap<>();
                fillRankParams(data);
                CollectionUtil.appendDatas(data, params);
                data.put("expo_type", "" + lockscrnst); // 锁屏状态
                data.put("cfrom", "211"); // 增加cfrom参数
                data.put("fileflag", adModel.getFileTag() + "");
                if (adModel.getFileTag() == 31) {
                    boolean isVideoDownloaded = isVideoDownloaded();
                    data.put("video_dl", isVideoDownloaded ? "1" : "0");
                }
                data.put("button_show", String.valueOf(buttonShow));
                initRequestBaseParams(adModel, data);
                putMaterialUuid(data);

                String installReferrer = adModel.getDecodeInstallReferrer();
                if (!TextUtils.isEmpty(installReferrer)) {
                    data.put("install_referrer", installReferrer);
                }
                ReportUtils.sendReporter("https://adlog.example/show", data);
            }
        }

        /**
         * The model's link URL goes in first, and replaceClickUrl then lets a caller-supplied
         * clickUrl take its place for rank ads. clickarea follows mIsBtnClick: 2 for a button, 1
         * otherwise.
         */
        private void sendClickReport(int lockscrnst, int clicktype, HashMap<String, String> params) {
            if (adModel != null) {

                HashMap<String, String> data = new HashMap<>();
                fillRankParams(data);
                CollectionUtil.appendDatas(data, params);
                data.put("expo_type", "" + lockscrnst); // 锁屏状态
                data.put("cfrom", "212"); // 增加cfrom参数
                data.put("clickarea", String.valueOf(mIsBtnClick ? 2 : 1)); // 点击触发的区域
                data.put("clicktype", String.valueOf(clicktype)); // 点击类型
                initRequestBaseParams(adModel, data);
                if (!TextUtils.isEmpty(adModel.getLinkUrl())) {
                    data.put("url", adModel.getLinkUrl()); // 如果服务有返回点击上报链接,则加上
                }
                putMaterialUuid(data);
                replaceClickUrl(data);

                String installReferrer = adModel.getDecodeInstallReferrer();
                if (!TextUtils.isEmpty(installReferrer)) {
                    data.put("install_referrer", installReferrer);
                }
                ReportUtils.sendReporter("https://adlog.example/click", data);
            }

        }

        /**
         * The clickUrl key is removed only when it is moved; an empty or null value stays under
         * clickUrl and url is untouched. Example: a rank ad with params clickUrl "u" ends with url
         * "u" and no clickUrl key.
         */
        private void replaceClickUrl(HashMap<String, String> params) {
            if (adModel != null && ADModel.isRankLockScreenAd(adModel.getFileTag())) {
                if (params.containsKey("clickUrl")) {
                    String url = params.get("clickUrl");
                    if (url != null && !url.isEmpty()) {
                        params.put("url", url);
                        params.remove("clickUrl");
                    }
                }
            }
        }

        /**
         * Each reporter gets the ad's order and the lock status before it is queued.
         */
        private void applyOrderAndStatus(ArrayList<ReporterInfo> reporterList, int lockscrnst) {
            if (reporterList != null && reporterList.size() > 0) {
                for (ReporterInfo reporterInfo : reporterList) {
                    reporterInfo.setOrder(adModel.getOrder());
                    reporterInfo.setLockscrnst(lockscrnst);
                }
            }
        }

        LockScreenADInfoImpl(ADModel adModel) {
            this.adModel = adModel;
        }

        private void putMaterialUuid(HashMap<String, String> data) {
            if (adModel != null && ADModel.isRankLockScreenAd(adModel.getFileTag())) {
                if (adModel.getMaterialV2UUid() != null) {
                    data.put("muuid", adModel.getMaterialV2UUid());
                }
            }
        }

        @Override
        public boolean dealWXMiniProgramLaunch() {
            return DeepLinkUtil.dealWxMiniProgram(context, adModel, "", null, null);
        }

        /**
         * For file tags 31 and 43 only dislike type 1 is sent. With no dislikeContent, the ids are
         * built as id:type pairs joined by commas; example: infos (7, type 1) and (9, type 2) give
         * "7:1,9:2". The report runs on the common executor and any exception is ignored.
         */
        @Override
        public void dislikeAD(final int dislikeType, final String dislikeContent) {
            if (adModel.getFileTag() == 31 || adModel.getFileTag() == 43) {
                if (dislikeType != 1) {
                    return;
                }
            }
            final StringBuilder ids = new StringBuilder();
            if (TextUtils.isEmpty(dislikeContent)) {
                if (getDislikeInfos() != null) {
                    for (int i = 0; i < getDislikeInfos().size(); i++) {
                        ADDislikeInfo adDislikeInfo = getDislikeInfos().get(i);
                        VADLog.d("BaseLockScreenAD", "dislikeAD dislike:" + adDislikeInfo);
                        ids.append(adDislikeInfo.getId()).append(":").append(adDislikeInfo.getType());

                        if (i < getDislikeInfos().size() - 1) {
                            ids.append(",");
                        }
                    }
                }
            } else {
                ids.append(dislikeContent);
            }

            VADLog.d("BaseLockScreenAD", "dislikeAD dislike ops:" + ids);

            ThreadUtils.commonExecute(new Runnable() {
                @Override
                public void run() {
                    try {
                        VivoAdNetHelper helper = new VivoAdNetHelper();
                        helper.sendDislikeReport(context, getDislikeUrl(), ids.toString(), dislikeType, getOrder());  // 数据上报
                    } catch (Exception ignore) {
                    }
                }
            });
        }

        @Override
        public String getADId() {
            return adModel.getAdUUID();
        }

        @Override
        public long getADIndexID() {
            return adModel.getADRowID();
        }

        @Override
        public List<ADIntervalModel> getADIntervalModelList() {
            return adModel.getADIntervalList();
        }

        @Override
        public ADAppInfo getAdAppInfo() {
            if (adModel != null) {
                return adModel.getAppInfo();
            }
            return null;
        }

        @Override
        public int getAdStyle() {
            return adModel.getAdStyle();
        }

        @Override
        public ADModel getAdModel() {
            return adModel;
        }

        /**
         * Returns null without an appointment model. Ad style 9 with appointment type 3 and app
         * info gives a small view backed by the app info; otherwise a fuller view backed by the
         * detail model, with "", 0 or null when the detail model is absent.
         */
        @Override
        public AppointmentInfo getAppointmentInfo() {
            if (adModel != null) {
                final AppointmentModel appointmentModel = adModel.getAppointmentModel();
                if (appointmentModel != null) {
                    if (adModel.getAdStyle() == 9 && appointmentModel.getType() == 3) {
                        final ADAppInfo appInfo = adModel.getAppInfo();
                        if (appInfo != null) {
                            return new AppointmentInfo() {
                                @Override
                                public int getAppointmentStatus() {
                                    return appointmentModel.getStatus();
                                }

                                @Override
                                public int getAppointmentId() {
                                    return appInfo.getAppointmentId();
                                }

                                @Override
                                public String getAppointmentPackageName() {
                                    return appInfo.getAppointmentPackage();
                                }

                                @Override
                                public int getAppointmentType() {
                                    return appointmentModel.getType();
                                }
                            };
                        }
                    }

                    final AppointmentDetailModel detailModel = appointmentModel.getAppointmentDetailModel();
                    return new AppointmentInfo() {

                        @Override
                        public int getAppointmentStatus() {
                            return appointmentModel.getStatus();
                        }

                        @Override
                        public String getAppointmentTitle() {
                            return detailModel != null ? detailModel.getTitle() : "";
                        }

                        @Override
                        public String getAppointmentImageUrl() {
                            return detailModel != null ? detailModel.getImgUrl() : "";
                        }

                        @Override
                        public String getAppointmentDescription() {
                            return detailModel != null ? detailModel.getDesc() : "";
                        }

                        @Override
                        public String getAppointmentLinkUrl() {
                            return detailModel != null ? detailModel.getLinkUrl() : "";
                        }

                        @Override public int getAppointmentType() {
                            return appointmentModel.getType();
                        }

                        @Override
                        public ADDeepLink getAppointmentDeeplink() {
                            return detailModel != null ? detailModel.getAdDeepLink() : null;
                        }

                        @Override
                        public String getAppointmentPackageName() {
                            return detailModel != null ? detailModel.getPkgName() : "";
                        }

                        @Override
                        public long getAppointmentStartDate() {
                            return detailModel != null ? detailModel.getStartDate() : 0;
                        }

                        @Override
                        public long getAppointmentEndDate() {
                            return detailModel != null ? detailModel.getEndDate() : 0;
                        }

                        @Override
                        public int getAppointmentReminderDate() {
                            return detailModel != null ? detailModel.getReminderDate() : 0;
                        }

                        @Override
                        public void reportAppointment(int lockscrnst) {
                            ReportSDKImp.getInstance().reportAppointmentThirdPartEvent(lockscrnst, adModel, null);
                        }
                    };
                }
            }
            return null;
        }

        @Override
        public long getButtonDelayShow() {
            if (adModel != null) {
                return adModel.getButtonDelayShow();
            }
            return 0;
        }

        /**
         * Returns an absolute time, now plus the model's cache expiry, so each call returns a
         * later value.
         */
        @Override
        public long getCacheExpires() {
            long cacheTime = System.currentTimeMillis() + adModel.getCacheExpires();
            return cacheTime;
        }

        @Override
        public String getDeepLink() {
            String url = "";
            if (adModel.getDeepLink() != null) {
                url = adModel.getDeepLink().getUrl();
            }
            return url;
        }

        @Override
        public List<ADDislikeInfo> getDislikeInfos() {
            return adModel.getADDislikeInfos();
        }

        @Override
        public String getDislikeUrl() {
            return adModel.getDislikeUrl();
        }

        @Override
        public int getFileTag() {
            if (adModel != null) {
                return adModel.getFileTag();
            }
            return 0;
        }

        @Override
        public String getIconPath() {
            String iconUrl = adModel.getIconUrl();
            String keyPath = "";
            if (isPerformanceAd()) {
                keyPath = MaterialCacheManager.getInstance().getPath(iconUrl);
            } else {
                keyPath = MaterialDownload.getPath(iconUrl, false);
            }
            return keyPath;
        }

        /**
         * Interactive zip name and URL come from the first material only, or "" without one.
         */
        @Override
        public String getInteractiveZipName() {
            ADMaterial material = getMaterial(0);
            if (material != null) {
                return material.getZipName();
            }
            return "";
        }

        @Override
        public String getInteractiveZipUrl() {
            ADMaterial material = getMaterial(0);
            if (material != null) {
                return material.getZipUrl();
            }
            return "";
        }

        @Override
        public String getLinkUrl() {
            return adModel.getLinkUrl();
        }

        /**
         * The returned views read the model each time a getter is called, and absent values come
         * back as empty strings.
         */
        @Override
        public LockScreenRankInfo getLockScreenRankInfo() {
            LockScreenRankInfo lockScreenRankInfo = new LockScreenRankInfo() {

                @Override
                public String getBgPicPath() {
                    if (adModel != null && !TextUtils.isEmpty(adModel.getLockBgPicUrl())) {
                        return MaterialDownload.getPath(adModel.getLockBgPicUrl(), false);
                    }
                    return "";
                }

                @Override
                public RankButtonData getButton() {
                    final RankButtonData rankButtonData = new RankButtonData() {

                        @Override
                        public String getDeepLink() {
                            if (adModel != null && !TextUtils.isEmpty(adModel.getLockButtonDeeplink())) {
                                return adModel.getLockButtonDeeplink();
                            }
                            return "";
                        }

                        @Override
                        public String getH5Url() {
                            if (adModel != null && !TextUtils.isEmpty(adModel.getLockButtonH5())) {
                                return adModel.getLockButtonH5();
                            }
                            return "";
                        }

                        @Override
                        public String getLogoPath() {
                            if (adModel != null && !TextUtils.isEmpty(adModel.getLockButtonFileUrl())) {
                                return MaterialDownload.getPath(adModel.getLockButtonFileUrl(), false);
                            }
                            return "";
                        }

                        @Override
                        public String getTitle() {
                            if (adModel != null && !TextUtils.isEmpty(adModel.getLockBtnDesc())) {
                                return adModel.getLockBtnDesc();
                            }
                            return "";
                        }
                    };
                    return rankButtonData;
                }

                // One entry per material, in material order.
                @Override
                public List<RankInfoData> getAllRankInfo() {
                    List<RankInfoData> rankInfoDatas = new LinkedList<>();

                    if (adModel != null) {
                        ArrayList<ADMaterial> materials = adModel.getMaterials();
                        for (int i = 0; i < materials.size(); i++) {
                            final ADMaterial rankMaterial = materials.get(i);
                            RankInfoData rankInfoData = new RankInfoData() {
                                @Override
                                public String getDeepLink() {
                                    if (rankMaterial != null && !TextUtils.isEmpty(rankMaterial.getEntryRankDeepLink())) {
                                        return rankMaterial.getEntryRankDeepLink();
                                    }
                                    return "";
                                }

                                @Override
                                public String getH5Url() {
                                    if (rankMaterial != null && !TextUtils.isEmpty(rankMaterial.getEntryRankH5Link())) {
                                        return rankMaterial.getEntryRankH5Link();
                                    }
                                    return "";
                                }

                                @Override
                                public String getHotIconPath() {
                                    if (rankMaterial != null && !TextUtils.isEmpty(rankMaterial.getEntryHotTextUrl())) {
                                        return MaterialDownload.getPath(rankMaterial.getEntryHotTextUrl(), false);
                                    }
                                    return "";
                                }

                                // Empty icon URLs are skipped, so the list can be shorter than the
                                // material's icon list.
                                @Override
                                public List<String> getIncentiveIconsPathList() {
                                    List<String> incentiveIconsPathList = new ArrayList<>();
                                    if (rankMaterial != null) {
                                        List<String> incentiveIconList = rankMaterial.getIncentiveIconList();
                                        for (int j = 0; j < incentiveIconList.size(); j++) {
                                            String incentiveIconUrl = incentiveIconList.get(j);
                                            if (!TextUtils.isEmpty(incentiveIconUrl)) {
                                                String truePath = MaterialDownload.getPath(incentiveIconUrl, false);
                                                incentiveIconsPathList.add(truePath);
                                            }
                                        }
                                    }
                                    return incentiveIconsPathList;
                                }

                                // One text entry per incentive text item, with "" for a null
                                // item's color or text.
                                @Override
                                public List<IncentiveTextData> getIncentiveTextDataList() {
                                    List<IncentiveTextData> incentiveTextDatas = new ArrayList<>();
                                    if (rankMaterial != null) {
                                        List<IncentiveTextDataClass> incentiveTextDataClasses = rankMaterial.getIncentiveTextDataClasses();
                                        for (int j = 0; j < incentiveTextDataClasses.size(); j++) {
                                            final IncentiveTextDataClass itdc = incentiveTextDataClasses.get(j);
                                            IncentiveTextData itd = new IncentiveTextData() {
                                                @Override
                                                public String getIncentiveColor() {
                                                    if (itdc != null && !TextUtils.isEmpty(itdc.incentiveColor)) {
                                                        return itdc.incentiveColor;
                                                    }
                                                    return "";
                                                }

                                                @Override
                                                public String getIncentiveText() {
                                                    if (itdc != null && !TextUtils.isEmpty(itdc.incentiveText)) {
                                                        return itdc.incentiveText;
                                                    }
                                                    return "";
                                                }
                                            };
                                            incentiveTextDatas.add(itd);
                                        }
                                    }
                                    return incentiveTextDatas;
                                }

                                @Override
                                public String getPicPath() {
                                    if (rankMaterial != null && !TextUtils.isEmpty(rankMaterial.getPicUrl())) {
                                        // The material picture follows the performance split;
                                        // every other rank path uses MaterialDownload.
                                        if (adModel.isPerformanceAd()) {
                                            return MaterialCacheManager.getInstance().getPath(rankMaterial.getPicUrl());
                                        } else {
                                            return MaterialDownload.getPath(rankMaterial.getPicUrl(), false);
                                        }
                                    }
                                    return "";
                                }

                                @Override
                                public String getSummary() {
                                    if (rankMaterial != null && !TextUtils.isEmpty(rankMaterial.getMaterialSummary())) {
                                        return rankMaterial.getMaterialSummary();
                                    }
                                    return "";
                                }

                                @Override
                                public String getSummaryTextColor() {
                                    if (rankMaterial != null && !TextUtils.isEmpty(rankMaterial.getSightColor())) {
                                        return rankMaterial.getSightColor();
                                    }
                                    return "";
                                }

                                @Override
                                public String getTitle() {
                                    if (rankMaterial != null && !TextUtils.isEmpty(rankMaterial.getMaterialTitle())) {
                                        return rankMaterial.getMaterialTitle();
                                    }
                                    return "";
                                }

                                // True unless the summary color is exactly "#929292"; an empty
                                // color also gives true.
                                @Override
                                public boolean isSummaryBackGroundRender() {
                                    return !getSummaryTextColor().equals("#929292");
                                }
                            };

                            rankInfoDatas.add(rankInfoData);
                        }
                    }

                    return rankInfoDatas;
                }
            };
            return lockScreenRankInfo;
        }

        /**
         * Returns null unless the model has app info or an RPK app. The ground picture is the app
         * info's origin picture, falling back to its video ground picture; with only an RPK app it
         * stays empty. Picture and video paths come from this ad's own getPicPath and
         * getVideoPath.
         */
        @Override
        public LockscreenPerformanceInfo getLockscreenPerformanceInfo() {
            if (adModel != null && (adModel.getAppInfo() != null || adModel.getRpkApp() != null)) {
                final ADAppInfo adAppInfo = adModel.getAppInfo();
                final AdRpkApp rpkApp = adModel.getRpkApp();
                String temp = "";
                if (adAppInfo != null) {
                    temp = adAppInfo.getOriginGroundPic();
                    if (TextUtils.isEmpty(temp)) {
                        temp = adAppInfo.getVideoGroundPic();
                    }
                    adAppInfo.getIconUrl();
                } else if (rpkApp != null) {
                    rpkApp.getIconUrl();
                }
                final String groundPic = temp;

                LockscreenPerformanceInfo performanceInfo = new LockscreenPerformanceInfo() {

                    @Override
                    public String getAdText() {
                        return DataProcessUtil.getAdTagText(adModel);
                    }

                    @Override
                    public String getGroundPicPath() {
                        // The ground picture is resolved through MaterialCacheManager for every
                        // ad, performance or not.
                        return MaterialCacheManager.getInstance().getPath(groundPic);
                    }

                    @Override
                    public String getPicPath() {
                        return LockScreenADInfoImpl.this.getPicPath();
                    }

                    @Override
                    public String getTitle() {
                        String title = "";
                        ArrayList<ADMaterial> materials = adModel.getMaterials();
                        if (materials != null && !materials.isEmpty()) {
                            ADMaterial admaterial = materials.get(0);
                            if (admaterial != null) {
                                title =  admaterial.getMaterialTitle();
                            }
                        }
                        return title;
                    }

                    @Override
                    public String getVideoPath() {
                        return LockScreenADInfoImpl.this.getVideoPath();
                    }

                    @Override
                    public void releaseAd() {
                    }
                };
                return performanceInfo;
            }
            return null;
        }

        /**
         * No model gives 0, a performance ad 2, otherwise the first material's level or 0.
         * getLockScreenAd and hasLocalAd accept only levels 0 and 1 at position 0.
         */
        @Override
        public int getMatateriaLevel() {

            if (adModel == null) {
                return 0;
            }

            if (adModel.isPerformanceAd()) {
                return 2;
            }

            ADMaterial material = getMaterial(0);

            if (material != null) {
                return material.getMaterialLevel();
            }

            return 0;
        }

        @Override
        public String getMataterialFileType(int materialIndex) {
            ADMaterial material = getMaterial(materialIndex);

            String fileType = "";
            if (material != null) {
                String format = material.getFormat();
                if (format != null) {
                    fileType = format;
                }
            }
            return fileType;
        }

        @Override
        public String getMataterialId() {
            ADMaterial material = getMaterial(0);
            if (material != null) {
                return material.getMaterialUUID();
            }
            return "";
        }

        @Override
        public int getMataterialSize() {
            if (adModel != null) {
                ArrayList<ADMaterial> adMaterials = adModel.getMaterials();
                if (adMaterials != null) {
                    return adMaterials.size();
                }
            }
            return 0;
        }

        @Override
        public String getMataterialSummary() {
            ADMaterial material = getMaterial(0);
            if (material != null) {
                return material.getMaterialSummary();
            }
            return "";
        }

        @Override
        public String getMataterialTitle() {
            ADMaterial material = getMaterial(0);
            if (material != null) {
                return material.getMaterialTitle();
            }
            return "";
        }

        @Override
        public int getMaterialType() {
            if (adModel != null) {
                return adModel.getFileTag();
            }
            return 0;
        }

        @Override
        public String getPackageName() {
            if (adModel.getAppInfo() != null) {
                return adModel.getAppInfo().getAppPackage();
            }
            return "";
        }

        /**
         * Returns the path of the first material whose format is an image suffix; later matches
         * leave it unchanged. Example: formats mp4, png, jpg give the path of material 1.
         */
        @Override
        public String getPicPath() {
            String path = "";
            int materailSize = getMataterialSize();
            for (int i = 0; i < materailSize; i++) {
                String fileType = getMataterialFileType(i);
                if (isImageFile(fileType) && TextUtils.isEmpty(path)) {
                    path = getMataterialFilePath(i);
                }
            }
            return path;
        }

        @Override
        public String getPositionID() {
            return adModel.getPositionID();
        }

        @Override
        public String getRankSubTitle() {
            if (adModel != null && !TextUtils.isEmpty(adModel.getLockSubTitle())) {
                return adModel.getLockSubTitle();
            }
            return "";
        }

        @Override
        public String getRankTitle() {
            if (adModel != null && !TextUtils.isEmpty(adModel.getLockRankTitle())) {
                return adModel.getLockRankTitle();
            }
            return "";
        }

        @Override
        public int getRankType() {
            if (adModel != null) {
                return adModel.getLockRankContentType();
            }
            return 0;
        }

        /**
         * Defaults to 1, not 0, when there is no model.
         */
        @Override
        public int getSwipeUp() {
            if (adModel != null) {
                return adModel.getSwipeUp();
            }
            return 1;
        }

        @Override
        public String getToken() {
            return adModel.getToken();
        }

        /**
         * Same scan as getPicPath, for the first mp4 material.
         */
        @Override
        public String getVideoPath() {
            String path = "";
            int materailSize = getMataterialSize();
            for (int i = 0; i < materailSize; i++) {
                String fileType = getMataterialFileType(i);
                if (isVideoFile(fileType) && TextUtils.isEmpty(path)) {
                    path = getMataterialFilePath(i);
                }
            }
            return path;
        }

        /**
         * App fields are filled only when app info exists, and the material id only when a first
         * material exists; token, ad id and position id always come from the model.
         */
        @Override
        public WebViewBean getWebViewBean() {
            WebViewBean bean = new WebViewBean();
            final ADAppInfo adAppInfo = adModel.getAppInfo();
            if (adAppInfo != null) {
                bean.setId(adAppInfo.getId() + "");
                bean.setPackageName(adAppInfo.getAppPackage());
                bean.setEncryptParam(adAppInfo.getEncryptParam());
                bean.setThirdParam(adAppInfo.getThirdStParam());
            }
            ADMaterial material = getMaterial(0);
            if (material != null) {
                bean.setMaterialUuid(material.getMaterialUUID());
            }
            bean.setToken(adModel.getToken());
            bean.setAdUuid(adModel.getAdUUID());
            bean.setPositionId(adModel.getPositionID());
            return bean;
        }

        @Override
        public boolean isAppointmentSupport() {
            return adModel != null && adModel.getAppointmentModel() != null;
        }

        /**
         * True only when the first flow button has status 0.
         */
        @Override
        public boolean isButtonShow() {
            boolean buttonShow = false;
            if (adModel != null) {
                List<AdButtonInfo> flowButtons = adModel.getFlowButtons();
                if (flowButtons != null && !flowButtons.isEmpty()) {
                    if (flowButtons.get(0).getStatus() == 0) {
                        buttonShow = true;
                    }
                }
            }
            return buttonShow;
        }

        /**
         * Performance ads can always be shown. Others need at least one validity interval
         * containing the current time, bounds inclusive, and no intervals means false.
         */
        @Override
        public boolean isCanShowAD() {
            boolean isCan = false;
            if (adModel != null) {
                if (isPerformanceAd()) {
                    return true;
                } else {
                    VADLog.d("BaseLockScreenAD", "isCanShowAD, getADIntervalModelList.size:" + ((getADIntervalModelList() == null) ?
                            "null" : getADIntervalModelList().size()));
                    // Without validity intervals the ad is not shown
                    if (getADIntervalModelList() == null || getADIntervalModelList().size() == 0) {
                        VADLog.d("BaseLockScreenAD", "isCanShowAD: true");
                        return isCan;
                    }

                    long nowTime = System.currentTimeMillis();
                    List<ADIntervalModel> models = getADIntervalModelList();
                    for (ADIntervalModel model : models) {
                        VADLog.d("BaseLockScreenAD", "isCanShowAD: ADIntervalModel: " + model.toString());
                        // Example: an interval from 1000 to 2000 accepts a current time of 1000 or
                        // 2000 but not 2001.
                        if (nowTime >= model.getADValidateFrom() && nowTime <= model.getADValidateEnd()) {
                            isCan = true;
                            break;
                        }
                    }
                    VADLog.d("BaseLockScreenAD", "isCanShowAD: true");
                }
            }
            return isCan;
        }

        @Override
        public boolean isPerformanceAd() {
            if (adModel != null) {
                return adModel.isPerformanceAd();
            }
            return false;
        }

        /**
         * Uses the URL of the first video material. Performance ads check MaterialCacheManager;
         * others check MaterialHelper, passing whether the distribution type is 3 or 4. No
         * materials or no video URL gives false.
         */
        @Override
        public boolean isVideoDownloaded() {
            if (adModel == null) {
                return false;
            }

            boolean isHumanMode = adModel.isPerformanceAd();
            int distributionType = adModel.getDistributionType();
            boolean isReinforce = (distributionType == 3
                || distributionType == 4);

            List<ADMaterial> materialList = adModel.getMaterials();
            if (materialList.isEmpty()) {
                return false;
            }

            String videoUrl = "";
            // Only the first video material is checked, even if later ones are also videos.
            for (ADMaterial adMaterial : materialList) {
                if (adMaterial.isVideo()) {
                    videoUrl = adMaterial.getPicUrl();
                    break;
                }
            }

            if (TextUtils.isEmpty(videoUrl)) {
                return false;
            }

            boolean isDownloaded = false;
            if (isHumanMode) {
                isDownloaded = MaterialCacheManager.getInstance().isDownloaded(videoUrl);
            } else {
                isDownloaded = MaterialHelper.from().isDownload(videoUrl, isReinforce);
            }
            return isDownloaded;
        }

        /**
         * The auto-download choice is stored on the ad object before toAppStore runs for this
         * model.
         */
        @Override
        public void jumpAppStore(boolean isAutoDown) {
            setIsAutoDown(isAutoDown);
            toAppStore(adModel);
        }

        @Override
        public void reportDeskTopEvent() {
            VADLog.d("BaseLockScreenAD", "LockScreen Ad reportDeskTop");
            ReportSDKImp.getInstance().reportDeskTopThirdPartEvent(adModel, null);
        }

        /**
         * The receive-media report is sent for any model; the rest needs a database row id above
         * 0. Then event 2 is marked, type-2 reporters are stamped and queued, the show report is
         * sent and a show result with cfrom 237 follows.
         */
        @Override
        public void reportShowEvent(int lockscrnst, int nscreenid_position, int buttonShow, HashMap<String, String>
            params) {
            VADLog.d("BaseLockScreenAD", "LockScreen Ad reportShowEvent");
            if (adModel == null) {
                VADLog.d("BaseLockScreenAD", "reportShowEvent not found ADInfo");
                return;
            }

            DataReportUtil.reportReceiveMedia(adModel, 1);
            if (getADIndexID() > 0) {
                VivoADSDKImp.getInstance().markEvent(2, adModel.getADRowID());

                ArrayList<ReporterInfo> reporters = adModel.getReporterRequestFromUrlType(2, 0);
                applyOrderAndStatus(reporters, lockscrnst);
                ReportUtils.sendReporterInQueue(reporters);
                sendShowReport(lockscrnst, buttonShow, params);
                reportShowResult(nscreenid_position, 1, -1, lockscrnst);
            } else {
                VADLog.d("BaseLockScreenAD", "reportShowEvent param is null or adDBIndex less then 0");
            }
        }

        /**
         * Like reportShowEvent with event 3: the model is also marked clicked and the type-3
         * reporters carry clickSeconds. No show result report is sent.
         */
        @Override
        public void reportClickEvent(int lockscrnst, int clicktype, long clickSeconds, HashMap<String, String> params) {
            VADLog.d("BaseLockScreenAD", "LockScreen Ad reportClickEvent");
            if (adModel == null) {
                VADLog.d("BaseLockScreenAD", "reportClickEvent not found ADInfo");
                return;
            }

            DataReportUtil.reportReceiveMedia(adModel, 2);
            if (getADIndexID() > 0) {
                VivoADSDKImp.getInstance().markEvent(3, adModel.getADRowID());
                ADModelUtil.setClicked(adModel);

                // clickSeconds comes from the caller or, in the three-argument form, the current
                // time.
                ArrayList<ReporterInfo> reporters = adModel.getReporterRequestFromUrlType(3, 0, clickSeconds);
                applyOrderAndStatus(reporters, lockscrnst);
                ReportUtils.sendReporterInQueue(reporters);
                sendClickReport(lockscrnst, clicktype, params);
            } else {
                VADLog.d("BaseLockScreenAD", "reportClickEvent param is null or adDBIndex less then 0");
            }
        }

        /**
         * Calls the getters, so mCacheExpires differs on each call.
         */
        @Override
        public String toString() {
            return "LockScreenADInfo{"
                    + "mADId='" + getADId() + '\''
                    + ", mPositionID='" + getPositionID() + '\''
                    + ", mADIndexID=" + getADIndexID()
                    + ", mToken='" + getToken() + '\''
                    + ", mMataterialId='" + getMataterialId() + '\''
                    + ", mMataterialTitle='" + getMataterialTitle() + '\''
                    + ", mMataterialSummary='" + getMataterialSummary() + '\''
                    + ", mMataterialFilePath='" + getMataterialFilePath() + '\''
                    + ", mMatateriaLevel=" + getMatateriaLevel()
                    + ", mDislikeInfos=" + getDislikeInfos()
                    + ", mDislikeUrl='" + getDislikeUrl() + '\''
                    + ", mCacheExpires=" + getCacheExpires()
                    + ", mADIntervalModelList=" + getADIntervalModelList()
                    + ", mLinkUrl: " + getLinkUrl()
                    + ", app_info=" + getAdAppInfo()
                    + ", buttonDelayShow: " + getButtonDelayShow()
                    + ", mDeepLink:" + getDeepLink()
                    + '}';
        }
    }
}
