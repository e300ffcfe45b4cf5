/*
 * Shows a call-to-action strip for a native ad that grows from zero to 36 dp after a delay taken
 * from the ad model, can then fade its background to a configured colour, and relabels itself when
 * its ad's app package is announced. The constructor reads the style info and first material once,
 * builds the height animator and works out delayDuration. startAnimation later runs that animator,
 * and its end listener chains the colour animator. cancelAnimation stops both, collapses the
 * layout and restores the default background. While attached, the view observes the shared
 * ButtonTextObservable and compares each broadcast package name with its own ad's app.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.Observable;
import java.util.Observer;

public class BigButtonView extends FrameLayout implements Observer {

    private static final long ANIMATOR_DURATION = 240;
    private static final long ANIMATOR_CHANGE_COLOR_DURATION = 280;
    private ValueAnimator mAnimator;
    private ValueAnimator mAnimatorColor;
    private final LinearLayout mBigDownloadLayout;
    private final TextView mBigDownloadTv;
    /**
     * Start delay in milliseconds for mAnimator, applied again each time startAnimation runs it.
     */
    private long delayDuration;
    private ADModel mAdModel;
    /**
     * Fallback target for the colour fade when the configured colour string cannot be parsed.
     */
    private static final String COLOR_DEFAULT = "#cc456fff";
    public BigButtonView(Context context , ADModel adModel) {
        super(context);
        this.mAdModel = adModel;
        View view = LayoutInflater.from(context).inflate(R.layout.view_big_button_layout,this);
        mBigDownloadLayout = view.findViewById(R.id.ll_big_download);
        mBigDownloadTv = view.findViewById(R.id.tv_big_download);
        mBigDownloadTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        ADStyleInfo styleInfo = adModel.getStyleInfo();
        ADMaterial adMaterial = (ADMaterial) adModel.getMaterials().get(0);
        // Without style info, a material or button attributes, no animator is built, so
        // startAnimation does nothing and cancelAnimation only resets the layout.
        if (styleInfo != null && adMaterial != null) {
            boolean isVideo = DataProcessUtil.isVideo(adModel);
            ADStyleInfo.ButtonAttributeInfo buttonAttributeInfo = styleInfo.getButtonAttributeInfo();
            if (buttonAttributeInfo != null) {
                // The delay is a fraction of a base time in seconds: the video length for video
                // ads, otherwise the skip time. For example, a 15 s video with an appear progress
                // of 0.4 gives 6.0, which becomes 6000 ms below.
                double delay = ((isVideo ? adMaterial.getDuration() : styleInfo.getAdSkipTime())
                        * buttonAttributeInfo.getDelayedAppearProgress());
                mBigDownloadTv.setText(buttonAttributeInfo.getCopyWriting());
                // Animates the height from 0 to 36 dp over 240 ms on a symmetric ease-in-out
                // curve, converting to pixels on every frame.
                mAnimator = ValueAnimator.ofFloat(0f, 36f);
                mAnimator.setInterpolator(new PathInterpolator(0.5f, 0f, 0.5f, 1f));
                mAnimator.setDuration(ANIMATOR_DURATION);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float height = (float) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = mBigDownloadLayout.getLayoutParams();
                        // Setting the layout params back is what applies the new height and
                        // requests a fresh layout.
                        layoutParams.height = DensityUtils.dp2px(getContext(), height);
                        mBigDownloadLayout.setLayoutParams(layoutParams);
                    }
                });
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    // ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd, so
                    // this flag stops a cancelled run from starting the colour fade. It is reset
                    // so the next full run still gets the fade.
                    boolean isCancel = false;
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        isCancel = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (isCancel) {
                            isCancel = false;
                            return;
                        }
                        // Only when the style asks for it does the button get a rounded-top
                        // background that fades from the resource colour to the configured one.
                        if (buttonAttributeInfo.isHasChangeColour()) {
                            final GradientDrawable drawable = new GradientDrawable();
                            drawable.setShape(GradientDrawable.RECTANGLE);
                            int toColor;
                            try {
                                toColor = Color.parseColor(buttonAttributeInfo.getColour());
                            } catch (Exception e) {
                                toColor = Color.parseColor(COLOR_DEFAULT);
                            }
                            // Radii come as x,y pairs in the order top-left, top-right,
                            // bottom-right, bottom-left, so only the two top corners are rounded,
                            // by 6 dp each.
                            drawable.setCornerRadii(new float[]{DensityUtils
                                    .dp2px(getContext(), 6F), DensityUtils
                                    .dp2px(getContext(), 6F), DensityUtils
                                    .dp2px(getContext(), 6F), DensityUtils
                                    .dp2px(getContext(), 6F),0,0,0,0 });
                            // The drawable starts on the animation's first colour, so there is no
                            // jump when the fade begins.
                            drawable.setColor( getResources()
                                    .getColor(R.color.vivo_ad_big_button_background_color));
                            mBigDownloadLayout.setBackgroundDrawable(drawable);
                            // A new colour animator replaces this field after every completed
                            // growth. cancelAnimation stops it through this field.
                            mAnimatorColor = ValueAnimator.ofInt(
                                    getResources()
                                            .getColor(R.color.vivo_ad_big_button_background_color)
                                    , toColor);
                            mAnimatorColor.setInterpolator(new PathInterpolator(0.5f, 0f, 0.5f, 1f));
                            // ArgbEvaluator blends each colour channel on its own. A plain int
                            // animator would step through the packed integer and pass through
                            // unrelated colours.
                            mAnimatorColor.setEvaluator(new ArgbEvaluator());
                            mAnimatorColor.setDuration(ANIMATOR_CHANGE_COLOR_DURATION);
                            mAnimatorColor.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                }

                            });
                            mAnimatorColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int color = (int) animation.getAnimatedValue();
                                    drawable.setColor(color);
                                }
                            });
                            // The fade starts one second after the growth ends and recolours the
                            // captured background drawable on each frame over 280 ms.
                            mAnimatorColor.setStartDelay(1000);
                            mAnimatorColor.start();
                        }
                    }
                });
                // Turns seconds into milliseconds, and the cast drops any fraction: 2.3456 s
                // becomes 2345 ms.
                delayDuration = (long) (delay * 1000);
            }
        }
    }

    public TextView getButton(){
        return mBigDownloadTv;
    }

    public View getDownloadView(){
        return mBigDownloadLayout;
    }

    /**
     * isStarted stays true during the start delay, so repeated calls while the animator waits or
     * runs do nothing.
     */
    public void startAnimation() {
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.setStartDelay(delayDuration);
            mAnimator.start();
        }
    }

    /**
     * Returns the button to its collapsed state: both animators stop, the height goes back to 0
     * and the drawable replaced by the colour fade is swapped back for the default background.
     */
    public void cancelAnimation() {
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
        }
        if (mAnimatorColor != null && mAnimatorColor.isStarted()) {
            mAnimatorColor.cancel();
        }
        if (mBigDownloadLayout != null) {
            ViewGroup.LayoutParams layoutParams = mBigDownloadLayout.getLayoutParams();
            layoutParams.height = 0;
            mBigDownloadLayout.setLayoutParams(layoutParams);
            mBigDownloadLayout.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.vivo_ad_big_button_background_drawable));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached. Detaching removes the view from the singleton's
        // observer list, so it stops receiving package broadcasts.
        ButtonTextObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButtonTextObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a String from ButtonTextObservable counts. It is taken as a package name, and when
        // it equals the ad's app package the text is replaced with the fixed open label.
        if(o instanceof ButtonTextObservable && arg instanceof String){
            String packageName = (String) arg;
            if(mBigDownloadTv != null && mAdModel != null && mAdModel.getAppInfo()!= null){
                if(TextUtils.equals(mAdModel.getAppInfo().getAppPackage(),packageName)){
                    mBigDownloadTv.setText("打开");
                }
            }
        }
    }
}
