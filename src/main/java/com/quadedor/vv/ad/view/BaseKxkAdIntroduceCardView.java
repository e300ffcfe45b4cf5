/*
 * Shows an immersive ad's intro card, plus a sliding card that is built lazily and a coupon card.
 * The sliding card is inflated once from a view stub by initCurrentAdSlideCard, using the ad
 * fields set beforehand. showAdsSlideView then reveals it after a 200 ms animator. The sliding
 * card's listener passes fold, open and close events on to mIAdCardViewListener and keeps the
 * static AdSmallVideoSlidingView.sIsOpened flag in step. For coupons, initCouponData copies the ad
 * response's coupon fields into mAdsItem, initCouponView wires the card, and showCouponCardView
 * runs its two display steps after delays read from config.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.ad.lightInteraction.LightInteractionController;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.manager.CouponManager;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.view.coupon.AdCouponCard;
import com.quadedor.vv.ad.view.coupon.AdCouponReporter;
import com.quadedor.vv.ad.view.slidingLayout.AdSlidingLayout;
import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingView;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

public class BaseKxkAdIntroduceCardView extends ImmersiveViewContainer {

    private final static String TAG = "BaseKxkAdIntroduceCardView";
    protected ImmersiveAdAdapter mImmersiveListener;
    protected String mTitleStr;
    protected AdsItem mAdsItem;
    protected ImmersiveParams mImmersiveParams;
    protected String mAdName;
    protected String mIconUrl;
    /**
     * Null until initCurrentAdSlideCard inflates the stub; every use of it is null-checked.
     */
    protected AdSmallVideoSlidingView mCurrentAdSlideCardView;
    protected LinearLayout mAdAreaLayout;                       // 创意广告区域
    protected ViewStub mAdsNewSlideCardViewStub;
    protected boolean mIsVisibility ;                           // 是否可见
    protected boolean mIsRemoveCountdown;
    protected boolean mIsThird;
    /**
     * Set by showAdsSlideView so the fade-and-show sequence runs once per opening; cleared in the
     * sliding card's onClosed so it can run again.
     */
    protected boolean mIsSlideCardInit;
    protected boolean mIsExecutionAnimation;
    /**
     * Reused across calls; a run still in progress is cancelled before a new animator replaces it.
     */
    protected ValueAnimator mAdsAreaViewFadeOut ;
    protected AdCouponCard mCouponCardView;
    protected boolean isShowCoupon;
    /**
     * Bound to the main looper, so the delayed coupon steps run on the UI thread whichever thread
     * posts them.
     */
    protected final Handler mHandler =  new Handler(Looper.getMainLooper());
    protected ADTextView mAdNameTv;
    protected LightInteractionController mAdLightViewController;


    public BaseKxkAdIntroduceCardView(Context context) {
        this(context, null);
    }

    public BaseKxkAdIntroduceCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseKxkAdIntroduceCardView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

    }

    /**
     * Hook called after the sliding card closes; it does nothing in this class.
     */
    protected void againShowAdCardView(){

    }

    /**
     * Called only when the fade animator ends: the card is folded first, then shown, because
     * initCurrentAdSlideCard left it GONE.
     */
    private void showSlideView(){
        if (mCurrentAdSlideCardView != null){
            mCurrentAdSlideCardView.showFold();
            mCurrentAdSlideCardView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hook for the ad info area; it does nothing here and is called with true after some
     * sliding-card closes.
     */
    protected void adsInfoAreaVisible(boolean visible){

    }

    @Override
    public View getSlidingTopContentView() {
        if (mCurrentAdSlideCardView != null){
            return mCurrentAdSlideCardView.getSlidingTopContentView();
        }
        return null;
    }

    /**
     * Always null in this class.
     */
    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return null;
    }

    @Override
    public View getSlideDownLoadView() {
        if (mCurrentAdSlideCardView != null){
            return mCurrentAdSlideCardView.getSlideDownLoadView();
        }
        return null;
    }

    /**
     * Copies coupon fields from the listener's response into mAdsItem, so it must run after
     * mAdsItem and mImmersiveListener are set. A missing item, listener or response leaves
     * mAdsItem unchanged. hasCoupon is stored as an int flag: a true response gives 1, false gives
     * 0.
     */
    protected void initCouponData() {
        if (mAdsItem == null) {
            return;
        }
        if (mImmersiveListener == null){
            VideoLog.info(TAG," initCouponData listener is null!");
            return;
        }
        NativeResponseCoupon responseV2 = mImmersiveListener.getResponse();
        if (responseV2 == null){
            VideoLog.info(TAG," initCouponData responseV2 is null!");
            return;
        }
        mAdsItem.hasCoupon = responseV2.hasCoupon() ? 1 : 0;
        mAdsItem.couponType = responseV2.getCouponType();
        mAdsItem.couponThrehold = responseV2.getCouponThreshold();
        mAdsItem.couponAmount = responseV2.getCouponAmount();
    }

    /**
     * Expects a coupon_card child in the inflated layout, because the result of findViewById is
     * used without a null check. It also marks isShowCoupon as true.
     */
    protected void initCouponView() {
        mCouponCardView = findViewById(R.id.coupon_card);
        mCouponCardView.setVisibility(View.VISIBLE);
        mCouponCardView.updateData(mImmersiveListener);
        mCouponCardView.reset();
        isShowCoupon = true;
        mCouponCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view;
                // A coupon click is forwarded as a click on another view: the ad area layout for
                // third-party ads, otherwise the ad name text.
                if (mIsThird) {
                    view = BaseKxkAdIntroduceCardView.this.getAdAreaLayout();
                }else {
                    view = BaseKxkAdIntroduceCardView.this.mAdNameTv;
                }
                if (view != null) {
                    // performClick runs synchronously, so the pending type is already set on the
                    // dispatcher when the forwarded click is handled.
                    AdClickDispatcher.getInstance().setPendingType(22);
                    view.performClick();
                }
                // The click is reported even when no target view was found.
                AdCouponReporter.reportClick(BaseKxkAdIntroduceCardView.this.mAdsItem);
            }
        });
    }

    /**
     * Does anything only when no sliding card exists yet and the stub is present. ViewStub.inflate
     * replaces the stub in its parent, and the null check on mCurrentAdSlideCardView stops a
     * second inflate once the lookup has succeeded. The ad fields passed to initData must be
     * filled before this call.
     */
    protected void initCurrentAdSlideCard() {
        if (mCurrentAdSlideCardView == null && mAdsNewSlideCardViewStub != null) {
            if (mAdsItem ==null){
                return;
            }
            View newView = mAdsNewSlideCardViewStub.inflate();
            if (newView == null){
                return;
            }
            mCurrentAdSlideCardView = newView.findViewById(R.id.ad_small_slide_view);
            if (mCurrentAdSlideCardView == null){
                return;
            }
            mCurrentAdSlideCardView = mCurrentAdSlideCardView.findViewById(R.id.ad_small_slide_view);
            // Starts hidden; showSlideView makes it visible later.
            mCurrentAdSlideCardView.setVisibility(GONE);
            mCurrentAdSlideCardView.setImmersiveListener(mImmersiveListener);
            mCurrentAdSlideCardView.initData(mAdsItem, mIsThird, mAdName, mIconUrl, mTitleStr, mImmersiveParams, "ad_click_scenes_other");
            mCurrentAdSlideCardView.reset(2);
            mCurrentAdSlideCardView.setSlidingListener(new AdSmallVideoSlidingView.SlidingStateListener() {
                @Override
                public void onStartFolding() {
                    AdSmallVideoSlidingView.SlidingStateListener.super.onStartFolding();
                }

                @Override
                public void onFoldProgress(float progress, int state) {
                    AdSmallVideoSlidingView.SlidingStateListener.super.onFoldProgress(progress, state);
                }

                @Override
                public boolean isFreeDragAllowed() {
                    return AdSmallVideoSlidingView.SlidingStateListener.super.isFreeDragAllowed();
                }

                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onFold() {
                    // When the card folds, the container goes full screen and the ad area is
                    // hidden.
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.setFullScreen(true);
                    }
                    if (mAdAreaLayout != null) {
                        ViewUtils2.setViewVisibility(mAdAreaLayout, View.GONE);
                    }
                }

                @Override
                public void onFoldToOpen() {

                }

                @Override
                public void onOpened() {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.onVisibilityChanged(true);
                        // The static opened flag is changed only while a card-view listener
                        // exists.
                        AdSmallVideoSlidingView.sIsOpened = true;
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
                public void onClosed(int closeType) {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.setFullScreen(false);
                        mIAdCardViewListener.onVisibilityChanged(false);
                        AdSmallVideoSlidingView.sIsOpened = false;
                        VideoLog.d(TAG, "onClosed>>>>>");
                    }
                    againShowAdCardView();
                    // Close types 1 and 2 never restore the info area, and neither does a visible
                    // ending card. For example, closeType 0 with no ending card shown calls
                    // adsInfoAreaVisible(true).
                    if (closeType != 2 && closeType != 1 && !isAdEndingCardViewVisible()) {
                        adsInfoAreaVisible(true);
                    }
                    // Lets the next showAdsSlideView call run its sequence again.
                    mIsSlideCardInit = false;
                }

                @Override
                public void onStartOpening() {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.onVisibilityChanged(true);
                        AdSmallVideoSlidingView.sIsOpened = true;
                    }
                }

                @Override
                public void onSlidingClosed() {
                    if (mIAdCardViewListener != null) {
                        mIAdCardViewListener.onDismiss();
                    }
                }

                @Override
                public void onLandingPageDismiss() {
                    if (mCurrentAdSlideCardView != null) {
                        mCurrentAdSlideCardView.dismissLandingPage();
                    }
                }

                @Override
                public void onStateChanged(int cardType) {
                    if (mIAdCardViewListener != null){
                        mIAdCardViewListener.onCardTypeChanged(cardType);
                    }
                }
            });
        }
    }

    @Override
    public boolean isSlidingLayoutMoving() {
        return mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.isMoving();
    }

    @Override
    public boolean onGoBack() {
        // In state 4 a back press closes the sliding card's landing page and is consumed.
        // Otherwise the result is whether the light-interaction controller reports it is ready, or
        // false when there is no controller.
        if (mCurrentAdSlideCardView != null  && mCurrentAdSlideCardView.getCurrentState() == 4) {
            mCurrentAdSlideCardView.dismissLandingPage();
            return true;
        }else if(mAdLightViewController != null) {
            return mAdLightViewController.isInteractionReady();
        }
        return false;
    }

    /**
     * Returns at once while a sequence is already marked as started. Otherwise it sets both flags,
     * then starts a fresh 200 ms animator whose end reveals the sliding card.
     */
    protected void showAdsSlideView(){
        if (mIsSlideCardInit) {
            return;
        }
        mIsExecutionAnimation = true;
        mIsSlideCardInit = true;
        if (mAdsAreaViewFadeOut != null && mAdsAreaViewFadeOut.isRunning()){
            mAdsAreaViewFadeOut.cancel();
        }

        // 动画结束后显示滑动卡片
        mAdsAreaViewFadeOut = ValueAnimator.ofInt(200);
        mAdsAreaViewFadeOut.setDuration(200);
        mAdsAreaViewFadeOut.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showSlideView();
                // The listener removes itself from the animator once it has run.
                if (mAdsAreaViewFadeOut != null){
                    mAdsAreaViewFadeOut.removeListener(this);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });
        if (mAdsAreaViewFadeOut != null) {
            mAdsAreaViewFadeOut.start();
        }
    }

    /**
     * Resets the coupon card, then schedules two separate delayed steps on the main handler. Each
     * delay comes from config in seconds and is multiplied by 1000L, so a value of 3 gives 3000
     * ms; the long operand makes the product a long. The two steps run in the order of their
     * configured delays, not the order they are posted.
     */
    public void showCouponCardView() {
        if (mCouponCardView != null) {
            mCouponCardView.reset();
        }
        mHandler.postDelayed(new SafeRunnable2(new  Runnable() {
            @Override
            public void run() {
                if (mCouponCardView != null) {
                    // Re-posted to the view's own queue. When it runs, the ad is marked as shown
                    // in CouponManager, the coupon appears, and an exposure is reported together
                    // with the card's end state.
                    mCouponCardView.post(() -> {
                        CouponManager.getInstance().markShown(mAdsItem);
                        mCouponCardView.showCoupon();
                        AdCouponReporter.reportExposure(mAdsItem, mCouponCardView.isEndState());
                    });
                }
            }
        }),
                AdConfigManager.getInstance().getCouponShowTime() * 1000L
        );

        mHandler.postDelayed(new SafeRunnable2(new  Runnable() {
            @Override
            public void run() {
                if (mCouponCardView != null) {
                    // The second step shows the coupon card itself, after the card-show delay.
                    mCouponCardView.post(() -> mCouponCardView.showCouponCard());
                }
            }
        }),
                AdConfigManager.getInstance().getCouponCardShowTime() * 1000L
        );
    }

}
