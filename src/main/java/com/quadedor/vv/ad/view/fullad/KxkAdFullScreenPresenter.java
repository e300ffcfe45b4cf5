/*
 * Chooses the full-screen ad view and its ending card for one ad item and passes both to the
 * ImmersiveAdAdapter through onContainersChanged. The constructor copies the context, ad item and
 * three holder fields. show then checks its inputs, may start a web page preload, builds one
 * AdImageRequest and picks the view pair from the ad's material type. Failures are logged or sent
 * to listener.onMessage rather than thrown, and an exception during the build is caught and
 * reported the same way.
 */
package com.quadedor.vv.ad.view.fullad;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.model.AdImageRequest;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.horizontal.KxkAdFullScreenBaseView;
import com.quadedor.vv.ad.view.horizontal.KxkAdFullScreenBigPicView;
import com.quadedor.vv.ad.view.horizontal.KxkAdFullScreenEndingCard;
import com.quadedor.vv.ad.view.horizontal.KxkAdFullScreenGroupPics;
import com.quadedor.vv.ad.view.horizontal.KxkAdFullScreenSmallPic;
import com.quadedor.vv.ad.view.horizontal.KxkAdFullScreenVideoView;
import com.quadedor.vv.ad.view.vertical.KxkAdFullScreenVerticalEndingCard;
import com.quadedor.vv.ad.view.vertical.KxkAdFullScreenVerticalView;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponse;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

public class KxkAdFullScreenPresenter {

    private static final String TAG = "a";
    private final Context context;
    private final ImmersiveParams params;
    private AdsItem adsItem;
    private final ImmersiveAdAdapter listener;
    private String adData;
    private long loadTime;
    private  int templateType;

    /**
     * adData takes the holder's sceneId, loadTime its exposeTime and templateType its progress; a
     * null adViewHolder throws here.
     */
    public KxkAdFullScreenPresenter(AdViewHolder adViewHolder, ImmersiveParams params, ImmersiveAdAdapter listener) {
        this.context = adViewHolder.context;
        this.params = params;
        this.listener = listener;
        this.adsItem = adViewHolder.adsItem;
        this.adData = adViewHolder.sceneId;
        this.loadTime = adViewHolder.exposeTime;
        this.templateType = adViewHolder.progress;
    }

    /**
     * A null context or listener can only be logged, because the listener is the channel for every
     * later error message.
     */
    public void show() {
        if (context == null) {
            VideoLog.debug(TAG, "Context is null");
            return;
        }
        if (listener == null) {
            VideoLog.debug(TAG, "mImmersiveListener is null");
            return;
        }
        if (params == null) {
            listener.onMessage("ImmersiveParams is null");
            return;
        }
        // Only the emptiness of the params' ad data is checked; the preload below uses the
        // holder's sceneId stored in adData.
        if (TextUtils.isEmpty(params.getAdData())) {
            listener.onMessage("传入的广告数据为空");
            return;
        }

        try {
            //获取AdsItem
            if (adsItem == null) {
                listener.onMessage("return mAdsItem is empty");
                return;
            }

            IImmersiveAdResponse responseV2 = this.listener.getResponse();
            if (responseV2 == null) {
                listener.onMessage("return responseV2 is null");
                return;
            }

            //预加载h5落地页
            if (adsItem.biddingAd != 1 && WebViewPreloadHelper
                    .getInstance().canPreloadWebView(context, adData)) {
                WebViewPreloadHelper.getInstance().startPreloadWebView(context, adData);
            }

            //获取各种广告UI所需的字段，并组装对应的广告view，创建结尾页view
            String renderAppName;
            KxkAdFullScreenBaseView contentView;
            KxkAdFullScreenEndingCard endingCard;

            // The display name falls back from the app name to the source and then to an empty
            // string, so renderAppName is never null.
            if (responseV2.getAppName() == null) {
                renderAppName = responseV2.getSource() == null ? "" : responseV2.getSource();
            } else {
                renderAppName = responseV2.getAppName();
            }
            String renderTitle = responseV2.getTitle();
            String renderLogoUrl = responseV2.getAvatarUrl();
            // The second-to-last argument marks bidding ads, and this one request is shared by the
            // content view and its ending card.
            AdImageRequest request = new AdImageRequest(renderAppName, renderTitle, renderLogoUrl, context,
                    adsItem, loadTime, this.listener, adsItem.biddingAd == 1, templateType);

            // The checks run in order and the first match wins: dynamic material, then video-like
            // (portrait ads get the vertical pair), then static image, then animated material;
            // anything else gets the landscape video pair.
            if (UgcSdkUnifyAdUtils.isDynamicMaterialAd(adsItem)) {
                contentView = new KxkAdFullScreenBigPicView(request);
                endingCard = new KxkAdFullScreenEndingCard(request);
            } else if (UgcSdkUnifyAdUtils.isVideoLikeAd(adsItem)) {
                if (UgcSdkUnifyAdUtils.isPortraitAd(adsItem)) {
                    contentView = new KxkAdFullScreenVerticalView(request);
                    endingCard = new KxkAdFullScreenVerticalEndingCard(request);
                } else {
                    contentView = new KxkAdFullScreenVideoView(request);
                    endingCard = new KxkAdFullScreenEndingCard(request);
                }
            } else if (UgcSdkUnifyAdUtils.isStaticImageAd(adsItem)) {
                contentView = new KxkAdFullScreenSmallPic(request);
                endingCard = new KxkAdFullScreenEndingCard(request);
            } else if (UgcSdkUnifyAdUtils.isAnimatedMaterialAd(adsItem)) {
                contentView = new KxkAdFullScreenGroupPics(request);
                endingCard = new KxkAdFullScreenEndingCard(request);
            } else {
                contentView = new KxkAdFullScreenVideoView(request);
                endingCard = new KxkAdFullScreenEndingCard(request);
            }

            listener.onContainersChanged(contentView, endingCard);
        } catch (final Exception e) {
            VideoLog.logThrowable(e);
            listener.onMessage("error:" + e.getMessage());
        }
    }

}
