/*
 * Renders a compact ad footer with the ad tag, the app name, a more icon and a rounded download
 * button, and styles that button from the ad's button attributes. setAdData picks one of four
 * button styles. Only when both sweep and colour change are enabled does it build an AnimatorSet,
 * which startAnimation later runs after a computed delay and cancelAnimation stops and resets.
 * That animation grows and fades in the wipes view behind the label while the label turns from
 * blue to white, then starts the wipes view's own effect.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.RoundDrawable;
import com.vivo.adsdk.ads.unified.nativead.view.WipesView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;

public class SmallButtonBottomView extends BaseBottomView {

    private final static String COLOR_BLUE = "#456FFF";
    private final static String COLOR_WHITE = "#ffffff";

    /**
     * Length in milliseconds shared by both child animators, because the duration is set on the
     * AnimatorSet rather than on each child.
     */
    private final static long ANIMATOR_DURATION = 240;

    private ImageView imageView;

    private TextView downloadTv;
    private TextView smallTextTv;
    private View hotCloseView;
    private WipesView wipesView;
    private TextView smallAdTagTv;
    /**
     * Null unless setAdData saw both sweep and colour change enabled, so startAnimation and
     * cancelAnimation do nothing for the other three styles.
     */
    private AnimatorSet animatorSet;
    private RelativeLayout mBottomBackgroundLayout;
    /**
     * Start delay in milliseconds, stored by initAnimator and applied each time startAnimation
     * runs.
     */
    private long delayDuration;

    public SmallButtonBottomView(Context context) {
        this(context, null);
    }

    public SmallButtonBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallButtonBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the combined entrance animation but does not start it; delayDuration is only recorded
     * here and handed to setStartDelay in startAnimation. Calling it again replaces the previous
     * set.
     */
    private void initAnimator(String buttonColour, long delayDuration) {
        animatorSet = new AnimatorSet();
        // Scale and alpha both start at 0, so the button background grows from nothing while it
        // fades in.
        ObjectAnimator wipesAnimator = ObjectAnimator.ofPropertyValuesHolder(wipesView,
                PropertyValuesHolder.ofFloat("scaleX", 0, 1),
                PropertyValuesHolder.ofFloat("scaleY", 0, 1),
                PropertyValuesHolder.ofFloat("alpha", 0, 1));
        ValueAnimator colorAnimator;
        ArgbEvaluator evaluator = new ArgbEvaluator();
        // Plain ofInt would interpolate the packed colour int as a number and pass through
        // unrelated hues, so the ArgbEvaluator below blends each channel from blue to white
        // instead.
        colorAnimator = ObjectAnimator.ofInt(downloadTv,
                "textColor", Color.parseColor(COLOR_BLUE), Color.parseColor(COLOR_WHITE));
        colorAnimator.setEvaluator(evaluator);
        animatorSet.setDuration(ANIMATOR_DURATION);
        animatorSet.setInterpolator(new PathInterpolator(0.05f, 0f, 0f, 1f));
        animatorSet.addListener(new Animator.AnimatorListener() {
            // Set by onAnimationCancel so that the following onAnimationEnd, which AnimatorSet
            // also delivers after a cancel, skips starting the wipes effect; it is cleared there
            // so the next run ends normally.
            boolean isCancel;

            @Override
            public void onAnimationStart(Animator animation) {

                // The wipes view is shown at zero scale so it only appears as the scale animators
                // grow it, and its background is rebuilt on every run from the configured colour.
                wipesView.setVisibility(View.VISIBLE);
                wipesView.setScaleX(0);
                wipesView.setScaleY(0);
                try {
                    // A buttonColour that Color.parseColor cannot read, null included, makes it
                    // throw, and the catch falls back to the resource download colour; both corner
                    // radii are 16dp.
                    wipesView.setBackgroundDrawable(new RoundDrawable(Color.parseColor(buttonColour),
                            DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                } catch (Exception e) {
                    wipesView.setBackgroundDrawable(new RoundDrawable(getResources().getColor(R.color.vivo_ad_download_text_color),
                            DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isCancel) {
                    isCancel = false;
                    return;
                }
                // Reached only after a completed, uncancelled entrance, which then hands over to
                // the wipes view's own effect.
                wipesView.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(wipesAnimator).with(colorAnimator);
        this.delayDuration = delayDuration;
    }

    /**
     * Cancelling a running set raises the cancel flag so the wipes effect is not started. Whenever
     * a set exists, even one that never started, the wipes view is then stopped and the label
     * returns to blue.
     */
    public void cancelAnimation() {
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
        }
        if (animatorSet != null) {
            wipesView.stop();
            downloadTv.setTextColor(Color.parseColor(COLOR_BLUE));
        }
    }

    @Override
    public void changeDarkMode(int darkMode, boolean isDarkMode) {
        // A darkMode of 1 follows isDarkMode to choose night or day colours and icons; any other
        // value uses the default palette with the night background and the default more icon.
        if (darkMode == 1) {
            if (isDarkMode) {
                mBottomBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background_night));
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_light));
                smallTextTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
                smallAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            } else {
                mBottomBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background));
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_dark));
                smallTextTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
                smallAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            }
        } else {
            mBottomBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.vivo_feed_ad_bottom_view_background_night));
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_default));
            smallTextTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
            smallAdTagTv.setTextColor(getResources().getColor(R.color.vivo_color_FF505050));
        }
    }

    @Override
    public TextView getButton() {
        return downloadTv;
    }

    /**
     * The more icon serves as the feedback view, and the same icon is passed to closeClick.
     */
    @Override
    public View getFeedBackShowView() {
        return imageView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_small_button_bottom_layout;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        smallTextTv = (TextView) parentView.findViewById(R.id.tv_small_ad_text);
        wipesView = (WipesView) parentView.findViewById(R.id.wv_small_download);
        downloadTv = (TextView) parentView.findViewById(R.id.tv_small_download);

        smallAdTagTv = (TextView) parentView.findViewById(R.id.tv_small_ad_tag);

        // The listener sits on the wipes view rather than on the label, so taps on the button
        // background reach buttonClick.
        parentView.findViewById(R.id.wv_small_download).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClick();
            }
        });
        imageView = (ImageView) parentView.findViewById(R.id.iv_small_close);
        mBottomBackgroundLayout = findViewById(R.id.rl_bottom_background);
        hotCloseView = parentView.findViewById(R.id.view_transparent);
        // The transparent hit area may be absent from the layout, hence the null check; when it is
        // present, its taps go to closeClick with the more icon.
        if (hotCloseView != null) {
            hotCloseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeClick(adModel, imageView);
                }
            });
        }
    }

    @Override
    public void setAdData(ADModel adModel) {
        this.adModel = adModel;
        if (adModel != null) {
            smallAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));
            if (adModel.getAppInfo() != null) {
                smallTextTv.setText(adModel.getAppInfo().getName());
            }

            // Button styling happens only when style info and button attributes both exist;
            // otherwise the button keeps the layout's text and colours.
            if (adModel.getStyleInfo() != null && adModel.getStyleInfo().getButtonAttributeInfo() != null) {
                ADStyleInfo.ButtonAttributeInfo buttonAttributeInfo = adModel.getStyleInfo().getButtonAttributeInfo();
                ADStyleInfo styleInfo = adModel.getStyleInfo();
                // The first material is read unconditionally, so materials must hold at least one
                // entry whenever button attributes are present.
                ADMaterial adMaterial = adModel.getMaterials().get(0);
                boolean isAdVideo = DataProcessUtil.isVideo(adModel);
                String buttonColour = buttonAttributeInfo.getColour();
                downloadTv.setText(buttonAttributeInfo.getCopyWriting());

                boolean hasSweep = buttonAttributeInfo.isHasSweep();
                boolean hasChangeColour = buttonAttributeInfo.isHasChangeColour();

                // The delay base is the video duration for video ads and the ad skip time
                // otherwise, scaled by getDelayedAppearProgress and treated as seconds. For
                // example, a base of 15 with progress 0.2 gives 3.0 s, passed on as 3000 ms.
                int delayProgress = isAdVideo ?
                        adMaterial.getDuration() : styleInfo.getAdSkipTime();
                double delaySeconds = delayProgress * buttonAttributeInfo.getDelayedAppearProgress();

                // With both flags, the delayed animation is built. Sweep alone shows the coloured
                // background and a white label and starts the wipes effect at once. Colour change
                // alone shows the same background and white label with no effect. With neither,
                // the wipes view is hidden and the button gets a fixed label in the resource
                // colour.
                if (hasSweep && hasChangeColour) {
                    initAnimator(buttonColour, (long) (delaySeconds * 1000));
                } else if (hasSweep) {
                    try {
                        wipesView.setBackgroundDrawable(new RoundDrawable(Color.parseColor(buttonColour),
                                DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                    } catch (Exception e) {
                        wipesView.setBackgroundDrawable(new RoundDrawable(getResources().getColor(R.color.vivo_ad_download_text_color),
                                DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                    }
                    wipesView.setVisibility(VISIBLE);
                    downloadTv.setTextColor(Color.parseColor(COLOR_WHITE)); // #ffffff
                    wipesView.start();
                } else if (hasChangeColour) {
                    wipesView.setVisibility(VISIBLE);
                    try {
                        wipesView.setBackgroundDrawable(new RoundDrawable(Color.parseColor(buttonColour),
                                DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                    } catch (Exception e) {
                        wipesView.setBackgroundDrawable(new RoundDrawable(getResources().getColor(R.color.vivo_ad_download_text_color),
                                DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                    }
                    downloadTv.setTextColor(Color.parseColor(COLOR_WHITE));// #ffffff
                } else {
                    // This branch overrides the copywriting text set above.
                    wipesView.setVisibility(GONE);
                    downloadTv.setText("下载");
                    downloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                }
            }
        }
    }

    /**
     * Refreshes only the label from the copywriting; colours and animation state are left as they
     * are.
     */
    @Override
    public void setButton(ADModel adModel) {
        if (adModel != null && downloadTv != null) {
            if (adModel.getStyleInfo() != null && adModel.getStyleInfo().getButtonAttributeInfo() != null) {
                ADStyleInfo.ButtonAttributeInfo buttonAttributeInfo = adModel.getStyleInfo().getButtonAttributeInfo();
                downloadTv.setText(buttonAttributeInfo.getCopyWriting());
            }
        }
    }

    @Override
    public void setDownloadButtonText(String text) {
        if (downloadTv != null) {
            downloadTv.setText("打开");
        }
    }

    /**
     * Does nothing without a set, or while one is running or still waiting out its delay, so
     * repeated calls do not restart it; the stored delay is reapplied on each start.
     */
    public void startAnimation() {
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.setStartDelay(delayDuration);
            animatorSet.start();
        }
    }
}
