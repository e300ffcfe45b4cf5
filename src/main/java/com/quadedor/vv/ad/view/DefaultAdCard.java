/*
 * A FrameLayout ad card that inflates its layout from the constructor, binds its child views, and
 * then fills a title, a description, a download button, a barrage strip and a six-elements section
 * from an AdsItem. setImmersiveListener and setAdModel must run before setAdsItem and
 * downloadPictureAndIcon, because those later calls read the name, title, icon URL, third-party
 * flag and listener that the earlier calls store in fields. The icon loads on ExecutorUtils, and
 * results are posted to a main-looper handler; a result is applied only while its callback is
 * still the latest one. mDarkMode is shared state read by the icon placeholder, close drawable,
 * border colour, button colours and card background, and setDarkMode re-applies all of them.
 * Closing slides the card down through the shared mAdsFloatViewAnimatorSet, then hides the card
 * and calls AdsCloseListener.onClose unless the animation was cancelled.
 */
package com.quadedor.vv.ad.view;

import com.vivo.adsdk.ads.immersive.view.RoundRectLayout;
import com.vivo.base_library.views.RoundRadiusBorderImageView;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.quadedor.vv.ad.baselibrary.utils.BlurUtils;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.FontSizeUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.listener.ImmersiveViewProvider;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.ImageLoadTask;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.InterpolatorUtils;
import com.quadedor.vv.ad.utils.ShortNativeAdIndustryHelper;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.barrage.AdSmallVideoBarrageView;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.torviria.core.blur.BlurParams;

public class DefaultAdCard extends FrameLayout implements ImmersiveViewProvider {
    private static final String TAG = "DefaultAdCard";
    /**
     * Easing for the first, short upward step of the tap-to-close exit.
     */
    private final Interpolator mInterpolator = InterpolatorUtils.createPathInterpolator(0.54F, 0.18F, 0.7F, 1.0F);
    /**
     * The current exit animation. Each close path cancels it if it is running and then replaces it
     * with a new set, so cancelAnimation always reaches the latest exit.
     */
    public AnimatorSet mAdsFloatViewAnimatorSet = new AnimatorSet();
    public AdsCloseListener mOnAdsCloseClickListener;
    public RelativeLayout mRlCardContainer;
    public View mCloseLay;
    public AdsItem mAdsItem;
    public View mCardRoot;
    protected AdSmallVideoBarrageView mBarrageView;
    protected RelativeLayout mRlCardIconLayout;
    protected RoundRadiusBorderImageView mDefaultCardIconIv;
    protected ADTextView mDefaultCardTitleTv;
    protected ImageView mDefaultCardCloseIv;
    protected ADTextView mDefaultCardDescTv;
    protected boolean mIsThird;
    protected String mAdName;
    protected String mTitleStr;
    protected AdDownLoadButton mAdDownLoadButton;
    protected ImmersiveAdAdapter mImmersiveListener;
    /**
     * Written only inside the posted icon callbacks. setDarkMode reads it to choose between a
     * placeholder background (false) and a transparent one that lets the bitmap show (true).
     */
    protected volatile boolean mLoadIconSuccess = false;
    protected boolean mDarkMode = false;
    /**
     * Main-looper handler that the icon callbacks post to, so view updates happen on the UI
     * thread.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * mInterpolator1 eases the 200ms icon fade-in. mInterpolator2 eases the second, long downward
     * step of the tap-to-close exit.
     */
    private final Interpolator mInterpolator1 = InterpolatorUtils.createPathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    private final Interpolator mInterpolator2 = InterpolatorUtils.createPathInterpolator(0.4F, 0.0F, 0.88F, 0.41F);
    /**
     * Fallback URL handed to the avatar-URL helpers in downloadPictureAndIcon. It is set by
     * setAdModel and is null until then.
     */
    private String mIconUrl;
    /**
     * Identity token for the latest icon request. Posted results compare themselves against it and
     * drop out when they no longer match.
     */
    private ImageLoadTask.LoadCallback mIconCallback;
    /**
     * Icon fade-in animator. It is kept so cancelAnimation can stop it; once it has finished, a
     * later load does not restart the fade.
     */
    private ObjectAnimator animator;

    public DefaultAdCard(Context context) {
        this(context, null);
    }

    public DefaultAdCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutResId and initView are called from this constructor, so a subclass override of
     * either one runs before that subclass's own field initializers. The inflated layout must
     * contain the icon, title, description and download-button ids, because initView dereferences
     * those views without null checks.
     */
    public DefaultAdCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), getLayoutResId(), this);
        initView();
    }

    /**
     * The listener is called only after an exit animation ends without being cancelled, and right
     * after the card is set to GONE.
     */
    public void setOnAdsCloseClickListener(AdsCloseListener onAdsCloseClickListener) {
        mOnAdsCloseClickListener = onAdsCloseClickListener;
    }

    /**
     * Does nothing if adsItem is null or the layout has no close area. Calling it again replaces
     * the click listener on mCloseLay.
     */
    public void setOnAdsCloseClickListener(final AdsItem adsItem, final boolean isThird) {
        if (adsItem == null || mCloseLay == null) return;
        mCloseLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap during the exit cancels the running set. That cancel skips its
                // hide-and-notify step, and the new set below starts over.
                if (mAdsFloatViewAnimatorSet.isRunning()) {
                    mAdsFloatViewAnimatorSet.cancel();
                }
                // Both values are pixel sizes from dimension resources, used as distances.
                // startDelay is the lift height, and duration adds extra travel past the bottom
                // edge.
                int startDelay = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_margin_bottom);
                int duration = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_bottom_comment_height);
                // Worked example: with startDelay 20px, duration 50px and a measured height of
                // 300px, the card first moves from -20 to -40 (up), then from -40 to 370, which is
                // 300+20+50, taking it fully below its own bottom. Each step takes 180ms.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(DefaultAdCard.this, View.TRANSLATION_Y, -startDelay, -2 * startDelay);
                animator1.setInterpolator(mInterpolator);
                animator1.setDuration(180);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(DefaultAdCard.this, View.TRANSLATION_Y, -2 * startDelay,
                        getMeasuredHeight() + startDelay + duration);
                animator2.setInterpolator(mInterpolator2);
                animator2.setDuration(180);
                animator2.addListener(new AnimatorListenerAdapter() {
                    // Android calls onAnimationEnd after onAnimationCancel. This per-listener flag
                    // keeps a cancelled exit from hiding the card or calling onClose.
                    private boolean mCancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mCancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mCancelled) {
                            return;
                        }
                        setVisibility(GONE);
                        if (mOnAdsCloseClickListener != null) {
                            mOnAdsCloseClickListener.onClose();
                        }
                    }
                });

                // Both steps play back to back in a new set, so the field points at this exit for
                // cancelAnimation and close to find.
                mAdsFloatViewAnimatorSet = new AnimatorSet();
                mAdsFloatViewAnimatorSet.playSequentially(animator1, animator2);
                mAdsFloatViewAnimatorSet.start();
            }
        });
    }

    /**
     * A fixed 164dp converted to pixels, not the measured height of the card.
     */
    public int getCardHeight() {
        return ResourceUtils.dp2px(164);
    }

    /**
     * Stops both the exit and the icon fade. A cancelled exit leaves translationY where it stopped
     * and the card visible. Clearing animator lets the next successful icon load start a fresh
     * fade.
     */
    public void cancelAnimation() {
        if (mAdsFloatViewAnimatorSet.isRunning()) {
            mAdsFloatViewAnimatorSet.cancel();
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Plain slide-out from 0 to the measured height over 300ms, with the same hide-then-notify
     * ending as the tap path. It replaces the shared AnimatorSet with a new one, so it stops any
     * exit animation already playing.
     */
    public void close() {
        if (mAdsFloatViewAnimatorSet.isRunning()) {
            mAdsFloatViewAnimatorSet.cancel();
        }

        // The slide starts explicitly at 0, so a card lifted or part-way down from the tap path
        // snaps back to 0 before it slides to its measured height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,
                "translationY", 0f, getMeasuredHeight());
        animator.setInterpolator(new BezierInterpolator(0.2f, 0.7f, 0.6f, 1f));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mCancelled) {
                    return;
                }
                setVisibility(GONE);
                if (mOnAdsCloseClickListener != null) {
                    mOnAdsCloseClickListener.onClose();
                }
            }
        });
        mAdsFloatViewAnimatorSet = new AnimatorSet();
        mAdsFloatViewAnimatorSet.playSequentially(animator);
        mAdsFloatViewAnimatorSet.start();
    }

    /**
     * Skipped when the card is already GONE, so a hidden card does not replay the exit or call
     * onClose a second time. A card that is still visible mid-exit restarts through close.
     */
    public void closeCard() {
        if (getVisibility() == GONE) {
            return;
        }
        close();
    }

    public interface AdsCloseListener {
        void onClose();
    }

    /**
     * A null item returns before mIconCallback is replaced, so any earlier request in flight can
     * still apply its result. The URL comes from the industry helper only when the new native
     * style is enabled and the item is a UGC native ad; otherwise it comes from the unified avatar
     * helper. Both helpers receive mIconUrl as input.
     */
    public void downloadPictureAndIcon(AdsItem adItem, boolean isThird) {
        if (adItem == null) {
            return;
        }
        String adAvatarUrl;
        if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled() && adItem.isUgcNativeAd()) {
            adAvatarUrl = ShortNativeAdIndustryHelper.getAdImageUrl(adItem, isThird, mIconUrl);
        } else {
            adAvatarUrl = UgcSdkUnifyAdUtils.getAdAvatarUrl(adItem, isThird, mIconUrl);
        }
        // The callback is held in a field. A newer call replaces it, and an older task's result
        // is then dropped, because its callback is no longer the current one.
        mIconCallback = new ImageLoadTask.LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String url) {
                // The runnable needs this callback's own identity to compare against mIconCallback
                // once it runs on the main thread.
                final ImageLoadTask.LoadCallback callback = this;
                mUiHandler.post(new SafeRunnable2(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != mIconCallback) {
                            return;
                        }
                        // Set before the view check, so setDarkMode later treats the icon as
                        // loaded even if the image view was missing.
                        mLoadIconSuccess = true;
                        if (mDefaultCardIconIv != null) {
                            mDefaultCardIconIv.setImageBitmap(bitmap);
                            // Clears any failure placeholder so the bitmap shows without a fill
                            // behind it.
                            mDefaultCardIconIv.setBackgroundColor(0);
                            mDefaultCardIconIv.setBorderColor(getDefaultIconBorderColor());
                            mDefaultCardIconIv.setRadius(DelegatingCornerProvider.getInstance()
                                    .scaleDimension(3));
                            // A running fade is cancelled and cleared, so the check below starts
                            // a new one. Once a fade has finished, later successes just swap the
                            // bitmap.
                            if (animator != null && animator.isRunning()) {
                                animator.cancel();
                                animator = null;
                            }
                            if (animator == null) {
                                animator = ObjectAnimator.ofFloat(mDefaultCardIconIv, "alpha", 0f, 1f);
                                animator.setInterpolator(mInterpolator1);
                                animator.setDuration(200);
                                animator.start();
                            }
                        }
                    }
                }));
            }

            @Override
            public void onFail(String url) {
                // Captures this callback for the same staleness check used in onSuccess.
                final ImageLoadTask.LoadCallback callback = this;
                mUiHandler.post(new SafeRunnable2(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != mIconCallback) {
                            return;
                        }
                        // Marks the icon as not loaded, so a later setDarkMode redraws the
                        // placeholder in the new theme.
                        mLoadIconSuccess = false;
                        if (mDefaultCardIconIv != null) {
                            GradientDrawable bg = new GradientDrawable();
                            bg.setCornerRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
                            // The fill and stroke colours follow mDarkMode at the moment the
                            // runnable runs. Both branches set the same border through
                            // getDefaultIconBorderColor, which also reads mDarkMode.
                            if (!mDarkMode) {
                                bg.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color1));
                                bg.setStroke(ResourceUtils.dp2px(1), ResourceUtils.getColor(R.color.kxk_ad_render_common_black2));
                                mDefaultCardIconIv.setBorderColor(getDefaultIconBorderColor());
                            } else {
                                bg.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color2));
                                bg.setStroke(ResourceUtils.dp2px(1), ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color));
                                mDefaultCardIconIv.setBorderColor(getDefaultIconBorderColor());
                            }

                            mDefaultCardIconIv.setRadius(DelegatingCornerProvider.getInstance()
                                    .scaleDimension(3));
                            mDefaultCardIconIv.setBackground(bg);
                        }
                    }
                }));
            }
        };
        // Each callback posts to mUiHandler before it touches any view, so view work stays on the
        // main thread whichever thread the task reports from.
        ExecutorUtils.submitTask(new ImageLoadTask(adAvatarUrl, mIconCallback));
    }

    /**
     * Caps system font scaling on the title and description at level 6, in an Activity.
     */
    protected void fontSizeLimit() {
        // When the context is not an Activity, for example a wrapped context, no cap is applied
        // and the text follows the system scale.
        if (getContext() instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) getContext();
            com.quadedor.vv.baselibrary.utils.font.FontScaleUtils.applyTextSizeLevelLimit(activity, mDefaultCardTitleTv, 6);
            com.quadedor.vv.baselibrary.utils.font.FontScaleUtils.applyTextSizeLevelLimit(activity, mDefaultCardDescTv, 6);
        }
    }

    /**
     * Dark mode always uses the white close icon. In light mode, the os4_0 variant is used when
     * NoOpConfig reports support; otherwise the default variant is used.
     */
    protected Drawable getAdCardCloseDrawable() {
        return ResourceUtils.getDrawable(!mDarkMode
                ? NoOpConfig.getInstance().isSupported() ? R.drawable.kxk_ad_render_card_close10000_os4_0
                : R.drawable.kxk_ad_render_card_close10000 : R.drawable.kxk_ad_render_card_close_white10000);
    }

    @Override
    public View getImmersiveAdCard() {
        return mCardRoot;
    }

    @Override
    public View getBarrageView() {
        return mBarrageView;
    }

    @Override
    public View getDownloadView() {
        return mAdDownLoadButton;
    }

    /**
     * Stores the values that updateData and downloadPictureAndIcon read later. The button receives
     * whatever mImmersiveListener holds at this moment, so setImmersiveListener has to come first.
     * Button radius, colours and data are applied only when the layout has a download button.
     */
    public void setAdModel(AdsItem adsItem, boolean isThird, String adName, String titleStr, String iconUrl) {
        this.mAdsItem = adsItem;
        this.mAdName = adName;
        this.mTitleStr = titleStr;
        this.mIconUrl = iconUrl;
        this.mIsThird = isThird;

        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setImmersiveListener(mImmersiveListener);

            updateBtnRadius();
            updateBtnColor(mDarkMode, mAdsItem);
            setAdDownloadBtnData(mAdDownLoadButton, mAdsItem);
        }

        boolean isLandScape;
        // The flag passed as isLandScape is forced to true under PlatformMode.isModeFive;
        // otherwise it follows the night-mode setting.
        if (PlatformMode.isModeFive()) {
            isLandScape = true;
        } else {
            isLandScape = NightModeUtils.isNightModeOn();
        }
        SixElementsHelper.populateSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, isLandScape);
    }

    /**
     * The title text in updateData comes from the mAdsItem stored by setAdModel, not from this
     * adsItem. Only the description and the close click use the argument.
     */
    public void setAdsItem(AdsItem adsItem, boolean isThird) {
        updateData(adsItem, isThird);
    }

    /**
     * Returns without blurring when there is no root. The same parameters are applied again on
     * every configuration change.
     */
    protected void setBlur(View bannerRoot) {
        if (bannerRoot == null) {
            return;
        }
        BlurParams uBlurParams = BlurUtils.createBlurParams(ResourceUtils.dp2px(30));
        uBlurParams.setBlurType(2);
        BlurUtils.applyBlur(bannerRoot,
                4, uBlurParams, true, null);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the blur and re-reads night mode, so a theme switch recolours the card
        // without a rebind.
        super.onConfigurationChanged(newConfig);
        if (mCardRoot != null) {
            setBlur(mCardRoot);
        }
        setDarkMode(NightModeUtils.isNightModeOn());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When the card becomes visible, the button and background are first refreshed with the
        // old mDarkMode. The setDarkMode call below then applies the current night-mode value, and
        // it runs on every visibility change.
        if (visibility == VISIBLE) {
            updateBtnRadius();
            updateBtnColor(mDarkMode, mAdsItem);
            updateCardBg(mDarkMode);
        }
        setDarkMode(NightModeUtils.isNightModeOn());
    }

    public void setImmersiveListener(ImmersiveAdAdapter listener) {
        this.mImmersiveListener = listener;
    }

    @ColorInt
    protected int getDefaultIconBorderColor() {
        // Used by setDarkMode, by both icon callbacks and by the success path, so the icon border
        // always matches the current mDarkMode.
        return ResourceUtils.getColor(mDarkMode ? R.color.kxk_ad_render_icon_stroke_color : R.color.kxk_ad_render_common_black2);
    }

    public void setDarkMode(boolean mode) {
        // mDarkMode must be stored first, because getAdCardCloseDrawable and
        // getDefaultIconBorderColor further down read the field rather than the parameter.
        this.mDarkMode = mode;
        updateBtnColor(mode, mAdsItem);
        updateBtnRadius();
        updateCardBg(mode);
        // The helper receives the inverse of mode, so true means the light theme.
        SixElementsHelper.applyThemeColors(findViewById(R.id.six_elements_layout), !mode);
        if (mode) {
            mDefaultCardTitleTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white1));
            mDefaultCardDescTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white2));
            // When no icon has loaded, a rounded placeholder with a 1dp stroke is drawn. When one
            // has loaded, the background is cleared so nothing shows around the bitmap.
            if (!mLoadIconSuccess) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color2));
                bg.setCornerRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
                bg.setStroke(ResourceUtils.dp2px(1), ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color));
                mDefaultCardIconIv.setBackground(bg);
            } else {
                mDefaultCardIconIv.setBackgroundColor(0);
            }
        } else {
            mDefaultCardTitleTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black4));
            mDefaultCardDescTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_subtitle_color));
            if (!mLoadIconSuccess) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color1));
                bg.setCornerRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
                bg.setStroke(ResourceUtils.dp2px(1), ResourceUtils.getColor(R.color.kxk_ad_render_common_black2));
                mDefaultCardIconIv.setBackground(bg);
            } else {
                mDefaultCardIconIv.setBackgroundColor(0);
            }
        }

        mDefaultCardCloseIv.setImageDrawable(getAdCardCloseDrawable());
        mDefaultCardIconIv.setBorderColor(getDefaultIconBorderColor());
        mDefaultCardIconIv.setRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
    }

    /**
     * Clears the old barrage before setup. The click listener is added only for non-bidding ads in
     * mode five; it sets pending type 1 on the dispatcher before it clicks the card root, so the
     * click is handled as coming from the barrage. The barrage is shown only when mAdsItem has a
     * non-empty barrageList; a null item or an empty list hides it.
     */
    public void initBarrageView() {
        if (mBarrageView == null) return;
        mBarrageView.clearBarrage();
        mBarrageView.setIsThird(UgcSdkUnifyAdUtils.isBiddingAd(mAdsItem));
        if (!UgcSdkUnifyAdUtils.isBiddingAd(mAdsItem) && PlatformMode.isModeFive()) {
            mBarrageView.addListener(new AdSmallVideoBarrageView.BarrageListener() {
                @Override
                public void onBarrageClick() {
                    if (getImmersiveAdCard() != null) {
                        AdClickDispatcher.getInstance().setPendingType(1);
                        getImmersiveAdCard().performClick();
                    }
                }
            });
        }
        if (mAdsItem != null && !CollectionUtils.isCollectionEmpty(mAdsItem.barrageList)) {
            mBarrageView.setVisibility(VISIBLE);
            if (!PlatformMode.isModeFive()) {
                mBarrageView.setUp2SingLines(true);
            }
            mBarrageView.setMaxEms(9);
            mBarrageView.setBarrageItemList(mAdsItem.barrageList);
            mBarrageView.startBarrageViewAnimation();
        } else {
            mBarrageView.clearBarrage();
            mBarrageView.setVisibility(GONE);
        }
    }

    /**
     * The override point for subclasses that use a different layout. It is called from the
     * constructor, so it must not depend on subclass fields.
     */
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_default_ugc_ad_card_view;
    }

    protected void initDownloadBottomTypeface() {
        if (mAdDownLoadButton != null) {
            // Uses the same typeface weight that initView applies to the button.
            mAdDownLoadButton.setTypeface(FontTypeFaceUtils.getTypeface(80, 0));
        }
    }

    /**
     * The card root, container and barrage are optional and null-checked. The icon, title,
     * description and download button are dereferenced directly, so the layout must provide them.
     * fontSizeLimit and setBlur run last because they need the title, description and root already
     * bound.
     */
    protected void initView() {
        mCardRoot = findViewById(R.id.card_root);
        if (mCardRoot != null) {
            mCardRoot.setTag(5);
        }
        mRlCardContainer = findViewById(R.id.rl_card_container);
        if (mRlCardContainer != null) {
            mRlCardContainer.setTag(5);
        }
        mRlCardIconLayout = findViewById(R.id.rl_ads_icon_layout);
        mDefaultCardIconIv = findViewById(R.id.iv_default_card_icon);
        mDefaultCardIconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mDefaultCardTitleTv = findViewById(R.id.tv_default_card_title);
        mDefaultCardTitleTv.setTypeface(FontTypeFaceUtils.getTypeface(60, 0));
        mCloseLay = findViewById(R.id.default_card_close_lay);
        mDefaultCardCloseIv = findViewById(R.id.iv_default_card_close);

        mDefaultCardDescTv = findViewById(R.id.tv_default_card_desc);
        mDefaultCardDescTv.setTypeface(FontTypeFaceUtils.getTypeface(55, 0));

        mAdDownLoadButton = findViewById(R.id.common_downloader_apk_view);
        mAdDownLoadButton.setTextSize(16);
        mAdDownLoadButton.setTag(6);
        mAdDownLoadButton.setTypeface(FontTypeFaceUtils.getTypeface(80, 0));

        mBarrageView = findViewById(R.id.ad_card_barrageView);
        if (mBarrageView != null) {
            mBarrageView.setTag(1);
        }

        NightModeUtils.disableNightMode(mDefaultCardIconIv);
        NightModeUtils.disableNightMode(mDefaultCardTitleTv);
        NightModeUtils.disableNightMode(mCloseLay);
        NightModeUtils.disableNightMode(mDefaultCardCloseIv);
        NightModeUtils.disableNightMode(mDefaultCardDescTv);
        NightModeUtils.disableNightMode(mAdDownLoadButton);
        NightModeUtils.disableNightMode(this);

        fontSizeLimit();
        setBlur(mCardRoot);
    }

    public void registerDownload() {
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.registerDownload();
        }
    }

    protected void setAdDownloadBtnData(AdDownLoadButton ad, AdsItem item) {
        if (ad != null) {
            // Every button on this card gets the same fixed area key along with the item.
            ad.setData(item, "ad_view_area_transform_card");
        }
    }

    /**
     * The colour source is chosen in this order: derived NoOpConfig colours when supported, then
     * the item's appInfo.bottomButtonRgb, then resource defaults. If NoOpConfig is unsupported and
     * adItem is null, only the radius is updated. The third background colour keeps the base
     * colour at 20% of its alpha; for example, alpha 255 becomes (int)51.0, which is 51.
     */
    public void updateBtnColor(boolean mode, AdsItem adItem) {
        if (mAdDownLoadButton == null) {
            return;
        }
        NoOpConfig noOpConfig = NoOpConfig.getInstance();
        updateBtnRadius();

        int btnColor;
        // Dark mode uses the mapped variant of primary_03 and light mode uses the converted
        // variant. Both are computed before the support check, even though only the supported
        // branch uses them.
        if (mode) {
            btnColor = noOpConfig.getMappedValue(ResourceUtils.getColor(
                    R.color.kxk_ad_render_primary_03));
        } else {
            btnColor = noOpConfig.getConvertedValue(ResourceUtils.getColor(
                    R.color.kxk_ad_render_primary_03));
        }

        if (noOpConfig.isSupported()) {
            mAdDownLoadButton.setBackgroundColor(btnColor);
            mAdDownLoadButton.setBackgroundSecondColor(btnColor);
            mAdDownLoadButton.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(btnColor, (int) (android.graphics.Color.alpha(btnColor) * 0.2f)));
            // White text is used unless the derived background is itself white. In that case every
            // text colour switches to the scaled black3 so the label stays readable.
            if (btnColor != ResourceUtils
                    .getColor(R.color.kxk_ad_render_common_white)) {
                mAdDownLoadButton
                        .setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setPreTextColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setNextTextColor(btnColor);
                mAdDownLoadButton.setProgressTextColor(btnColor);
            } else {
                int coveredColor = noOpConfig.getScaledValue(ResourceUtils.getColor(
                        R.color.kxk_ad_render_common_black3));
                mAdDownLoadButton.setTextCoverColor(coveredColor);
                mAdDownLoadButton.setTextColor(coveredColor);
                mAdDownLoadButton.setPreTextColor(coveredColor);
                mAdDownLoadButton.setNextTextColor(coveredColor);
                mAdDownLoadButton.setProgressTextColor(coveredColor);
            }
        } else if (adItem != null) {
            if (adItem.appInfo != null) {
                String bottomButtonRgb = adItem.appInfo.bottomButtonRgb;
                if (!TextUtils.isEmpty(bottomButtonRgb)) {
                    // A parse failure falls back to primary_03 for the translucent third colour
                    // but to download_btn_color for the background colours. For example, "#FF3366"
                    // parses cleanly and is used for the background, second colour and next-text
                    // colour, and at 20% alpha for the third colour.
                    int cornerColor = ColorUtils2.parseColorOrDefault(bottomButtonRgb, ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    mAdDownLoadButton.setBackgroundColor(ColorUtils2.parseColorOrDefault(bottomButtonRgb, ResourceUtils.getColor(
                            R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownLoadButton.setBackgroundSecondColor(ColorUtils2.parseColorOrDefault(bottomButtonRgb, ResourceUtils.getColor(
                            R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownLoadButton.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(cornerColor, (int) (android.graphics.Color.alpha(cornerColor) * 0.2f)));
                    mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setNextTextColor(ColorUtils2.parseColorOrDefault(bottomButtonRgb, ResourceUtils.getColor(
                            R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownLoadButton.setProgressTextColor(ColorUtils2.parseColorOrDefault(bottomButtonRgb,
                            ResourceUtils.getColor(R.color.kxk_ad_render_common_white)));
                } else {
                    // With an empty colour string, the third background colour uses its own
                    // resource, unlike the no-appInfo branch below, which reuses
                    // download_btn_color.
                    mAdDownLoadButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownLoadButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownLoadButton.setBackgroundThirdColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_btn_color3));
                    mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setPreTextColor(
                            ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                }
            } else {
                mAdDownLoadButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                mAdDownLoadButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                mAdDownLoadButton.setBackgroundThirdColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            }
        }
    }

    /**
     * Maps the NoOpConfig level to a corner radius in dp: 0 gives 10, 1 gives 30, 2 gives 42, 3
     * gives 59, and any other level gives 30. For example, level 2 returns 42, which the callers
     * then convert with dp2px.
     */
    public int getBgRadius(int bgLevel) {
        if (bgLevel == 0) {
            return 10;
        } else if (bgLevel == 1) {
            return 30;
        } else if (bgLevel == 2) {
            return 42;
        } else if (bgLevel == 3) {
            return 59;
        }
        return 30;
    }

    /**
     * One radius from getBgRadius serves both this view's background and the card_root corner
     * clip, so the two outlines match.
     */
    protected void updateCardBg(boolean mode) {
        final NoOpConfig noOpConfig = NoOpConfig.getInstance();
        boolean noOp = noOpConfig.isSupported();
        int bgLevel = noOpConfig.getNoneValue();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ResourceUtils.dp2px(getBgRadius(bgLevel)));

        if (mode) {
            int gradientColor1 = noOpConfig.getScaledValue(
                    ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
            // In dark mode the scaled icon colour is used only when supported; otherwise the raw
            // resource colour is used. Light mode is always plain white.
            if (noOp) {
                gradientDrawable.setColor(gradientColor1);
                setBackground(gradientDrawable);
            } else {
                gradientDrawable.setColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
            }
        } else {
            gradientDrawable.setColor(
                    ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }

        setBackground(gradientDrawable);
        // The corner radius is applied only when card_root is a RoundRectLayout; any other root
        // type keeps its own shape.
        View cardRoot = findViewById(R.id.card_root);
        if (cardRoot instanceof RoundRectLayout) {
            RoundRectLayout bgFillCardView = (RoundRectLayout) cardRoot;
            bgFillCardView.setCornerRadius(ResourceUtils.dp2px(getBgRadius(bgLevel)));
        }
    }

    protected void updateData(AdsItem adsItem, boolean isThird) {
        // A null item leaves the title, description and close click unchanged.
        if (adsItem == null) {
            return;
        }
        // The title comes from the fields stored by setAdModel, not from the method arguments.
        mDefaultCardTitleTv.setContentText(UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName));
        mDefaultCardDescTv.setContentText(UgcSdkUnifyAdUtils.getAdTitle(adsItem, mIsThird, mTitleStr));
        setOnAdsCloseClickListener(adsItem, isThird);
    }

    /**
     * The radius base is 5 on API 28 and above and 3 below that, before scaling by
     * DelegatingCornerProvider. Without a download button, nothing changes.
     */
    public void updateBtnRadius() {
        NoOpConfig.getInstance();
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setButtonRadius(
                    DelegatingCornerProvider.getInstance().scaleDimension(
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 5 : 3));
        }
    }
}
