/*
 * Loads a single real-time patch ad. A background task checks the network, requests the ad JSON
 * and parses it into models. It drops models outside their validity period, reports per-position
 * outcomes, then fetches materials for the first model. Views are built on the main thread, where
 * each view callback is wired to the listener. A main-thread timer and the AtomicBoolean
 * mResultSent race with the request: whichever of timeout, failure or material dispatch claims the
 * flag first decides the outcome, and the others are dropped. setReqId is expected before loadAd,
 * because every report and the NativeAdBean carry reqId.
 */
package com.vivo.adsdk.ads.unified.patch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.group.feed.vivo.VFeedAdResponse;
import com.vivo.adsdk.ads.info.InfoAdSettings;
import com.vivo.adsdk.ads.unified.common.DisLikeBean;
import com.vivo.adsdk.ads.unified.common.NativeAdBean;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataReportUtil;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.ads.unified.patch.view.BasePatchNativeView;
import com.vivo.adsdk.ads.unified.patch.view.PatchNativeView;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.net.request.AdStringRequest;
import com.vivo.adsdk.common.parser.InfoAdParser;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.ic.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchInfoAd {
    public static final String TAG = PatchInfoAd.class.getSimpleName();
    private Context mContext;
    private FeedAdParams mFeedAdParams;
    private PatchNativeAdListener mPatchNativeAdListener;
    private int mMediaType;
    private boolean mIsMediaControl;
    private IActionDismiss mActionDismiss;
    private PlayCondition mPlayCondition;
    /**
     * Replaced on each load and handed to every listener callback; it gains the material UUID, ad
     * UUID and token only after materials load.
     */
    private NativeAdBean mNativeAdBean;

    /**
     * Set through setReqId and copied into the bean and every report; if loadAd runs first, a null
     * id is used.
     */
    private String reqId;
    /**
     * When FeedAdParams.getSupportNewDislike() equals this value, the dislike fields are copied
     * into the DisLikeBean and custom feedback is enabled on the view.
     */
    private static final int NEW_DISLIKE = 1;

    /**
     * Posted on the main handler mMaxLoadTime ms after the request starts. If a result was already
     * claimed it does nothing. Otherwise it claims the flag and calls fail directly, because
     * deliverFail would find the flag already set.
     */
    private final Runnable mADTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mResultSent.compareAndSet(false, true)) {
                return;
            }
            List<String> pos = mFeedAdParams.getPositionIdList();
            // Sends one identical report per position id; with two ids, two identical "5" reports
            // are sent.
            for (int i = 0; i < pos.size(); i++) {
                PatchDataReportUtil.sdk2media(reqId, "0", "5", "get Ad Timeout");
            }
            fail(new AdError(13, "get Ad Timeout"));
        }
    };
    /**
     * Bound to the main looper, so the timeout and the view building both run on the UI thread
     * while the request runs on a worker.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the worker thread, the main-thread timer and the request callback; compareAndSet
     * lets only the first of them proceed.
     */
    private final AtomicBoolean mResultSent = new AtomicBoolean(false);
    /**
     * Both default to 1500 ms. The constructor may replace mMaxLoadTime from position config, and
     * the query wait is the longer of the two.
     */
    private int mMaxLoadTime = 1500;
    private int mAdQueryTimeout = 1500;


    public PatchInfoAd(Context context, FeedAdParams feedAdParams, PatchNativeAdListener listener, IActionDismiss actionDismiss, int mediaType, boolean isMediaControl, PlayCondition playCondition) {
        mContext = context;
        mFeedAdParams = feedAdParams;
        mPatchNativeAdListener = listener;
        mActionDismiss = actionDismiss;
        mMediaType = mediaType;
        mIsMediaControl = isMediaControl;
        mPlayCondition = playCondition;

        List<String> positionIdList = feedAdParams.getPositionIdList();
        // Takes the first position, in list order, whose config has a positive max load time.
        // Example: ids [A, B] where A has no config and B has 2000 gives 2000. If no position
        // qualifies, the value stays at 1500.
        for (int index = 0; index < positionIdList.size(); index++) {
            PositionConfig mPositionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionIdList.get(index));
            if (mPositionConfig != null && mPositionConfig.getMaxLoadTime() > 0) {
                setmMaxLoadTime(mPositionConfig.getMaxLoadTime());
                break;
            }
        }
    }

    private void loadRealTimeAd(InfoAdSettings settings) {
        // Runs the whole load on the ad info executor because future.get below blocks.
        ThreadUtils.adInfoExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    // no request without a connection or on 2G/3G networks
                    if (NetUtils.isConnectNull(mContext) || Utils.is2G(mContext) || Utils.is3G(mContext)) {
                        VOpenLog.d(TAG, "Not satisfied");
                        List<String> pos = mFeedAdParams.getPositionIdList();
                        for (int i = 0; i < pos.size(); i++) {
                            PatchDataReportUtil.sdk2media(reqId, "0", "4", "Not satisfied");
                        }
                        fail(new AdError(11, "Not satisfied"));
                        return;
                    }

                    // A new bean per load, so ids from a previous load never reach this load's
                    // callbacks.
                    mNativeAdBean = new NativeAdBean();
                    mNativeAdBean.setReqId(reqId);
                    mNativeAdBean.setPositionID(mFeedAdParams.getPositionListAsString());

                    // Cleared before the timer is posted so that the timer and the steps below can
                    // claim it for this load, even if an earlier load on this instance had set it.
                    mResultSent.set(false);
                    mHandler.postDelayed(mADTimerRunnable, mMaxLoadTime);

                    sdk2Ssp();
                    Future<String> future = requestAdInfo(settings, settings.getAdType(), mFeedAdParams.getSourceAppend());
                    // Blocks for at most the longer of mAdQueryTimeout and mMaxLoadTime. A
                    // TimeoutException lands in the generic catch and yields code 31, unless the
                    // timer's code 13 came first.
                    String adInfo = future.get(Math.max(mAdQueryTimeout, mMaxLoadTime), TimeUnit.MILLISECONDS);
                    // Removed here on a returned string; on failure paths deliverFail removes it.
                    mHandler.removeCallbacks(mADTimerRunnable);

                    InfoAdParser parser = new InfoAdParser(settings.getAdType(), settings.isCheck());
                    // Creating the JSONObject can throw JSONException, which is reported with code
                    // 31 "ad info error"; a parser VivoAdParseError gets its own catch below.
                    List<ADModel> adModelList = (List<ADModel>) parser.doParseData(new JSONObject(adInfo));
                    if (adModelList == null || adModelList.size() == 0) {
                        List<String> pos = mFeedAdParams.getPositionIdList();
                        for (int i = 0; i < pos.size(); i++) {
                            PatchDataReportUtil.sdk2media(reqId, "0", "6", "no AD");
                        }
                        deliverFail(new AdError(2, "no AD"));
                        VOpenLog.d(TAG, "return ad list is empty");
                        return;
                    } else {
                        List<ADModel> filterList = new ArrayList<>();
                        for (ADModel adModel : adModelList) {
                            // A model is kept when it has no interval list, an empty one, or is
                            // inside its validity period. For example, a model with intervals that
                            // is outside them is dropped.
                            if (adModel.getADIntervalList() == null || adModel.getADIntervalList().isEmpty() || adModel.isWithinValidityPeriod()) {
                                filterList.add(adModel);
                            } else {
                                VOpenLog.d(TAG, "The ad is valid period");
                            }
                        }

                        // This path reports code 2 without the per-position "6" reports sent when
                        // the parser returns nothing.
                        if (filterList.size() == 0) {
                            deliverFail(new AdError(2, "no AD"));
                            VOpenLog.d(TAG, "fit ad list is empty");
                            return;
                        }

                        // Uses ADModel's natural ordering; the first element after sorting is the
                        // only one that gets materials and a view.
                        Collections.sort(filterList);

                        List<VFeedAdResponse> responses = new ArrayList<>();
                        // Starts as a copy of every requested position, and each returned model
                        // removes its own position. Example: requested [A, B] with a model only
                        // for A leaves B, which is then reported as "0"/"6".
                        List<String> error = new ArrayList<>(mFeedAdParams.getPositionIdList());
                        for (int i = 0; i < filterList.size(); i++) {
                            ADModel model = filterList.get(i);
                            model.setTrackingExtParams(mFeedAdParams.getTrackingExtParams());
                            PatchDataReportUtil.ssp2Sdk(reqId, model.getPositionID(), model, "1", "");

                            responses.add(new VFeedAdResponse(mContext, filterList.get(i), mFeedAdParams, reqId, null, null));
                            error.remove(model.getPositionID());
                        }

                        for (int i = 0; i < error.size(); i++) {
                            PatchDataReportUtil.ssp2Sdk(reqId, error.get(i), null, "0", "6");
                            PatchDataReportUtil.sdk2media(reqId, "0",
                                    "6", "ssp无广告返回");
                        }

                        // A single overall success report to the media, sent after the
                        // per-position ones.
                        PatchDataReportUtil.sdk2media(reqId, "1", "", "");

                        ADModel adModel = filterList.get(0);
                        RequestTaskUtils.ADMaterialsRequest materialsRequest = new RequestTaskUtils.ADMaterialsRequest(false, adModel, new RequestTaskUtils.ADMaterialsRequestListener() {
                            @Override
                            public void onSuccess(ADModel adModel) {
                                // The model is saved to the database and its ids are copied into
                                // the bean on the material thread, before the view is built on the
                                // main thread.
                                if (adModel != null) {
                                    VivoADSDKImp.getInstance().saveADToDB(adModel);
                                    if (mNativeAdBean != null) {
                                        mNativeAdBean.setAdMuuid(PatchDataProcessUtil.getMaterialUUID(adModel));
                                        mNativeAdBean.setAdUUID(adModel.getAdUUID());
                                        mNativeAdBean.setToken(adModel.getToken());
                                    }
                                    mHandler.post(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mPatchNativeAdListener != null) {
                                                boolean isPortraitScreen = UIUtil.isPortraitScreen(mContext);
                                                // If the factory returns null, no callback is made:
                                                // neither onAdReady nor onAdFailed is called for
                                                // this load.
                                                BasePatchNativeView view = new PatchNativeViewFactory().createPatchNativeView(mContext, adModel,
                                                        mIsMediaControl, mMediaType, mFeedAdParams.getViewHeight(), isPortraitScreen, mPlayCondition);
                                                if (view != null) {
                                                    // The wrapper, not the inner view, is what every
                                                    // listener callback below receives, so the media
                                                    // identifies the ad by this object.
                                                    final PatchNativeView patchNativeView = new PatchNativeView(mContext, view);
                                                    view.setActionDismiss(mActionDismiss);
                                                    view.setCloseListener(new BasePatchNativeView.CloseListener() {
                                                        @Override
                                                        public int getFeedbackLocation() {
                                                            return mPatchNativeAdListener.getFeedbackLocation(patchNativeView);
                                                        }

                                                        @Override
                                                        public void onCloseClick() {
                                                            mPatchNativeAdListener.onAdClose(patchNativeView, mNativeAdBean);
                                                        }

                                                        @Override
                                                        public void onNotInterestedCloseClick() {
                                                            mPatchNativeAdListener.onAdNotInterestedClose(patchNativeView);
                                                        }

                                                        @Override
                                                        public void onCustomFeedback(View view) {
                                                            mPatchNativeAdListener.onCustomFeedback(view, adModel.getJsonStr(), patchNativeView);
                                                        }
                                                    });
                                                    view.setCountdownListener(new BasePatchNativeView.CountdownListener() {
                                                        @Override
                                                        public void countdownClose(int code) {
                                                            // The countdown's close code is stored in the bean
                                                            // before onAdClose, so the listener can read why the
                                                            // ad closed.
                                                            if (mNativeAdBean != null) {
                                                                mNativeAdBean.setCloseCode(code);
                                                            }
                                                            mPatchNativeAdListener.onAdClose(patchNativeView, mNativeAdBean);
                                                        }
                                                    });
                                                    // Both the back action and the full-screen action
                                                    // map to onSwitchScreenOrientation.
                                                    view.setBackListener(new BasePatchNativeView.BackListener() {
                                                        @Override
                                                        public void onBack() {
                                                            mPatchNativeAdListener.onSwitchScreenOrientation(patchNativeView);
                                                        }
                                                    });
                                                    view.setMessageListener(new BasePatchNativeView.MessageListener() {
                                                        @Override
                                                        public void onNotify() {
                                                            mPatchNativeAdListener.onNotify();
                                                        }
                                                    });
                                                    view.setFullScreenListener(new BasePatchNativeView.FullScreenListener() {
                                                        @Override
                                                        public void onFullScreen(View view) {
                                                            mPatchNativeAdListener.onSwitchScreenOrientation(patchNativeView);
                                                        }
                                                    });

                                                    // The click helper watches the inner view and turns
                                                    // clicks and exposure into onAdClick and onAdShow,
                                                    // each with the bean.
                                                    PatchNativeClickHelper nativeClickHelper = new PatchNativeClickHelper(mContext, adModel, reqId, mFeedAdParams);
                                                    nativeClickHelper.registerView(view);
                                                    nativeClickHelper.setViewClickListener(new PatchNativeClickHelper.ViewClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            mPatchNativeAdListener.onAdClick(patchNativeView, mNativeAdBean);
                                                        }
                                                    });
                                                    nativeClickHelper.setExposureListener(new PatchNativeClickHelper.ExposureListener() {
                                                        @Override
                                                        public void onExposure() {
                                                            mPatchNativeAdListener.onAdShow(patchNativeView, mNativeAdBean);
                                                        }
                                                    });

                                                    WebViewPreloadHelper.getInstance().startPreloadWebView(mContext.getApplicationContext(), adModel);

                                                    // A DisLikeBean is always passed to onAdReady;
                                                    // unless new dislike is supported it is left empty.
                                                    DisLikeBean mDislikeBean = new DisLikeBean();
                                                    if (mFeedAdParams.getSupportNewDislike() == NEW_DISLIKE) {
                                                        mDislikeBean.setDislikeInfoJson(adModel.getADDislikeInfosJson());
                                                        mDislikeBean.setDisLikeUrlH5(adModel.getDisLikeUrlH5());
                                                        mDislikeBean.setAdDeclareUrl(adModel.getAdDeclareUrl());
                                                        mDislikeBean.setDislikeUrl(adModel.getDislikeUrl());
                                                        view.setCustomFeedback(true);
                                                    }
                                                    mPatchNativeAdListener.onAdReady(patchNativeView, mNativeAdBean, mDislikeBean);
                                                }
                                            }
                                        }
                                    }));
                                }
                            }

                            @Override
                            public void onFail(final int errorCode, long costTime) {
                                mHandler.post(new SafeRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        VOpenLog.e(TAG, "get material from server fail!! error code = " + errorCode);
                                        if (mPatchNativeAdListener != null) {
                                            mPatchNativeAdListener.onAdFailed(new AdError(errorCode, "下载素材失败"), mNativeAdBean);
                                        }
                                    }
                                }));
                            }
                        }, null, true);
                        // The material request is submitted only if this step claims the flag. If
                        // the timer fired while parsing, the parsed ad is dropped and the listener
                        // has already received code 13.
                        if (mResultSent.compareAndSet(false, true)) {
                            ThreadUtils.submitOnExecutor(materialsRequest);
                        }
                    }
                } catch (VivoAdParseError e) {
                    DataLoadError loadError = e.getDataLoadError();
                    // The result code from DataLoadError becomes the report code; without one, an
                    // empty string is reported for each position.
                    String errorCode = "";
                    if (loadError != null) {
                        errorCode = "" + loadError.getResultCode();
                    }
                    List<String> pos = mFeedAdParams.getPositionIdList();
                    if (pos != null && pos.size() > 0) {
                        for (String positionId : pos) {
                            PatchDataReportUtil.ssp2Sdk(reqId, positionId, null, "0", errorCode);
                        }
                    }
                    deliverFail(new AdError(31, "parse ad error"));
                } catch (JSONException e) {
                    List<String> pos = mFeedAdParams.getPositionIdList();
                    for (int i = 0; i < pos.size(); i++) {
                        PatchDataReportUtil.sdk2media(reqId, "0", "7", "ad info error");
                    }
                    deliverFail(new AdError(31, "ad info error"));
                } catch (Exception e) {
                    VADLog.d(TAG, "get AdQueryTimeout", e);
                    deliverFail(new AdError(31, "load ad error"));
                }
            }
        });
    }

    /**
     * Returns the pending response. The callback's onFailed reports code 14; the result flag keeps
     * the failing get that follows from reporting again.
     */
    private Future<String> requestAdInfo(InfoAdSettings variables, int adType, String sourceAppend) {
        // Builds a GET request carrying ext, ad type, source append, position, the app store
        // version flag, the dislike flag and extra args, to a URL chosen by ad type. onSuccess
        // only logs; the body is read through the returned Future.
        return
                AdStringRequest.from()
                        .setExt(variables.getExt())
                        .setAdType(adType)
                        .setSourceAppend(sourceAppend)
                        .setPositionId(variables.getPositionID())
                        .setNeedAppStoreVersionCode(variables.isNeedAppStoreVersionCode())
                        .setSupportNewDislike(mFeedAdParams.getSupportNewDislike())
                        .requestGet()
                        .addParams(mFeedAdParams.getExtraArgs())
                        .setUrl(RequestTaskUtils.getRequestUrl(adType))
                        .setRequestCallback(new RequestCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                VOpenLog.d(TAG, "request ad success");
                            }

                            @Override
                            public void onFailed(int code, long costTime, String msg) {
                                VOpenLog.e(TAG, "get ReadTimeAd from server fail!! error code = " + code);
                                deliverFail(new AdError(14, "request error"));
                            }
                        })
                        .submit();
    }

    private void sdk2Ssp() {
        // Reports the outgoing request for the whole position string; it runs just before the
        // request is submitted so the two reports pair up by reqId.
        PatchDataReportUtil.sdk2Ssp(mFeedAdParams.getPositionListAsString(), reqId);
    }


    /**
     * Claims the result, cancels any pending timeout, then notifies. Later calls are ignored: for
     * example, if onFailed already sent code 14, the code 31 from the failed get that follows is
     * dropped.
     */
    private void deliverFail(AdError adError) {
        if (mResultSent.compareAndSet(false, true)) {
            mHandler.removeCallbacks(mADTimerRunnable);
            fail(adError);
        }
    }

    /**
     * Does not check or set mResultSent, so callers must guard it themselves; with a null listener
     * nothing happens.
     */
    public void fail(AdError adError) {
        if (mPatchNativeAdListener != null) {
            mPatchNativeAdListener.onAdFailed(adError, mNativeAdBean);
        }
    }


    public void loadAd() {
        // The settings take the media id and the joined position string, which are also sent with
        // the request.
        loadRealTimeAd(new InfoAdSettings(mFeedAdParams.getMediaId(), mFeedAdParams.getPositionListAsString()));
    }


    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /**
     * Read when loadAd posts the timer and again for the future.get wait, so it must be set before
     * loadAd to affect that load.
     */
    public void setmMaxLoadTime(int maxLoadTime) {
        mMaxLoadTime = maxLoadTime;
    }

}
