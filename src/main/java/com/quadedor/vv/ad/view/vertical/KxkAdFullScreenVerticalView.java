/*
 * Builds the full-screen vertical ad page. init() wires up the title, the barrage strip, the
 * app-info area and a lazily inflated card. Each time the ad becomes visible, startAnimation()
 * resets those views and schedules four timed steps on one main-thread Handler: show the barrage,
 * slide up the download button, recolor it, then fade out the app-info area. The end listener of
 * that fade swaps in the card with a two-stage slide. Closing the card fades the app-info area
 * back in, and the end of that fade hides the card again.
 */
package com.quadedor.vv.ad.view.vertical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.VivoFontLoader;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.ad.baselibrary.utils.DensityUtils2;
import com.quadedor.vv.baselibrary.ui.bubble.DisplayUtils;
import com.quadedor.vv.baselibrary.utils.FontSizeUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.baselibrary.utils.TextWrapUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.ad.listener.ImmersiveViewProvider;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdImageRequest;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.InterpolatorUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.online.widget.CubicBezierInterpolator;
import com.quadedor.vv.ad.view.DefaultAdCard;
import com.quadedor.vv.ad.view.FoldTextView;
import com.quadedor.vv.ad.view.RoundBackgroundSpan;
import com.quadedor.vv.ad.view.barrage.AdSmallVideoBarrageView;
import com.quadedor.vv.ad.view.horizontal.KxkAdFullScreenBaseView;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

/**
 * 垂直滑动roll页面全屏效果落地页UI
 */
@SuppressLint("ViewConstructor")
public class KxkAdFullScreenVerticalView extends KxkAdFullScreenBaseView {

    /**
     * Raw pixel value, not converted from dp. The card's first slide overshoots to -12 and the
     * second slide settles it back to 0.
     */
    private static final int CARD_VIEW_SECOND_ANIMATION_Y = 12;
    /**
     * Duration in milliseconds, shared by the fade-in and the fade-out of the app-info area.
     */
    private static final int ADS_FLOAT_VIEW_ANIMATOR_TIME = 200;
    /**
     * Easing for the 300 ms slide that runs when the download button appears.
     */
    private final Interpolator mInterpolator1 = InterpolatorUtils.createPathInterpolator(0.33f, 0, 0.67f, 1);

    /**
     * Created once and reused. Its end listener builds a new second-stage animator on every run.
     */
    private ObjectAnimator mCardViewAnimatorFadeInFirst;
    private ObjectAnimator mCardViewAnimatorFadeInSecond;
    // app应用信息区域出现动画
    private ObjectAnimator mAdsAreaViewAnimatorFadeIn;
    /**
     * Created lazily in showAdsFloatView. startAnimation sets it to null when it cancels a running
     * fade, so the next use rebuilds it with a fresh listener.
     */
    private ObjectAnimator mAdsAreaViewAnimatorFadeOut;

    // app应用信息区域
    protected LinearLayout mAdAreaLayout;
    // 弹幕
    private AdSmallVideoBarrageView mBarrageView;
    protected FoldTextView mAdTitle;
    protected DefaultAdCard mCurrentAdCard;
    /**
     * Inflated at most once: after inflation mCurrentAdCard is non-null, and initCurrentAdCard
     * skips the stub.
     */
    private ViewStub mDefaultCardViewViewStub;
    /**
     * Holds every timed step of startAnimation, so one removeCallbacksAndMessages(null) call drops
     * all of them.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept in a field as the fourth timed step, posted with the delay immersiveGap4.
     */
    private SafeRunnable2 mAdsFloatViewRunnable = new SafeRunnable2(() -> {
        //第四个动画出现结束以后，隐藏app应用信息区域, 显示正文浮标的view
        showAdsFloatView();
    });

    /**
     * Field initializers such as mHandler and mAdsFloatViewRunnable run after super(request) and
     * before init(), so init can already use them.
     */
    public KxkAdFullScreenVerticalView(AdImageRequest request) {
        super(request);
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_vertical_full_screen;
    }

    @Override
    public View getTitleView() {
        return mAdTitle;
    }

    @Override
    public TextView getVideoTitle() {
        // No separate video title view is supplied for this layout.
        return null;
    }

    @Override
    public UgcSdkUnifyAdUtils.DismissType getDismissType() {
        return UgcSdkUnifyAdUtils.DismissType.AD_VIDEO;
    }

    @Override
    protected int getAdCountdownTime() {
        // The countdown in seconds comes from a shared helper that reads both mAdDuration and
        // mAdsItem.
        return UgcSdkUnifyAdUtils.getAdDurationSeconds(mAdDuration, mAdsItem);
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_download_ending);
    }

    @Override
    public View getCardView() {
        return findViewById(R.id.full_video_content);
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return (AdDownLoadButton) findViewById(R.id.btn_ad_download);
    }

    @Override
    public ImageView getIcon() {
        return (ImageView) findViewById(R.id.full_ad_icon);
    }

    @Override
    public TextView getAppTitle() {
        return (TextView) findViewById(R.id.tv_ad_name);
    }

    @Override
    public TextView getAdFlagView() {
        return (TextView) findViewById(R.id.full_ad_flag_view);
    }

    @Override
    public ImageView getBackView() {
        return (ImageView) findViewById(R.id.full_download_back_icon);
    }

    @Override
    public View getDislikeView() {
        return findViewById(R.id.full_download_dislike);
    }

    @Override
    public View getBarrageView() {
        return mBarrageView;
    }

    @Override
    public ImmersiveViewProvider getImmersiveAdCard() {
        return mCurrentAdCard;
    }

    /**
     * Order matters: views are looked up before setTitleAndAdsTag, addListener and resetSize read
     * them. The barrage and the download button start hidden until the timed steps reveal them.
     */
    private void init() {
        TextView centerHotHint = findViewById(R.id.full_ad_hot_hint);
        String text = ResourceUtils.getString(R.string.kxk_ad_render_full_host_hint_video);
        centerHotHint.setText(text);

        mAdAreaLayout = findViewById(R.id.ll_ad_area);
        mAdTitle = findViewById(R.id.tv_ad_title);
        // The values 110 and 111 set here are the same ones passed to setPendingType before a
        // title click or a barrage click is dispatched.
        mAdTitle.setTag(110);
        mBarrageView = findViewById(R.id.immersive_barrageView_new);
        mBarrageView.setTag(111);
        mBarrageView.setIsThird(mIsThird);

        mBarrageView.setVisibility(GONE);
        mDefaultCardViewViewStub = findViewById(R.id.view_stub_ads_default_card_view);
        NightModeUtils.resetViewNightMode(mAdAreaLayout);
        mAdDownLoadButton.setVisibility(GONE);
        setTitleAndAdsTag();
        addListener();
        initCurrentAdCard();
        SixElementsHelper.populateSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, false);
        resetSize();
    }

    private void addListener() {
        // Only when mIsThird is false. A barrage tap records pending type 111 and is then replayed
        // as a click on the title.
        if (!mIsThird && (mBarrageView != null)) {
            mBarrageView.addListener(() -> {
                if (mAdTitle != null) {
                    AdClickDispatcher.getInstance().setPendingType(111);
                    mAdTitle.performClick();
                }
            });
        }
    }

    private void initCurrentAdCard() {
        // Inflates only while no card exists. If mAdsItem is still null it returns without
        // inflating, so a later call from adsFloatViewVisible can try again.
        if (mCurrentAdCard == null && mDefaultCardViewViewStub != null) {
            if (mAdsItem == null) {
                return;
            }
            mCurrentAdCard = (DefaultAdCard) mDefaultCardViewViewStub.inflate();
            if (mCurrentAdCard == null) {
                return;
            }
            mCurrentAdCard.setImmersiveListener(mImmersiveAdListener);
            mCurrentAdCard.setAdModel(mAdsItem, mIsThird, mAdName, mTitle, mAvatarUrl);
            mCurrentAdCard.registerDownload();
            // Closing the card brings the app-info area back with a 200 ms fade. That fade's end
            // listener then hides the card.
            mCurrentAdCard.setOnAdsCloseClickListener(new DefaultAdCard.AdsCloseListener() {
                @Override
                public void onClose() {
                    adsInfoAreaVisible(true);
                }
            });
        }
    }

    @Override
    public void onAdVisibilityChanged(boolean isVisible) {
        super.onAdVisibilityChanged(isVisible);
        // Only becoming visible restarts the sequence; hiding is handled only by the base class.
        if (isVisible) {
            startAnimation();
        }
    }

    @Override
    public void startAnimation() {
        if (mAdsItem == null) {
            VideoLog.debug("KxkAdFullScreenBaseView", "mAdsItem is null");
            return;
        }
        // Drops pending steps from an earlier showing, including mAdsFloatViewRunnable, so they
        // cannot fire on top of the new schedule.
        mHandler.removeCallbacksAndMessages(null);

        // Listeners are removed before cancel because cancel also delivers onAnimationEnd. Without
        // this, the area would be hidden and the card shown. Alpha is reset to 1 because the
        // cancelled fade leaves it partly transparent.
        if (mAdsAreaViewAnimatorFadeOut != null && mAdsAreaViewAnimatorFadeOut.isRunning()) {
            mAdsAreaViewAnimatorFadeOut.removeAllListeners();
            mAdsAreaViewAnimatorFadeOut.cancel();
            mAdsAreaViewAnimatorFadeOut = null;
            if (mAdAreaLayout != null) {
                mAdAreaLayout.setAlpha(1f);
            }
        }

        if (mCurrentAdCard != null && mCurrentAdCard.getVisibility() == VISIBLE) {
            changeAdCardViewVisible(GONE);
        }

        if (mBarrageView != null && mBarrageView.getVisibility() == VISIBLE) {
            mBarrageView.clearBarrage();
            mBarrageView.setVisibility(GONE);
        }

        if (mAdDownLoadButton != null && mAdDownLoadButton.getVisibility() == VISIBLE) {
            mAdDownLoadButton.setVisibility(GONE);
        }

        // Passing false gives a 0 ms fade. The method does nothing if the area is already visible.
        adsInfoAreaVisible(false);

        // Config values are seconds turned into milliseconds: for example, 3 becomes a 3000 ms
        // delay. All four delays count from this call rather than from each other, so the order of
        // the steps follows the configured values.
        mAdsItem.immersiveGap1 = AdConfigManager.getInstance().getBarrageShowTime() * 1000;
        mAdsItem.immersiveGap2 = AdConfigManager.getInstance().getDownloadBtnShowTime() * 1000;
        mAdsItem.immersiveGap3 = AdConfigManager.getInstance().getDownloadBtnFillTime() * 1000;
        mAdsItem.immersiveGap4 = AdConfigManager.getInstance().getFloatViewShowTime() * 1000;

        //第一个动画出现
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mBarrageView != null) {
                    mBarrageView.setVisibility(VISIBLE);
                    if (mAdsItem != null) {
                        mBarrageView.setBarrageItemList(mAdsItem.barrageList);
                        mBarrageView.startBarrageViewAnimation();
                    }
                }
            }
        }), mAdsItem.immersiveGap1);

        //第二个动画出现
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mAdDownLoadButton != null) {
                    mAdDownLoadButton.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdDownLoadButton == null) {
                                return;
                            }
                            // Translucent colors are set first; the third step later replaces them
                            // with the final colors.
                            mAdDownLoadButton.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
                            mAdDownLoadButton.setBackgroundSecondColor(Color.parseColor("#1AFFFFFF"));
                            mAdDownLoadButton.setBackgroundThirdAlphaColor(Color.parseColor("#1AFFFFFF"));
                            int btnHeight = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_btn_download_height);
                            // Animates mAdAreaLayout, not the button, from btnHeight up to 0 over
                            // 300 ms, so the area rises by exactly one button height. If the
                            // dimension resolves to 120 px, the area starts 120 px lower.
                            ObjectAnimator downloadAnimatorSlideUp =
                                    ObjectAnimator.ofFloat(mAdAreaLayout, View.TRANSLATION_Y, btnHeight, 0);
                            downloadAnimatorSlideUp.setInterpolator(mInterpolator1);
                            downloadAnimatorSlideUp.setDuration(300);
                            downloadAnimatorSlideUp.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // The shader is enabled only after the slide has finished.
                                    mAdDownLoadButton.setAllowShader(true);
                                }
                            });
                            mAdDownLoadButton.setVisibility(VISIBLE);
                            downloadAnimatorSlideUp.start();
                        }
                    });
                }
            }
        }), mAdsItem.immersiveGap2);

        //第三个动画出现
        mHandler.postDelayed(new SafeRunnable2(new Runnable() {
            @Override
            public void run() {
                if (mAdDownLoadButton != null) {
                    // A non-empty bottomButtonRgb feeds both colors, and parse failures fall back
                    // to a fixed color. Without it, two fixed colors are used.
                    if (mAdsItem.appInfo != null
                            && !TextUtils.isEmpty(mAdsItem.appInfo.bottomButtonRgb)) {
                        String rgb = mAdsItem.appInfo.bottomButtonRgb;
                        mAdDownLoadButton.setBackgroundColor(
                                ColorUtils2.parseColorOrDefault(rgb, Color.parseColor("#ff2D48")));
                        mAdDownLoadButton.setBackgroundSecondColor(
                                ColorUtils2.parseColorOrDefault(rgb, Color.parseColor("#ff2D48")));
                    } else {
                        mAdDownLoadButton.setBackgroundColor(Color.parseColor("#37A3F1"));
                        mAdDownLoadButton.setBackgroundSecondColor(Color.parseColor("#8E66F0"));
                    }
                    mAdDownLoadButton.setVisibility(VISIBLE);
                }
            }
        }), mAdsItem.immersiveGap3);

        //第四个动画出现
        mHandler.postDelayed(mAdsFloatViewRunnable, mAdsItem.immersiveGap4);

    }

    private void adsFloatViewVisible() {
        // Resets the base-class flag before the card is built and shown.
        mIsIndividualAdCard = false;
        initCurrentAdCard();
        if (mCurrentAdCard == null) {
            return;
        }
        //预加载
        downloadPictureInAdvance();
        // Alpha is set to 0 before the card becomes visible so it does not flash at its rest
        // position. onAnimationStart below restores alpha to 1.
        mCurrentAdCard.setAlpha(0);
        changeAdCardViewVisible(VISIBLE);
        // Deferred with post so the card, now VISIBLE, has been through a layout pass before its
        // measured height is read as the starting offset. A height of 0 would start the slide at
        // the rest position.
        mCurrentAdCard.post(new Runnable() {
            @Override
            public void run() {
                //展示正文浮标的view
                mCurrentAdCard.setAdsItem(mAdsItem, mIsThird);
                if (mCardViewAnimatorFadeInFirst != null && mCardViewAnimatorFadeInFirst.isRunning()) {
                    mCardViewAnimatorFadeInFirst.cancel();
                }

                // Built only on the first run, so the starting offset is the height measured then;
                // later runs reuse that value even if the card's height changes.
                if (mCardViewAnimatorFadeInFirst == null) {
                    mCardViewAnimatorFadeInFirst =
                            ObjectAnimator.ofFloat(
                                    mCurrentAdCard,
                                    "translationY",
                                    mCurrentAdCard.getMeasuredHeight(),
                                    -CARD_VIEW_SECOND_ANIMATION_Y);
                    mCardViewAnimatorFadeInFirst.setInterpolator(new CubicBezierInterpolator(0.2f, 0.7f, 0.6f, 1.0f));
                    mCardViewAnimatorFadeInFirst.setDuration(250);
                    mCardViewAnimatorFadeInFirst.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mCurrentAdCard.setAlpha(1);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // A new second stage is created each time the first ends: 250 ms up to
                            // -12, then 300 ms down to 0, 550 ms in all.
                            mCardViewAnimatorFadeInSecond =
                                    ObjectAnimator.ofFloat(
                                            mCurrentAdCard,
                                            "translationY",
                                            -CARD_VIEW_SECOND_ANIMATION_Y,
                                            0);
                            mCardViewAnimatorFadeInSecond.setInterpolator(
                                    new CubicBezierInterpolator(0.19f, 0f, 0.33f, 1.0f));
                            mCardViewAnimatorFadeInSecond.setDuration(300);
                            mCardViewAnimatorFadeInSecond.start();
                        }
                    });
                }
                mCardViewAnimatorFadeInFirst.start();
                //初始化正文弹幕view
                mCurrentAdCard.initBarrageView();
            }
        });
    }

    /**
     * 预加载图片和图标
     */
    private void downloadPictureInAdvance() {
        mCurrentAdCard.downloadPictureAndIcon(mAdsItem, mIsThird);
    }

    /**
     * show app应用信息区域
     * @param anim 是否以200ms动画显示，否则立即显示
     */
    public void adsInfoAreaVisible(boolean anim) {
        // The visibility check makes repeated calls harmless: a second close click does not
        // restart the fade.
        if (mAdAreaLayout == null) {
            return;
        }

        if (mAdAreaLayout.getVisibility() == VISIBLE) {
            return;
        }

        mAdAreaLayout.setVisibility(VISIBLE);

        if (mAdsAreaViewAnimatorFadeIn != null && mAdsAreaViewAnimatorFadeIn.isRunning()) {
            mAdsAreaViewAnimatorFadeIn.cancel();
        }
        // A new animator is built on every call. With anim false its duration is 0, so the end
        // listener hides the card almost at once.
        mAdsAreaViewAnimatorFadeIn = ObjectAnimator.ofFloat(mAdAreaLayout, "alpha", 0.0f, 1.0f);
        mAdsAreaViewAnimatorFadeIn.setInterpolator(new CubicBezierInterpolator(0.25f, 0.25f, 0.75f, 0.75f));
        if (anim) {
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
     * The visibility value is also passed to the listener's onProgress, so it learns about both
     * VISIBLE and GONE changes.
     */
    private void changeAdCardViewVisible(int visibility) {
        if (mCurrentAdCard != null) {
            mCurrentAdCard.setVisibility(visibility);
        }
        if (mImmersiveAdListener != null) {
            mImmersiveAdListener.onProgress(visibility);
        }
    }

    /**
     * 隐藏app应用信息区域
     */
    private void showAdsFloatView() {
        // Fades the area from 1 to 0 over 200 ms. At the end the area becomes GONE and
        // adsFloatViewVisible shows the card, so the area and the card are not shown together once
        // the fade completes.
        if (mAdAreaLayout == null) {
            return;
        }
        if (mAdsItem == null) {
            return;
        }

        if (mAdsAreaViewAnimatorFadeOut != null && mAdsAreaViewAnimatorFadeOut.isRunning()) {
            mAdsAreaViewAnimatorFadeOut.cancel();
        }
        if (mAdsAreaViewAnimatorFadeOut == null) {
            mAdsAreaViewAnimatorFadeOut = ObjectAnimator.ofFloat(mAdAreaLayout, "alpha", 1.0f, 0f);
            mAdsAreaViewAnimatorFadeOut.setInterpolator(new CubicBezierInterpolator(0.25f, 0.25f, 0.75f, 0.75f));
            mAdsAreaViewAnimatorFadeOut.setDuration(ADS_FLOAT_VIEW_ANIMATOR_TIME);
            mAdsAreaViewAnimatorFadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mAdAreaLayout != null) {
                        mAdAreaLayout.setVisibility(GONE);
                    }
                    adsFloatViewVisible();
                }
            });
        }
        mAdsAreaViewAnimatorFadeOut.start();
    }

    protected void resetSize() {
        if (mBarrageView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mBarrageView.getLayoutParams();
        if (TextSizeUtils.getDensityIndexSetting(getContext()) < 3) {
            mBarrageView.setUp2TwoLines(true);
            layoutParams.height = ResourceUtils.dpToPx(76);
        } else {
            mBarrageView.setUp2SingLines(true);
            layoutParams.height = ResourceUtils.dpToPx(42);
        }
        mBarrageView.setLayoutParams(layoutParams);
    }

    /**
     * 标题和广告标志
     */
    protected void setTitleAndAdsTag() {
        if (mAdTitle == null
                || mAdsItem == null) {
            return;
        }

        String tagText = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
        String contentText = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle);
        //去掉所有的空格
        if (!TextUtils.isEmpty(contentText)) {
            // Only ASCII spaces are removed. A title made only of spaces becomes empty and takes
            // the tag-only branch below.
            contentText = contentText.replace(" ", "");
        }

        // 文案为空情况下
        if (TextUtils.isEmpty(contentText)) {
            // With no content text, the title shows only the tag at size 10, on a rounded
            // background, with its width set to wrap content.
            GradientDrawable sponsorshipDrawable = new GradientDrawable();
            sponsorshipDrawable.setCornerRadius(DensityUtils2.dpToPx(getContext(), 2));
            sponsorshipDrawable.setColor(Color.parseColor("#33FFFFFF"));
            //加标
            mAdTitle.setText(tagText);
            //设置字体大小
            mAdTitle.setTextSize(10);
            ViewGroup.LayoutParams layoutParams = mAdTitle.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdTitle.setBackground(sponsorshipDrawable);
        } else {
            // The title shows 2 lines when folded and 4 when unfolded, each ending with the expand
            // or close label.
            mAdTitle.setFoldMaxLines(2);
            mAdTitle.setUnFoldMaxLine(4);
            mAdTitle.setFoldEndText(ResourceUtils.getString(R.string.kxk_ad_render_text_expand));
            mAdTitle.setUnFoldEndText(ResourceUtils.getString(R.string.kxk_ad_render_text_close));
            //检测一行文本内容,省略号后截取的文本字数
            TextPaint paint = new TextPaint();
            paint.setTextSize(FontSizeUtils.getLimitedSize(getContext(),
                    DensityUtils2.dpToPx(getContext(), 10), 6));
            Typeface typeface = VivoFontLoader.regularTypeface;
            paint.setTypeface(typeface);
            int textLength = tagText.length();
            // breakText counts how many leading characters fit in 111 dp. If not all fit, the tag
            // keeps its end instead: for a 20-character tag where computeBreakIndex returns 12,
            // the result is the ellipsis followed by the last 12 characters.
            int breakIndex = paint.breakText(tagText, 0, textLength,
                    false, DensityUtils2.dpToPx(getContext(), 111), null);
            String showTagName = tagText;
            if (breakIndex < textLength) {
                String ellipsize = "…";
                //省略号宽度
                float ellipsizeWidth = paint.measureText(ellipsize);
                int tagLength = TextWrapUtils.computeBreakIndex(tagText, paint,
                        textLength, breakIndex, ellipsizeWidth, false);
                showTagName = ellipsize + tagText.substring(textLength - tagLength);
            }
            //加标
            mAdTitle.appendTag(showTagName);
            mAdTitle.setOriginTextColor(Color.parseColor("#FFFFFF"));
            // 展开/收起文案颜色
            mAdTitle.setEndColor(Color.parseColor("#FFFFFF"));
            // 展开/收起文案字号
            mAdTitle.setEndTextSize(DensityUtils2.dpToPx(getContext(), 15));
            // 展开/收起文案字体weight70
            mAdTitle.setEndTypeface(VivoFontLoader.weight70Typeface);

            // The span uses the same text size and typeface as the measuring paint above, so the
            // 111 dp fit check uses the metrics the span draws with.
            RoundBackgroundSpan tagSpan = new RoundBackgroundSpan();
            tagSpan.setTextColor(Color.parseColor("#80FFFFFF"));

            tagSpan.setTextSize(FontSizeUtils.getLimitedSize(getContext(),
                    DensityUtils2.dpToPx(getContext(), 10), 6));
            tagSpan.setTypeface(typeface);
            tagSpan.setBackgroundColor(Color.parseColor("#3DFFFFFF"));
            tagSpan.setInnerSpacing(DensityUtils2.dpToPx(getContext(), 4));
            tagSpan.setTopPadding(DensityUtils2.dpToPx(getContext(), 4));
            tagSpan.setEndPadding(DensityUtils2.dpToPx(getContext(), 4));
            tagSpan.setBottomPadding(DensityUtils2.dpToPx(getContext(), 4));
            tagSpan.setRadius(DensityUtils2.dpToPx(getContext(), 2));
            mAdTitle.setTagLeftMargin(DensityUtils2.dpToPx(getContext(), 4));
            mAdTitle.setTagSpan(tagSpan);

            NightModeUtils.resetViewNightMode(mAdTitle);

            mAdTitle.setFold(true);
            // When the callback reports that no fold animation was started, the tap is dispatched
            // as a click on this whole view with pending type 110. Otherwise it only folds or
            // unfolds the title.
            mAdTitle.setFoldCallback(new FoldTextView.FoldCallback() {
                @Override
                public void status(boolean isFold, boolean startAnimator) {
                    if (!startAnimator) {
                        AdClickDispatcher.getInstance().setPendingType(110);
                        performClick();
                    }
                }
            });

            // The content text is set last, after every fold and tag setting is in place.
            mAdTitle.setContentText(contentText);
        }
        mAdTitle.setVisibility(VISIBLE);
    }

}
