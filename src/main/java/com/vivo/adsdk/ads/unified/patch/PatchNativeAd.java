/*
 * Creates a patch ad request and passes it to PatchInfoAd for loading. Build collects the context,
 * request params, listener, dismiss action, media type and media-control flag, and the constructor
 * copies them into the ad. The constructor also reads the media id and play condition from the
 * params and initializes the VivoADSDK singleton with the application context. loadAd first sends
 * reports about the request and any bad input through PatchDataReportUtil. It then fails through
 * the listener on the first missing input, or drops an unusable first position id, hands the rest
 * to PatchInfoAd under the same request id, and asks for a media config refresh.
 */
package com.vivo.adsdk.ads.unified.patch;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataReportUtil;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 插片广告
 */
public class PatchNativeAd {
    private static final String TAG = PatchNativeAd.class.getSimpleName();

    private Context context;
    private FeedAdParams feedAdParams;
    private PatchNativeAdListener patchNativeAdListener;
    private IActionDismiss iActionDismiss;
    private boolean isMediaControl;
    private PlayCondition mPlayCondition;
    /**
     * One random id is made per instance, so every report and the PatchInfoAd load from this ad
     * share it. Calling loadAd again reuses the same id.
     */
    private String adReqId = MD5Util.getRandowID15();
    private String mediaId;
    private int mediaType;

    /**
     * Only copies builder state. The media id and play condition stay null when no params were
     * given, and loadAd rejects that case later.
     */
    public PatchNativeAd(Build build) {
        feedAdParams = build.feedAdParams;
        context = build.context;
        patchNativeAdListener = build.patchNativeAdListener;
        iActionDismiss = build.iActionDismiss;
        isMediaControl = build.isMediaControl;
        mediaType = build.mediaType;
        if (build.feedAdParams != null) {
            mediaId = build.feedAdParams.getMediaId();
            mPlayCondition = build.feedAdParams.getPlayCondition();
        }
        VivoADSDK.getInstance().init(context.getApplicationContext(), mediaId);
    }

    //广告加载接口
    public void loadAd() {
        // Any exception in the load path is only logged, and in that case the listener gets no
        // callback.
        try {
            List<String> posIdList = null;
            // This first pass only sends reports and never stops the load. The listener checks
            // further down decide whether loading goes on.
            if (feedAdParams == null) {
                PatchDataReportUtil.sdk2media(adReqId, "0", "3", "feedAdParams is null");
            } else {
                feedAdParams.getSceneId();
                posIdList = feedAdParams.getPositionIdList();
                if (posIdList == null || posIdList.isEmpty()) {
                    PatchDataReportUtil.sdk2media(adReqId, "0", "3", "posId is null");
                } else {
                    if (context == null) {
                        // Sends one report per position id, so three ids with a null context give
                        // three identical reports.
                        for (int i = 0; i < posIdList.size(); i++) {
                            PatchDataReportUtil.sdk2media(adReqId, "0", "3", "context is null");
                        }
                    }
                }
            }
            // The request itself is reported whenever params exist, even if a later check fails.
            if (feedAdParams != null) {
                PatchDataReportUtil.media2Sdk(feedAdParams.getPositionListAsString(), adReqId);
            }

            // Each check returns right after its failure callback, so the listener gets at most
            // one error, always code 30. The checks run in this order: context, params, position
            // ids, then media id.
            if (context == null) {
                patchNativeAdListener.onAdFailed(new AdError(30, "context is null"), null);
                return;
            }

            if (feedAdParams == null) {
                patchNativeAdListener.onAdFailed(new AdError(30, "feedAdParams is null"), null);
                return;
            }

            if (posIdList == null || posIdList.isEmpty()) {
                patchNativeAdListener.onAdFailed(new AdError(30, "posId is null"), null);
                return;
            }
            if (TextUtils.isEmpty(mediaId)) {
                patchNativeAdListener.onAdFailed(new AdError(30, "mediaId is null"), null);
                return;
            }

            // Only the first position id's config is consulted, and the other ids are passed on
            // unchecked.
            String posId = posIdList.get(0);
            PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(posId);

            if (null != positionConfig) {

                // The first id is dropped when its status is 2 or its display type is not 1. The
                // id is removed from a copy of the list, so the caller's list keeps it. If it was the
                // only id, an empty list goes to PatchInfoAd.
                if (positionConfig.getStatus() == 2
                        || positionConfig.getDisplayType() != 1) {

                    posIdList = new ArrayList<>(posIdList);
                    posIdList.remove(posId);
                    feedAdParams.setPositionIdList(posIdList);

                }
            }

            // PatchInfoAd gets the same params object, which may now hold the filtered position
            // list, along with the listener and the dismiss action.
            PatchInfoAd patchInfoAd = new PatchInfoAd(context, feedAdParams, patchNativeAdListener,
                    iActionDismiss, mediaType, isMediaControl, mPlayCondition);
            patchInfoAd.setReqId(adReqId);
            patchInfoAd.loadAd();

            // Runs only after the load has been handed off, and never on an early failure return.
            VivoADSDKImp.getInstance().tryToRefreshMediaConfig();

        } catch (Exception e) {
            VOpenLog.w(TAG, "" + e.getMessage());
        }
    }


    /**
     * Native广告Build
     */
    public static class Build {
        private Context context;
        private FeedAdParams feedAdParams;
        private PatchNativeAdListener patchNativeAdListener;
        private IActionDismiss iActionDismiss;
        private String sourceAppend;
        private int mediaType;
        private boolean isMediaControl;

        /**
         * Each call makes a separate ad with its own request id.
         */
        public PatchNativeAd build() {
            return new PatchNativeAd(this);
        }

        /**
         * Sets the context despite its name, and returns the builder for chaining like the other
         * setters.
         */
        public Build get(Context context) {
            this.context = context;
            return this;
        }

        public Build setFeedAdParams(FeedAdParams feedAdParams) {
            this.feedAdParams = feedAdParams;
            return this;
        }

        public Build setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Build setMediaControl(boolean isMediaControl) {
            this.isMediaControl = isMediaControl;
            return this;
        }

        public Build setPatchNativeAdListener(PatchNativeAdListener patchNativeAdListener) {
            this.patchNativeAdListener = patchNativeAdListener;
            return this;
        }

        public Build setIActionDismiss(IActionDismiss iActionDismiss) {
            this.iActionDismiss = iActionDismiss;
            return this;
        }
    }
}
