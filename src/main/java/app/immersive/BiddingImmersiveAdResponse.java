/*
 * Adapts a bidding NativeAd to the SDK's immersive response type. Almost every getter forwards to
 * the delegate and, when the delegate is null, returns a fixed fallback such as an empty string,
 * 0, -1, false, an empty list or an empty JSONObject. View registration hands views to the
 * delegate's bind methods along with the inherited mImmersiveParams. Download controls act on the
 * inherited mAdDownloadHelper, each guarded by ADModelUtil.isCustomizedDownloadAdIllegal on
 * mADModel. destroy releases the preload cache entry, the delegate and the helper in that order.
 */
package app.immersive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.ads.immersive.DefaultImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import feed.bidding.nativead.NativeAd;
import org.json.JSONObject;

public class BiddingImmersiveAdResponse extends DefaultImmersiveAdResponseV2 {
    /**
     * May be null; every delegating method below checks it and falls back to a fixed default
     * instead of throwing.
     */
    private final NativeAd bidDelegate;

    public BiddingImmersiveAdResponse(Context context, ADModel adModel, NativeAd bidAd, ImmersiveListenerV2 listener, ImmersiveParams params) {
        // The bid delegate is kept only in this subclass; the superclass gets the model, listener
        // and params.
        super(context, adModel, listener, params, true);
        this.bidDelegate = bidAd;
    }

    @Override
    public void cancelAdDowload() {
        // Like pause, resume and start, cancelling is skipped entirely when ADModelUtil flags the
        // customized download on mADModel as illegal; otherwise it goes to the inherited helper if
        // one exists.
        if (ADModelUtil.isCustomizedDownloadAdIllegal(mADModel)) return;
        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.cancelAdDowload();
        }
    }

    /**
     * Does nothing here; click views are handed to the delegate in registerAdView and registerView
     * instead.
     */
    @Override
    public void dealClick(View v) {
    }


    @Override
    public void destroy() {
        // Teardown order is the preload cache entry for the model's link URL, then the delegate,
        // then the download helper; each step is skipped when its object is null.
        if (mADModel != null) {
            WebViewPreloadHelper.getInstance().removeCache(mADModel.getLinkUrl());
        }

        if (bidDelegate != null) {
            bidDelegate.destroy();
        }

        if (mAdDownloadHelper != null) {
            // The download listener is detached before the helper is destroyed, so the helper
            // holds no reference to it during teardown.
            mAdDownloadHelper.setDownloadListener(null);
            mAdDownloadHelper.destroy();
        }
    }

    @Override
    public int getAdStyle() {
        // Returns the delegate's ad type, or -1 with no delegate; the coupon type and material
        // mode getters use the same -1 fallback, while counts and prices fall back to 0.
        if (bidDelegate != null) {
            return bidDelegate.getAdType();
        }
        return -1;
    }

    @Override
    public String getAppName() {
        if (bidDelegate != null) {
            return bidDelegate.getAppName();
        }
        return "";
    }

    @Override
    public String getAvatarUrl() {
        if (bidDelegate != null) {
            return bidDelegate.getIconUrl();
        }
        return "";
    }

    @Override
    public String getCommodityCategory() {
        if (bidDelegate != null) {
            return bidDelegate.getCommodityCategory();
        }
        return "";
    }

    @Override
    public int getCommodityEffectiveMinPrice() {
        if (bidDelegate != null) {
            return bidDelegate.getCommodityEffectiveMinPrice();
        }
        return 0;
    }

    /**
     * The fallback is a new mutable ArrayList on each call, unlike getImgUrls, whose fallback is
     * the shared immutable Collections.EMPTY_LIST.
     */
    @Override
    public List getCommodityImgList() {
        if (bidDelegate != null) {
            return bidDelegate.getCommodityImgList();
        }
        return new ArrayList();
    }

    @Override
    public String getCommodityName() {
        if (bidDelegate != null) {
            return bidDelegate.getCommodityName();
        }
        return "";
    }

    @Override
    public int getCommodityRegularPrice() {
        if (bidDelegate != null) {
            return bidDelegate.getCommodityRegularPrice();
        }
        return 0;
    }

    @Override
    public int getCommoditySellNum() {
        if (bidDelegate != null) {
            return bidDelegate.getCommoditySellNum();
        }
        return 0;
    }

    @Override
    public JSONObject getCoupon() {
        if (bidDelegate != null) {
            return bidDelegate.getCoupon();
        }
        // A new empty JSONObject on each call, so a caller writing into it does not affect later
        // calls; getLiveRoom and getProduct behave the same way.
        return new JSONObject();
    }

    @Override
    public int getCouponAmount() {
        if (bidDelegate != null) {
            return bidDelegate.getCouponAmount();
        }
        return 0;
    }

    @Override
    public String getCouponExpireTime() {
        if (bidDelegate != null) {
            return bidDelegate.getCouponExpireTime();
        }
        return "";
    }

    @Override
    public String getCouponStartTime() {
        if (bidDelegate != null) {
            return bidDelegate.getCouponStartTime();
        }
        return "";
    }

    @Override
    public String getCouponThreshold() {
        if (bidDelegate != null) {
            return bidDelegate.getCouponThreshold();
        }
        return "";
    }

    @Override
    public int getCouponType() {
        if (bidDelegate != null) {
            return bidDelegate.getCouponType();
        }
        return -1;
    }

    @Override
    public String getDesc() {
        if (bidDelegate != null) {
            return bidDelegate.getDesc();
        }
        return "";
    }

    @Override
    public List getImgUrls() {
        if (bidDelegate != null) {
            return bidDelegate.getImgUrl();
        } else {
            // Collections.EMPTY_LIST rejects add and remove with UnsupportedOperationException, so
            // callers must not modify the list returned without a delegate.
            return Collections.EMPTY_LIST;
        }
    }

    @Override
    public int getLiveAuthorFollowerCount() {
        if (bidDelegate != null) {
            return bidDelegate.getLiveAuthorFollowerCount();
        } else
            return 0;
    }

    @Override
    public String getLiveAuthorNickName() {
        if (bidDelegate != null) {
            return bidDelegate.getLiveAuthorNickName();
        } else
            return "";
    }

    @Override
    public String getLiveAvatarUrl() {
        if (bidDelegate != null) {
            return bidDelegate.getLiveAvatarUrl();
        } else
            return "";
    }

    @Override
    public JSONObject getLiveRoom() {
        if (bidDelegate != null) {
            return bidDelegate.getLiveRoom();
        } else
            return new JSONObject();
    }

    @Override
    public int getLiveRoomWatchCount() {
        if (bidDelegate != null) {
            return bidDelegate.getLiveRoomWatchCount();
        } else
            return 0;
    }

    @Override
    public int getLiveWatchCount() {
        if (bidDelegate != null) {
            return bidDelegate.getLiveWatchCount();
        } else
            return 0;
    }

    @Override
    public int getMaterialMode() {
        if (bidDelegate != null) {
            return bidDelegate.getMaterialMode();
        }
        return -1;
    }

    @Override
    public JSONObject getProduct() {
        if (bidDelegate != null) {
            return bidDelegate.getProduct();
        }
        return new JSONObject();
    }

    @Override
    public String getSource() {
        if (bidDelegate != null) {
            return bidDelegate.getSource();
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (bidDelegate != null) {
            return bidDelegate.getTitle();
        }
        return "";
    }

    @Override
    public int[] getVideoDimensions() {
        if (bidDelegate != null) {
            return bidDelegate.getVideoDimensions();
        }
        // A zero-length array, so callers must check the length before indexing.
        return new int[0];
    }

    @Override
    public int getVideoDuration() {
        if (bidDelegate != null) {
            return bidDelegate.getVideoDuration();
        }
        return 0;
    }

    @Override
    public String getVideoUrl() {
        if (bidDelegate != null) {
            return bidDelegate.getVideoUrl();
        }
        return "";
    }

    @Override
    public boolean hasCoupon() {
        if (bidDelegate != null) {
            return bidDelegate.hasCoupon();
        }
        return false;
    }

    @Override
    public boolean isAppAd() {
        if (bidDelegate != null) {
            return bidDelegate.isAppAd();
        }
        return false;
    }

    @Override
    public boolean isBiddingAd() {
        // Always true, with or without a delegate.
        return true;
    }

    @Override
    public boolean isVideo() {
        if (bidDelegate != null) {
            // Material modes 4 and 5 count as video: mode 5 gives true, mode 3 gives false, and a
            // null delegate gives false.
            int material = bidDelegate.getMaterialMode();
            return material == 4 || material == 5;
        }
        return false;
    }

    @Override
    public void pauseAdDowload() {
        if (ADModelUtil.isCustomizedDownloadAdIllegal(mADModel))
            return;

        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.pauseAdDowload();
        }
    }

    @Override
    public void registerAdView(ViewGroup parent, List clickViewList) {
        if (bidDelegate != null) {
            // The parent and click views go to the delegate's bindClickViews as given; nothing
            // happens without a delegate.
            bidDelegate.bindClickViews(parent, clickViewList);
        }
    }

    /**
     * Both AdDownLoadButton overloads, this one and registerSlideAdView, do nothing for bidding
     * responses.
     */
    @Override
    public void registerAdView(List clickViews, AdDownLoadButton adDownloadButton) {
    }

    @Override
    public void registerSlideAdView(List clickViews, AdDownLoadButton adDownloadButton) {
    }

    @Override
    public void registerView(ViewGroup viewGroup, List aiShowViews, List clickViewList, FrameLayout.LayoutParams layoutParams) {
        if (bidDelegate != null) {
            // The inherited mImmersiveParams is passed to the delegate together with the views and
            // the layout params.
            bidDelegate.bindImgViews(viewGroup, aiShowViews, clickViewList, mImmersiveParams, layoutParams);
        }
    }

    @Override
    public void registerView(ViewGroup viewGroup, Map viewMap, Map idMap, ViewGroup adContentView) {
        if (bidDelegate != null) {
            // Binding goes to the delegate's bindAdView with the two maps and mImmersiveParams.
            bidDelegate.bindAdView(viewGroup, viewMap, idMap, mImmersiveParams);
        }
    }

    @Override
    public void resumeAdDownload() {
        if (ADModelUtil.isCustomizedDownloadAdIllegal(mADModel))
            return;

        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.resumeAdDownload();
        }
    }

    @Override
    public void setCustomizedDownloadListener(CustomizedDownloadListener listener) {
        if (bidDelegate != null) {
            // The customized download listener is stored on the delegate, not on
            // mAdDownloadHelper, which destroy detaches separately.
            bidDelegate.setCustomizedDownloadListener(listener);
        }
    }

    @Override
    public void startAdDownload() {
        if (ADModelUtil.isCustomizedDownloadAdIllegal(mADModel))
            return;

        // With no helper, the start request is silently dropped.
        if (mAdDownloadHelper != null) {
            mAdDownloadHelper.startAdDownload();
        }
    }
}
