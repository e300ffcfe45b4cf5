/*
 * Base for native ads: fetches ad models through BaseAD and turns the outcome into
 * NativeADListener calls. load requests ad type 3. A non-empty result stores the first model and
 * hands the list to onAdsFetched for subclasses. An empty result or bad constructor parameters go
 * through fetchADFailure, which reports the result and calls onNoAD, and dealClick later acts on
 * the stored model.
 */
package com.vivo.adsdk.ads.natived;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.List;

/**
 * 信息流广告逻辑实现基类
 *
 */
class NativeAdBase extends BaseAD {

    protected NativeADListener listener;

    NativeAdBase(Activity activity, NativeAdSettings adSettings,
                 NativeADListener listener) {
        super(activity, adSettings, listener);

        this.listener = listener;
        // On bad parameters fetchADFailure reports onNoAD through the listener set above;
        // adSettings must not be null or this line throws.
        if (activity == null || TextUtils.isEmpty(adSettings.getPositionID()) || listener == null) {
            AdError error = new AdError(0, "native param must not be null");
            fetchADFailure(error);
            return;
        }
        this.listener = listener;
    }

    /**
     * 加载广告
     */
    public void load() {
        fetchAD(3);
    }

    @Override
    protected void fetchADFailure(AdError error) {
        super.fetchADFailure(error);
        reportRequestResult(error);
        if (listener != null && error != null) {
        	try{
			    listener.onNoAD(error);
		    }catch(Exception e){
			    VOpenLog.w("NativeAdBase", "warn: " + e.getMessage());
		    }
        }
    }

    @Override
    protected void fetchADSuccess(List<ADModel> adModels) {
        super.fetchADSuccess(adModels);
        if(adModels == null || adModels.size() == 0){
           fetchADFailure(new AdError(16, "the ad adModels is null"));
        } else {
            // The first model becomes the one that dealClick acts on.
            this.mADModel = adModels.get(0);
            onAdsFetched(adModels);
        }
    }

    // 由子类处理拉取到的广告
    protected void onAdsFetched(List<ADModel> adModels) {
    }

    protected void dealClick() {
        VADLog.d("NativeAdBase", "start dealClick");
        // The context may be gone, in which case nothing happens.
        Context context = mContextReference.get();
        if (mADModel != null && context != null) {
            // Ad style 2 forces automatic download before the click is handled.
            if (mADModel.getAdStyle() == 2) {
                setIsAutoDown(true);
            }
            DeepLinkUtil.dealClick(context, mADModel, null, mIsBtnClick,
                    mRequestID, isAutoDown(), mBackUrlInfo);
        }
    }


}
