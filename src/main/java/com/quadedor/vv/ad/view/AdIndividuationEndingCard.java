/*
 * Hosts a sliding card inside an ending card and fills it with the ad data and immersive params.
 * It turns the sliding card's state callbacks into full-screen and visibility calls on the
 * inherited card-view listener. Each open or close callback also updates the sliding view's static
 * opened flag, but only when that listener is set. Opening the landing page pauses the end-card
 * countdown, and the closed callback restarts it. A back press collapses an expanded landing page
 * before the caller gets to handle it.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.utils.RadiusUtils;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingView;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

/**
 * 个性化结尾页
 */
@SuppressLint("ViewConstructor")
public class AdIndividuationEndingCard extends AdEndingCardView30000 {

    private AdSmallVideoSlidingView mSlidingCard;
    /**
     * Stored after the super constructor returns and read in initView, where it is passed to the
     * sliding card.
     */
    private ImmersiveParams mImmersiveParams;

    public AdIndividuationEndingCard(Context context, AdsItem adsItem, boolean isThird,
                                     String adName, String iconUrl, String adDes, ImmersiveParams params, ImmersiveAdAdapter listener) {
        super(context, adsItem, isThird, adName, iconUrl, adDes, listener);
        this.mImmersiveParams = params;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_inividuation_ending_card_view;
    }

    @Override
    protected void initView() {
        super.initView();
        // The id comes from the layout returned by getLayoutResId; the other methods null-check
        // this field, so they do nothing before initView has found it.
        mSlidingCard = findViewById(R.id.adsdk_small_video_sliding_card);
        mSlidingCard.setImmersiveListener(mImmersiveListener);
        mSlidingCard.initData(mAdsItem, mIsThird, mAdName, mIconUrl, mAdDes, mImmersiveParams, "ad_view_area_individuation_ending_card");
        setSlidingListener();
        // The card starts hidden; nothing in this class makes it visible again.
        setVisibility(View.GONE);
        // Eight radii, two per corner in Android's usual corner order, round the top corners of
        // the parent container by 32 and leave the bottom corners square.
        float[] floats = {32, 32, 32, 32, 0, 0, 0, 0};
        RadiusUtils.applyCornerRadii(findViewById(R.id.rl_end_card_parent), floats);
    }

    @Override
    public boolean isSlidingLayoutMoving() {
        return mSlidingCard != null && mSlidingCard.isMoving();
    }

    @Override
    public boolean onGoBack() {
        // 状态4：落地页已展开
        if (mSlidingCard != null && mSlidingCard.getCurrentState() == 4) {
            mSlidingCard.dismissLandingPage();
            return true;
        }
        return false;
    }

    @Override
    public void showIndividuationLadingPage() {
        // The ending countdown is paused before the landing page opens so it cannot expire
        // underneath it; onClosed restarts it.
        pauseEndCardCountDown();
        if (mSlidingCard != null) {
            mSlidingCard.showIndividuationLadingPage();
        }
    }

    private void setSlidingListener() {
        if (mSlidingCard == null) {
            return;
        }
        mSlidingCard.setSlidingListener(new AdSmallVideoSlidingView.SlidingStateListener() {

            @Override
            public void onFold() {
                if (mIAdCardViewListener != null) {
                    mIAdCardViewListener.setFullScreen(true);
                }
            }

            @Override
            public void onFoldToOpen() {

            }

            @Override
            public void onStartOpening() {
                if (mIAdCardViewListener != null) {
                    mIAdCardViewListener.onVisibilityChanged(true);
                    AdSmallVideoSlidingView.sIsOpened = true;
                }
            }

            @Override
            public void onProgress(float offset) {

            }

            @Override
            public void onClosed(int reason) {
                // Runs before the listener check, so the countdown restarts even when no listener
                // is set, pairing with the pause in showIndividuationLadingPage.
                reStartEndCardCountDown();
                if (mIAdCardViewListener != null) {
                    mIAdCardViewListener.setFullScreen(false);
                    mIAdCardViewListener.onVisibilityChanged(false);
                    AdSmallVideoSlidingView.sIsOpened = false;
                }
            }

            @Override
            public void onFoldFromOpen() {
                if (mIAdCardViewListener != null) {
                    mIAdCardViewListener.onVisibilityChanged(false);
                    AdSmallVideoSlidingView.sIsOpened = false;
                }
            }

            @Override
            public void onOpened() {
                if (mIAdCardViewListener != null) {
                    mIAdCardViewListener.onVisibilityChanged(true);
                    AdSmallVideoSlidingView.sIsOpened = true;
                }
            }

            @Override
            public void onStartFolding() {

            }

            @Override
            public void onLandingPageDismiss() {
                // Same dismissal as a back press in state 4, but without the state check.
                mSlidingCard.dismissLandingPage();
            }
        });
    }
}
