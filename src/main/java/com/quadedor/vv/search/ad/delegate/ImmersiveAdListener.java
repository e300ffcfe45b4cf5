/*
 * Callback for the SDK loader used by bidding ads. When a response arrives, onADLoaded wraps it in
 * an ImmersiveAdResponseHolder and stores it in the array shared with bindAdItem. It lets
 * CouponManager decide between a coupon and the download button. It then registers the row's views
 * with the response, fills avatar and texts from the SDK values, and calls the delegate's
 * onAdBound hook. Every view it touches is captured at construction from the row holder, so one
 * instance belongs to one bind of one row. onClickAd reports SDK-delivered clicks by view tag; the
 * other callbacks are empty.
 */
package com.quadedor.vv.search.ad.delegate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.ad.coupon.KxkSdkSearchMultipleAdCouponView;
import com.quadedor.vv.ad.download.view.UgcSdkCommonDownLoadApkView;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.ad.view.KxkSdkSearchAdViewGroup;
import com.quadedor.vv.small.doublecolumn.coupon.CouponManager;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;

import java.util.ArrayList;
import java.util.List;

final class ImmersiveAdListener implements ImmersiveListenerV2 {
    final KxkSdkSearchMultipleBaseAdDelegate outer;

    /**
     * One-element array created in bindAdItem; slot 0 receives the response adapter once the ad
     * loads.
     */
    final ImmersiveAdAdapter[] adapters;

    final AdapterViewHolder holder;

    final KxkSdkSearchMultipleAdCouponView couponView;

    final UgcSdkCommonDownLoadApkView urlDownloadView;

    final UgcSdkCommonDownLoadApkView downloadView;

    final AdsItem adItem;

    final KxkSdkSearchAdViewGroup rootView;

    final ViewGroup headImageContainer;

    final TextView topNameView;

    final TextView titleView;

    final View videoLayout;

    final CircleImageView headImageView;

    final TextView nameWithBottomView;

    ImmersiveAdListener(KxkSdkSearchMultipleBaseAdDelegate outer, ImmersiveAdAdapter[] adapters,
                        AdapterViewHolder holder, KxkSdkSearchMultipleAdCouponView couponView,
                        UgcSdkCommonDownLoadApkView urlDownloadView,
                        UgcSdkCommonDownLoadApkView downloadView, AdsItem adItem,
                        KxkSdkSearchAdViewGroup rootView, ViewGroup headImageContainer,
                        TextView topNameView, TextView titleView, View videoLayout,
                        CircleImageView headImageView, TextView nameWithBottomView) {
        this.outer = outer;
        this.adapters = adapters;
        this.holder = holder;
        this.couponView = couponView;
        this.urlDownloadView = urlDownloadView;
        this.downloadView = downloadView;
        this.adItem = adItem;
        this.rootView = rootView;
        this.headImageContainer = headImageContainer;
        this.topNameView = topNameView;
        this.titleView = titleView;
        this.videoLayout = videoLayout;
        this.headImageView = headImageView;
        this.nameWithBottomView = nameWithBottomView;
    }

    @Override
    public final void onADLoaded(IImmersiveAdResponseV2 responseV2) {
        AdapterViewHolder holder = this.holder;
        KxkSdkSearchMultipleAdCouponView couponView = this.couponView;
        // A new adapter wraps each loaded response, even a null one, and replaces any earlier
        // value in slot 0; CouponManager and the coupon view receive the response through it.
        adapters[0] = new ImmersiveAdResponseHolder(this, responseV2);
        ImmersiveAdAdapter responseAdapter = adapters[0];
        AdsItem ad = adItem;
        UgcSdkCommonDownLoadApkView downLoadViewUrl = urlDownloadView;
        UgcSdkCommonDownLoadApkView downLoadView = downloadView;
        // The URL button has no role in the bidding path, so it is hidden before the coupon or the
        // download button is chosen.
        ViewUtils2.setViewVisibility(downLoadViewUrl, View.GONE);
        CouponManager.getInstance();
        // When CouponManager accepts the ad, the coupon replaces the download button with a 100 ms
        // cross-fade. If couponView is null, nothing in this branch runs and the download button
        // keeps its earlier visibility.
        if (CouponManager.tryShowAd(ad, responseAdapter)){
            if (couponView != null ) {
                if (holder != null) {
                    View bottomTag = holder.getView(R.id.kxk_sdk_search_result_ad_tag_layout);
                    if (bottomTag != null) {
                        ViewGroup.LayoutParams lp = bottomTag.getLayoutParams();
                        if (lp instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams lpm = (RelativeLayout.LayoutParams) lp;
                            // Pulls the tag row to 8 dp below the coupon; bindAdItem may have set
                            // 16 dp, because the coupon was hidden at bind time.
                            lpm.setMargins(0, ResourceUtils.dpToPx(8), 0, 0);
                            bottomTag.setLayoutParams(lpm);
                        }
                    }
                }
                ViewUtils2.fadeInWithDuration(couponView, 100);
                ViewUtils2.fadeOutWithDuration(downLoadView, 100);
                couponView.bindCoupon(responseAdapter);
                CouponManager.getInstance();
                CouponManager.loadAd(ad);
            }
        } else {
            // Without a coupon, the download button shows the open-detail text and the coupon is
            // hidden.
            downLoadView.setContent(ResourceUtils.getString(R.string.kxk_sdk_ad_download_open_detail));
            ViewUtils2.setViewVisibility(couponView, View.GONE);
            ViewUtils2.setViewVisibility(downLoadView, View.VISIBLE);
        }
        // The SDK gets two lists: both download buttons are clickable views, and the root, header,
        // name, title, coupon and video layout are creative views.
        List<View> clickableViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(rootView);
        creativeViews.add(headImageContainer);
        creativeViews.add(topNameView);
        creativeViews.add(titleView);
        creativeViews.add(couponView);
        creativeViews.add(videoLayout);
        clickableViews.add(downloadView);
        clickableViews.add(urlDownloadView);
        // A null response leaves avatar, texts, click registration and onAdBound untouched, though
        // slot 0 already holds an adapter for it.
        if (responseV2 != null) {
            //设置头像
            ImageLoader.getInstance().load(outer.context, outer.imageLoader,
                    UgcSdkUnifyAdUtils.getAdAvatarUrl(ad, true, responseV2.getAvatarUrl()), headImageView);
            //添加点击事件
            responseV2.registerView(rootView, creativeViews, clickableViews, null);
            //设置文案
            String barTitle = responseV2.getAppName() == null ? (responseV2.getSource() == null ? "" : responseV2.getSource()) : responseV2.getAppName();
            // barTitle above falls back from app name to source to an empty string; for example, a
            // null app name with source "S" gives "S". The SDK strings go through
            // UgcSdkUnifyAdUtils with true, where the non-bidding path passes false and empty
            // strings.
            String titleText = responseV2.getTitle();
            String adName = UgcSdkUnifyAdUtils.getSourceName(ad, true, barTitle);
            String adTitleText = UgcSdkUnifyAdUtils.getAdTitle(ad, true, titleText);
            titleView.setText(adTitleText);
            topNameView.setText(adName);
            nameWithBottomView.setText(adName);

            KxkSdkSearchMultipleBaseAdDelegate.applyAdTextStyle(rootView, adName, topNameView, nameWithBottomView,
                    titleView, adTitleText);

            // Subclasses get the same hook as in the non-bidding path, but here only after a
            // non-null response has been bound.
            outer.onAdBound(ad, holder, barTitle, titleText);
        }
    }

    @Override
    public void onNoAd(String s) {
    }

    @Override
    public void onClickBtnPre(int i) {
    }

    @Override
    public void onClickAd(View view, boolean b, long l) {
        // Reports the SDK-delivered click using the tag bindAdItem put on the clicked view.
        AdClickDispatcher.getInstance().dispatchByTag(view, adItem);
    }

    @Override
    public void onShow(IImmersiveAdResponseV2 iImmersiveAdResponseV2) {
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }
}
