/*
 * Builds the small-window video ad overlay: a bottom strip with the ad name and foldable title, a
 * top bar that can grow into a larger card, and a pop-up float card. The constructor inflates and
 * binds the views, then initData fills them. startAnimation resets the top bar and uses
 * animationHandler to schedule the delayed expansion and button-colour animations.
 * onPlayPositionUpdate decides when to raise the float card. Download callbacks write
 * mDownloadState, which decides whether the look-more entry or the download view shows and
 * collapses any expanded card. AdConfigManager.isNewNativeAdStyleEnabled picks one of two layouts:
 * the new one hands its card to NativeAdIntroCard, and the old one inflates two stubs and animates
 * them here.
 */
package com.quadedor.vv.ad.view.nativead;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.ad.baselibrary.utils.DensityUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.ad.baselibrary.view.KxkAdRoundRectTextView;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.listener.ImmersiveViewProvider;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.HsvColorEvaluator;
import com.quadedor.vv.ad.utils.InterpolatorUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ADTextView;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.DefaultAdCard;
import com.quadedor.vv.ad.view.FoldTextView;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.ad.view.BezierInterpolator;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;

/**
 * 简介：小窗口视频 封装native广告卡 以及 底下广告view
 * 优先判断是否有图片，有图片走图片广告，无图片走文案广告
 */
@SuppressLint("ViewConstructor")
public class AdSmallVideoNativeIntroduceCard extends ImmersiveViewContainer {

    private static final String TAG = "AdSmallVideoNativeIntroduceCard";

    /**
     * Passed on to the download view and the float card. Its getResponse() is where
     * registerDownloadState adds the download listener.
     */
    private ImmersiveAdAdapter mImmersiveAdListener;
    // ==================广告 卡片数据
    /**
     * 弹出说明的悬浮层默认动画时间
     */
    public static final int SMALL_ADS_FLOAT_VIEW_ANIMATOR_TIME = 200;
    /**
     * Serves both as the duration in milliseconds and as the end value of the expansion
     * ValueAnimator, so the animated value divided by it gives progress from 0 to 1.
     */
    private static final int DURATION_CARD_ANIMATION = 250;
    /**
     * The smallest progress step between frames that are applied. With 0.2, at most about five
     * intermediate layout updates happen, plus the final frame.
     */
    private static final float DURATION_CARD_ANIMATION_SLOT = 0.2f;
    /**
     * Computed once, when the class loads, from the global context. It is the fixed width used for
     * the top bar, the info area and the expansion whenever the density index setting is above 2.
     */
    private static final int BIG_SiZE_WIDTH = DensityUtils2.dpToPx(GlobalContext.get(), 240);
    /**
     * Passed to every UgcSdkUnifyAdUtils lookup, together with the item, to choose the avatar,
     * source name and title.
     */
    private boolean mIsThird;
    /**
     * 源标签
     */
    private String mAdName;
    /**
     * 广告展示文案
     */
    private String mTitleStr;
    /**
     * 默认的文字展示
     */
    protected LinearLayout mAdsInfoArea;
    /**
     * Non-null only when the new style was enabled during inflation. Other methods test it for
     * null to choose between delegating and the old-style code here.
     */
    private NativeAdIntroCard mNativeAdViewV2Helper;
    /**
     * ******* 弹出广告卡片View **************************************
     */
    private DefaultAdCard mAdsFloatView; // 广告卡片
    /**
     * In milliseconds. onPlayPositionUpdate does not raise the float card when less than this is
     * left to play.
     */
    protected static final int NOT_SHOW_CONVERT_CARD_TIME = 3000;
    /**
     * Created lazily by showFloatCard and reused on later calls. When it ends, it builds and
     * starts mAdsFloatViewAnimator2.
     */
    private ObjectAnimator mAdsFloatViewAnimator;
    /**
     * Built again each time the first entrance step ends. It settles the card at translation 0 and
     * then hides the info area.
     */
    private ObjectAnimator mAdsFloatViewAnimator2;
    protected ObjectAnimator mAdsAreaViewAnimatorShow; // 默认广告显示动画
    // ================= 默认文字展示模式
    // 广告标题
    protected FoldTextView mTitleTv;
    // 广告名称
    protected ADTextView mUserName;
    // 广告数据
    protected AdsItem mAdsItem;
    /**
     * Easing for the first entrance step of the float card, from below to the 36 px overshoot.
     */
    private final Interpolator mInterpolator3 = InterpolatorUtils.createPathInterpolator(0.2f, 0.7f, 0.6f, 1f);
    /**
     * Easing for the second entrance step, from the overshoot back to rest.
     */
    private final Interpolator mInterpolator4 = InterpolatorUtils.createPathInterpolator(0.19f, 0f, 0.33f, 1f);
    // 是否关闭广告卡片
    private boolean isClosedCardView;
    /**
     * Download progress view inside the top bar. It is shown in place of mNativeAdLookMore
     * whenever mDownloadState is nonzero.
     */
    private NativeAdDownloadView mApkView;
    /**
     * Button inside the old-style expanded card. nativeAdTopViewCardBtnAnim animates its bgColor,
     * and restartNativeTopViewState resets that colour.
     */
    private KxkAdRoundRectTextView mNativeLookMoreCardView;
    private LinearLayout mNativeAdLookMore;

    /**
     * The collapsed top bar. In the new style it is the inflated new-style stub. It is the start
     * size of the expansion and the view that reset code restores.
     */
    private ViewGroup mNativeTopViewLayout;
    /**
     * The expanded old-style card. It stays null in the new style, so every use of it checks for
     * null first.
     */
    private ViewGroup mNativeTopViewCardSTLayout;
    private ImageView mTopCardCloseBtn;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * view. It carries the expansion post and both delayed animations, and
     * removeCallbacksAndMessages(null) clears all of them together.
     */
    private final Handler animationHandler = new Handler();
    /**
     * Kept so that resetNativeTopViewLayout can cancel an expansion midway.
     */
    private AnimatorSet mTopViewExpandAnimatorSet;
    /**
     * Progress of the last applied expansion frame. The update listener compares each new frame
     * against it to skip small steps.
     */
    private float mLastAlpha;
    /**
     * 0 means there is no download task. Otherwise it holds packageStatus or progress, depending
     * on which download callback wrote it last.
     */
    private int mDownloadState = 0;

    /**
     * Options shared by both Glide icon loads: no crossfade, a centre crop then corners rounded by
     * 2 dp, and the same fallback drawable while loading and on failure.
     */
    RequestOptions mImageLoaderOptions = new RequestOptions()
            .dontAnimate()
            .transform(new CenterCrop(), new RoundedCorners(ResourceUtils.dpToPx(2)))
            .placeholder(R.drawable.kxk_ad_render_bind_load_fail_bg)
            .error(R.drawable.kxk_ad_render_bind_load_fail_bg);

    /**
     * Created lazily and set back to null when it ends, so each colour run after a finished one
     * builds a new animator.
     */
    ValueAnimator mColorAnim;
    private String mIconUrl;

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        // This card exposes no AdDownLoadButton, so callers always get null.
        return null;
    }

    /**
     * 小窗模式
     */
    public AdSmallVideoNativeIntroduceCard(@NonNull Context context, boolean isThird, String adName, String adTitle,
                                           String adIconUrl,
                                           ImmersiveAdAdapter listener,
                                           AdsItem adsItem) {
        super(context);
        // With a null item the constructor returns before inflating anything, so none of the views
        // or other fields are set.
        if (adsItem == null) {
            VideoLog.error(TAG, "item == null ");
            return;
        }
        // These fields must be set before initSmallNativeView, which reads mAdsItem, mIsThird,
        // mIconUrl and the listener.
        mIsThird = isThird;
        mAdName = adName;
        mTitleStr = adTitle;
        mIconUrl = adIconUrl;
        this.mImmersiveAdListener = listener;
        mAdsItem = adsItem;
        // An exception during inflation or binding is logged rather than thrown. initData still
        // runs afterwards.
        try {
            initSmallNativeView();
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
        // Depends on the mTitleTv, mUserName and mAdsFloatView that initSmallNativeView found.
        initData();
    }


    @Override
    public View getNativeLookMoreView() {
        return mNativeLookMoreCardView;
    }

    @Override
    public View getNativeTopCardView() {
        return mNativeTopViewLayout;
    }

    @Override
    public View getNativeTopView() {
        return mNativeTopViewCardSTLayout;
    }

    /**
     * Any nonzero stored status or progress counts as an active download task.
     */
    private boolean hasDownloadTask() {
        return mDownloadState != 0;
    }

    /**
     * Inflates the layout into this container, picks the top-bar style, binds the views, chooses
     * which float card to use, wires the close actions and widens views for large text. Each
     * ViewStub can be inflated only once, so this must run once per instance.
     */
    protected void initSmallNativeView() {
        View.inflate(getContext(), R.layout.kxk_ad_render_small_video_introduce_card, this);
        mUserName = findViewById(R.id.tv_ad_name);
        mTitleTv = findViewById(R.id.tv_ad_title);
        mAdsInfoArea = findViewById(R.id.small_video_user_area);

        // 根据不同的运营策略，选择不同的实现方式
        if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled()) {
            // 配置ViewStub
            ViewStub newStyleViewStub = findViewById(R.id.ll_ad_native_top_view_new_style);
            // inflate
            mNativeTopViewLayout = (ViewGroup) newStyleViewStub.inflate();
            // 初始化
            mNativeAdViewV2Helper = new NativeAdIntroCard(getContext(), mNativeTopViewLayout, mAdsItem, mIsThird,
                    mIconUrl);
        } else {
            // The old style inflates both the collapsed bar and the expanded card. The card
            // becomes the target of nativeAdTopViewExpandAnim.
            ViewStub nativeTopViewLayoutStub = findViewById(R.id.ll_ad_native_top_view);
            ViewStub nativeTopViewLayoutCardSTStub = findViewById(R.id.ll_ad_native_top_view_card);
            mNativeTopViewLayout = (ViewGroup) nativeTopViewLayoutStub.inflate();
            mNativeTopViewCardSTLayout = (ViewGroup) nativeTopViewLayoutCardSTStub.inflate();
            // Setting this to null sends later animation and reset calls down the old-style code
            // paths.
            mNativeAdViewV2Helper = null;
        }

        mNativeTopViewLayout.setVisibility(View.VISIBLE);
        mNativeTopViewLayout.setTag(15);
        // In mode five, night mode is reset on both top-bar layouts.
        if (PlatformMode.isModeFive()) {
            NightModeUtils.resetNightMode(mNativeTopViewLayout);
            NightModeUtils.resetNightMode(mNativeTopViewCardSTLayout);
        }

        // The card starts INVISIBLE. The expansion later makes it VISIBLE at alpha 0 so that it
        // can fade in.
        if (mNativeTopViewCardSTLayout != null) {
            mNativeTopViewCardSTLayout.setVisibility(View.INVISIBLE);
            mNativeTopViewCardSTLayout.setTag(17);
        }
        mTopCardCloseBtn = findViewById(R.id.btn_close_top_card);
        // These are looked up inside the top bar, so in the new style they come from the new-style
        // layout. iconNative and nameNative are used only in the old style.
        ImageView iconNative = mNativeTopViewLayout.findViewById(R.id.iv_ad_icon);
        TextView nameNative = mNativeTopViewLayout.findViewById(R.id.tv_ad_name);
        mApkView = mNativeTopViewLayout.findViewById(R.id.small_native_download_view);
        mNativeAdLookMore = mNativeTopViewLayout.findViewById(R.id.ll_native_ad_look_more);
        TextView tvLookMore = mNativeTopViewLayout.findViewById(R.id.tv_look_more);

        // Stays null in the new style, which has no expanded card layout.
        TextView tipTv = null;
        if (mNativeTopViewCardSTLayout != null) {
            tipTv = mNativeTopViewCardSTLayout.findViewById(R.id.tv_ad_name_jump_tip);
        }
        mNativeLookMoreCardView = findViewById(R.id.tv_look_more_card);
        if (mNativeLookMoreCardView != null) {
            mNativeLookMoreCardView.setTag(18);
        }
        // The configured guide text replaces the layout's default text only when it is non-empty.
        if (!TextUtils.isEmpty(AdConfigManager.getInstance().getNativeGuideText())) {
            if (tvLookMore != null) {
                tvLookMore.setText(AdConfigManager.getInstance().getNativeGuideText());
            }

            if (tipTv != null) {
                tipTv.setText(AdConfigManager.getInstance().getNativeGuideText());
            }
        }

        if (mUserName != null) {
            mUserName.setOnClickListener(v -> nativeTip());
        }
        if (mAdsItem != null) {
            if (!AdConfigManager.getInstance().isNewNativeAdStyleEnabled()) {
                // The Glide load is wrapped so that a failure to load the icon is logged and does
                // not stop the rest of the binding.
                try {
                    RequestBuilder requestBuilder = Glide.with(getContext()).load(UgcSdkUnifyAdUtils.getAdAvatarUrl(mAdsItem, mIsThird, mIconUrl))
                            .centerCrop();

                    requestBuilder.apply(mImageLoaderOptions)
                            .into(iconNative);
                } catch (Throwable e) {
                    VideoLog.logThrowable(e);
                }

                nameNative.setText(UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName));
            }



            // The head card is used only in the old style, and only for an item whose appInfo has
            // an origin or a video ground picture. For example, an empty originGroundPic with a
            // non-empty videoGroundPic still picks the head card. Every other case uses the
            // default card.
            if (mAdsItem.appInfo != null && !AdConfigManager.getInstance().isNewNativeAdStyleEnabled()){
                if (!TextUtils.isEmpty(mAdsItem.appInfo.originGroundPic) ||
                        !TextUtils.isEmpty(mAdsItem.appInfo.videoGroundPic)) {
                    mAdsFloatView = findViewById(R.id.ads_head_card_view);
                }else{
                    mAdsFloatView = findViewById(R.id.ads_default_card_view);
                }
            }else {
                mAdsFloatView = findViewById(R.id.ads_default_card_view);
            }

            // Runs before the large-text block at the end of this method. In the old style, that
            // block then overwrites the info area width set here.
            resetSize(); // 初始化重置size
        }

        // 关闭广告卡片之后 只出现底部的广告说明条
        mAdsFloatView.setOnAdsCloseClickListener(new DefaultAdCard.AdsCloseListener() {
            @Override
            public void onClose() {
                // Nothing shown in this class sets this flag back to false, so once the card is
                // closed, showFloatCard returns early for the rest of this view's life.
                isClosedCardView = true;
                adsInfoAreaVisible(true);
            }
        });

        // The close button collapses the expanded card back to the top bar and cancels any pending
        // animations.
        mTopCardCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetNativeTopViewLayout();
            }
        });

        // The download view gets the same listener and item as the card, so it can show the
        // progress pushed to it by registerDownloadState.
        if(mApkView != null){
            mApkView.setImmersiveAdListener(mImmersiveAdListener);
            mApkView.setAdItem(mAdsItem);
        }
        // With large text, the expanded card takes 77% of the screen width and the info area 80%.
        // On a 1080 px screen that gives 831 and 864 px. The block runs only in the old style, and
        // the casts assume both parents are RelativeLayouts.
        if (TextSizeUtils.getDensityIndexSetting(getContext()) > 2) {
            if (mNativeTopViewCardSTLayout != null) {
                int screenWidth = DensityUtils2.getScreenWidthPx(getContext());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNativeTopViewCardSTLayout.
                        getLayoutParams();
                layoutParams.width = (int) (screenWidth * 0.77);
                mNativeTopViewCardSTLayout.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mAdsInfoArea.
                        getLayoutParams();
                layoutParams2.width = (int) (screenWidth * 0.80);
                mAdsInfoArea.setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * Tapping the ad name shows a short toast with the uploader tip string.
     */
    private void nativeTip() {
        Toast.makeText(getContext(), ResourceUtils.getString
                (R.string.kxk_ad_render_native_uploader_tip),
                Toast.LENGTH_SHORT).show();
    }


    /**
     * With large text, sets the top bar and the info area to the fixed 240 dp width. It then sets
     * the height of native_top_root to 58 dp in the new style, or to wrap content otherwise.
     */
    private void resetSize() {
        if (TextSizeUtils.getDensityIndexSetting(getContext()) > 2) {
            if (mNativeTopViewLayout != null) {
                ViewGroup.LayoutParams layoutParams = mNativeTopViewLayout.
                        getLayoutParams();
                layoutParams.width = BIG_SiZE_WIDTH;
                mNativeTopViewLayout.setLayoutParams(layoutParams);
            }
            if (mAdsInfoArea != null) {
                ViewGroup.LayoutParams layoutParams2 = mAdsInfoArea.
                        getLayoutParams();
                layoutParams2.width = BIG_SiZE_WIDTH;
                mAdsInfoArea.setLayoutParams(layoutParams2);
            }

        }

        RelativeLayout nativeTopViewLayout = findViewById(R.id.native_top_root);
        if (nativeTopViewLayout != null) {
            ViewGroup.LayoutParams nativeTopViewLayoutParams = nativeTopViewLayout.
                    getLayoutParams();

            // 判断是否是新版视频广告中更多组件，
            if(AdConfigManager.getInstance().isNewNativeAdStyleEnabled()){

                nativeTopViewLayoutParams.height = DensityUtils2.dpToPx(getContext(), 58);
            }
            else{
                nativeTopViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT ;
            }

            nativeTopViewLayout.setLayoutParams(nativeTopViewLayoutParams);
        }

    }

    private void initData() {
        // The helper picks the title from the item, the third-party flag and mTitleStr. An empty
        // result hides the title view.
        String adTitle = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitleStr);
        if (!TextUtils.isEmpty(adTitle)) {
            // The title is folded to 2 lines and can unfold up to 7. The end text switches between
            // the expand and close strings.
            mTitleTv.setFoldMaxLines(2);
            mTitleTv.setUnFoldMaxLine(7);
            mTitleTv.setFoldEndText(ResourceUtils.getString(R.string.kxk_ad_render_text_expand));
            mTitleTv.setUnFoldEndText(ResourceUtils.getString(R.string.kxk_ad_render_text_close));
            mTitleTv.setOriginTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_origin_text_color));
            mTitleTv.setEndColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mTitleTv.setEndTextSize(ResourceUtils.spToPx(getContext(), 14));
            mTitleTv.setEndTypeface(FontTypeFaceUtils.getTypeface(70, 0));
            mTitleTv.setFold(true);
            mTitleTv.setFoldCallback(new FoldTextView.FoldCallback() {
                @Override
                public void status(boolean isFold, boolean currentFold) {
                    // Only an unfold of an item with biddingAd == 1 reaches the export instance,
                    // and unlockEvent is called only while isLocked() returns false.
                    if (!currentFold) {
                        if (mAdsItem != null && mAdsItem.biddingAd == 1) {

                            if (!AdRenderExportInstance.getInstance().isLocked()) {
                                AdRenderExportInstance.getInstance().unlockEvent();
                            }
                        }
                    }
                }
            });
            mTitleTv.setContentText(adTitle);
            mTitleTv.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setVisibility(View.GONE);
        }
        mUserName.setVisibility(VISIBLE);
        // 设置名字
        setAdName();
        // The float card gets its listener and full model here. Its picture and icon are
        // downloaded later, in startAnimation.
        mAdsFloatView.setImmersiveListener(mImmersiveAdListener);
        mAdsFloatView.setAdModel(mAdsItem, mIsThird, mAdName, mTitleStr, mIconUrl);
    }

    /**
     * The new style delegates to the helper. The old style moves the button's bgColor from the
     * normal colour to the app's bottomButtonRgb over 500 ms. If bottomButtonRgb is missing or
     * cannot be parsed, the primary_03 colour is used instead.
     */
    private void nativeAdTopViewCardBtnAnim() {
        if (mNativeAdViewV2Helper != null) {
            mNativeAdViewV2Helper.animateButtonColor();
            return;
        }
        // Nothing is animated while the look-more button is not visible.
        if (!ViewUtils2.isVisible(mNativeLookMoreCardView)) {
            return;
        }

        // A new animator is built only when no earlier run is still alive, because the end
        // listener clears the field.
        if (mColorAnim == null) {
            mColorAnim = ObjectAnimator.ofInt(mNativeLookMoreCardView, "bgColor",
                    ResourceUtils.getColor
                            (R.color.kxk_ad_render_native_introduce_ad_card_normal_color),
                    mAdsItem.appInfo != null ?
                            ColorUtils2.parseColorOrDefault(mAdsItem.appInfo.bottomButtonRgb,
                                    ResourceUtils.getColor(R.color.kxk_ad_render_primary_03)) :
                            ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
        }

        mColorAnim.setDuration(500);
        mColorAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end, the final colour is set directly, then the field is cleared so that
                // the next call builds a new animator.
                mNativeLookMoreCardView.setBgColor(mAdsItem.appInfo != null ?
                        ColorUtils2.parseColorOrDefault(mAdsItem.appInfo.bottomButtonRgb,
                                ResourceUtils.getColor(R.color.kxk_ad_render_primary_03)) :
                        ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                mColorAnim.cancel();
                mColorAnim = null;
            }
        });
        // The colour is interpolated in HSV space, not channel by channel in RGB.
        mColorAnim.setEvaluator(new HsvColorEvaluator());
        mColorAnim.start();
    }


    /**
     * The new style hands off to the helper. The old style fills the card's icon, name and button
     * text, makes the card visible at alpha 0, then posts the size and alpha cross-fade to
     * animationHandler. A pending post is dropped when resetNativeTopViewLayout clears the
     * handler.
     */
    private void nativeAdTopViewExpandAnim() {

        if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled()) {
            if(mNativeAdViewV2Helper != null){
                mNativeAdViewV2Helper.showCard();
            }
            return;
        }
        if (mNativeTopViewLayout == null || mNativeTopViewCardSTLayout == null) {
            return;
        }


        TextView tv2 = findViewById(R.id.tv_ad_name_card);

        if (mAdsItem != null) {
            ImageView iconNative = findViewById(R.id.iv_ad_icon_card);
            try {
                RequestBuilder requestBuilder = Glide.with(getContext()).load(UgcSdkUnifyAdUtils.getAdAvatarUrl(mAdsItem, mIsThird, mIconUrl))
                        .centerCrop();

                requestBuilder.apply(mImageLoaderOptions)
                        .into(iconNative);
            } catch (Throwable e) {
                VideoLog.logThrowable(e);
            }
            tv2.setText(UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName));
            if (mNativeLookMoreCardView != null) {
                // Uses the configured button text unless it is blank, in which case the
                // look-detail string is used.
                mNativeLookMoreCardView.setText(
                        (StringUtils2.isBlank(AdConfigManager.getInstance().getNativeButtonText())) ?
                                ResourceUtils.getString(R.string.kxk_ad_render_native_introduce_ad_card_look_detail)
                                : AdConfigManager.getInstance().getNativeButtonText());
            }
        }

        // Both layouts stay visible during the cross-fade: the card at alpha 0 and the top bar at
        // alpha 1.
        mNativeTopViewCardSTLayout.setVisibility(View.VISIBLE);
        mNativeTopViewCardSTLayout.setAlpha(0);
        mNativeTopViewLayout.setVisibility(View.VISIBLE);
        mNativeTopViewLayout.setAlpha(1);

        tv2.setSelected(true);
        // Runs as a later message on the handler, so the sizes are read after the visibility
        // changes above.
        animationHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mNativeTopViewLayout == null || mNativeTopViewCardSTLayout == null){
                    return;
                }
                int x0 = 0;
                int x1 = 0;
                int y0 = 0;
                int y1 = 0;

                // Start width: 240 dp with large text, otherwise the measured width of the top
                // bar. The start height is always its measured height.
                if (TextSizeUtils.getDensityIndexSetting(getContext()) > 2) {
                    x0 = BIG_SiZE_WIDTH;
                } else {
                    x0 = mNativeTopViewLayout.getMeasuredWidth();
                }

                y0 = mNativeTopViewLayout.getMeasuredHeight();

                // 提前计算view大小
                mNativeTopViewCardSTLayout.measure(0, 0);

                // End size: 240 dp wide with large text. Otherwise the card's measured width while
                // this view is shown, or 252 dp when it is not. The height falls back to 56 dp in
                // the same way.
                if (TextSizeUtils.getDensityIndexSetting(getContext()) > 2) {
                    x1 = BIG_SiZE_WIDTH;
                } else {
                    if (isShown()) {
                        x1 = mNativeTopViewCardSTLayout.getMeasuredWidth();
                    } else {
                        x1 = DensityUtils2.dpToPx(getContext(), 252);
                    }
                }

                if (isShown()) {
                    y1 = mNativeTopViewCardSTLayout.getMeasuredHeight();
                } else {
                    y1 = DensityUtils2.dpToPx(getContext(), 56);
                }
                // Copies that the update listener can capture, since the locals above are
                // reassigned.
                int finalX = x0;
                int finalY = y0;
                int finalX1 = x1;
                int finalY1 = y1;
                VideoLog.info(TAG, "x0: " + x0 + " x1: " + x1
                        + " y0: " + y0 + " y1: " + y1);
                // Animates from 0 to 250 over 250 ms with a bezier easing, so progress follows the
                // eased curve.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DURATION_CARD_ANIMATION);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // For example, an animated value of 125 gives progress 0.5.
                        float alphaTemp = (Integer) animation.getAnimatedValue() * 1.0f / DURATION_CARD_ANIMATION;
                        if (mNativeTopViewLayout == null || mNativeTopViewCardSTLayout == null) {
                            return;
                        }
                        // 进度变化不足一个步长且动画未结束时跳过本帧
                        if ((alphaTemp - mLastAlpha < DURATION_CARD_ANIMATION_SLOT)
                                && (alphaTemp < 1f)) {
                            return;
                        }
                        // mLastAlpha is a field shared across runs; it is reset to 0 on the final
                        // frame and when a running expansion is cancelled, so each run starts
                        // from 0.
                        mLastAlpha = alphaTemp;

                        // On the final frame, the top bar gets its start size back and is hidden
                        // at alpha 0, and the card takes its end size at full alpha. Reaching
                        // progress 1 always gets here, because the skip test above requires
                        // progress below 1.
                        if (alphaTemp >= 1.0) {
                            ViewGroup.LayoutParams layoutParams = mNativeTopViewLayout.getLayoutParams();
                            layoutParams.width = finalX;
                            layoutParams.height = finalY;
                            mNativeTopViewLayout.setLayoutParams(layoutParams);
                            mNativeTopViewLayout.setVisibility(View.GONE);
                            mNativeTopViewLayout.setAlpha(0);
                            VideoLog.info(TAG, "AnimationEnd x0: " + finalX + " y0: " + finalY);

                            ViewGroup.LayoutParams layoutParams1 = mNativeTopViewCardSTLayout.getLayoutParams();
                            layoutParams1.width = finalX1;
                            layoutParams1.height = finalY1;
                            mNativeTopViewCardSTLayout.setLayoutParams(layoutParams1);

                            mNativeTopViewCardSTLayout.setVisibility(View.VISIBLE);
                            mNativeTopViewCardSTLayout.setAlpha(1);
                            mLastAlpha = 0f;
                        } else {
                            // Intermediate frame: the two layouts cross-fade and take the same
                            // size. For example, with a start width of 600, an end width of 756
                            // and progress 0.5, both get 600 + 156 × 0.5 = 678.
                            mNativeTopViewCardSTLayout.setAlpha(alphaTemp);
                            mNativeTopViewLayout.setAlpha(1 - alphaTemp);
                            int x = (int) (finalX + (finalX1 - finalX) * alphaTemp);
                            int y = (int) (finalY + (finalY1 - finalY) * alphaTemp);
                            ViewGroup.LayoutParams layoutParams
                                    = mNativeTopViewLayout.getLayoutParams();
                            layoutParams.width = x;
                            layoutParams.height = y;
                            VideoLog.info(TAG, "Animating x0: " + x + " y0: " + y);
                            mNativeTopViewLayout.setLayoutParams(layoutParams);

                            ViewGroup.LayoutParams layoutParams1
                                    = mNativeTopViewCardSTLayout.getLayoutParams();
                            layoutParams1.width = x;
                            layoutParams1.height = y;

                            mNativeTopViewCardSTLayout.setLayoutParams(layoutParams1);
                        }

                    }
                });
                // The set's duration of 250 and its interpolator apply to the child animator, so
                // this easing replaces the default one.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(valueAnimator);
                animatorSet.setDuration(DURATION_CARD_ANIMATION);
                animatorSet.setInterpolator(new BezierInterpolator(0.33f, 0, 0.67f, 1));
                // Stored so that a collapse can cancel the run midway.
                mTopViewExpandAnimatorSet = animatorSet;
                animatorSet.start();
            }
        });
    }

    /**
     * Called from onAttachedToWindow, so the listener is added under this fixed key each time the
     * view attaches. Both callbacks store a value, collapse the card when that value is nonzero,
     * and forward the event to the download view.
     */
    private void registerDownloadState() {
        if (mImmersiveAdListener != null && mImmersiveAdListener.getResponse() != null) {
            mImmersiveAdListener.getResponse().addDownloadListener("native_ad_view_area_normal_card", new IDownloadListener() {
                @Override
                public void onPackageStatusChange(int flag, int packageStatus, DownloadData downloadData) {
                    // The package status decides here. Any nonzero value means a download task
                    // exists, so the card collapses and the download view replaces look-more.
                    mDownloadState = packageStatus;
                    if (mDownloadState != 0) {
                        resetNativeTopViewLayout();
                    }
                    if (mApkView != null) {
                        mApkView.onPackageStatusChange(flag, packageStatus, downloadData);
                    }

                }

                @Override
                public void syncPackageStatus(int packageStatus, String pkgName, int progress) {
                    // The progress value decides here. A nonzero progress collapses the card in
                    // the same way.
                    mDownloadState = progress;
                    if (mDownloadState != 0) {
                        resetNativeTopViewLayout();
                    }

                    if (mApkView != null) {
                        mApkView.syncPackageStatus(packageStatus, pkgName, progress);
                    }
                }
            });
        }
    }

    /**
     * Returns the top bar to its collapsed state. Any running expansion is cancelled and
     * mLastAlpha is reset. The card is hidden and the top bar shown, the look-more or download
     * view is picked, the bar's size is restored, and pending animations are cleared.
     */
    private void resetNativeTopViewLayout() {
        if (mTopViewExpandAnimatorSet != null) {
            mTopViewExpandAnimatorSet.cancel();
            mTopViewExpandAnimatorSet = null;
            mLastAlpha = 0f;
        }

        if (mNativeTopViewCardSTLayout != null) {
            mNativeTopViewCardSTLayout.setVisibility(GONE);
            mNativeTopViewCardSTLayout.setAlpha(0f);
        }
        if (mNativeTopViewLayout != null) {
            mNativeTopViewLayout.setVisibility(View.VISIBLE);
            mNativeTopViewLayout.setAlpha(1f);
            if (mNativeAdViewV2Helper != null) {
                mNativeAdViewV2Helper.resetCard();
            }
        }

        // The two views are mutually exclusive, and hasDownloadTask decides which one shows.
        if (mNativeAdLookMore != null) {
            mNativeAdLookMore.setVisibility(hasDownloadTask() ? GONE : VISIBLE);
        }
        if (mApkView != null) {
            mApkView.setVisibility(hasDownloadTask() ? VISIBLE : GONE);
        }

        if (mNativeTopViewLayout != null) {
            ViewGroup.LayoutParams layoutParams = mNativeTopViewLayout.getLayoutParams();
            // Undoes the sizes written by the expansion: 240 dp wide with large text, otherwise
            // wrap content, and always wrap-content height.
            layoutParams.width = TextSizeUtils.getDensityIndexSetting(getContext()) > 2 ? BIG_SiZE_WIDTH : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mNativeTopViewLayout.setLayoutParams(layoutParams);
            // Drops the pending expansion post and both delayed animations, so a collapsed bar
            // does not expand again by itself.
            animationHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Shows the info area without animation. In the old style with a download task, it only
     * collapses the top bar and schedules nothing. Otherwise it resets both layouts and the button
     * colour, then schedules the expansion and the button-colour animation. A new-style ad with a
     * download task also takes that second path.
     */
    private void restartNativeTopViewState() {
        adsInfoAreaVisible(false);
        if (hasDownloadTask() && !AdConfigManager.getInstance().isNewNativeAdStyleEnabled()) {
            resetNativeTopViewLayout();
        } else {
            if (mNativeTopViewLayout != null) {
                mNativeTopViewLayout.setVisibility(View.VISIBLE);
                mNativeTopViewLayout.setAlpha(1f);
                if (mNativeAdViewV2Helper != null) {
                    mNativeAdViewV2Helper.resetCard();
                }
            }

            if (mNativeTopViewCardSTLayout != null) {
                mNativeTopViewCardSTLayout.setVisibility(GONE);
                mNativeTopViewCardSTLayout.setAlpha(0f);
            }

            if (mNativeLookMoreCardView != null) {
                mNativeLookMoreCardView.setBgColor(ResourceUtils.getColor
                        (R.color.kxk_ad_render_native_introduce_ad_card_normal_color));
            }

            NightModeUtils.disableNightMode(mNativeLookMoreCardView);
            if (mNativeTopViewLayout != null) {
                animationHandler.removeCallbacksAndMessages(null);
                // Both config times are in seconds. For example, an expand time of 3 posts the
                // expansion after 3000 ms. A value of 0 turns that animation off.
                if (AdConfigManager.getInstance().getNativeAdExpandTime() != 0) {
                    animationHandler.postDelayed(() -> nativeAdTopViewExpandAnim(),
                            AdConfigManager.getInstance().getNativeAdExpandTime() * 1000L);
                }
                if (AdConfigManager.getInstance().getNativeAdFillingTime() != 0) {
                    animationHandler.postDelayed(() -> nativeAdTopViewCardBtnAnim(),
                            AdConfigManager.getInstance().getNativeAdFillingTime() * 1000L);
                }
            }

        }
    }

    @Override
    public void startAnimation() {
        // The parent's animation runs first. The top bar is then reset and rescheduled, and the
        // float card starts downloading its picture and icon.
        super.startAnimation();
        restartNativeTopViewState();
        if (mAdsFloatView != null) {
            mAdsFloatView.downloadPictureAndIcon(mAdsItem, mIsThird);
        }

    }

    @Override
    public ImmersiveViewProvider getImmersiveAdCard() {
        return mAdsFloatView;
    }

    @Override
    public void onWindowFocusChanged(boolean isWindowFocus) {
        // When the window regains focus while a download task exists, the expanded card collapses
        // back to the top bar.
        if (isWindowFocus && hasDownloadTask()) {
            resetNativeTopViewLayout();
        }
        super.onWindowFocusChanged(isWindowFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        // 注册下载监听
        super.onAttachedToWindow();
        // Registration happens on every attach, so the response is in place before callbacks are
        // expected.
        registerDownloadState();
    }

    @Override
    public void onComplete() {
        // When playback completes, the float card is hidden and the info area is shown with
        // animation.
        adsInfoAreaVisible(true);
    }

    @Override
    public void onPlayPositionUpdate(int pos, int duration) {
        // The code compares pos and duration with millisecond values. A non-positive show time
        // counts back from the end. For example, -5000 with a duration of 30000 becomes 25000, so
        // the card shows for pos from 25001 to 27000. A zero show time becomes the duration, and
        // pos can then exceed it only when less than 3000 remain, so the card does not show.
        long showTime = getNativeAdShowCardTime();
        if (showTime <= 0) {
            showTime += duration;
        }

        if (showTime == 0) {
            return;
        }
        if (duration - pos < NOT_SHOW_CONVERT_CARD_TIME) {
            return;
        }

        // The card is held back when its show time is not later than the button-colour time. For
        // example, a 2 s filling time blocks any show time up to 2000.
        if (showTime <= AdConfigManager.getInstance().getNativeAdFillingTime() * 1000L) {
            return;
        }

        // 时间到了，显示广告卡片
        if (pos > showTime) {
            showFloatCard();
        }
    }

    protected long getNativeAdShowCardTime() {
        // 0 for a null item or an item flagged not to show the card. Otherwise the config value in
        // seconds times 1000.
        if (mAdsItem == null) return 0;
        if (mAdsItem.isNormalAdNotShowCard) return 0;
        return AdConfigManager.getInstance().getNativeAdShowCardTime() * 1000L;
    }


    // 设置广告名称等
    @SuppressLint("SetTextI18n")
    public void setAdName() {
        // The new style always shows "@" plus the source name. The old style shows
        // nativeAdNickname as it is, and falls back to "@" plus the source name only when the
        // nickname is blank.
        if (mUserName != null && mAdsItem != null) {
            mUserName.setVisibility(VISIBLE);
            if (mAdsItem != null) {
                // 优先判断运营策略是否是新策略
                if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled()) {
                    mUserName.setText("@" +UgcSdkUnifyAdUtils.getSourceName
                            (mAdsItem, mIsThird, mAdName));
                } else {

                    mUserName.setText(StringUtils2.isBlank(mAdsItem.
                            nativeAdNickname) ? "@" + UgcSdkUnifyAdUtils.getSourceName
                            (mAdsItem, mIsThird, mAdName) : mAdsItem.nativeAdNickname);
                }
            }
        }
    }

    /**
     * 给卡片设置是否进行黑色模式
     */
    @Override
    public void setDarkMode(boolean isDarkMode) {
        // The dark mode setting is passed on to the float card as well.
        super.setDarkMode(isDarkMode);
        if (mAdsFloatView != null) {
            mAdsFloatView.setDarkMode(isDarkMode);
        }
    }


    /**
     * 设置卡片的可见性
     *
     * @param hasAnimation 是否有动画
     */
    protected void adsInfoAreaVisible(boolean hasAnimation) {
        // Hides the float card. With a download task it also swaps look-more for the download
        // view. It then shows the info area at full alpha and moves its translationX back to 0.
        if (mAdsInfoArea == null) return;
        mAdsFloatView.setVisibility(GONE);
        if (mDownloadState != 0) {
            if (mNativeAdLookMore != null) {
                mNativeAdLookMore.setVisibility(GONE);
            }

            if (mApkView != null) {
                mApkView.setVisibility(VISIBLE);
            }
        }
        mAdsInfoArea.setVisibility(VISIBLE);
        mAdsInfoArea.setAlpha(1);
        // A running slide is cancelled first, so two animators never write translationX at the
        // same time.
        if (mAdsAreaViewAnimatorShow != null && mAdsAreaViewAnimatorShow.isRunning()) {
            mAdsAreaViewAnimatorShow.cancel();
        }
        // With a single value, the animator starts from the current translationX. A duration of 0
        // snaps the area into place at once.
        mAdsAreaViewAnimatorShow = ObjectAnimator.ofFloat(mAdsInfoArea, "translationX", 0);
        if (hasAnimation) {
            mAdsAreaViewAnimatorShow.setDuration(SMALL_ADS_FLOAT_VIEW_ANIMATOR_TIME);
        } else {
            mAdsAreaViewAnimatorShow.setDuration(0);
        }
        mAdsAreaViewAnimatorShow.start();
    }

    /**
     * Returns early if the card was closed, is missing or is already visible. Otherwise it slides
     * the card up from below to 36 px past its rest position in 250 ms, then back to 0 in 300 ms.
     */
    public void showFloatCard() {
        if (isClosedCardView) {
            return;
        }
        if (mAdsFloatView == null) {
            return;
        }
        if (mAdsFloatView.getVisibility() == View.VISIBLE) {
            return;
        }
        // 避免动画重叠，正在执行则先停掉
        if (mAdsFloatViewAnimator != null) {
            if (mAdsFloatViewAnimator.isRunning()) {
                mAdsFloatViewAnimator.cancel();
            }
        }
        if (mAdsFloatViewAnimator == null) {
            // The start offset is fixed when the animator is built. For example, a measured height
            // of 300 px plus 66 dp at density 3 (198 px) gives 498. Later height changes are not
            // picked up because the animator is reused.
            int distance = ResourceUtils.dpToPx(66) + mAdsFloatView.getMeasuredHeight();
            mAdsFloatViewAnimator = ObjectAnimator.ofFloat(mAdsFloatView, "translationY",
                    distance, -36);
            mAdsFloatViewAnimator.setInterpolator(mInterpolator3);
            mAdsFloatViewAnimator.setDuration(250);
            mAdsFloatViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAdsFloatViewAnimator2 = ObjectAnimator.
                            ofFloat(mAdsFloatView, "translationY", -36, 0);
                    mAdsFloatViewAnimator2.setInterpolator(mInterpolator4);
                    mAdsFloatViewAnimator2.setDuration(300);
                    mAdsFloatViewAnimator2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mAdsInfoArea.setVisibility(GONE);
                        }
                    });
                    mAdsFloatViewAnimator2.start();
                }
            });

        }
        mAdsFloatViewAnimator.start();
        // The card becomes visible just after the animator starts, and the info area is hidden at
        // once as well as again when the second step ends.
        mAdsFloatView.setVisibility(VISIBLE);
        if (mAdsInfoArea != null) {
            mAdsInfoArea.setVisibility(GONE);
        }
        // The card is given the item again after it becomes visible.
        mAdsFloatView.setAdsItem(mAdsItem, mIsThird);
    }
}
