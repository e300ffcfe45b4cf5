/*
 * Builds an immersive ad overlay for a video and reveals its parts on a timer. The constructors
 * store the ad data, and init inflates the layout and wires the title, name, download button,
 * barrage, cards and light-interaction controller. startAnimation posts a timed sequence on
 * mHandler: barrage, download button, button recolor, then the card float-in. The delays come from
 * gap fields on the AdsItem, which may be overwritten with defaults. Focus, visibility and
 * landing-page callbacks cancel or repost the float-in through base-class flags. cancelAnimation
 * and destroy clear the handler queue and stop every animator.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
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
import com.quadedor.vv.ad.utils.InterpolatorUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingView;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

/**
 * 沉浸式广告介绍卡片视图
 */
@SuppressLint("ViewConstructor")
public class AdIntroduceCardView extends BaseKxkAdIntroduceCardView {
    private static final String TAG = AdIntroduceCardView.class.getSimpleName();

    //展示广告卡片的动画时间
    private static final int ADS_FLOAT_VIEW_ANIMATOR_TIME = 300;
    /**
     * Card chosen by initData: the head-figure card when the app info has a ground picture,
     * otherwise the default card. It stays null if initData returns early, and then addListener
     * does nothing.
     */
    private DefaultAdCard mCurrentAdCard;
    private SlideTipsController mSlideLeftView;
    /**
     * Curve roles: 1 slides the ad area up when the download button appears, 2 fades the ad area
     * in, and 3 and 4 drive the two stages of the card float-in.
     */
    private final Interpolator mInterpolator1 = InterpolatorUtils.createPathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);
    private final Interpolator mInterpolator2 = InterpolatorUtils.createPathInterpolator(0.20f, 0.70f, 0.60f, 1.00f);
    private final Interpolator mInterpolator3 = InterpolatorUtils.createPathInterpolator(0.20f, 0.70f, 0.60f, 1.00f);
    private final Interpolator mInterpolator4 = InterpolatorUtils.createPathInterpolator(0.19f, 0.00f, 0.33f, 1.00f);
    private BarrageView mBarrageView;
    private FoldTextView mTitleTv;
    private FrameLayout mBtnDownloadLayout;
    private AdDownLoadButton mAdDownloadBtn;
    /**
     * Fade-in for the ad area, replaced on every adsInfoAreaVisible call after any running
     * instance is cancelled.
     */
    private ObjectAnimator mAdsAreaViewAnimatorIn;
    /**
     * Built once, on the first float-in, and restarted after that. Its offsets come from the card
     * height measured on that first call.
     */
    private ObjectAnimator mAdsFloatViewAnimator;
    /**
     * Second float stage, created again each time the first stage ends.
     */
    private ObjectAnimator mAdsFloatViewAnimator2;
    /**
     * Callback host passed to the LightInteractionController. It sends display-mode changes to the
     * immersive listener and pause requests to adsInfoAreaVisible.
     */
    private LightInteractionHost mInteractionViewHandler;
    /**
     * 投放时长
     */
    private long mTotalTime;
    // 沉浸式创意光感交互view显示4秒，4秒后显示卡片
    private static final int IMMERSIVE_LIGHT_INTERACTION_SHOW_TIME = 4000;
    /**
     * Default delays, in milliseconds after startAnimation, written into the AdsItem when the
     * total time cannot fit the item's own gaps. Gap 1 shows the barrage, gap 2 the download
     * button, gap 3 recolors the button and gap 4 shows the card.
     */
    private static final int IMMERSIVE_GAP_1 = 1000;
    private static final int IMMERSIVE_GAP_2 = 2000;
    private static final int IMMERSIVE_GAP_3 = 3000;
    private static final int IMMERSIVE_GAP_4 = 5000;

    /**
     * Both constructors store their arguments before calling init, because init reads mAdsItem,
     * mImmersiveListener and mImmersiveParams while wiring the views.
     */
    public AdIntroduceCardView(Context context, AdsItem adsItem, ImmersiveAdAdapter immersiveListener, ImmersiveParams immersiveParams) {
        super(context);
        this.mAdsItem = adsItem;
        this.mImmersiveListener = immersiveListener;
        this.mImmersiveParams = immersiveParams;
        init();
    }

    /**
     * Variant where the caller supplies the title, source name and icon. initData and setAdModel
     * pass these with mIsThird to the utility methods that choose the displayed text.
     */
    public AdIntroduceCardView(Context context, AdsItem adsItem, boolean isThirdAd, String adName, String titleStr,
                               String iconUrl, ImmersiveAdAdapter immersiveListener, ImmersiveParams immersiveParams) {
        super(context);
        this.mAdsItem = adsItem;
        this.mIsThird = isThirdAd;
        this.mAdName = adName;
        this.mTitleStr = titleStr;
        this.mIconUrl = iconUrl;
        this.mImmersiveListener = immersiveListener;
        this.mImmersiveParams = immersiveParams;
        init();
    }

    /**
     * Wires the children in a fixed order. Coupon state comes first, because it decides whether
     * the barrage is used. Then the download button is styled and initData picks mCurrentAdCard.
     * The light-interaction host and controller are created next, and only then do addListener and
     * the slide-card setup run, since they depend on those fields.
     */
    private void init() {
        inflate(getContext(), R.layout.kxk_ad_render_ugc_ad_introduce_card, this);
        mAdAreaLayout = (LinearLayout) findViewById(R.id.ll_ad_area);
        mTitleTv = findViewById(R.id.tv_ad_title);
        mTitleTv.setTypeface(FontTypeFaceUtils.getTypeface(55, 0));
        mAdNameTv = findViewById(R.id.tv_ad_name);
        mAdNameTv.setTypeface(FontTypeFaceUtils.getTypeface(65, 0));
        Context context = getContext();
        if (context instanceof Activity) {
            // Caps the ad name's text size level at 7 only when the context is an Activity; other
            // contexts skip the cap.
            TextSizeUtils.limitTextSizeLevel((Activity) context, mAdNameTv, 7);
        }

        //Coupon
        initCouponData();
        //优惠券可行性检测
        if (CouponManager.getInstance().canShowCoupon(mAdsItem, mImmersiveListener)) {
            initCouponView();
        } else {
            // mBarrageView is only looked up on this branch. When a coupon can show, it stays
            // null, so getBarrageView returns null and every barrage step in this class is
            // skipped.
            mBarrageView = findViewById(R.id.immersive_barrageView);
            mBarrageView.setTag(1);
            mBarrageView.setVisibility(View.GONE);
        }

        mAdNameTv.setTag(2);
        mTitleTv.setTag(3);
        mAdAreaLayout.setTag(23);

        DefaultAdCard defaultAdCard = findViewById(R.id.ads_default_card_view);
        DefaultAdCard headFigureAdCard = findViewById(R.id.ads_head_figure_card_view);
        // 单独卡片
        boolean isNewStyle = AdConfigManager.getInstance().isNewImmersiveNativeAdStyle();
        // The config flag chooses which view stub is stored for the standalone slide card.
        mAdsNewSlideCardViewStub = findViewById(isNewStyle ? R.id.view_stub_ads_slide_card_new_view : R.id.view_stub_ads_slide_card_view);
        mBtnDownloadLayout = findViewById(R.id.btn_ad_download_lay);
        // The download area starts hidden; startAnimation reveals it at immersiveGap2.
        mBtnDownloadLayout.setVisibility(GONE);
        mAdDownloadBtn = findViewById(R.id.btn_ad_download);
        mAdDownloadBtn.setTypeface(FontTypeFaceUtils.getTypeface(80, 0));
        mAdDownloadBtn.setImmersiveListener(mImmersiveListener);
        mAdDownloadBtn.setVisibility(GONE);
        mAdDownloadBtn.setTag(4);
        // Color and radius are applied here and again each time this view becomes visible, in
        // onVisibilityChanged.
        updateBtnColor();
        updateBtnRadius();
        mAdDownloadBtn.setData(mAdsItem, "ad_view_area_normal_card");
        NightModeUtils.resetNightMode(mAdDownloadBtn);
        NightModeUtils.resetNightMode(mAdNameTv);
        initData(defaultAdCard, headFigureAdCard);
        // The host must exist before the controller is built on the next line, since it is passed
        // into that constructor.
        initIKxkAdLightInteractionViewHandler();
        mAdLightViewController = new LightInteractionController(mAdsItem, this, mInteractionViewHandler);
        boolean isDarkMode = PlatformMode.isModeFive() || !NightModeUtils.isNightModeOn();
        // 六类
        SixElementsHelper.populateSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, isDarkMode);
        // Runs after initData so mCurrentAdCard is already chosen. Closing that card fades the ad
        // area back in with animation.
        addListener();

        // 展示追剧卡片
        if (UgcSdkUnifyAdUtils.isAdEligible(getContext(), mAdsItem)) {
            // For ads that qualify for the standalone slide card, that card is set up now, and
            // later float-ins go to it instead of mCurrentAdCard.
            mIsIndividualAdCard = true;
            initCurrentAdSlideCard();
        } else {
            mIsIndividualAdCard = false;
        }

        ViewGroup.LayoutParams layoutParams = mAdAreaLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
            int globalTextSizeLevel = TextSizeUtils.getDensityIndexSetting(getContext());
            // With a global text-size level above 3 and a coupon shown, the right margin shrinks
            // to 50dp; every other case uses 70dp. Example: level 4 with a coupon gives 50dp,
            // level 4 without one gives 70dp, level 3 with a coupon gives 70dp.
            if (globalTextSizeLevel > 3 &&
                    CouponManager.getInstance().canShowCoupon(mAdsItem, mImmersiveListener)) {
                layoutParams1.rightMargin = ResourceUtils.dpToPx(50.0f);
            } else {
                layoutParams1.rightMargin = ResourceUtils.dpToPx(70.0f);
            }
            mAdAreaLayout.setLayoutParams(layoutParams1);
        }
    }

    private void addListener() {
        // Needs initData to have set mCurrentAdCard; otherwise no close listener is attached.
        if (mCurrentAdCard == null) {
            return;
        }
        mCurrentAdCard.setOnAdsCloseClickListener(() -> adsInfoAreaVisible(true));
    }

    private void initData(DefaultAdCard defaultAdCard, DefaultAdCard headFigureAdCard) {
        // Fills the title and the source name, then picks the card. An early return leaves
        // mCurrentAdCard null.
        if (mAdNameTv == null || mAdsItem == null) {
            return;
        }

        //初始化标题,标识头
        String titles = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitleStr);
        // An empty title hides the title view. Otherwise it folds to 2 lines, unfolds to at most
        // 7, and shows the expand and close labels with their own color, size and typeface.
        if (!TextUtils.isEmpty(titles)) {
            mTitleTv.setFoldMaxLines(2);
            mTitleTv.setUnFoldMaxLine(7);
            mTitleTv.setFoldEndText(ResourceUtils.getString(R.string.kxk_ad_render_text_expand));
            mTitleTv.setUnFoldEndText(ResourceUtils.getString(R.string.kxk_ad_render_text_close));
            mTitleTv.setOriginTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_origin_text_color));
            mTitleTv.setEndColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mTitleTv.setEndTextSize(ResourceUtils.spToPx(getContext(), 14f));
            mTitleTv.setEndTypeface(FontTypeFaceUtils.getTypeface(70, 0));
            mTitleTv.setFold(true);
            mTitleTv.setFoldCallback(new FoldTextView.FoldCallback() {
                @Override
                public void status(boolean isFold, boolean isFromUser) {
                    // User-made fold changes only expand or collapse the text. Any other fold
                    // change counts as an ad click: for bidding ads the render instance is
                    // unlocked first if it is not locked, then a pending click type is recorded
                    // and the ad area is clicked in code.
                    if (isFromUser) {
                        return;
                    }
                    if (mAdsItem != null && mAdsItem.biddingAd == 1) {
                        if (!AdRenderExportInstance.getInstance().isLocked()) {
                            AdRenderExportInstance.getInstance().unlockEvent();
                        }
                    }
                    if (mAdAreaLayout != null) {
                        AdClickDispatcher.getInstance().setPendingType(3);
                        mAdAreaLayout.performClick();
                    }
                }
            });

            // The ad tag is drawn inside a rounded-background span with 2dp corners, 10dp text and
            // 4dp padding on every side and between the tag and the text.
            mTitleTv.appendTag(UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem));
            RoundBackgroundSpan roundBackgroundSpan = new RoundBackgroundSpan();
            roundBackgroundSpan.setRadius(ResourceUtils.dpToPx(2.0f));
            roundBackgroundSpan.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_tag_page_bg_ad_color));
            roundBackgroundSpan.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_tag_page_text_ad_color));
            roundBackgroundSpan.setTextSize(ResourceUtils.dpToPx(10.0f));
            roundBackgroundSpan.setStartPadding(ResourceUtils.dpToPx(4.0f));
            int padding = ResourceUtils.dpToPx(4.0f);
            roundBackgroundSpan.setInnerSpacing(padding);
            roundBackgroundSpan.setTopPadding(padding);
            roundBackgroundSpan.setEndPadding(padding);
            roundBackgroundSpan.setBottomPadding(padding);
            mTitleTv.setTagSpan(roundBackgroundSpan);

            String spaceTitles = titles + " ";
            mTitleTv.setContentText(spaceTitles);
            mTitleTv.setVisibility(VISIBLE);
        } else {
            mTitleTv.setVisibility(GONE);
        }

        //初始化广告名
        mAdNameTv.setVisibility(VISIBLE);
        // The source name is shown with an @ prefix; a source name Shop displays as @Shop.
        String adName = "@" + UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName);
        mAdNameTv.setContentText(adName);

        // 选择卡片样式
        AdsItem.AppInfo appInfo = mAdsItem.appInfo;
        // A missing app info, or app info with neither ground picture, gives the default card.
        // Either an original or a video ground picture selects the head-figure card.
        if (appInfo == null) {
            mCurrentAdCard = defaultAdCard; //默认卡片
        } else if (!TextUtils.isEmpty(mAdsItem.appInfo.originGroundPic)
                || !TextUtils.isEmpty(mAdsItem.appInfo.videoGroundPic)) {
            mCurrentAdCard = headFigureAdCard; //头图卡片
        } else {
            mCurrentAdCard = defaultAdCard; //默认卡片
        }

        // The chosen card receives the listener and the same title, name and icon values used
        // above, so both cards can render from one model.
        mCurrentAdCard.setImmersiveListener(mImmersiveListener);
        mCurrentAdCard.setAdModel(mAdsItem, mIsThird, mAdName, mTitleStr, mIconUrl);
    }

    /**
     * 更新下载按钮色值
     */
    private void updateBtnColor() {
        // Colors come from three sources, in order. A supported NoOpConfig converts primary_03 for
        // every background. Otherwise the app's bottomButtonRgb is used, and otherwise resource
        // defaults. The third background color is the base color at 40% of its alpha: alpha 255
        // becomes (int)(255 * 0.4f) = 102. With an unsupported config and no ad item, no color is
        // set.
        NoOpConfig noOpConfig = NoOpConfig.getInstance();
        int colorPrimary03 = noOpConfig.getConvertedValue(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
        if (noOpConfig.isSupported()) {
            mAdDownloadBtn.setBackgroundColor(colorPrimary03);
            mAdDownloadBtn.setBackgroundSecondColor(colorPrimary03);
            mAdDownloadBtn.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(colorPrimary03, (int) (android.graphics.Color.alpha(colorPrimary03) * 0.4f)));
            mAdDownloadBtn.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownloadBtn.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownloadBtn.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownloadBtn.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        } else if (mAdsItem != null) {
            AdsItem.AppInfo appInfo = mAdsItem.appInfo;
            if (appInfo != null) {
                String rgbhex = appInfo.bottomButtonRgb;
                if (!TextUtils.isEmpty(rgbhex)) {
                    // For an unparseable hex, the derived third color falls back to primary_03,
                    // while the two main backgrounds fall back to the download button color.
                    int color = ColorUtils2.parseColorOrDefault(rgbhex,
                            ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    mAdDownloadBtn.setBackgroundColor(ColorUtils2.parseColorOrDefault(rgbhex,
                            ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownloadBtn.setBackgroundSecondColor(ColorUtils2.parseColorOrDefault(rgbhex,
                            ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownloadBtn.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(color, (int) (android.graphics.Color.alpha(color) * 0.4f)));
                    mAdDownloadBtn.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                } else {
                    mAdDownloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownloadBtn.setBackgroundThirdAlphaColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                    mAdDownloadBtn.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownloadBtn.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                }
            } else {
                // Without app info the button uses primary_03 and the resource third color; the
                // text colors stay white in every branch.
                mAdDownloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                mAdDownloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                mAdDownloadBtn.setBackgroundThirdColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                mAdDownloadBtn.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownloadBtn.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownloadBtn.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownloadBtn.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            }
        }
    }

    /**
     * 更新下载按钮圆角
     */
    private void updateBtnRadius() {
        if (mAdDownloadBtn == null) {
            return;
        }
        // Radius is 5 on API 28 (Android 9) and later and 3 before that, scaled by the corner
        // provider before it is applied.
        int radius = DelegatingCornerProvider.getInstance().scaleDimension(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 5 : 3);
        mAdDownloadBtn.setButtonRadius(radius);
    }

    @Override
    public void setDownloadButtonText() {
        // do nothing
    }

    /**
     * 下载图片logo
     */
    private void downloadPictureInAdvance() {
        // Fetches the card's picture and icon only when isShowAdsFloatView accepts the item and
        // mTotalTime, so they are loading before the delayed float-in.
        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
            //优先处理图片加载 加载广告图片
            mCurrentAdCard.downloadPictureAndIcon(mAdsItem, mIsThird);
        }
    }

    /**
     * 初始化交互view回调
     */
    private void initIKxkAdLightInteractionViewHandler() {
        // A display-mode change is reported to the immersive listener as progress. The listener
        // getter exposes mIAdCardViewListener. A pause request shows the ad area, animated only
        // when the video is paused.
        mInteractionViewHandler = new LightInteractionHost() {
            @Override
            public void setDisplayMode(int mode) {
                if (mImmersiveListener != null) {
                    mImmersiveListener.onProgress(mode);
                }
            }

            @Override
            public AdCardViewListener getListener() {
                return mIAdCardViewListener;
            }

            @Override
            public void setPaused(boolean isPauseVideo) {
                adsInfoAreaVisible(isPauseVideo);
            }
        };
    }

    /**
     * 广告信息区域显示
     *
     * @param isShowAnimator 是否展示动画
     */
    @Override
    protected void adsInfoAreaVisible(boolean isShowAnimator) {
        // Shows the ad area and the barrage, reports progress to the listener, then fades the area
        // from alpha 0 to 1.
        if (mAdAreaLayout == null) {
            return;
        }
        mAdAreaLayout.setVisibility(VISIBLE);

        if (mImmersiveListener != null) {
            mImmersiveListener.onProgress(8);
        }

        View barrageView = getBarrageView();
        if (barrageView != null) {
            barrageView.setVisibility(VISIBLE);
        }

        // A running fade is cancelled before the field is replaced, so two animators never drive
        // the same alpha at once.
        if (mAdsAreaViewAnimatorIn != null && mAdsAreaViewAnimatorIn.isRunning()) {
            mAdsAreaViewAnimatorIn.cancel();
        }
        mAdsAreaViewAnimatorIn = ObjectAnimator.ofFloat(mAdAreaLayout, ALPHA, 0f, 1f);
        mAdsAreaViewAnimatorIn.setInterpolator(mInterpolator2);
        // The fade always goes through an animator. With isShowAnimator false the duration is 0
        // and alpha jumps to 1 on start.
        if (isShowAnimator) {
            mAdsAreaViewAnimatorIn.setDuration(300);
        } else {
            mAdsAreaViewAnimatorIn.setDuration(0);
        }
        mAdsAreaViewAnimatorIn.start();
    }

    @Override
    protected void againShowAdCardView() {
        // The card is reposted only when four things hold. The ad must be visible and use the
        // standalone card. Its countdown must have been removed by removeAdsFloatViewRunnable, on
        // focus loss. No animation may be flagged as running. The card then shows 1500ms later.
        if (!mIsVisibility) {
            return;
        }
        if (!mIsIndividualAdCard) {
            return;
        }
        if (mIsRemoveCountdown && !mIsExecutionAnimation) {
            // 倒计时被移除后重新计时显示卡片
            if (mHandler != null) {
                mHandler.postDelayed(mAdsAgainFloatViewRunnable, 1500);
            }
        }
    }

    /**
     * Hides the ad area and barrage while a card takes their place, and lets that card reset its
     * own barrage view.
     */
    private void hideAdAreaLayoutRelated(DefaultAdCard adView) {
        if (mAdAreaLayout != null) {
            mAdAreaLayout.setVisibility(GONE);
        }
        View barrageView = getBarrageView();
        if (barrageView != null) {
            barrageView.setVisibility(GONE);
        }
        if (adView != null) {
            adView.initBarrageView();
        }
    }

    /**
     * Schedules the card float-in. Plain ads post it at immersiveGap4. Light-interaction ads bind
     * the light view now and check at immersiveGap2 whether it will show. If it will, the card
     * follows lightInteractionShowTime; if not, it follows immersiveGap4. Each delay subtracts the
     * gap2 already waited. With the defaults, a shown light view gives 4000 - 2000 = 2000, so the
     * card appears at 4000ms. Otherwise 5000 - 2000 = 3000, so it appears at 5000ms.
     */
    private void executeAdsFloatViewRunnable() {
        AdsItem adsItem = mAdsItem;
        if (adsItem == null || mHandler == null) {
            return;
        }
        boolean isLightInteraction = LightInteractionUtils.isEasyPlayableAd(adsItem);
        if (isLightInteraction) {
            // 绑定光感交互视图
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
                        int showTime = mAdsItem.lightInteractionShowTime;
                        // A show time shorter than gap2 clamps the delay to 0, so the card is
                        // posted at once; showTime 1500 with gap2 2000 gives 0.
                        int delay = showTime >= mAdsItem.immersiveGap2 ? showTime - mAdsItem.immersiveGap2 : 0;
                        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                            mHandler.postDelayed(mAdsFloatViewRunnable, delay);
                        }
                    } else {
                        int showTime = mAdsItem.immersiveGap4;
                        int delay = showTime >= mAdsItem.immersiveGap2 ? showTime - mAdsItem.immersiveGap2 : 0;
                        if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                            mHandler.postDelayed(mAdsFloatViewRunnable, delay);
                        }
                    }
                }
            }), mAdsItem.immersiveGap2);
        } else {
            if (isShowAdsFloatView(mAdsItem, mTotalTime)) {
                // The card is only posted when isShowAdsFloatView accepts the item and the total
                // time.
                mHandler.postDelayed(mAdsFloatViewRunnable, mAdsItem.immersiveGap4);
            }
        }
    }

    /**
     * Repost path used after focus returns. It clears the removed-countdown flag first, so a later
     * againShowAdCardView does not post the card a second time.
     */
    private SafeRunnable2 mAdsAgainFloatViewRunnable = new SafeRunnable2(new Runnable() {
        @Override
        public void run() {
            mIsRemoveCountdown = false;
            showAdsFloatView();
        }
    });

    /**
     * Main delayed float-in. When adJumpImmersiveType is 2, the slide card's top content is
     * clicked 1000ms after the card shows. The type is then reset to 0, so this automatic click
     * happens once for that item.
     */
    private SafeRunnable2 mAdsFloatViewRunnable = new SafeRunnable2(new Runnable() {
        @Override
        public void run() {
            showAdsFloatView();
            if (mAdsItem.adJumpImmersiveType == 2) {
                // 免确认跳转时自动点击顶部内容区域
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.getSlidingTopContentView() != null) {
                            // The click is posted to the top content view itself, so it runs on
                            // that view's queue after work already pending there.
                            mCurrentAdSlideCardView.getSlidingTopContentView().post(() -> performTopContentClick());
                        }
                        if (mAdsItem != null) {
                            mAdsItem.adJumpImmersiveType = 0;
                        }
                    }

                    private void performTopContentClick() {
                        mCurrentAdSlideCardView.getSlidingTopContentView().performClick();
                    }
                }, 1000);
            }
        }
    });

    /**
     * 显示广告卡片,即沉浸式创意点，有两种
     */
    protected void showAdsFloatView() {
        // A shown coupon blocks the float-in completely, the light view included.
        if (isShowCoupon) {
            return;
        }
        if (mAdAreaLayout == null) {
            return;
        }

        // When the light view should show, it replaces the card: the light show starts, the ad
        // area hides and the standalone flag is cleared. Otherwise the controller's showing flag
        // is reset before the card floats in.
        if (mAdLightViewController != null && mAdLightViewController.isShowLightInteractionView()) {
            // 展示光感秀互动样式
            mAdLightViewController.startLightInteraction();
            hideAdAreaLayoutRelated(mCurrentAdCard);
            mIsIndividualAdCard = false;
        } else {
            if (mAdLightViewController != null) {
                // 不展示光感秀view，重置展示标记
                mAdLightViewController.isShowing = false;
            }
            // 交互样式未命中
            adsFloatViewVisible(mCurrentAdCard);
        }

        // 展示单独卡片时设置为全屏状态
        if (mCurrentAdSlideCardView != null && mIAdCardViewListener != null) {
            // Full screen is requested only when a slide card and a card listener exist and the
            // light view did not take over.
            if (mAdLightViewController == null || !mAdLightViewController.isShowLightInteractionView()) {
                mIAdCardViewListener.setFullScreen(true);
            }
        }
    }

    /**
     * 广告卡片进入动画
     */
    private void adsFloatViewVisible(DefaultAdCard adView) {
        // Eligible ads use the standalone slide card. It is shown only when it reports state 0,
        // and the ad area is hidden first. Ineligible ads hide any slide card and animate the
        // regular card instead.
        if (UgcSdkUnifyAdUtils.isAdEligible(getContext(), mAdsItem)) {
            mIsIndividualAdCard = true;
            if (mCurrentAdSlideCardView != null && mCurrentAdSlideCardView.getCurrentState() == 0) {
                hideAdAreaLayoutRelated(adView);
                showAdsSlideView();
            }
            return;
        } else {
            mIsIndividualAdCard = false;
            // 隐藏未满足条件的追剧卡片
            if (mCurrentAdSlideCardView != null) {
                mCurrentAdSlideCardView.setVisibility(View.GONE);
            }
        }
        if (adView == null) {
            return;
        }
        adView.setAdsItem(mAdsItem, mIsThird);
        // Animator.cancel also delivers onAnimationEnd to listeners, so cancelling a running first
        // stage calls playFloatViewAnimator2. The second stage is checked only after that.
        if (mAdsFloatViewAnimator != null && mAdsFloatViewAnimator.isRunning()) {
            mAdsFloatViewAnimator.cancel();
        }
        if (mAdsFloatViewAnimator2 != null && mAdsFloatViewAnimator2.isRunning()) {
            mAdsFloatViewAnimator2.cancel();
        }
        // Offsets are fixed when the animator is first built. Example: card height 300px, margin
        // 20px and comment bar 50px give a start of 370px below and an end of -40px. The card
        // overshoots upward by two margins before the second stage settles it.
        if (mAdsFloatViewAnimator == null) {
            // 获取元素初始位置
            int adViewHeight = adView.getMeasuredHeight();
            int marginBottom = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_margin_bottom);
            int bottomCommentHeight = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_bottom_comment_height);
            int startTranslationY = adViewHeight + marginBottom + bottomCommentHeight;
            float endTranslationY = -2 * marginBottom;
            mAdsFloatViewAnimator = ObjectAnimator.ofFloat(adView, View.TRANSLATION_Y, startTranslationY, endTranslationY);
            mAdsFloatViewAnimator.setInterpolator(mInterpolator3);
            mAdsFloatViewAnimator.setDuration(250);
            // The listener keeps the adView from the first call, so every later run settles that
            // same view.
            mAdsFloatViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playFloatViewAnimator2(adView);
                }
            });
        }
        mAdsFloatViewAnimator.start();

        // 展示广告卡片
        adView.setVisibility(VISIBLE);
        if (mImmersiveListener != null) {
            mImmersiveListener.onProgress(0);
        }
        hideAdAreaLayoutRelated(adView);
    }

    /*
     * 广告卡片浮现的第二段动画
     */
    private void playFloatViewAnimator2(DefaultAdCard view) {
        // Second stage: 300ms from -2 margins to -1 margin, so -40px to -20px with a 20px margin.
        // When it ends, the slide-left tip is scheduled if one was set.
        int marginBottom = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_margin_bottom);
        float startTranslationY = -2 * marginBottom;
        float endTranslationY = -marginBottom;
        mAdsFloatViewAnimator2 = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startTranslationY, endTranslationY);
        mAdsFloatViewAnimator2.setInterpolator(mInterpolator4);
        mAdsFloatViewAnimator2.setDuration(300);
        mAdsFloatViewAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mSlideLeftView != null) {
                    // 执行左滑提示动画
                    mSlideLeftView.scheduleSlideAnimation();
                }
            }
        });
        mAdsFloatViewAnimator2.start();
    }

    @Override
    public void startAnimation() {
        // Resets the countdown flags and clears every queued handler message, so a restart never
        // runs steps left from the previous round.
        mIsSlideCardInit = false;
        mIsExecutionAnimation = false;
        mIsRemoveCountdown = false;
        if (mAdsItem == null) {
            VideoLog.debug(TAG, "mAdsItem is null");
            return;
        }
        mHandler.removeCallbacksAndMessages(null);

        // A card left visible from an earlier round is hidden, so it can float in again.
        if (mCurrentAdCard != null && mCurrentAdCard.getVisibility() == VISIBLE) {
            mCurrentAdCard.setVisibility(GONE);
        }

        // The ad area is shown at once, with no fade, at the start of each round.
        adsInfoAreaVisible(false);
        // With a coupon, the coupon card replaces the whole timed sequence below.
        if (isShowCoupon) {
            showCouponCardView();
            return;
        }

        // All five timings are replaced by the defaults when the total time is at most gap1, gap2,
        // gap3 or the light show time, or below gap4. A total equal to gap4 still passes that
        // check. The writes change the AdsItem itself. Example: mTotalTime 0, when setAdTotalTime
        // was never called, makes every check true, so 1000/2000/3000/5000/4000 apply.
        if (mTotalTime <= mAdsItem.immersiveGap1 || mTotalTime <= mAdsItem.immersiveGap2 ||
                mTotalTime <= mAdsItem.immersiveGap3 || mTotalTime < mAdsItem.immersiveGap4 ||
                mTotalTime <= mAdsItem.lightInteractionShowTime) {
            mAdsItem.immersiveGap1 = IMMERSIVE_GAP_1;
            mAdsItem.immersiveGap2 = IMMERSIVE_GAP_2;
            mAdsItem.immersiveGap3 = IMMERSIVE_GAP_3;
            mAdsItem.immersiveGap4 = IMMERSIVE_GAP_4;
            // 兜底策略
            mAdsItem.lightInteractionShowTime = IMMERSIVE_LIGHT_INTERACTION_SHOW_TIME;
        }

        //提前下载图片
        downloadPictureInAdvance();
        // 展示弹幕
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                // At immersiveGap1 the barrage becomes visible and starts animating the item's
                // barrage list.
                if (mBarrageView != null) {
                    mBarrageView.setVisibility(View.VISIBLE);
                    if (mAdsItem != null) {
                        mBarrageView.setBarrageItemList(mAdsItem.barrageList);
                        mBarrageView.startBarrageViewAnimation();
                    }
                }
            }
        }), mAdsItem.immersiveGap1);

        // Read once here and captured by the runnable below. It paints all three backgrounds when
        // the button appears, before the recolor at gap3.
        final int finalColor = ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_btn_color2);
        if (mBtnDownloadLayout != null) {
            // The download area and button stay hidden until immersiveGap2.
            mBtnDownloadLayout.setVisibility(GONE);
        }
        if (mAdDownloadBtn != null) {
            mAdDownloadBtn.setVisibility(GONE);
            mAdDownloadBtn.setAllowShader(true);
        }
        // 展示下载按钮
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mBtnDownloadLayout == null || mAdDownloadBtn == null) {
                    return;
                }
                mAdDownloadBtn.setBackgroundColor(finalColor);
                mAdDownloadBtn.setBackgroundSecondColor(finalColor);
                mAdDownloadBtn.setBackgroundThirdAlphaColor(finalColor);

                int downloadAreaHeight = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_btn_download_height);
                // The ad area slides up from the download area height to 0 over 300ms while the
                // button layout appears, making room for the button.
                ObjectAnimator downloadAnim = ObjectAnimator.ofFloat(mAdAreaLayout, View.TRANSLATION_Y,
                        downloadAreaHeight, 0);
                downloadAnim.setInterpolator(mInterpolator1);
                downloadAnim.setDuration(300);
                downloadAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mAdDownloadBtn.setAllowShader(true);
                    }
                });
                mBtnDownloadLayout.setVisibility(VISIBLE);
                mAdDownloadBtn.setVisibility(View.VISIBLE);
                downloadAnim.start();
            }
        }), mAdsItem.immersiveGap2);

        // 更新下载按钮颜色
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mAdDownloadBtn == null) {
                    return;
                }
                // At immersiveGap3 the button gets its final color. bottomButtonRgb is used when
                // present, with the third color at 40% of its alpha. Otherwise primary_03 is used
                // with the resource third color.
                int btnColor;
                AdsItem.AppInfo appInfo = mAdsItem.appInfo;
                if (appInfo == null || TextUtils.isEmpty(appInfo.bottomButtonRgb)) {
                    btnColor = ResourceUtils.getColor(R.color.kxk_ad_render_primary_03);
                } else {
                    btnColor = ColorUtils2.parseColorOrDefault(mAdsItem.appInfo.bottomButtonRgb,
                            ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                }
                mAdDownloadBtn.setAllowShader(true);
                if (appInfo == null) {
                    mAdDownloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    mAdDownloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    mAdDownloadBtn.setBackgroundThirdAlphaColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                } else if (!TextUtils.isEmpty(appInfo.bottomButtonRgb)) {
                    mAdDownloadBtn.setBackgroundColor(btnColor);
                    mAdDownloadBtn.setBackgroundSecondColor(btnColor);
                    mAdDownloadBtn.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(btnColor, (int) (android.graphics.Color.alpha(btnColor) * 0.4f)));
                } else {
                    mAdDownloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    mAdDownloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    mAdDownloadBtn.setBackgroundThirdAlphaColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                }
                mAdDownloadBtn.setVisibility(View.VISIBLE);
            }
        }), mAdsItem.immersiveGap3);

        // 根据展示条件延时展示广告卡片
        executeAdsFloatViewRunnable();
    }

    @Override
    public void onVideoStateChange(int state, long positionMs) {
        if (mAdLightViewController != null) {
            // Play state and position go to the light controller, which runs the light
            // interaction.
            mAdLightViewController.onPlayStateChanged(state, positionMs);
        }
    }

    @Override
    public void onPlayPositionUpdate(int currentPosition, int videoDuration) {
        if (mAdLightViewController != null) {
            // Current position and video duration are forwarded as the controller's time range.
            mAdLightViewController.setTimeRange(currentPosition, videoDuration);
        }
    }

    @Override
    public void onAdVisibilityChanged(boolean isVisibility) {
        mIsVisibility = isVisibility;
        // Hiding a standalone card exits full screen, destroys and resets the slide card, and
        // clears the static open flag shared by every sliding view.
        if (!mIsVisibility && mIsIndividualAdCard) { // 当沉浸的单独卡片消失重置页面
            if (mIAdCardViewListener != null) {
                mIAdCardViewListener.setFullScreen(false);
            }
            if (mCurrentAdSlideCardView != null) {
                mCurrentAdSlideCardView.onDestroy();
                mCurrentAdSlideCardView.setVisibility(View.GONE);
                mCurrentAdSlideCardView.reset(1);
                AdSmallVideoSlidingView.sIsOpened = false;
            }
        }
        if (mAdLightViewController != null) {
            // The light controller always receives the new visibility, whichever card is in use.
            mAdLightViewController.setLightInteractionShown(isVisibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus cancels the pending card float-in; regaining focus may repost it through
        // againShowAdCardView.
        if (hasWindowFocus) {
            againShowAdCardView();
        } else {
            removeAdsFloatViewRunnable();
        }
    }

    public void removeAdsFloatViewRunnable() {
        // Acts only for the standalone card. The flag set here is what lets againShowAdCardView
        // reschedule the card.
        if (mHandler == null || !mIsIndividualAdCard) {
            return;
        }
        mIsRemoveCountdown = true;
        mHandler.removeCallbacks(mAdsAgainFloatViewRunnable);
        mHandler.removeCallbacks(mAdsFloatViewRunnable);
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        SixElementsHelper.applyThemeColors(findViewById(R.id.six_elements_layout), false);
        // Dark mode uses the ad-name color and the normal mode uses white; the current card then
        // applies its own colors.
        if (isDarkMode) {
            mAdNameTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_name_color));
        } else {
            mAdNameTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }
        mCurrentAdCard.setDarkMode(isDarkMode);
    }

    @Override
    public LinearLayout getAdAreaLayout() {
        return mAdAreaLayout;
    }

    @Override
    public View getAdCardView() {
        // Eligibility is checked on each call, the same test adsFloatViewVisible uses to choose
        // the slide card.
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
    public View getBarrageView() {
        return mBarrageView;
    }

    @Override
    public View getKxkAdLightInteractionView() {
        // No controller means no light-interaction view.
        if (mAdLightViewController == null) {
            return null;
        }
        return mAdLightViewController.getLightInteractionView();
    }

    @Override
    public View getTitleView() {
        return mTitleTv;
    }

    @Override
    public void cancelAnimation() {
        // All posted steps are cleared first, so none fires after the animations stop. The button
        // then takes the plain download color.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAdDownloadBtn != null) { // 沉浸式下载button
            mAdDownloadBtn.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color1));
            mAdDownloadBtn.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color1));
        }
        if (mAdsAreaViewAnimatorIn != null) {
            mAdsAreaViewAnimatorIn.cancel();
        }
        // The first stage is cancelled before the second, because cancelling the first delivers
        // onAnimationEnd, which starts a second stage that the next check then cancels.
        if (mAdsFloatViewAnimator != null) {
            mAdsFloatViewAnimator.cancel();
        }
        if (mAdsFloatViewAnimator2 != null) {
            mAdsFloatViewAnimator2.cancel();
        }
        if (mCurrentAdCard != null) {
            mCurrentAdCard.cancelAnimation();
        }

        // The fade-out animator is inherited; it is stopped with the others so the ad area is not
        // left half faded.
        if (mAdsAreaViewFadeOut != null) {
            mAdsAreaViewFadeOut.cancel();
        }
    }

    @Override
    public void destroy() {
        // cancelAnimation runs first, so no posted step touches views during teardown. The
        // preloaded page for the ad's link is then removed from the web preload cache.
        cancelAnimation();
        if (mBarrageView != null) {
            mBarrageView.clearBarrage();
        }
        WebViewPreloadHelper.getInstance().removeCache(mAdsItem.linkUrl);
        if (mCurrentAdSlideCardView != null) {
            mCurrentAdSlideCardView.onDestroy();
        }
    }

    @Override
    public void startTransformAnim() {
        // Shows the card right after the base transform animation, without waiting for the timed
        // delays.
        super.startTransformAnim();
        showAdsFloatView();
    }

    @Override
    public ImmersiveViewProvider getImmersiveAdCard() {
        return mCurrentAdCard;
    }

    @Override
    public boolean isBlockBottomCommentClick() {
        // Bottom comment clicks are blocked only while the light interaction is playing.
        if (null == mAdLightViewController) {
            return false;
        }
        return mAdLightViewController.isPlaying();
    }

    @Override
    public boolean isThirdAd() {
        return mIsThird;
    }

    /**
     * 设置投放时长
     *
     * @param totalTime 投放时长
     */
    @Override
    public void setAdTotalTime(long totalTime) {
        // Must be set before startAnimation, which compares it with the item's gaps. It also gates
        // the picture preload and each delayed float-in.
        mTotalTime = totalTime;
    }

    /**
     * Keeps the ad area and barrage in step; showIndividuationLadingPage uses it to hide both.
     */
    public void setAdAreaViewVisibility(int visibility) {
        if (mAdAreaLayout != null) {
            mAdAreaLayout.setVisibility(visibility);
        }
        View barrageView = getBarrageView();
        if (barrageView != null) {
            barrageView.setVisibility(visibility);
        }
    }

    @Override
    public void showIndividuationLadingPage() {
        // For a standalone card, pending float-ins are removed first so the card cannot appear
        // over the landing page.
        removeAdsFloatViewRunnable();
        super.showIndividuationLadingPage();
        setAdAreaViewVisibility(View.GONE);
        if (mCurrentAdSlideCardView != null) {
            mCurrentAdSlideCardView.showIndividuationLadingPage();
        }
    }

    @Override
    public void setSlideLeftView(SlideTipsController slidingView) {
        mSlideLeftView = slidingView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window pauses the light interaction.
        if (mAdLightViewController != null) {
            mAdLightViewController.pauseLightInteraction();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Radius and color are reapplied each time this view becomes visible, since they depend on
        // the API level, NoOpConfig support and the item's button color.
        if (visibility == VISIBLE) {
            updateBtnRadius();
            updateBtnColor();
        }
    }
}
