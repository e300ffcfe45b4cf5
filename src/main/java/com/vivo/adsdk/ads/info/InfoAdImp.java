/*
 * Loads feed ads in the background and delivers the result to an InfoAdListener on the main
 * thread. startLoad passes the settings to requestAd, which arms a timeout on the main-looper
 * handler and sends the request. It then waits for the response and parses, filters and sorts the
 * models. Finally it posts either onADLoaded with an InfoAdResponseImpl or, through reportFailure,
 * onNoAD. Both outcomes run on the same handler and share mLoaded and the inherited mHasReportFail
 * flag, so the first one to run decides the outcome. The nested response object forwards exposure,
 * click and deep-link reports back to this instance, after checking that the model belongs to it
 * and throttling repeats.
 */
package com.vivo.adsdk.ads.info;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.BaseADListener;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.request.AdStringRequest;
import com.vivo.adsdk.common.parser.InfoAdParser;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InfoAdImp extends InfoAdBase {
    private InfoAdSettings mSettings;
    private InfoAdListener mListener;
    /**
     * Runs on the main looper once the load deadline passes and reports error 15; reportFailure
     * drops it if the ad already loaded or a failure was already reported.
     */
    private Runnable mTimeoutTask= new Runnable() {
        @Override
        public void run() {
            AdError error = new AdError(15, "get Ad Timeout");
            reportFailure(error);
        }
    };
    /**
     * The timeout, failures and the success delivery are all posted here, so their flag checks run
     * one at a time on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mDefaultLoadTime = 3000;//默认超时时间 3000ms
    /**
     * Bounds how long the worker thread blocks on the request future, separately from the
     * listener-facing timeout set by mDefaultLoadTime or maxLoadTime.
     */
    private int mQueryTimeout = 3000;//默认查询超时时间 3000ms
    /**
     * Set on the main thread once a result is handed over; reportFailure checks it so that no
     * failure is reported after a successful load.
     */
    private volatile boolean mLoaded = false;

    @Override
    public void startLoad() {
        requestAd(mSettings);
    }

    /**
     * Runs the whole load on the ad executor so that network waiting and parsing stay off the
     * caller's thread; each exit path ends in the success post or in reportFailure.
     */
    private void requestAd(final InfoAdSettings adSettings) {
        ThreadUtils.adInfoExecute(new Runnable() {
            @Override
            public void run() {
                Context context = VAdContext.getGAppContext();
                // Ends the load early with error 11 when there is no application context or the
                // inherited show-ad check disables ads.
                if (context == null || mShowAdInterface.shouldDisableAd(context)) {
                    VOpenLog.d("InfoAdImp", "Not satisfied");
                    reportFailure(new AdError(11, "Not satisfied"));
                    return;
                }

                long startTime = System.currentTimeMillis();
                int maxLoadTime = adSettings.getMaxLoadTime();
                VOpenLog.i("InfoAdImp", "maxLoadTime = " + maxLoadTime);
                // Integer.MIN_VALUE means unset and arms the 3000 ms default; a positive value
                // such as 5000 arms a 5000 ms timeout; zero or a negative value arms none, so only
                // the 3000 ms query wait can end a stalled load.
                if(maxLoadTime!=Integer.MIN_VALUE){
                    if (maxLoadTime>0){//主动设置了最大加载时间
                        mHandler.postDelayed(mTimeoutTask,maxLoadTime);
                    }
                }else{//默认 3000ms
                    mHandler.postDelayed(mTimeoutTask,mDefaultLoadTime);
                }
                setStartLoadTime(startTime);

                Future<String> future = sendAdRequest(adSettings,adSettings.getAdType());
                try {
                    // Blocks for at most mQueryTimeout ms; a timeout, a failed request or an
                    // unparseable body all land in the catch below.
                    final String responseStr = future.get((long) mQueryTimeout, TimeUnit.MILLISECONDS);
                    InfoAdParser parser = new InfoAdParser(adSettings.getAdType(),adSettings.isCheck());
                    // The parser result is cast to a list of models; a null or empty list is
                    // reported as error 2.
                    List<ADModel> adModels = (List<ADModel>) parser.doParseData(new JSONObject(responseStr));
                    if (adModels == null || adModels.size() == 0) {
                        AdError error = new AdError(2, "no AD");
                        reportFailure(error);
                        VOpenLog.d("InfoAdImp", "return ad list is empty");
                        return;
                    }

                    final List<ADModel> fitModels = new ArrayList<>();
                    // Drops only models that have a non-empty interval list and are outside their
                    // validity period; models without an interval list are always kept and get the
                    // caller's tracking parameters attached.
                    for (ADModel model : adModels) {
                        if (model.getADIntervalList() != null &&//没有区间限制的广告跳过计算
                                !model.getADIntervalList().isEmpty() &&
                                !model.isWithinValidityPeriod()) {
                            VOpenLog.d("InfoAdImp", "The ad is valid period");
                            continue;
                        }
                        if (adSettings != null)
                            model.setTrackingExtParams(adSettings.getTrackingExtParams());
                        fitModels.add(model);
                    }

                    if (fitModels.size() == 0) {
                        AdError error = new AdError(2, "no AD");
                        reportFailure(error);
                        VOpenLog.d("InfoAdImp", "fit ad list is empty");
                        return;
                    }

                    //按照广告优先级降序排序
                    Collections.sort(fitModels, new Comparator<ADModel>() {

                        //倒序排序
                        @Override
                        public int compare(ADModel o1, ADModel o2) {
                            // The arguments are swapped so that higher priority comes first:
                            // priorities 1, 5, 3 become 5, 3, 1. Long.compare avoids the overflow
                            // that a subtraction could cause.
                            return Long.compare(o2.getPriority(), o1.getPriority());
                        }
                    });

                    // Delivery is posted to the main thread; if the timeout or a request failure
                    // already reported onNoAD, this success is discarded.
                    mHandler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (mHasReportFail) {
                                return;
                            }

                            // mLoaded is set even when there is no listener or the context
                            // reference returns null, so later failures stay silent in those cases
                            // too.
                            mLoaded = true;
                            if (null != mListener) {
                                Context appContext = mContextReference.get();
                                if (null != appContext) {
                                    InfoAdResponse adResponse = new InfoAdResponseImpl(appContext, responseStr, fitModels, InfoAdImp.this);
                                    mListener.onADLoaded(adResponse);
                                }
                            }
                        }
                    }));
                    VADLog.e("InfoAdImp", "get ad list:" + fitModels.toString());
                    VADLog.i("InfoAdImp", "get ReadTimeAd the ads size is " + fitModels.size());
                } catch (Exception e) {
                    // Any exception from waiting, parsing or building the list, including a
                    // TimeoutException from the future, becomes error 13.
                    VADLog.d("InfoAdImp", "get AdQueryTimeout", e);

                    AdError error;
                    error = new AdError(13, "get AdQueryTimeout");
                    reportFailure(error);
                }
            }
        });
    }

    /**
     * Catches and logs exceptions thrown by the app's onNoAD callback so they do not escape into
     * the SDK's runnable.
     */
    private void notifyNoAd(AdError adError) {
        BaseADListener adListener = mListener;
        if (adListener != null) {
            try {
                adListener.onNoAD(adError);
            } catch (Exception e) {
                VOpenLog.w("InfoAdImp", "warn: " + e.getMessage());
            }
        }
    }

    /**
     * Posts the failure to the main thread so it is ordered against the success runnable; only the
     * first failure is reported, and none after a successful load.
     */
    private void reportFailure(final AdError adError) {
        //添加安全执行，防止崩溃
        mHandler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                if (mLoaded || mHasReportFail) {
                    return;
                }
                // Set before reporting, because the timeout task, a network failure and a caught
                // exception can all fire for one load and must produce a single onNoAD.
                mHasReportFail = true;
                reportRequestResult(adError);
                notifyNoAd(adError);
            }
        }));
    }

    /**
     * Builds a GET request for the settings' position, type and extras against the URL for the ad
     * type and returns its future. The callback only handles failure, because requestAd reads the
     * body from the future.
     */
    private Future<String> sendAdRequest(InfoAdSettings adSettings,int adType) {
        return AdStringRequest.from()
                .setExt(adSettings.getExt())
                .setSourceAppend(adSettings.getSourceAppend())
                .setAdType(adType)
                .setPositionId(adSettings.getPositionID())
                .setNeedAppStoreVersionCode(adSettings.isNeedAppStoreVersionCode())
                .requestGet()
                .setUrl(RequestTaskUtils.getRequestUrl(adType))
                .setRequestCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        VOpenLog.d("InfoAdImp", "request ad success");
                    }

                    @Override
                    public void onFailed(int reason, long statusCode, String msg) {
                        VOpenLog.e("InfoAdImp", "get ReadTimeAd from server fail!! error code = " + reason);
                        AdError adError = new AdError(14, "request error");
                        // A network failure can reach reportFailure before the future throws in
                        // requestAd; the flags keep the listener to one error.
                        reportFailure(adError);
                    }
                }).submit();
    }


    public InfoAdImp(Context context, InfoAdSettings adSettings, InfoAdListener listener) {
        super(context,adSettings,listener);
        mSettings = adSettings;
        mListener = listener;
    }

    /**
     * Handed to the app with the sorted models. It keeps per-model report state keyed by each
     * model's index in mAdModels and forwards accepted reports to the owning InfoAdImp.
     */
    public static class InfoAdResponseImpl implements InfoAdResponse {

        private String mResponseStr;
        private List<ADModel> mAdModels;

        /**
         * These hold the time of the last accepted click and exposure for each model index, and
         * whether a view-based exposure was accepted for that index; reportClick with a view
         * requires that flag.
         */
        private SparseArray<Long> mClickTimes = new SparseArray<>();
        private SparseArray<Long> mExposureTimes = new SparseArray<>();
        private SparseArray<Boolean> mClickedFlags = new SparseArray<>();

        private InfoAdImp mInfoAdImp;

        @Override
        public List<ADModel> getAdModels() {
            return mAdModels;
        }


        @Override
        public int getFileFlag(ADModel admodel) {
            // A null model gives -1 here and an empty string from the string getters below, so
            // callers need no null checks.
            if (admodel != null) {
                return admodel.getFileTag();
            }
            return -1;
        }

        @Override
        public String getIconUrl(ADModel admodel) {
            if (admodel != null) {
                ADAppInfo appInfo = admodel.getAppInfo();
                if (appInfo != null){
                    return appInfo.getIconUrl();
                }
            }
            return "";
        }

        @Override
        public String getLinkUrl(ADModel admodel) {
            if (admodel != null) {
                return admodel.getLinkUrl();
            }
            return "";
        }

        @Override
        public String getResponseStr() {
            // Both null and empty responses come back as an empty string.
            if (TextUtils.isEmpty(mResponseStr)) {
                return "";
            }
            return mResponseStr;
        }

        @Override
        public String getTextLink(ADModel admodel) {
            if (admodel != null) {
                // The text-link text is the title of the first material only; no materials gives
                // an empty string.
                ArrayList<ADMaterial> admaterials = admodel.getMaterials();
                if (admaterials != null && !admaterials.isEmpty()) {
                    return admaterials.get(0).getMaterialTitle();
                }
            }
            return "";
        }

        @Override
        public boolean isTextLink(ADModel admodel) {
            return admodel != null && admodel.getFileTag() == 32;
        }

        @Override
        public void reoprtDeepLinkFailure(ADModel admodel, String reportBackupUrl) {
            // Reports the deep-link failure with result code 1 and an empty adm, and only for
            // models that belong to this response.
            if(!containsModel(admodel)){
                return;
            }
            try {
                if (mInfoAdImp != null) {
                    mInfoAdImp.reoprtDeepLink(admodel,
                            1, reportBackupUrl, "");
                }
            } catch (Exception e) {
                VADLog.e("InfoAdImp", "reoprtDeepLinkFailure error : " + e.getMessage());
            }
        }

        @Override
        public void reportDeepLink(ADModel admodel, int resultCode,
                                   String detailPage, String adm) {
            try {
                if(!containsModel(admodel)){
                    VOpenLog.w("InfoAdImp","reportDeepLink fail, admodel list doesn't contain admodel");
                    return;
                }
                if (mInfoAdImp != null) {
                    mInfoAdImp.reoprtDeepLink(admodel, resultCode, detailPage, adm);
                }
            } catch (Exception e) {
                VOpenLog.e("InfoAdImp", "reportDeepLink error : " + e.getMessage());
            }
        }

        @Override
        public void onExposured(ADModel admodel, View view, String reportBackupUrl, HashMap<String, String> thirdPartyReportOuterItem) {
            // The receive-media report goes out before any check, so it is sent even for foreign
            // models or hidden views.
            DataReportUtil.reportReceiveMedia(admodel, 1);
            if(!containsModel(admodel)){
                return;
            }
            if (view == null) {
                VADLog.e("InfoAdImp", "onExposured view == null");
                return;
            }
            // An exposure counts only when View.isShown is true, which requires the view and all
            // its ancestors to be visible.
            if (!view.isShown()) {
                VADLog.e("InfoAdImp", "onExposured view no shown");
                return;
            }
            try {
                int index = mAdModels.indexOf(admodel);
                // Throttles per model: for exposures at 10000 and 11500 ms the second is dropped
                // because 1500 is not over 2000, while one at 12001 ms is accepted and becomes the
                // new reference.
                if(!isExposureIntervalOk(index)){//默认不要频繁上报
                    return;
                }
                // Records that this model had a view-based exposure, which reportClick with a view
                // checks before it counts a click.
                mClickedFlags.put(index, true);
                if (mInfoAdImp != null) {
                    mInfoAdImp.reportADShow(admodel,thirdPartyReportOuterItem);
                    // Third-party event 2 is sent for exposures and 3 for clicks.
                    mInfoAdImp.reportAdThirdPartyEvent(admodel,
                            2, reportBackupUrl);
                }
            } catch (Exception e) {
                VADLog.e("InfoAdImp", "reportExposure error : " + e.getMessage());
            }
        }

        @Override
        public void onExposured(ADModel admodel, String reportBackupUrl, HashMap<String, String> thirdPartyReportOuterItem) {
            // Unlike the view variant, this overload has no visibility check and no throttle, so
            // every call for a model in the response is forwarded.
            try {
                DataReportUtil.reportReceiveMedia(admodel,1);
                if(!containsModel(admodel)){
                    VOpenLog.w("InfoAdImp","onExposured fail, admodel list doesn't contain admodel");
                    return;
                }
                if (mInfoAdImp != null) {
                    mInfoAdImp.reportADShow(admodel,thirdPartyReportOuterItem);
                    mInfoAdImp.reportAdThirdPartyEvent(admodel,
                            2, reportBackupUrl);
                }
            } catch (Exception e) {
                VOpenLog.e("InfoAdImp", "reportExposure error : " + e.getMessage());
            }
        }

        @Override
        public void reportClick(ADModel admodel, View view, String reportBackupUrl, HashMap<String, String> thirdPartyReportOuterItem) {
            DataReportUtil.reportReceiveMedia(admodel,2);
            if(!containsModel(admodel)){
                return;
            }
            if (view == null || !view.isShown()) {
                VADLog.e("InfoAdImp", "native ad not show,don't use onClicked");
                return;
            }
            try {
                int index = mAdModels.indexOf(admodel);
                // A click is ignored until a view-based exposure for the same model has been
                // accepted, and it is then throttled to one per 2 s like exposures.
                boolean clicked = mClickedFlags.get(index, false);
                if (!clicked) {
                    return;
                }
                if(!isClickIntervalOk(index)){
                    return;
                }

                if (mInfoAdImp != null) {
                    mInfoAdImp.reportADClick(admodel,thirdPartyReportOuterItem);
                    mInfoAdImp.reportAdThirdPartyEvent(admodel,
                            3, reportBackupUrl);
                }
            } catch (Exception e) {
                VADLog.e("InfoAdImp", "onClicked error : " + e.getMessage());
            }
        }

        @Override
        public void reportClick(ADModel admodel, String reportBackupUrl, HashMap<String, String> thirdPartyReportOuterItem) {
            // As with the view-less exposure, no exposure precondition or throttle applies here.
            try {
                DataReportUtil.reportReceiveMedia(admodel,2);
                if(!containsModel(admodel)){
                    VOpenLog.w("InfoAdImp","reportClick fail, admodel list doesn't contain admodel");
                    return;
                }
                if (mInfoAdImp != null) {
                    mInfoAdImp.reportADClick(admodel,thirdPartyReportOuterItem);
                    mInfoAdImp.reportAdThirdPartyEvent(admodel,
                            3, reportBackupUrl);

                }
            } catch (Exception e) {
                VOpenLog.e("InfoAdImp", "onClicked error : " + e.getMessage());
            }
        }

        /**
         * to make sure info ad clicked and shown model is in the response
         */
        private boolean containsModel(ADModel ad) {
            if (ad == null
                    || mAdModels == null
                    || mAdModels.isEmpty()) {
                return false;
            }

            // Matches by ad UUID and position ID rather than object identity, and skips stored
            // models whose UUID or position ID is empty.
            for (ADModel model : mAdModels) {
                String adUuid = model.getAdUUID();
                String posId = model.getPositionID();
                if (!TextUtils.isEmpty(adUuid)
                        && !TextUtils.isEmpty(posId)
                        && adUuid.equals(ad.getAdUUID())
                        && posId.equals(ad.getPositionID())) {
                    return true;
                }
            }

            return false;
        }

        private boolean isClickIntervalOk(int index){
            long clickTime = System.currentTimeMillis();
            // An index never clicked reads 0, so its first click passes because the current time
            // is far past 2000 ms.
            long lastClickTime = mClickTimes.get(index, 0L);
            if(clickTime - lastClickTime > (2 * 1000)) {
                mClickTimes.put(index, clickTime);
                return true;
            } else {
                VADLog.d("InfoAdImp", "report interval time must be > 2s");
                return false;
            }
        }

        private boolean isExposureIntervalOk(int index){
            long exposureTime = System.currentTimeMillis();
            long lastExposureTime = mExposureTimes.get(index,0L);
            if(exposureTime - lastExposureTime > (2 * 1000)) {
                mExposureTimes.put(index, exposureTime);
                return true;
            } else {
                VADLog.d("InfoAdImp", "report interval time must be > 2s");
                return false;
            }
        }

        /**
         * The context argument is not stored; the response keeps the raw body, the filtered and
         * sorted models, and a reference back to the loader.
         */
        InfoAdResponseImpl(Context context,String responseStr, List<ADModel> adModels,
                           InfoAdImp imp) {
            this.mResponseStr = responseStr;
            this.mAdModels = adModels;
            this.mInfoAdImp = imp;
        }
    }
}
