/*
 * Inflates a coupon card whose root is a MotionLayout. It fills the fixed texts from
 * AdConfigManager and the amount and description from an ad response, then moves the card between
 * MotionLayout states. Construction runs init, which every other method depends on because each
 * one reads the fields init sets. Callers hide and rewind the card with reset and play it in with
 * showCoupon or showCouponCard. showCouponCard also waits for the end state and then loads a
 * Lottie animation into the card, and updateData refreshes the amount and description at any time.
 */
package com.quadedor.vv.ad.view.coupon;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.utils.LottieLoaderUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.view.slidingLayout.AutoLottieView;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;

public class AdCouponCard extends ConstraintLayout {

    /**
     * Root of the inflated layout; its current state id decides isEndState, and in the large-text
     * branch of init its scene is replaced.
     */
    private MotionLayout mRootLayout;
    private TextView mCouponDesc;
    private TextView mCouponAmount;
    private AutoLottieView mLottieView;
    /**
     * Listener added by the most recent showCouponCard call, kept so the next call can unregister
     * it before adding a new one.
     */
    private MotionLayout.TransitionListener mEndListener;

    /**
     * All three constructors end in init, so the card is populated whether it is built from code
     * or inflated from XML.
     */
    public AdCouponCard(@NonNull Context context) {
        super(context);
        init();
    }

    public AdCouponCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdCouponCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called only from the showCouponCard listener, after the root settles on the end state; the
     * listener passed here has empty callbacks.
     */
    private void doLottieAnimation() {
        LottieLoaderUtils.loadLottieAnimation(getContext(),
                mLottieView, "https://media.example/rwXPw7blbkNwuD2P/559b30dd1e40a376b8dfa47dc130222f.json", true, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Builds "¥" plus the amount with two absolute size spans, the sign on [0,1) and the digits on
     * [1,length). Text of six or more characters uses smaller sizes: for example 50 gives "¥50",
     * length 3, so 14dp for the sign and 22dp for the digits; 12345 gives "¥12345", length 6, so
     * 10dp and 17dp.
     */
    private CharSequence getAmount(int amount) {
        String text = "¥" + amount;
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf(text);

        builder.setSpan(new AbsoluteSizeSpan(ResourceUtils.dp2px(text.length() >= 6 ? 10 : 14)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new AbsoluteSizeSpan(ResourceUtils.dp2px(text.length() >= 6 ? 17 : 22)), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * The CutPasteId suppression covers root_vew being looked up twice, once for mRootLayout and
     * again in the large-text branch.
     */
    @SuppressLint("CutPasteId")
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this card as parent attaches the layout and returns the parent, so
        // contentView is this card and findViewById on either finds the same views.
        View contentView = inflater.inflate(R.layout.kxk_ad_render_coupon_card, this);
        NightModeUtils.resetNightMode(contentView);
        TextView titleApp = contentView.findViewById(R.id.adsdk_third_ad_coupon_title_app);
        mRootLayout = contentView.findViewById(R.id.root_vew);
        TextView titleContent = contentView.findViewById(R.id.adsdk_third_ad_coupon_title_content);
        mCouponAmount = contentView.findViewById(R.id.third_ad_coupon_amount);
        TextView couponBtn = contentView.findViewById(R.id.third_ad_coupon_btn);
        mCouponDesc = contentView.findViewById(R.id.third_ad_coupon_desc);
        TextView couponTips = contentView.findViewById(R.id.third_ad_coupon_tips);
        mLottieView = contentView.findViewById(R.id.coupon_lottie_view);
        FontTypeFaceUtils.applyWeight(titleApp, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyWeight(titleContent, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyWeight(mCouponAmount, FontTypeFaceUtils.FontWeight.EXTRA_BOLD_800);
        FontTypeFaceUtils.applyWeight(couponBtn, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyWeight(mCouponDesc, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        FontTypeFaceUtils.applyWeight(couponTips, FontTypeFaceUtils.FontWeight.MEDIUM_500);

        // These three texts are read from AdConfigManager only here, so config changes after
        // construction do not reach an existing card.
        titleContent.setText(AdConfigManager.getInstance().getCouponCardTitleContent());
        couponBtn.setText(AdConfigManager.getInstance().getCouponCardButtonContent());
        couponTips.setText(AdConfigManager.getInstance().getCouponCardDisclaimerContent());

        // In mode three with a density index above 3, the root switches to the v2 scene, the
        // background image and coupon view take the v2 widths, and the title arrow gets a 20dp
        // right margin.
        if (PlatformMode.isModeThree() && TextSizeUtils.getDensityIndexSetting(getContext()) > 3) {
            MotionLayout couponRootLayout = findViewById(R.id.root_vew);
            if (couponRootLayout != null) {
                // Loading the v2 scene during construction, before any transition call, means
                // later transitions and state checks run against it.
                couponRootLayout.loadLayoutDescription(R.xml.kxk_ad_render_coupon_card_scene_v2);
            }

            View couponImg = findViewById(R.id.coupon_bg_image);
            View couponView = findViewById(R.id.card_coupon);
            View arrowRight = findViewById(R.id.adsdk_third_ad_coupon_title_arrow_right);
            // arrowRight, couponImg and couponView are used without null checks, so in this branch
            // the layout must contain those ids; the arrow margin only applies when its parent is
            // a LinearLayout.
            ViewGroup.LayoutParams arrowLayoutParams = arrowRight.getLayoutParams();
            if (arrowLayoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearArrowLayoutParams = (LinearLayout.LayoutParams) arrowLayoutParams;
                linearArrowLayoutParams.rightMargin = ResourceUtils.dp2px(20);
                arrowRight.setLayoutParams(linearArrowLayoutParams);
            }
            ViewGroup.LayoutParams imgLayoutParams = couponImg.getLayoutParams();
            if (imgLayoutParams != null) {
                imgLayoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_coupon_card_width_v2);
                couponImg.setLayoutParams(imgLayoutParams);
            }
            ViewGroup.LayoutParams couponLayoutParams = couponView.getLayoutParams();
            if (couponLayoutParams != null) {
                couponLayoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_coupon_view_width_v2);
                couponView.setLayoutParams(couponLayoutParams);
            }
        }
    }

    /**
     * Used by the showCouponCard listener to tell a finish at the end state from other
     * completions.
     */
    public boolean isEndState() {
        return R.id.end == mRootLayout.getCurrentState();
    }

    /**
     * Hides the root and sends it back to the start state, so a later show call begins its
     * transition from there.
     */
    public void reset() {
        mRootLayout.setVisibility(GONE);
        mRootLayout.transitionToState(R.id.start);
    }

    /**
     * Plays the jump_mid transition to its end without registering a new listener.
     */
    public void showCoupon() {
        mRootLayout.setVisibility(VISIBLE);
        mRootLayout.setTransition(R.id.jump_mid);
        mRootLayout.transitionToEnd();
    }

    public void showCouponCard() {
        mRootLayout.setVisibility(VISIBLE);

        mRootLayout.setTransition(R.id.to_end);
        mRootLayout.transitionToEnd();

        // The listener from an earlier call is removed before a new one is added, so each
        // completion to the end state starts the Lottie animation once.
        if (mEndListener != null) {
            mRootLayout.removeTransitionListener(mEndListener);
        }
        // This listener stays registered after it fires, so every later completion at the end
        // state starts the animation again until the next showCouponCard replaces it.
        mEndListener = new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {

            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                // Completions at other states, such as the start state reached through reset, do
                // nothing.
                if (isEndState()) {
                    doLottieAnimation();
                }
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

            }
        };
        mRootLayout.addTransitionListener(mEndListener);
    }

    /**
     * A null adapter or response returns early and leaves the previous amount and description on
     * screen.
     */
    public void updateData(ImmersiveAdAdapter adapter) {
        if (adapter == null) {
            return;
        }
        NativeResponseCoupon response = adapter.getResponse();
        if (response == null) {
            return;
        }
        mCouponAmount.setText(getAmount(response.getCouponAmount()));
        // Coupon type 26 shows the full-reduction string formatted with the threshold; every other
        // type shows the no-limit string.
        mCouponDesc.setText(response.getCouponType() == 26 ? String.format(ResourceUtils.getString(R.string.kxk_ad_render_third_ad_live_coupon_full_reduction), response.getCouponThreshold()) : ResourceUtils.getString(R.string.kxk_ad_render_third_ad_coupon_without_limit));
    }
}
