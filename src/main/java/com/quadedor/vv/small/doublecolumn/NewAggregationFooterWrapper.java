/*
 * Extends the small-video load-more wrapper with a footer that can show one ad below the feed.
 * setConfig supplies the flags, entrance type and ad source, and loadNewAggregationAd then
 * requests an ad. NewAggregationAdCallback stores the result in adVideo and calls bindAdVideo,
 * which inflates the ad view inside the current NewAggregationLoadMoreView and fills it. adVideo
 * and adLoading together block new requests until resetAd clears them. tryExposeFooterAd reports
 * exposure while the ad is on screen, and the config flags also control the footer layout, retry
 * clicks and scrolling.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.common.view.KxkView;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.newaggregation.NewAggregationBottomAdView;
import com.quadedor.vv.small.doublecolumn.newaggregation.NewAggregationLoadMoreView;
import com.quadedor.vv.small.utils.ScrollUtils;

public final class NewAggregationFooterWrapper extends UploaderSmallVideoLoadMoreWrapper {
    private int       entranceType;
    /**
     * Ad state shared with NewAggregationAdCallback and the footer view. adVideo is the loaded ad,
     * adLoading marks a request in flight or one answered with an ad, and adLoadTime holds the
     * wall-clock millis of the last request.
     */
    OnlineVideo       adVideo;
    boolean           adLoading;
    boolean           newAggregationEnabled;
    boolean           wrapperScrollDisabled;
    int               adIndex;
    long              adLoadTime;
    DoubleColumnAdManager dataSource;

    /**
     * Fixed at construction. When true, the footer's retry click calls onRetry; otherwise a
     * no-data text watcher is attached instead.
     */
    private boolean clickDelegateEnabled;

    public NewAggregationFooterWrapper(
            Context c,
            MultiItemTypeAdapter r,
            UploaderSmallVideoLoadMoreWrapper.ConfigInterface configInterface,
            boolean clickDelegateEnabled) {
        super(c, r, configInterface);
        this.clickDelegateEnabled = clickDelegateEnabled;
    }

    /** Handle footer click (used for retry) */
    private void onFooterClicked(View v) {
        // Without a config interface, the click is ignored.
        if (mConfigInterface != null) {
            mConfigInterface.onRetry();
        }
    }

    /** Find the currently visible NewAggregationLoadMoreView */
    private NewAggregationLoadMoreView findLoadMoreView() {
        if (mRecyclerView == null) return null;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) return null;
        // The last laid-out child is taken as the footer because it follows the items. If that
        // child is some other view, the footer recorded by the base class is used, which may be
        // off screen.
        View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        if (lastChild instanceof NewAggregationLoadMoreView) {
            return (NewAggregationLoadMoreView) lastChild;
        }
        // fallback: recorded view
        if (mLoadDownMoreView instanceof NewAggregationLoadMoreView) {
            return (NewAggregationLoadMoreView) mLoadDownMoreView;
        }
        return null;
    }

    /** Bind ad video to footer */
    void bindAdVideo(OnlineVideo video) {
        if (video == null) return;
        NewAggregationLoadMoreView loadMoreView = findLoadMoreView();
        if (loadMoreView == null || loadMoreView.adDisabled) return;
        // The same ad object is bound only once per footer view, so repeated calls do not inflate
        // or refill it again.
        if (video == loadMoreView.adVideo) return;
        loadMoreView.adVideo = video;
        // Inflate the ad footer lazily, falling back to an already inflated one
        ViewStub adStub = (ViewStub) loadMoreView.findViewById(R.id.dc_na_ad_footer_stub);
        loadMoreView.adStub = adStub;
        if (adStub != null) {
            // A ViewStub can be inflated only once and then leaves the hierarchy. Later binds
            // therefore find no stub and fall back to looking up the inflated root view by id.
            View inflated = adStub.inflate();
            if (inflated instanceof NewAggregationBottomAdView) {
                loadMoreView.bottomAdView = (NewAggregationBottomAdView) inflated;
            }
        }
        if (loadMoreView.bottomAdView == null) {
            loadMoreView.bottomAdView =
                    (NewAggregationBottomAdView) loadMoreView.findViewById(R.id.kxk_na_bottom_ad_root_view);
        }
        NewAggregationBottomAdView adView = loadMoreView.bottomAdView;
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            adView.setData(loadMoreView.adVideo, entranceType,
                    UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(entranceType), 2, 1);
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                // A 6dp margin on each side and a 16dp bottom margin are applied only when the ad
                // view sits in a LinearLayout.
                int horizontalMargin = ResourceUtils.dp2px(6.0F);
                ((LinearLayout.LayoutParams) layoutParams)
                        .setMargins(horizontalMargin, 0, horizontalMargin, ResourceUtils.dp2px(16.0F));
                adView.setLayoutParams(layoutParams);
            }
        }
    }

    public boolean isAdShowing() {
        // Answers from the recorded footer view, and any other footer type means no ad is showing.
        if (!(mLoadDownMoreView instanceof NewAggregationLoadMoreView)) return false;
        return ((NewAggregationLoadMoreView) mLoadDownMoreView).isAdShowing();
    }

    /** Request the footer ad once; the callback binds it or clears adLoading on failure */
    public void loadNewAggregationAd() {
        // Skips the request when the feature is off, no ad source is set, a request is pending, or
        // an ad is already held. For example, after a successful load every later call does
        // nothing until resetAd.
        if (!newAggregationEnabled || dataSource == null || adLoading || adVideo != null) return;
        adLoading = true;
        adLoadTime = System.currentTimeMillis();
        dataSource.requestAdsForPosition(new NewAggregationAdCallback(this));
    }

    /** Reset ad state holder */
    public void resetAd(boolean loading) {
        // Clears the wrapper's ad state first and then the footer's. Passing true marks loading,
        // which keeps loadNewAggregationAd blocked until the callback or another resetAd clears
        // it.
        adVideo = null;
        adLoading = loading;
        adIndex = 0;
        adLoadTime = 0;
        NewAggregationLoadMoreView lmv = findLoadMoreView();
        if (lmv != null) {
            lmv.resetAd(loading);
        }
    }

    /** Update config flags and ad dataSource for current instance */
    public void setConfig(boolean newAggregationEnabled, boolean wrapperScrollDisabled, int entranceType, DoubleColumnAdManager dataSource) {
        // Only stores the values; nothing is requested or rebound here.
        this.newAggregationEnabled = newAggregationEnabled;
        this.wrapperScrollDisabled = wrapperScrollDisabled;
        this.entranceType = entranceType;
        this.dataSource = dataSource;
    }

    @Override
    public int getFooterLayoutId(boolean networkType) {
        // The new-aggregation footer layout is used only when both the argument and the feature
        // flag are true. Otherwise the base class picks the layout.
        if (networkType && newAggregationEnabled) {
            return R.layout.kxk_sdk_dc_new_aggregation_load_more_view;
        }

        return super.getFooterLayoutId(networkType);
    }

    public void tryExposeFooterAd() {
        if (!newAggregationEnabled) return;
        LoadMoreView footerView = mLoadDownMoreView;
        if (footerView instanceof NewAggregationLoadMoreView) {
            NewAggregationLoadMoreView loadMoreView = (NewAggregationLoadMoreView) footerView;
            View adView = loadMoreView.bottomAdView;
            // Exposure is reported only while the ad view is visible and ScrollUtils measures some
            // part of it on screen.
            if (adView != null && adView.getVisibility() == View.VISIBLE
                    && ScrollUtils.getVisiblePercent(loadMoreView.bottomAdView) > 0.0F) {
                loadMoreView.reportAdExposure();
            }
        }
    }

    @Override
    public void onLoadMoreInit(LoadMoreView footerView) {
        super.onLoadMoreInit(footerView);
        // Only a NewAggregationLoadMoreView footer gets extra setup, and other footers keep the
        // base behaviour.
        if (mLoadDownMoreView instanceof NewAggregationLoadMoreView) {
            if (clickDelegateEnabled) {
                ((NewAggregationLoadMoreView) mLoadDownMoreView)
                        .setRetryClickListener(NewAggregationFooterWrapper.this::onFooterClicked);
            } else {
                // decorate the no-data tip
                NewAggregationLoadMoreView nvnlmv = (NewAggregationLoadMoreView) mLoadDownMoreView;
                KxkView leftDecorateView =
                        nvnlmv.findViewById(R.id.text_decorate_bg_left);
                KxkView rightDecorateView =
                        nvnlmv.findViewById(R.id.text_decorate_bg_right);

                String noDataTips = ResourceUtils.getString(R.string.kxk_sdk_string_no_data);
                TextView noDataTextView = nvnlmv.tipsTextView;
                if (noDataTextView != null) {
                    // Text changes on the tips view go to a NoDataTextWatcher together with the
                    // no-data string and both decorate views. Either view is null if the layout
                    // lacks that id.
                    noDataTextView.addTextChangedListener(new NewAggregationLoadMoreView.NoDataTextWatcher(
                            nvnlmv, noDataTips, leftDecorateView, rightDecorateView));
                }
            }
        }
    }

    @Override
    public void onWrapperScrolled(RecyclerView recyclerView, int dx, int dy) {
        // While wrapperScrollDisabled is set, scroll events are swallowed and the base class's
        // scroll handling does not run.
        if (wrapperScrollDisabled) return;
        super.onWrapperScrolled(recyclerView, dx, dy);
    }

}
