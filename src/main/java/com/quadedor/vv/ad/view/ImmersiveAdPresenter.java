/*
 * Builds the ad card views for one ad and hands them to the listener. The constructor only stores
 * its arguments. showAdCards checks them in order and reports each failure through
 * listener.onMessage. It then writes timing values from AdConfigManager into the AdsItem, gets the
 * ad response from the listener, and may preload a WebView. It picks the card classes by platform
 * mode, native flag, bidding flag and the individuation-page switch, then passes intro, ending and
 * comment views to onContainersAttached. Any exception in that stage is logged and reported as a
 * message.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.nativead.AdSmallVideoNativeIntroduceCard;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponse;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

/**
 * @Desc : 广告卡片展示逻辑
 *
 */
public class ImmersiveAdPresenter {

    private static final String TAG = "m";
    private final ImmersiveParams params;
    private final ImmersiveAdAdapter listener;
    /**
     * This object is changed in place: showAdCards overwrites its gap and show-time fields on
     * every call.
     */
    private AdsItem adsItem;
    private String preloadUrl;

    private final Context context;

    /**
     * No checks here; null arguments are only detected when showAdCards runs.
     */
    public ImmersiveAdPresenter(Context context, AdsItem adsItem, String preloadUrl, ImmersiveParams params, ImmersiveAdAdapter listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
        this.adsItem = adsItem;
        this.preloadUrl = preloadUrl;
    }

    /**
     * 根据广告数据，合成广告卡片展示
     */
    public void showAdCards() {
        // Context and listener problems are only logged, because the listener is the channel used
        // to report every later failure.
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
        // 广告数据如为空 直接返回为空信息
        if (TextUtils.isEmpty(params.getAdData())) {
            listener.onMessage("传入的广告数据为空");
            return;
        }
        try {
            AdsItem mAdsItem = adsItem;
            if (null == mAdsItem) {
                listener.onMessage("return mAdsItem is empty");
                return;
            }
            // 为广告对象设置展示间隔时间
            mAdsItem.immersiveGap1 = AdConfigManager.getInstance().getImmersiveGap1() * 1000;
            mAdsItem.immersiveGap2 = AdConfigManager.getInstance().getImmersiveGap2() * 1000;
            mAdsItem.immersiveGap3 = AdConfigManager.getInstance().getImmersiveGap3() * 1000;
            mAdsItem.immersiveGap4 = AdConfigManager.getInstance().getImmersiveGap4() * 1000;
            mAdsItem.lightInteractionShowTime = AdConfigManager.getInstance().getLightInteractionShowTime() * 1000; // 轻量互动条展示时间

            // The response comes from the listener at call time. If it is null, the method returns
            // even though the gap fields were already written.
            IImmersiveAdResponse mImmersiveAdResponseV2 = listener.getResponse();
            if (null == mImmersiveAdResponseV2) {
                listener.onMessage("return responseV2 is null");
                return;
            }

            // 预加载WebView
            if (mAdsItem.biddingAd != 1 && WebViewPreloadHelper.getInstance().canPreloadWebView(context, preloadUrl)) {
                WebViewPreloadHelper.getInstance().startPreloadWebView(context, preloadUrl);
            }

            // Display name priority: the response's app name, then its source, then an empty
            // string.
            String adName = mImmersiveAdResponseV2.getAppName() == null ? (mImmersiveAdResponseV2.getSource() == null ? "" : mImmersiveAdResponseV2.getSource()) : mImmersiveAdResponseV2.getAppName();
            String titleFromCloud = mImmersiveAdResponseV2.getTitle();
            ImmersiveViewContainer adIntroduceView = null;
            ImmersiveViewContainer adEndMenuView = null;
            AdCommentView adCommentView = null;
            // Only the standard mode and mode 30000 are handled. In any other mode no views are
            // built, and the listener gets neither containers nor a message.
            if (PlatformMode.isStandardMode()) {
                // 沉浸式广告引导页
                if (mAdsItem.isNativeAd == 1) {
                    // 原生广告
                    adIntroduceView = new AdSmallVideoNativeIntroduceCard(context, (mAdsItem.biddingAd == 1), adName, titleFromCloud, mImmersiveAdResponseV2.getAvatarUrl(), listener, mAdsItem);
                } else {
                    // 普通广告
                    if (mAdsItem.biddingAd == 1) {
                        // For bidding ads the comment view takes its bidding flag from the
                        // response's isBiddingAd(), while the intro and ending cards get a literal
                        // true.
                        adIntroduceView = new AdIntroduceCardView(context, mAdsItem, true, adName, titleFromCloud, mImmersiveAdResponseV2.getAvatarUrl(), listener, params);
                        adEndMenuView = new AdEndingCardView(context, mAdsItem, true, adName, titleFromCloud, mImmersiveAdResponseV2.getAvatarUrl(), listener);
                        adCommentView = new AdCommentView(context, mAdsItem, mImmersiveAdResponseV2.isBiddingAd(), adName, titleFromCloud, mImmersiveAdResponseV2.getAvatarUrl(), listener);
                    } else {
                        adIntroduceView = new AdIntroduceCardView(context, mAdsItem, listener, params);
                        // 沉浸式广告尾帧页
                        if (AdConfigManager.getInstance().isIndividuationPageOpen()) {
                            // false is passed for bidding because this branch only runs for
                            // non-bidding ads.
                            adEndMenuView = new AdIndividuationEndingCard(context, mAdsItem, false, adName, mImmersiveAdResponseV2.getAvatarUrl(), titleFromCloud, params, listener);
                        } else {
                            adEndMenuView = new AdEndingCardView(context, mAdsItem, listener);
                        }
                        // 广告评论区
                        adCommentView = new AdCommentView(context, mAdsItem, mImmersiveAdResponseV2.isBiddingAd(), adName, titleFromCloud, mImmersiveAdResponseV2.getAvatarUrl(), listener);
                    }
                }
                // In the native path only the intro view exists, so the ending and comment views
                // reach the listener as null.
                listener.onContainersAttached(adIntroduceView, adEndMenuView, adCommentView);
            } else if (PlatformMode.isMode30000()) {
                // 沉浸式广告引导页
                if (mAdsItem.isNativeAd == 1) {
                    // 原生广告
                    adIntroduceView = new AdSmallVideoNativeIntroduceCard(context, (mAdsItem.biddingAd == 1), adName, titleFromCloud, mImmersiveAdResponseV2.getAvatarUrl(), listener, mAdsItem);
                } else {
                    // 普通广告
                    adIntroduceView = new AdIntroduceCardView30000(context, mAdsItem, mAdsItem.biddingAd == 1, adName, titleFromCloud, mImmersiveAdResponseV2.getAvatarUrl(), params, listener);
                }
                // 沉浸式广告尾帧页
                if (AdConfigManager.getInstance().isIndividuationPageOpen()) {
                    // Unlike standard mode, mode 30000 builds an ending card and a comment view
                    // for native ads too.
                    adEndMenuView = new AdIndividuationEndingCard(context, mAdsItem, mAdsItem.biddingAd == 1, adName, mImmersiveAdResponseV2.getAvatarUrl(), titleFromCloud, params, listener);
                } else {
                    adEndMenuView = new AdEndingCardView30000(context, mAdsItem, mAdsItem.biddingAd == 1, adName, mImmersiveAdResponseV2.getAvatarUrl(), titleFromCloud, listener);
                }
                // 广告评论区
                adCommentView = new AdCommentView30000(context, mAdsItem, mImmersiveAdResponseV2.isBiddingAd(), adName, titleFromCloud, mImmersiveAdResponseV2.getAvatarUrl(), listener);
                listener.onContainersAttached(adIntroduceView, adEndMenuView, adCommentView);
            }

        } catch (Exception e) {
            // The reported text is "error:" followed by the exception message, which may read as
            // "null".
            VideoLog.logThrowable(e);
            listener.onMessage("error:" + e.getMessage());
        }
    }
}
