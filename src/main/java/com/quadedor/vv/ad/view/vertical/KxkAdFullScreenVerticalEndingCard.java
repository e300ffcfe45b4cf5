/*
 * Vertical variant of the full-screen ending card: it swaps in a vertical layout, binds the
 * author, description and replay views, and moves the content panel in and out with paired
 * translation and alpha animators. setDarkMode records the mode and themes the six-elements block,
 * the background and the text colours. initTitleTag runs when the countdown reaches zero and on
 * configuration changes. It writes the title plus ad flag into the description, then after layout
 * shortens an ellipsized title so the flag chip stays visible, using chip colours for the recorded
 * mode.
 */
package com.quadedor.vv.ad.view.vertical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.utils.DensityUtils2;
import com.quadedor.vv.ad.baselibrary.utils.GradientTagSpan;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.model.AdImageRequest;
import com.quadedor.vv.ad.utils.InterpolatorUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ADTextView;
import com.quadedor.vv.ad.view.BezierInterpolator;
import com.quadedor.vv.ad.view.horizontal.KxkAdFullScreenEndingCard;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

@SuppressLint("ViewConstructor")
public class KxkAdFullScreenVerticalEndingCard extends KxkAdFullScreenEndingCard {
    /**
     * mInterpolator1 drives the 250ms overshoot leg of the enter slide; mInterpolator2 drives both
     * its 300ms settle and the hide slide.
     */
    private final Interpolator mInterpolator1 = InterpolatorUtils.createPathInterpolator(0.2f, 0.7f, 0.6f, 1.0F);
    private final Interpolator mInterpolator2 = InterpolatorUtils.createPathInterpolator(0.19f, 0.0f, 0.33f, 1.0f);
    private TextView mAdsAuthor;
    private TextView mAdsTittle;
    private TextView mAdsReplay;
    /**
     * Content panel that every animation moves and whose background updateCardBg replaces; it is
     * null until initView assigns it.
     */
    public LinearLayout mFinishedAdsView;
    /**
     * Starts from the system night mode at construction and is overwritten by each setDarkMode
     * call; initTitleTag reads it to pick the chip colours.
     */
    public boolean mDarkMode = NightModeUtils.isNightModeOn();

    public KxkAdFullScreenVerticalEndingCard(AdImageRequest adRequest) {
        super(adRequest);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_ending_card_vertical_full_screen;
    }

    public void hideEndCardEnterAnimation(AnimatorListenerAdapter listener) {
        // Slides the panel down by the card's own measured height while fading it out, both over
        // 300ms; the caller's listener is attached only to the slide animator.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mFinishedAdsView,"translationY", 0, getMeasuredHeight());
        anim.setInterpolator(mInterpolator2);
        anim.setDuration(300);
        anim.addListener(listener);
        anim.start();

        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(mFinishedAdsView,"alpha", 1f, 0f);
        animAlpha.setInterpolator(new BezierInterpolator(0.4f, 0F, 0.6f, 1f));
        animAlpha.setDuration(300);
        animAlpha.start();
    }
    public void initTitleTag(){
        final ADTextView desc = findViewById(R.id.full_ending_des);
        if (desc == null) {
            return;
        }
        if(desc.getPaint() == null){
            return;
        }
        // A one-element array lets the posted Runnable reassign the text while the captured
        // variable stays effectively final.
        final String[] text = {UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle) + UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem)};
        text[0] = text[0].trim();
        if(TextUtils.isEmpty(text[0])){
            return;
        }
        desc.setContentText(text[0]);
        // Posted so that getLayout is available; if the view still has no layout, the pass is
        // skipped.
        desc.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Layout layout = desc.getLayout();
                    if(layout == null){
                        return;
                    }
                    // Same trimming as the default card: start removes the ellipsized characters,
                    // a 10dp-wide estimate and one extra character, then "…", a space and the flag
                    // follow. Example: 40 chars, 5 ellipsized and advanceLen 2 give start 32.
                    int ellipsizedCount = layout.getEllipsisCount(desc.getLineCount() - 1);
                    float textSize = desc.getTextSize();
                    int advanceLen = textSize < 1 ? 1 : (int) Math.ceil(ResourceUtils.dp2px(10) / textSize + 0.5f);
                    int start = text[0].length() - Math.max(1, advanceLen) - ellipsizedCount - 1;
                    //属于广告标识的换行
                    String flagText = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
                    if (ellipsizedCount > 0 && start > 0 && start < text[0].length() + 1) {
                        text[0] = text[0].substring(0, start) + "…" + " " + flagText;
                    }
                    SpannableString spannableString = new SpannableString(text[0]);
                    // This chip has a 3dp radius, 10dp text and 4dp horizontal padding, slightly
                    // larger than the default card's chip.
                    GradientTagSpan span = new GradientTagSpan(desc.getContext(), ResourceUtils.dp2px(3), new int[]{Color.parseColor(mDarkMode? "#1FFFFFFF":"#0A000000")}, new int[]{Color.parseColor(mDarkMode ? "#FFFFFF":"#5C000000")}, Color.parseColor(mDarkMode ? "#00FFFFFF":"#00000000"));
                    span.setTextSize(ResourceUtils.dp2px(10));
                    span.setBold(false);
                    span.setTopPadding(ResourceUtils.dp2px(1));
                    span.setBottomPadding(ResourceUtils.dp2px(1));
                    span.setHorizontalPadding(ResourceUtils.dp2px(4));
                    spannableString.setSpan(span, spannableString.length() - flagText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    desc.setText(spannableString);
                }catch (Exception e){
                    VideoLog.logThrowable(e);
                }
            }
        });
    }
    @Override
    protected void initView() {
        super.initView();
        // The views are looked up before setDarkMode so that it can colour them and updateCardBg
        // gets a non-null panel.
        mFinishedAdsView = findViewById(R.id.full_ending_content);
        mAdsAuthor = findViewById(R.id.full_ending_title);
        mAdsTittle = findViewById(R.id.full_ending_des);
        mAdsReplay = findViewById(R.id.full_ending_replay);
        setDarkMode(NightModeUtils.isNightModeOn());
    }

    @Override
    public void onAdViewCountDown(int remainSecond) {
        super.onAdViewCountDown(remainSecond);
        // Only the zero tick rebuilds the description; earlier ticks go to the parent only.
        if (remainSecond == 0) {
            initTitleTag();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dark mode is re-read first so that initTitleTag picks matching chip colours.
        setDarkMode(NightModeUtils.isNightModeOn());
        initTitleTag();
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setAlpha(1f);
        }
    }

    @Override
    public void setDarkMode(boolean isDark) {
        mDarkMode = isDark;
        // The helper takes a light-mode flag, hence the negation.
        SixElementsHelper.applyThemeColors(findViewById(R.id.six_elements_layout), !isDark);
        //卡片背景
        updateCardBg(isDark);

        if (mAdsReplay != null) {
            mAdsReplay.setTypeface(FontTypeFaceUtils.getTypeface(60, 0));
        }
        //文字颜色
        if (isDark) {
            if (mAdsAuthor != null) {
                mAdsAuthor.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white1));
            }
            if (mAdsTittle != null) {
                mAdsTittle.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white2));
            }
            if (mAdsReplay != null) {
                mAdsReplay.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_replay_dark_color));
            }
        } else {
            if (mAdsAuthor != null) {
                mAdsAuthor.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black4));
            }
            if (mAdsTittle != null) {
                mAdsTittle.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_subtitle_color));
            }
            if (mAdsReplay != null) {
                mAdsReplay.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_replay_color));
            }
        }
    }

    @Override
    public void startEndCardEnterAnimation() {
        // The card is hidden before the slide so it does not show at its old position;
        // onAnimationStart makes it visible once the slide begins.
        this.setVisibility(View.INVISIBLE);
        // Slides from a full screen height below to 12dp above rest in 250ms. onAnimationEnd then
        // settles from -12dp to 0 over 300ms, so the panel overshoots and comes back. The fade-in
        // runs for 300ms alongside.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mFinishedAdsView,"translationY",DensityUtils2.getScreenHeight(getContext()), -ResourceUtils.dp2px(12));
        anim.setInterpolator(mInterpolator1);
        anim.setDuration(250);
        anim.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                KxkAdFullScreenVerticalEndingCard.this.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(mFinishedAdsView,"translationY", -ResourceUtils.dp2px(12), 0);
                anim2.setInterpolator(mInterpolator2);
                anim2.setDuration(300);
                anim2.start();
            }
        });
        anim.start();

        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(mFinishedAdsView,"alpha", 0f, 1f);
        animAlpha.setInterpolator(new BezierInterpolator(0.4f, 0F, 0.6f, 1f));
        animAlpha.setDuration(300);
        animAlpha.start();
    }

    protected void updateCardBg(boolean mDarkMode) {
        // The parameter shadows the field of the same name; the drawable follows the argument.
        Drawable finishedCardBg = ResourceUtils.getDrawable(mDarkMode ? R.drawable.kxk_ad_render_immersive_ads_flow_drak_bg : R.drawable.kxk_ad_render_immersive_ads_flow_bg);
        mFinishedAdsView.setBackground(finishedCardBg);
    }
}
