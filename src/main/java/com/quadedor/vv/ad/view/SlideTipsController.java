/*
 * Adds a slide hint overlay to an ad's media layout and plays a two-stage pointer animation over
 * it. addTipsView has to run first: it inflates the layout once, attaches it and looks up the hint
 * and pointer views. scheduleSlideAnimation posts playSlideAnimation one second later, but only if
 * the ad's exposeTime is at least 7000 and the config still asks for the animation. Stage one ends
 * by starting stage two, and stage two ends by hiding the pointer and resetting it;
 * setEnabled(false) blocks playback.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.utils.AdConfigManager;

public class SlideTipsController {
    protected AdViewHolder adInfo;
    /**
     * Found inside tipsLayout by addTipsView, so it stays null until then and playSlideAnimation
     * returns early.
     */
    private View hintView;
    private View pointerView;
    private RelativeLayout tipsLayout;
    /**
     * Checked only when playback starts, not in the end callbacks, so turning it off mid-animation
     * does not stop a running sequence.
     */
    private boolean enabled = true;

    public SlideTipsController(AdViewHolder adInfo) {
        this.adInfo = adInfo;
    }

    private void playSlideAnimation() {
        // Without an attached layout and both views there is nothing to animate, so a call made
        // before addTipsView does nothing.
        if (tipsLayout == null || pointerView == null || hintView == null || !enabled) {
            return;
        }
        // Checked again at play time because playback runs one second after scheduleSlideAnimation
        // made the same check.
        if (!AdConfigManager.getInstance().isSlidePointerAnimNeeded()) {
            return;
        }
        tipsLayout.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_slide_left_mask));
        // Stage one, 1000 ms with a mask behind it: the hint moves 30dp left while the pointer
        // moves 47dp left and tilts from 0 to -12 degrees, all three together.
        ObjectAnimator textAnim = ObjectAnimator.ofFloat(hintView, "translationX", -ResourceUtils.dpToPx(30));
        ObjectAnimator pointerAnim = ObjectAnimator.ofFloat(pointerView, "translationX", -ResourceUtils.dpToPx(47));
        ObjectAnimator pointAnim = ObjectAnimator.ofFloat(pointerView, "rotation", 0, -12);

        AnimatorSet pointAnimatorSet = new AnimatorSet();
        pointAnimatorSet.setDuration(1000);
        pointAnimatorSet.setInterpolator(new BezierInterpolator(.25f, .7f, .3f, 1f));

        pointAnimatorSet.play(textAnim).with(pointAnim).with(pointerAnim);
        pointAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stage two runs only while the layout and both views are still set.
                if (tipsLayout == null || hintView == null || pointerView == null) {
                    return;
                }
                // Stage two, 300 ms: the mask is cleared, the hint slides back to offset 0 and the
                // pointer fades from opaque to clear.
                tipsLayout.setBackground(null);
                ObjectAnimator textAnim2 = ObjectAnimator.ofFloat(hintView, "translationX", 0);
                ObjectAnimator pointerAnim2 = ObjectAnimator.ofFloat(pointerView, "alpha", 1, 0);
                AnimatorSet pointAnimatorSet2 = new AnimatorSet();
                pointAnimatorSet2.setDuration(300);
                pointAnimatorSet2.setInterpolator(new BezierInterpolator(.06f, .45f, .55f, .94f));

                pointAnimatorSet2.play(textAnim2).with(pointerAnim2);
                pointAnimatorSet2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the fade the pointer is hidden, then its alpha and offset are
                        // restored so a later playback starts from the rest position.
                        ViewUtils2.setViewVisibility(pointerView, View.GONE);
                        ViewUtils2.setAlphaValue(pointerView, 1);
                        if (pointerView != null) {
                            pointerView.setTranslationX(0);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                pointAnimatorSet2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The pointer is shown just before stage one starts, and the shown mark is recorded right
        // after start, not at completion.
        ViewUtils2.setViewVisibility(pointerView, View.VISIBLE);
        pointAnimatorSet.start();
        AdConfigManager.getInstance().markSlidePointerAnimShown();
    }

    public void addTipsView() {
        if (adInfo == null) {
            return;
        }
        if (adInfo.mediaLayout == null) {
            return;
        }
        // Inflated only once and reused; PlatformMode.isModeThree picks which of the two layouts
        // is used.
        if (tipsLayout == null) {
            tipsLayout = (RelativeLayout) LayoutInflater.from(adInfo.context).inflate(PlatformMode.isModeThree() ?
                    R.layout.kxk_ad_render_layout_ad_slide_tips : R.layout.kxk_ad_render_slide_tips, null);
        }
        // A layout that is already attached is not added again, so repeat calls return here.
        if (tipsLayout.getParent() != null) {
            return;
        }
        if (tipsLayout != null) {
            hintView = tipsLayout.findViewById(R.id.iv_ugc_ad_slide_left_hint);
            hintView.setTag(11);
            NightModeUtils.disableNightMode(tipsLayout);
            pointerView = tipsLayout.findViewById(R.id.iv_ugc_ad_slide_left_pointer_hint);
        }
        adInfo.mediaLayout.addView(tipsLayout);
    }

    public View getHintView() {
        return hintView;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void scheduleSlideAnimation() {
        // A null adInfo, or an exposeTime below 7 * 1000, ends here.
        if (adInfo == null || adInfo.exposeTime < 7 * 1000) {
            return;
        }
        if (!AdConfigManager.getInstance().isSlidePointerAnimNeeded()) {
            return;
        }
        if (tipsLayout == null) {
            return;
        }
        // The post goes to the layout's message queue; playSlideAnimation repeats its own checks
        // when it runs.
        tipsLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSlideAnimation();
            }
        }, 1000);
    }
}
