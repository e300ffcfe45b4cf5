/*
 * Runs an immersive ad overlay on top of a short video: it builds the ad info area (source name,
 * folded title with ad tag, barrage and download button) and then reveals the parts one by one on
 * timers posted to the inherited mHandler. startAnimation posts the barrage at gap1, the button
 * slide-in at gap2 and the button colors at gap3, then executeAdsFloatViewRunnable schedules
 * showAdsFloatView. That method fades the info area out, and when the fade ends it hands off
 * either to the light-interaction controller or to adsFloatViewVisible, which shows the slide card
 * or the default card. Window focus, visibility, detach and landing-page events cancel these
 * timers or post them again through the flags mIsRemoveCountdown, mIsExecutionAnimation and
 * mIsIndividualAdCard. The constructor must fill the inherited fields before init() runs, because
 * init reads them all.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.VivoFontLoader;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.ad.baselibrary.utils.DensityUtils2;
import com.quadedor.vv.baselibrary.utils.FontSizeUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.baselibrary.utils.TextWrapUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.ad.lightInteraction.LightInteractionController;
import com.quadedor.vv.ad.lightInteraction.LightInteractionHost;
import com.quadedor.vv.ad.lightInteraction.LightInteractionUtils;
import com.quadedor.vv.ad.listener.AdCardViewListener;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.listener.ImmersiveViewProvider;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.manager.CouponManager;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.barrage.AdSmallVideoBarrageView;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingView;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

/**
 * Suppressed because the class has no (Context, AttributeSet) constructor, so it can only be
 * created in code and not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class AdIntroduceCardView30000 extends BaseKxkAdIntroduceCardView {

    /**
     * Used only as the debug log tag when startAnimation finds no ad item.
     */
    private static final String TAG = AdIntroduceCardView30000.class.getSimpleName();

    // 文案 按钮 封面每个出现的间隔时间
    private static final int IMMERSIVE_GAP_1 = 1000;
    /**
     * Default delays in milliseconds, counted from startAnimation. They are written into the
     * AdsItem only when its own gaps do not fit inside the video's total time.
     */
    private static final int IMMERSIVE_GAP_2 = 2000;
    private static final int IMMERSIVE_GAP_3 = 3000;
    private static final int IMMERSIVE_GAP_4 = 5000;
    /**
     * Default delay before the light-interaction view replaces the info area, used as the
     * float-view time when that view is shown.
     */
    private static final int IMMERSIVE_LIGHT_INTERACTION_SHOW_TIME = 4000;

    /**
     * Duration of the info-area fade out in showAdsFloatView and of the animated fade in in
     * adsInfoAreaVisible.
     */
    private static final int ADS_FLOAT_VIEW_ANIMATOR_TIME = 200;
    public static final int SMALL_ADS_FLOAT_VIEW_ANIMATOR_TIME = 200;

    /**
     * Lazily inflated by initCurrentAdCard; because mCurrentAdCard is created only once, at most
     * one of these two stubs is ever inflated.
     */
    private ViewStub mDefaultCardViewViewStub;
    private ViewStub mHeadFigureCardViewViewStub;

    private AdSmallVideoBarrageView mBarrageView;
    /**
     * Stays null while the slide-card path is used; adsFloatViewVisible creates it later if the
     * item stops being eligible for the slide card.
     */
    protected DefaultAdCard mCurrentAdCard;

    /**
     * The fade-in animator is rebuilt on every adsInfoAreaVisible call, while the fade-out
     * animator is built once in showAdsFloatView and reused.
     */
    private ObjectAnimator mAdsAreaViewAnimatorFadeIn;
    private ObjectAnimator mAdsAreaViewAnimatorFadeOut;

    /**
     * Two-stage card entry: the first animator slides from the card's measured height up to -12
     * px, and the second settles from -12 px back to 0.
     */
    private ObjectAnimator mCardViewAnimatorFadeInFirst;
    private ObjectAnimator mCardViewAnimatorFadeInSecond;

    protected FoldTextView mAdTitle;
    protected AdDownLoadButton mAdDownloadBtn;

    /**
     * Bridges callbacks from the light-interaction controller to this view; it must exist before
     * the controller is built in init.
     */
    private LightInteractionHost mInteractionViewHandler;

    private SlideTipsController mSlideLeftView;
    /**
     * Total video length from setAdTotalTime, in the same milliseconds as the gaps. It is used to
     * validate the gaps and to gate the float view.
     */
    private long mTotalTime;

    /**
     * Overshoot of the card entry in pixels, not dp, because translationY is measured in pixels.
     */
    private static final int CARD_VIEW_SECOND_ANIMATION_Y = 12;

    /**
     * Stores every argument in inherited fields before calling init(); init reads mAdsItem,
     * mIsThird, mAdName and mImmersiveListener, so reordering these steps would give it nulls.
     */
    public AdIntroduceCardView30000(Context context, AdsItem itemModel, boolean isThird,
                                    String adName, String titleStr, String iconUrl,
                                    ImmersiveParams immersiveParams, ImmersiveAdAdapter listener) {
        super(context);

        this.mAdsItem = itemModel;
        this.mIsThird = isThird;
        this.mAdName = adName;
        this.mTitleStr = titleStr;
        this.mIconUrl = iconUrl;
        this.mImmersiveParams = immersiveParams;
        this.mImmersiveListener = listener;

        init();
    }

    protected void init() {
        // Passing this as the root attaches the layout's children directly to this view, so the
        // findViewById calls below resolve against them.
        View.inflate(getContext(), getLayoutId(), this);
        mAdAreaLayout = findViewById(R.id.ll_ad_area);
        // 为了标识出是下滑点击的是图片，设置tag 23，品牌 1，广告名 2，标题 3， 下载按钮 4
        mAdAreaLayout.setTag(23);
        mAdNameTv = findViewById(R.id.tv_ad_name);
        mAdNameTv.setTag(2);

        mAdTitle = findViewById(R.id.tv_ad_title);
        mAdTitle.setTag(3);

        initCouponData();

        // When a coupon is shown, mBarrageView stays null, so the barrage steps in startAnimation,
        // addListener and destroy are all skipped by their null checks.
        if (CouponManager.getInstance().canShowCoupon(mAdsItem, mImmersiveListener)) {
            initCouponView();
        } else {
            mBarrageView = findViewById(R.id.immersive_barrageView_new);
            mBarrageView.setTag(1);
            mBarrageView.setIsThird(mIsThird);
            mBarrageView.setVisibility(GONE);
        }

        mAdDownloadBtn = findViewById(R.id.btn_ad_download);
        // Caps the button at the screen width minus 66 dp, for example 1080 − 198 = 882 px at
        // density 3. onConfigurationChanged recomputes it because the width changes on rotation.
        int maxWidth = DensityUtils2.getScreenWidth(getContext()) - DensityUtils2.dp2px(getContext(), 66f);
        mAdDownloadBtn.setDownloadButtonMaxWidth(maxWidth);
        mAdDownloadBtn.setTag(4);

        mDefaultCardViewViewStub = findViewById(R.id.view_stub_ads_default_card_view);
        // Picks the slide-card stub by a config flag and stores it in the inherited field used by
        // the slide-card setup below.
        mAdsNewSlideCardViewStub = AdConfigManager.getInstance().isNewNativeAdStyleEnabled() ?
                findViewById(R.id.view_stub_ads_slide_card_new_view) :
                findViewById(R.id.view_stub_ads_slide_card_view);

        mHeadFigureCardViewViewStub = findViewById(R.id.view_stub_ads_head_figure_card_view);

        mAdDownloadBtn.setImmersiveListener(mImmersiveListener);
        mAdDownloadBtn.setVisibility(GONE);
        // Radius 5 on Android P and later and 3 before, scaled by the corner provider;
        // onVisibilityChanged applies the same value again whenever the view becomes visible.
        int btnRadius = DelegatingCornerProvider.getInstance().scaleDimension(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 5 : 3);
        mAdDownloadBtn.setButtonRadius(btnRadius);
        setAdDownloadBtnData(mAdDownloadBtn);

        NightModeUtils.resetNightMode(mAdDownloadBtn);

        // initData needs mAdNameTv and mAdTitle found above, and addListener needs the barrage
        // lookup, so these calls must stay after the findViewById block.
        initData();

        addListener();

        // mIsIndividualAdCard records the slide-card path; removeAdsFloatViewRunnable and
        // againShowAdCardView act only while it is true.
        if (UgcSdkUnifyAdUtils.isAdEligible(getContext(), mAdsItem)) {
            mIsIndividualAdCard = true;
            initCurrentAdSlideCard();
        } else {
            mIsIndividualAdCard = false;
            initCurrentAdCard();
        }

        // Creates the host first because the controller on the next line receives it; swapping the
        // two lines would hand the controller a null host.
        initIKxkAdLightInteractionViewHandler();

        mAdLightViewController = new LightInteractionController(mAdsItem, this, mInteractionViewHandler);

        View sixElementsLayoutView = findViewById(R.id.six_elements_layout);
        SixElementsHelper.initView(getContext(), sixElementsLayoutView, mAdsItem);
    }

    /**
     * Subclasses may return another layout, but it must contain every id that init looks up, or
     * those lookups return null and init fails.
     */
    protected int getLayoutId() {
        return R.layout.kxk_ad_render_introduce_card30000;
    }

    private void initData() {
        if (mAdNameTv != null && mAdsItem != null) {
            mAdNameTv.setVisibility(VISIBLE);
            String adName = UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName);
            if (TextUtils.isEmpty(adName)) {
                adName = ResourceUtils.getString(R.string.kxk_ad_render_small_immersive_ads_reset);
            }
            adName = "@" + adName;
            mAdNameTv.setContentText(adName);

            setTitleAndAdsTag();
        }
    }

    /**
     * Overrides the base hook with no action, so calls to it leave this card's button text
     * unchanged.
     */
    @Override
    public void setDownloadButtonText() {
    }

    /**
     * The style is applied before setData binds the item, with "ad_view_area_normal_card" passed
     * as the area label.
     */
    protected void setAdDownloadBtnData(final AdDownLoadButton adDownloadBtn) {
        if (adDownloadBtn != null) {
            ButtonStyleHelper.applyStyle(adDownloadBtn.getDownloadProgressButton(), mAdsItem);
            adDownloadBtn.setData(mAdsItem, "ad_view_area_normal_card");
        }
    }

    /**
     * Keeps a local copy because startAnimation and the float-view checks compare the gaps against
     * it.
     */
    @Override
    public void setAdTotalTime(long time) {
        super.setAdTotalTime(time);
        this.mTotalTime = time;
    }

    /**
     * Resets the flags and clears every pending message on mHandler, so timers from an earlier run
     * cannot fire during this one. It then hides the parts that are showing, shows the info area
     * with no animation, and either shows the coupon or schedules the timed reveals.
     */
    @Override
    public void startAnimation() {
        mIsSlideCardInit = false;
        mIsExecutionAnimation = false;
        mIsRemoveCountdown = false;

        if (mAdsItem == null) {
            VideoLog.debug(TAG, "mAdsItem is null");
            return;
        }

        mHandler.removeCallbacksAndMessages(null);

        if (mCurrentAdCard != null && mCurrentAdCard.getVisibility() == VISIBLE) {
            changeAdCardViewVisible(GONE);
        }
        if (mBarrageView != null && mBarrageView.getVisibility() == VISIBLE) {
            mBarrageView.clearBarrage();
            mBarrageView.setVisibility(GONE);
        }
        if (mAdDownloadBtn != null && mAdDownloadBtn.getVisibility() == VISIBLE) {
            mAdDownloadBtn.setVisibility(GONE);
        }

        // With false the fade-in lasts 0 ms; its end listener hides the default card again, so the
        // run starts with the info area shown and the card hidden.
        adsInfoAreaVisible(false);

        // The coupon path returns before any reveal timer is posted, so none of the timed steps
        // run.
        if (isShowCoupon) {
            showCouponCardView();
            return;
        }

        long totalTime = mTotalTime;
        // Resets all five values if any of them does not fit inside the total time. gap4 uses < so
        // that it may equal the total. For example, total 2500 with gap3 3000 resets them to
        // 1000/2000/3000/5000/4000, while total 8000 with 1000/2000/3000/8000/4000 keeps them. The
        // reset writes into the shared AdsItem, so later runs see the defaults.
        if (totalTime <= mAdsItem.immersiveGap1 || totalTime <= mAdsItem.immersiveGap2 ||
                totalTime <= mAdsItem.immersiveGap3 || totalTime < mAdsItem.immersiveGap4
                || totalTime <= mAdsItem.lightInteractionShowTime) {
            mAdsItem.immersiveGap1 = IMMERSIVE_GAP_1;
            mAdsItem.immersiveGap2 = IMMERSIVE_GAP_2;
            mAdsItem.immersiveGap3 = IMMERSIVE_GAP_3;
            mAdsItem.immersiveGap4 = IMMERSIVE_GAP_4;
            mAdsItem.lightInteractionShowTime = IMMERSIVE_LIGHT_INTERACTION_SHOW_TIME;
        }

        // At gap1 the barrage is made visible and its animation starts with the item's barrage
        // list.
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                //文案动画
                if (mBarrageView != null) {
                    mBarrageView.setVisibility(View.VISIBLE);

                    if (mAdsItem != null) {
                        mBarrageView.setBarrageItemList(mAdsItem.barrageList);
                        mBarrageView.startBarrageViewAnimation();
                    }
                }
            }
        }), mAdsItem.immersiveGap1);

        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                //按钮动画
                if (mAdDownloadBtn != null) {
                    // Posted onto the button so that getMeasuredHeight is read after layout. The
                    // whole area then slides up from one button height below to 0 over 300 ms, and
                    // the button becomes visible when the slide starts.
                    mAdDownloadBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdDownloadBtn == null) {
                                return;
                            }
                            // Starts with translucent white fills; the gap3 step later replaces
                            // them with the real colors.
                            mAdDownloadBtn.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
                            mAdDownloadBtn.setBackgroundSecondColor(Color.parseColor("#1AFFFFFF"));
                            mAdDownloadBtn.setBackgroundThirdAlphaColor(Color.parseColor("#1AFFFFFF"));
                            ObjectAnimator animatorAppear = ObjectAnimator.ofFloat(mAdAreaLayout, "translationY", new float[]{mAdDownloadBtn.getMeasuredHeight(), 0.0f});
                            animatorAppear.setInterpolator(new BezierInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
                            animatorAppear.setDuration(300);
                            animatorAppear.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    mAdDownloadBtn.setVisibility(VISIBLE);
                                }
                            });
                            animatorAppear.start();
                        }
                    });
                }
            }
        }), mAdsItem.immersiveGap2);

        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mAdDownloadBtn != null) {
                    // With no bottomButtonRgb the button gets a two-color blue-to-purple fill.
                    // Otherwise both colors use the given rgb, and "#ff2D48" is used if it cannot
                    // be parsed.
                    if (mAdsItem.appInfo == null || TextUtils.isEmpty(mAdsItem.appInfo.bottomButtonRgb)) {
                        mAdDownloadBtn.setBackgroundColor(Color.parseColor("#37A3F1"));
                        mAdDownloadBtn.setBackgroundSecondColor(Color.parseColor("#8E66F0"));
                    } else {
                        String rgb = mAdsItem.appInfo.bottomButtonRgb;
                        mAdDownloadBtn.setBackgroundColor(ColorUtils2.parseColorOrDefault(rgb, Color.parseColor("#ff2D48")));
                        mAdDownloadBtn.setBackgroundSecondColor(ColorUtils2.parseColorOrDefault(rgb, Color.parseColor("#ff2D48")));
                    }
                    mAdDownloadBtn.setVisibility(View.VISIBLE);
                }
            }
        }), mAdsItem.immersiveGap3);

        // Called last so that the float-view delays are computed from the gaps as they stand after
        // any reset above.
        executeAdsFloatViewRunnable();
    }

    /**
     * For easy-playable ads, the light-interaction view is bound right away, and at gap3 the
     * remaining delay is chosen and clamped at 0. With the defaults this is 4000−3000 = 1000 ms
     * when the light view will show, else 5000−3000 = 2000 ms, so the float view appears at 4 s or
     * 5 s. Other ads post at gap4, or at 0 ms when adJumpImmersiveType is 2. Every path is gated
     * by isShowAdsFloatView.
     */
    private void executeAdsFloatViewRunnable() {
        if (mAdsItem == null || mHandler == null) {
            return;
        }

        if (LightInteractionUtils.isEasyPlayableAd(mAdsItem)) {
            if (mAdLightViewController != null) {
                mAdLightViewController.bindLightInteractionView();
            }

            mHandler.postDelayed(new SafeRunnable2(new Runnable() {
                @Override
                public void run() {
                    if (mAdsItem == null) {
                        return;
                    }
                    if (mAdLightViewController != null && mAdLightViewController.isShowLightInteractionView()) {
                        int delayTime = 0;
                        if (mAdsItem.lightInteractionShowTime >= mAdsItem.immersiveGap3) {
                            delayTime = mAdsItem.lightInteractionShowTime - mAdsItem.immersiveGap3;
                        }
                        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                            mHandler.postDelayed(mAdsFloatViewRunnable, delayTime);
                        }
                    } else {
                        int delayTime = 0;
                        if (mAdsItem.immersiveGap4 >= mAdsItem.immersiveGap3) {
                            delayTime = mAdsItem.immersiveGap4 - mAdsItem.immersiveGap3;
                        }
                        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                            mHandler.postDelayed(mAdsFloatViewRunnable, delayTime);
                        }
                    }
                }
            }), mAdsItem.immersiveGap3);

        } else {
            // 判断是否在适宜视频播放时长内
            if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                mHandler.postDelayed(mAdsFloatViewRunnable, mAdsItem.adJumpImmersiveType == 2 ? 0 : mAdsItem.immersiveGap4);
            }
        }
    }

    /**
     * Posted by againShowAdCardView after focus returns; it clears mIsRemoveCountdown before
     * showing, so another focus change does not post it twice.
     */
    private SafeRunnable2 mAdsAgainFloatViewRunnable = new SafeRunnable2(new Runnable() {
        @Override
        public void run() {
            mIsRemoveCountdown = false;
            showAdsFloatView();
        }
    });

    /**
     * The initializer reads mHandler and mAdsItem only when it runs, not at construction. For type
     * 2 a new runnable is posted 1 s later; it is not this instance, so removeCallbacks on this
     * field does not remove it, and only removeCallbacksAndMessages(null) does.
     */
    private SafeRunnable2 mAdsFloatViewRunnable = new SafeRunnable2(new Runnable() {
        @Override
        public void run() {
            showAdsFloatView();
            if (mAdsItem.adJumpImmersiveType == 2) {
                mHandler.postDelayed(new Runnable() {

                    private void clickSlidingTopContent() {
                        mCurrentAdSlideCardView.getSlidingTopContentView().performClick();
                    }

                    @Override
                    public void run() {
                        if (mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.getSlidingTopContentView() != null) {
                            // The click is posted onto the sliding content view's own queue, so it
                            // runs after that view's pending work.
                            mCurrentAdSlideCardView.getSlidingTopContentView().post(() -> clickSlidingTopContent());
                        }
                        if (mAdsItem != null) {
                            // Resetting the type to 0 makes the automatic jump and the 0 ms float
                            // delay happen only once per item.
                            mAdsItem.adJumpImmersiveType = 0;
                        }
                    }
                }, 1000);
            }
        }
    });

    /**
     * Forwards player state changes so the light-interaction controller can follow playback.
     */
    @Override
    public void onVideoStateChange(int state, long duration) {
        if (mAdLightViewController != null) {
            mAdLightViewController.onPlayStateChanged(state, duration);
        }
    }

    /**
     * Forwards the playback position so the controller can track the current time range.
     */
    @Override
    public void onPlayPositionUpdate(int position, int duration) {
        if (mAdLightViewController != null) {
            mAdLightViewController.setTimeRange(position, duration);
        }
    }

    /**
     * Comment clicks are blocked only while the light-interaction content is playing.
     */
    @Override
    public boolean isBlockBottomCommentClick() {
        return mAdLightViewController != null && mAdLightViewController.isPlaying();
    }

    /**
     * Pauses the light interaction on detach so it does not keep running off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdLightViewController != null) {
            mAdLightViewController.pauseLightInteraction();
        }
    }

    /**
     * When hidden on the slide-card path, this leaves fullscreen, destroys and resets the slide
     * card, and clears AdSmallVideoSlidingView.sIsOpened, a static flag shared by every sliding
     * view. The controller is told of the new visibility in both cases.
     */
    @Override
    public void onAdVisibilityChanged(boolean isVisibility) {
        mIsVisibility = isVisibility;

        if (!isVisibility) {
            if (mIsIndividualAdCard) {
                if (mIAdCardViewListener != null) {
                    mIAdCardViewListener.setFullScreen(false);
                }
                if (mCurrentAdSlideCardView != null) {
                    mCurrentAdSlideCardView.onDestroy();
                    mCurrentAdSlideCardView.setVisibility(GONE);
                    mCurrentAdSlideCardView.reset(1);
                    AdSmallVideoSlidingView.sIsOpened = false;
                }
            }
        }

        if (mAdLightViewController != null) {
            mAdLightViewController.setLightInteractionShown(isVisibility);
        }
    }

    /**
     * Has no effect unless the slide-card path is active. Setting mIsRemoveCountdown is what lets
     * againShowAdCardView post the float view again later.
     */
    public void removeAdsFloatViewRunnable() {
        if (mHandler != null && mIsIndividualAdCard) {
            mIsRemoveCountdown = true;
            mHandler.removeCallbacks(mAdsAgainFloatViewRunnable);
            mHandler.removeCallbacks(mAdsFloatViewRunnable);
        }
    }

    /**
     * Paired with removeAdsFloatViewRunnable: losing focus cancels the float-view timers, and
     * regaining it may post them again after 1.5 s.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            againShowAdCardView();
            requestFocus();
            setFocusableInTouchMode(true);
        } else {
            removeAdsFloatViewRunnable();
        }
    }

    /**
     * Clears the handler first so no pending step can restart an animator after it has been
     * cancelled, then restores the translucent button fill.
     */
    @Override
    public void cancelAnimation() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAdDownloadBtn != null) {
            mAdDownloadBtn.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
            mAdDownloadBtn.setBackgroundSecondColor(Color.parseColor("#1AFFFFFF"));
        }
        if (mAdsAreaViewAnimatorFadeIn != null) {
            mAdsAreaViewAnimatorFadeIn.cancel();
        }
        if (mAdsAreaViewAnimatorFadeOut != null) {
            mAdsAreaViewAnimatorFadeOut.cancel();
        }
        if (mCardViewAnimatorFadeInFirst != null) {
            mCardViewAnimatorFadeInFirst.cancel();
        }
        if (mCurrentAdCard != null) {
            mCurrentAdCard.cancelAnimation();
        }
        if (mAdsAreaViewFadeOut != null) {
            mAdsAreaViewFadeOut.cancel();
        }
        if (mCardViewAnimatorFadeInSecond != null) {
            mCardViewAnimatorFadeInSecond.cancel();
        }
    }

    /**
     * Also removes the cached web preload for the item's link URL; mAdsItem is dereferenced here
     * without a null check.
     */
    @Override
    public void destroy() {
        cancelAnimation();
        if (mCurrentAdSlideCardView != null) {
            mCurrentAdSlideCardView.onDestroy();
        }
        if (mBarrageView != null) {
            mBarrageView.clearBarrage();
        }

        WebViewPreloadHelper.getInstance().removeCache(mAdsItem.linkUrl);
    }

    /**
     * Runs at most once, because a ViewStub can be inflated only once and the null check on
     * mCurrentAdCard guards it. The head-figure card is chosen when either ground picture is
     * non-empty, and the card starts GONE. Closing the card shows the info area again, and the end
     * of that fade-in hides the card.
     */
    private void initCurrentAdCard() {
        //  创建广告卡片
        if (mCurrentAdCard == null && mDefaultCardViewViewStub != null) {
            if (mAdsItem == null) {
                return;
            }
            AdsItem.AppInfo appInfo = mAdsItem.appInfo;
            if (appInfo == null) {
                mCurrentAdCard = (DefaultAdCard) mDefaultCardViewViewStub.inflate();
            } else {
                if (TextUtils.isEmpty(appInfo.originGroundPic) && TextUtils.isEmpty(appInfo.videoGroundPic)) {
                    mCurrentAdCard = (DefaultAdCard) mDefaultCardViewViewStub.inflate();
                } else {
                    mCurrentAdCard = (DefaultAdCard) mHeadFigureCardViewViewStub.inflate();
                }
            }
            if (mCurrentAdCard == null) {
                return;
            }
            ViewUtils2.setViewVisibility(mCurrentAdCard, GONE);

            mCurrentAdCard.setImmersiveListener(mImmersiveListener);
            mCurrentAdCard.setAdModel(mAdsItem, mIsThird, mAdName, mTitleStr, mIconUrl);
            mCurrentAdCard.registerDownload();

            mCurrentAdCard.setOnAdsCloseClickListener(new DefaultAdCard.AdsCloseListener() {
                @Override
                public void onClose() {
                    adsInfoAreaVisible(true);
                }
            });
        }
    }

    /**
     * setPaused shows the info area in both cases; the flag only picks a 200 ms fade when paused
     * and an instant one when resumed.
     */
    private void initIKxkAdLightInteractionViewHandler() {
        mInteractionViewHandler = new LightInteractionHost() {

            @Override
            public void setDisplayMode(int showState) {
                if (mImmersiveListener != null) {
                    mImmersiveListener.onProgress(showState);
                }
            }

            @Override
            public AdCardViewListener getListener() {
                return mIAdCardViewListener;
            }

            @Override
            public void setPaused(boolean isPaused) {
                adsInfoAreaVisible(isPaused);
            }
        };
    }

    /**
     * Cancels the float-view timers first so that the card cannot reappear over the landing page,
     * then hides the info area and forwards the call to the slide card.
     */
    @Override
    public void showIndividuationLadingPage() {
        removeAdsFloatViewRunnable();
        super.showIndividuationLadingPage();
        if (mAdAreaLayout != null) {
            mAdAreaLayout.setVisibility(GONE);
        }
        if (mCurrentAdSlideCardView != null) {
            mCurrentAdSlideCardView.showIndividuationLadingPage();
        }
    }

    /**
     * Spaces are stripped from the title. An empty title shows only the ad tag at 10 sp, sized to
     * its content, on a rounded background. Otherwise the title folds at 2 lines and unfolds to 4,
     * with the tag appended as a rounded span.
     */
    protected void setTitleAndAdsTag() {
        if (mAdTitle == null) {
            return;
        }

        if (mAdsItem == null) {
            return;
        }

        String adsTagName = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
        String adsTitleStr = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitleStr);
        if (!TextUtils.isEmpty(adsTitleStr)) {
            adsTitleStr = adsTitleStr.replace(" ", "");
        }
        // 标题为空时只展示广告标签
        if (TextUtils.isEmpty(adsTitleStr)) {
            GradientDrawable fisrAdsTagGradientDrawabl = new GradientDrawable();
            fisrAdsTagGradientDrawabl.setCornerRadius(DensityUtils2.dp2px(getContext(), 2F));
            fisrAdsTagGradientDrawabl.setColor(Color.parseColor("#33FFFFFF"));
            mAdTitle.setText(adsTagName);
            mAdTitle.setTextSize(10);
            ViewGroup.LayoutParams params = mAdTitle.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdTitle.setBackground(fisrAdsTagGradientDrawabl);
        } else {
            mAdTitle.setFoldMaxLines(2);
            mAdTitle.setUnFoldMaxLine(4);
            mAdTitle.setFoldEndText("展开");
            mAdTitle.setUnFoldEndText("收起");

            TextPaint tagPaint = new TextPaint();
            tagPaint.setTextSize(FontSizeUtils.getLimitedSize(getContext(), DensityUtils2.sp2px(getContext(), 10F), 6));
            tagPaint.setTypeface(VivoFontLoader.regularTypeface);
            int tagMaxLength = adsTagName.length();
            float adsTagMaxWidth = DensityUtils2.dp2px(getContext(), 111F);
            int lastCount = tagPaint.breakText(adsTagName, 0, tagMaxLength, false, adsTagMaxWidth, null);
            // If the tag is wider than 111 dp, its head is cut and the tail kept. For example,
            // with a 20-character tag where 14 characters fit and computeBreakIndex returns 13,
            // the result is "…" plus the last 13 characters.
            if (lastCount < tagMaxLength) {
                float ellipsisWidth = tagPaint.measureText("…");
                int length = TextWrapUtils.computeBreakIndex(adsTagName, tagPaint, tagMaxLength, lastCount, ellipsisWidth, false);
                adsTagName = "…" + adsTagName.substring(tagMaxLength - length);
            }

            mAdTitle.appendTag(adsTagName);
            mAdTitle.setOriginTextColor(Color.parseColor("#FFFFFF"));
            mAdTitle.setEndColor(Color.parseColor("#FFFFFF"));
            mAdTitle.setEndTextSize(DensityUtils2.sp2px(getContext(), 15F));
            mAdTitle.setEndTypeface(VivoFontLoader.weight70Typeface);

            RoundBackgroundSpan roundSpan = new RoundBackgroundSpan();
            roundSpan.setTextColor(Color.parseColor("#99FFFFFF"));
            roundSpan.setTextSize(FontSizeUtils.getLimitedSize(getContext(), DensityUtils2.sp2px(getContext(), 10), 6));
            roundSpan.setTypeface(VivoFontLoader.regularTypeface);

            roundSpan.setBackgroundColor(Color.parseColor("#2EFFFFFF"));
            roundSpan.setInnerSpacing(DensityUtils2.dp2px(getContext(), 4f));
            roundSpan.setTopPadding(DensityUtils2.dp2px(getContext(), 3f));
            roundSpan.setEndPadding(DensityUtils2.dp2px(getContext(), 4f));
            roundSpan.setBottomPadding(DensityUtils2.dp2px(getContext(), 3f));
            roundSpan.setRadius(DensityUtils2.dp2px(getContext(), 2f));
            mAdTitle.setTagLeftMargin(DensityUtils2.dp2px(getContext(), 4f));
            mAdTitle.setTagSpan(roundSpan);

            NightModeUtils.resetNightMode(mAdTitle);

            mAdTitle.setFold(true);

            // Fold changes made by the user are ignored. Other fold changes are sent on as a click
            // with pending type 3, matching the title's tag, on the ad area for third-party ads
            // and on the name view otherwise.
            mAdTitle.setFoldCallback(new FoldTextView.FoldCallback() {
                @Override
                public void status(boolean isFold, boolean user) {
                    if (user) {
                        return;
                    }
                    View clickView = null;
                    if (mIsThird) {
                        clickView = getAdAreaLayout();
                    } else {
                        clickView = mAdNameTv;
                    }
                    if (clickView != null) {
                        AdClickDispatcher.getInstance().setPendingType(3);
                        clickView.performClick();
                    }
                }
            });
            mAdTitle.setContentText(adsTitleStr);
        }

        mAdTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if the area is already visible. isAnim only chooses between 200 ms and 0 ms,
     * and when the fade-in ends the default card is hidden and GONE is reported through
     * onProgress.
     */
    @Override
    public void adsInfoAreaVisible(boolean isAnim) {
        if (mAdAreaLayout == null) {
            return;
        }
        // 如果已经展示 就不在展示
        if (mAdAreaLayout.getVisibility() == VISIBLE) {
            return;
        }
        mAdAreaLayout.setVisibility(VISIBLE);
        if (mAdsAreaViewAnimatorFadeIn != null && mAdsAreaViewAnimatorFadeIn.isRunning()) {
            mAdsAreaViewAnimatorFadeIn.cancel();
        }

        mAdsAreaViewAnimatorFadeIn = ObjectAnimator.ofFloat(mAdAreaLayout, "alpha", 0.0f, 1.0f);
        mAdsAreaViewAnimatorFadeIn.setInterpolator(
                new BezierInterpolator(0.25f, 0.25f, 0.75f, 0.75f));
        if (isAnim) {
            mAdsAreaViewAnimatorFadeIn.setDuration(ADS_FLOAT_VIEW_ANIMATOR_TIME);
        } else {
            mAdsAreaViewAnimatorFadeIn.setDuration(0);
        }
        mAdsAreaViewAnimatorFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                changeAdCardViewVisible(GONE);
            }
        });
        mAdsAreaViewAnimatorFadeIn.start();
    }

    /**
     * Returns early while a coupon is shown. The fade-out animator is built once and restarted on
     * each call, and its end listener decides what replaces the info area.
     */
    protected void showAdsFloatView() {
        if (isShowCoupon) {
            return;
        }
        if (mAdAreaLayout == null) {
            return;
        }
        if (mAdsItem == null) {
            return;
        }

        // 如果动画正在执行，就取消动画
        if (mAdsAreaViewAnimatorFadeOut != null && mAdsAreaViewAnimatorFadeOut.isRunning()) {
            mAdsAreaViewAnimatorFadeOut.cancel();
        }

        // 依次是alpha从1-0,1-0
        if (mAdsAreaViewAnimatorFadeOut == null) {
            mAdsAreaViewAnimatorFadeOut = ObjectAnimator.ofFloat(mAdAreaLayout, "alpha", 1.0f, 0.0f);
            mAdsAreaViewAnimatorFadeOut.setInterpolator(
                    new BezierInterpolator(0.25f, 0.25f, 0.75f, 0.75f));
            mAdsAreaViewAnimatorFadeOut.setDuration(ADS_FLOAT_VIEW_ANIMATOR_TIME);
            mAdsAreaViewAnimatorFadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mAdAreaLayout != null) {
                        mAdAreaLayout.setVisibility(GONE);
                    }
                    if (mAdLightViewController != null && mAdLightViewController.isShowLightInteractionView()) {
                        mAdLightViewController.startLightInteraction();
                        // Clearing the flag after the light interaction starts stops focus changes
                        // from cancelling or posting the float view again.
                        mIsIndividualAdCard = false;
                    } else {
                        if (mAdLightViewController != null) {
                            mAdLightViewController.isShowing = false;
                        }
                        adsFloatViewVisible();
                    }
                }
            });
        }

        // Fullscreen is requested only when a slide card exists and no light-interaction view will
        // replace the info area.
        if (mCurrentAdSlideCardView != null && mIAdCardViewListener != null) {
            if (mAdLightViewController == null || !mAdLightViewController.isShowLightInteractionView()) {
                mIAdCardViewListener.setFullScreen(true);
            }
        }
        mAdsAreaViewAnimatorFadeOut.start();
    }

    /**
     * Passes the same visibility int (VISIBLE or GONE) to the listener's onProgress, so the
     * listener sees every card show and hide.
     */
    private void changeAdCardViewVisible(int visible) {
        if (mCurrentAdCard != null) {
            mCurrentAdCard.setVisibility(visible);
        }
        if (mImmersiveListener != null) {
            mImmersiveListener.onProgress(visible);
        }
    }

    /**
     * The slide card is shown only when its state is 0. Otherwise the default card is created if
     * needed, onFinish is reported unless this is a third-party ad with bidding duplicate
     * exposure, pictures are prefetched, and the card is made visible at alpha 0. The entry
     * animation is then posted so the measured height is known.
     */
    private void adsFloatViewVisible() {
        if (UgcSdkUnifyAdUtils.isAdEligible(getContext(), mAdsItem)) {
            mIsIndividualAdCard = true;
            if (mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.getCurrentState() == 0) {
                showAdsSlideView();
            }
        } else {
            mIsIndividualAdCard = false;

            initCurrentAdCard();

            if (mCurrentAdCard == null) {
                return;
            }

            boolean isExpose = AdConfigManager.getInstance().isBiddingAdDuplicateExpose() && mIsThird;

            if (mImmersiveListener != null && !isExpose) {
                mImmersiveListener.onFinish();
            }

            downloadPictureInAdvance();
            mCurrentAdCard.setAlpha(0f);
            changeAdCardViewVisible(VISIBLE);

            if (mSlideLeftView != null) {
                mSlideLeftView.scheduleSlideAnimation();
            }

            mCurrentAdCard.post(new Runnable() {
                @Override
                public void run() {
                    mCurrentAdCard.setAdsItem(mAdsItem, mIsThird);
                    if (mCardViewAnimatorFadeInFirst != null && mCardViewAnimatorFadeInFirst.isRunning()) {
                        mCardViewAnimatorFadeInFirst.cancel();
                    }

                    // Built only once, so the start offset is the height measured on the first run
                    // and later runs reuse it. The second animator is rebuilt each time the first
                    // one ends.
                    if (mCardViewAnimatorFadeInFirst == null) {
                        mCardViewAnimatorFadeInFirst = ObjectAnimator.ofFloat(mCurrentAdCard, "translationY", new float[]{mCurrentAdCard.getMeasuredHeight(), -CARD_VIEW_SECOND_ANIMATION_Y});
                        mCardViewAnimatorFadeInFirst.setInterpolator(
                                new BezierInterpolator(0.2f, 0.7f, 0.6f, 1.0f));
                        mCardViewAnimatorFadeInFirst.setDuration(250);
                        mCardViewAnimatorFadeInFirst.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Alpha rises only when the slide starts, so the card is never
                                // seen sitting in place before it moves.
                                mCurrentAdCard.setAlpha(1.0f);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mCardViewAnimatorFadeInSecond = ObjectAnimator.ofFloat(mCurrentAdCard, "translationY", new float[]{-CARD_VIEW_SECOND_ANIMATION_Y, 0f});
                                mCardViewAnimatorFadeInSecond.setInterpolator(
                                        new BezierInterpolator(0.19f, 0.00f, 0.33f, 1.00f));
                                mCardViewAnimatorFadeInSecond.setDuration(300);
                                mCardViewAnimatorFadeInSecond.start();
                            }
                        });
                    }
                    mCardViewAnimatorFadeInFirst.start();
                    mCurrentAdCard.initBarrageView();
                }
            });
        }
    }

    /**
     * Prefetches pictures only when isShowAdsFloatView says the card will actually be shown for
     * this total time.
     */
    private void downloadPictureInAdvance() {
        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
            mCurrentAdCard.downloadPictureAndIcon(mAdsItem, mIsThird);
        }
    }

    /**
     * Only first-party ads forward barrage clicks, as a click on the name view with pending type
     * 1.
     */
    private void addListener() {
        if (!mIsThird && mBarrageView != null) {
            mBarrageView.addListener(new AdSmallVideoBarrageView.BarrageListener() {
                @Override
                public void onBarrageClick() {
                    if (mAdNameTv != null) {
                        AdClickDispatcher.getInstance().setPendingType(1);
                        mAdNameTv.performClick();
                    }
                }
            });
        }
    }

    /**
     * Reflects only the default card; it is false on the slide-card path even when that card is
     * showing.
     */
    public boolean isAdCardViewShowing() {
        return (mCurrentAdCard != null
                && mCurrentAdCard.getVisibility() == VISIBLE);
    }

    /**
     * Posts the float view again after 1500 ms only when the ad is visible, the slide-card path is
     * active, and the timers were cancelled while no animation was running.
     */
    @Override
    protected void againShowAdCardView() {
        if (!mIsVisibility) {
            return;
        }
        if (!mIsIndividualAdCard) {
            return;
        }

        if (mIsRemoveCountdown && !mIsExecutionAnimation) {
            if (mHandler != null) {
                mHandler.postDelayed(mAdsAgainFloatViewRunnable, 1500);
            }
        }
    }

    /**
     * The six-elements theme is updated only when the default card exists, and it is always
     * applied with false, whatever isDarkMode is.
     */
    @Override
    public void setDarkMode(boolean isDarkMode) {
        super.setDarkMode(isDarkMode);
        if (mCurrentAdCard == null) {
            return;
        }

        mCurrentAdCard.setDarkMode(isDarkMode);

        View sixElementsLayoutView = findViewById(R.id.six_elements_layout);
        SixElementsHelper.applyThemeColors(sixElementsLayoutView, false);
    }

    /**
     * Recomputes the button's maximum width from the new screen width, using the same formula as
     * init.
     */
    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int maxWidth = DensityUtils2.getScreenWidth(getContext()) - DensityUtils2.dp2px(getContext(), 66f);
        mAdDownloadBtn.setDownloadButtonMaxWidth(maxWidth);
    }

    @Override
    public LinearLayout getAdAreaLayout() {
        return mAdAreaLayout;
    }

    @Override
    public View getNameView() {
        return mAdNameTv;
    }

    @Override
    public View getTitleView() {
        return mAdTitle;
    }

    @Override
    public View getBarrageView() {
        return mBarrageView;
    }

    /**
     * Eligibility is checked again on each call, so the result follows the item's current state
     * rather than the path chosen in init.
     */
    @Override
    public View getAdCardView() {
        if (UgcSdkUnifyAdUtils.isAdEligible(getContext(), mAdsItem)) {
            return mCurrentAdSlideCardView;
        }
        return mCurrentAdCard;
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownloadBtn;
    }

    @Override
    public void setSlideLeftView(SlideTipsController controller) {
        mSlideLeftView = controller;
    }

    @Override
    public View getKxkAdLightInteractionView() {
        if (mAdLightViewController == null) return null;
        return mAdLightViewController.getLightInteractionView();
    }

    /**
     * Returns the default card even on the slide-card path, where it may still be null.
     */
    @Override
    public ImmersiveViewProvider getImmersiveAdCard() {
        return mCurrentAdCard;
    }

    /**
     * Applies the version-dependent radius again each time the view becomes visible, matching the
     * value set in init.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            mAdDownloadBtn.setButtonRadius(DelegatingCornerProvider.getInstance().scaleDimension(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 5 : 3));
        }
    }

    @Override
    public boolean isThirdAd() {
        return mIsThird;
    }

    /**
     * true shows the area with the 200 ms fade; false hides it at once without touching the card
     * or reporting progress.
     */
    @Override
    public void changeAdsInfoAreaView(boolean autoShow) {
        if (autoShow) {
            adsInfoAreaVisible(true);
        } else {
            ViewUtils2.setViewVisibility(mAdAreaLayout, GONE);
        }
    }
}
