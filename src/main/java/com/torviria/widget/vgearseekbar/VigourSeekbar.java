/*
 * Builds the default look and touch behaviour of a themed seekbar on top of BaseVigourSeekbar.
 * initVSeekbar picks the thumb, track and tick drawables, using global-theme resources when
 * isApplyGlobalTheme is set and they resolve, and otherwise building them from local colors; it
 * then calls initToastView, setupVigourTheme and setAccessibilityDelegate in that order. The toast
 * view is hosted in a custom anchor, the activity's content frame or a PopupWindow, and
 * onDetachedFromWindow hides it through the same host. trackTouchEvent turns a touch position into
 * progress, snaps it to ticks, and either animates a tap to its target or applies drag progress at
 * once.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;

public abstract class VigourSeekbar extends BaseVigourSeekbar {
    private static final String TAG = "vseekbar_6.0.1.4_Vigour";

    /**
     * Every constructor ends in the four-argument form; without explicit style arguments,
     * defStyleAttr is 0 and defStyleRes is R.style.Widget_TorviRia_SeekBar.
     */
    public VigourSeekbar(Context context) {
        this(context, null);
    }

    public VigourSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar);
    }

    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Can run again on an existing toast view: the view is inflated only while null, and it is
     * detached from any previous parent first because Android throws when adding a view that
     * already has a parent.
     */
    @Override
    protected void initToastView() {
        if (mToastView == null) {
            mToastView = LayoutInflater.from(mContext).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);
        }
        if (mToastView != null && mToastView.getParent() != null) {
            ((ViewGroup) mToastView.getParent()).removeView(mToastView);
        }
        // Clearing the root view and the window before choosing a host leaves at most one of them
        // set, matching the anchor, root-view, window order that onDetachedFromWindow checks.
        mToastRootView = null;
        mToastWindow = null;
        if (mCustomAnchor != null) {
            // Explicit wrap-content params are needed because inflating with a null root gives the
            // view no layout params from its layout file.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCustomAnchor.addView(mToastView, layoutParams);
            mToastView.setVisibility(INVISIBLE);
        } else if (getContext() instanceof Activity
                && ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
            // Used only when the context is an Activity whose content view is a FrameLayout, so
            // the toast can sit above the activity's content.
            mToastRootView = ((Activity) getContext()).findViewById(android.R.id.content);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mToastRootView.addView(mToastView, layoutParams);
            mToastView.setVisibility(INVISIBLE);
        } else {
            // Fallback for non-activity contexts or other content containers: the toast gets its
            // own PopupWindow with the seekbar popup animation style.
            mToastWindow = new PopupWindow(mToastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mToastWindow.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
        }
        if (mToastView != null) {
            mToastView.bringToFront();
        }
        // The id is looked up on every call, but the color filter below uses it only on the first
        // call, while mToastTextView is still null.
        mGlobalThemeToastBgId = VGlobalThemeUtils.getGlobalIdentifier(mContext, R.color.torviria_vseekbar_toast_color_rom14_0, isApplyGlobalTheme, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        // Text view setup runs once: night mode is set to 0, the minimum width is applied, and
        // under the global theme the bubble background is tinted with SRC_ATOP, which keeps the
        // drawable's alpha shape but takes the theme color.
        if (mToastTextView == null) {
            mToastTextView = mToastView.findViewById(R.id.torviria_toast_textview);
            VReflectionUtils.setNightMode(mToastTextView, 0);
            if (VRomVersionUtils.getMergedRomVersion(mContext) >= 14.0f) {
                VTextWeightUtils.setTextWeight60(mToastTextView);
            }
            setToastMinWidth();
            if (isApplyGlobalTheme) {
                if (mGlobalThemeToastBgId > 0) {
                    if (mToastTextView != null && mToastTextView.getBackground() != null) {
                        mToastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(VResUtils.getColor(mContext, mGlobalThemeToastBgId), PorterDuff.Mode.SRC_ATOP));
                    }
                }
            }
        }
        checkFollowRadius();
    }


    @Override
    protected void initVSeekbar() {
        VLogUtils.d(TAG, "init");
        // The global-theme thumb is a state list built from three theme drawables for the normal,
        // pressed and selected states; if no list is produced, the local thumb below is used
        // instead.
        if (isApplyGlobalTheme) {
            int seek_thumb_normal_light_id = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int seek_bar_pressed_thumb_light_id = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int seek_thumb_selected_light_id = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            Drawable thumb_normal = VResUtils.getDrawable(mContext, seek_thumb_normal_light_id);
            Drawable thumb_pressed = VResUtils.getDrawable(mContext, seek_bar_pressed_thumb_light_id);
            Drawable thumb_selected = VResUtils.getDrawable(mContext, seek_thumb_selected_light_id);
            mGlobalThemeDrawable = SeekbarDrawableUtils.createStateListDrawable(thumb_normal, thumb_pressed, thumb_selected);
            if (mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
            }
        }
        // Reached both when the global theme is off and when it produced no drawable, so a thumb
        // is set in either case; mOriginThumb is created only on this path.
        if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
            int endThumbColor = VResUtils.getColor(mContext, R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
            mOriginThumb = SeekbarDrawableUtils.createThumbDrawableForRom(mContext, endThumbColor);
            setThumbInternal(mOriginThumb);
        }
        mMirrorForRtl = true;
        // The offset is half the themed thumb's width when a themed thumb exists, for example 24
        // for a thumb 48 pixels wide; otherwise it is the seekbar_thumb_offset dimension.
        setThumbOffset(mGlobalThemeDrawable == null ? VResUtils.getDimensionPixelSize(mContext, R.dimen.seekbar_thumb_offset) : (mGlobalThemeDrawable.getIntrinsicWidth() / 2));
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mThumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);

        if (isApplyGlobalTheme) {
            int vigour_progress_horizontal_background_bg_light = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int vigour_progress_horizontal_progress_bg_light = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int vigour_progress_horizontal_secondery_bg_light = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            Drawable progress_horizontal_background_bg_light = VResUtils.getDrawable(mContext, vigour_progress_horizontal_background_bg_light);
            Drawable progress_horizontal_progress_bg_light = VResUtils.getDrawable(mContext, vigour_progress_horizontal_progress_bg_light);
            Drawable progress_horizontal_secondery_light = VResUtils.getDrawable(mContext, vigour_progress_horizontal_secondery_bg_light);
            mGlobalThemeProgressDrawable = SeekbarDrawableUtils.createThreeLayerDrawable(mContext, progress_horizontal_background_bg_light, progress_horizontal_progress_bg_light, progress_horizontal_secondery_light, minHeight, true);
            if (mGlobalThemeProgressDrawable != null) {
                setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            }
        }

        // Same fallback rule as for the thumb: the local layered track uses the background,
        // gradient-start and secondary colors with minHeight and the corner and disable-alpha
        // flags.
        if (!isApplyGlobalTheme || mGlobalThemeProgressDrawable == null) {
            mOriginDrawable = SeekbarDrawableUtils.createSeekbarLayerDrawable(mContext, mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), mContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5), mContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5), minHeight, mEnableBackgroundCorner, mUseDisableAlpha);
            setProgressDrawableInternal(mOriginDrawable);
        }

        // Tick marks are square, with the seekbar_gear_width dimension on both sides, drawn in the
        // tick-mark color.
        Drawable tickDrawable = SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0);
        setTickMark(tickDrawable);
        // setupVigourTheme reads the intrinsic height of mThumb, so it runs after the
        // setThumbInternal calls above.
        initToastView();
        setupVigourTheme();
        setAccessibilityDelegate();
    }

    /**
     * Colors are re-read from the system on each attach, but only after
     * setAllowRefreshColorWhenAttach(true) has been called.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAllowRefreshColorWhenAttach) {
            setColorFromSystem();
        }
    }

    /**
     * Removes a pending delayed toast first so it cannot run on a detached view, then hides the
     * toast through the host that initToastView chose, before the base class detaches.
     */
    @Override
    protected void onDetachedFromWindow() {
        mDelayHandler.removeCallbacks(mDelayedToast);
        // With a custom anchor the toast stays attached to the anchor and is only made invisible,
        // and the dismiss-animation flag is cleared.
        if (mCustomAnchor != null) {
            dismissAnimating = false;
            mToastView.setTranslationX(mToastView.getTranslationX());
            mToastView.setTranslationY(mToastView.getTranslationY());
            mToastView.setVisibility(INVISIBLE);
        } else if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (mToastWindow != null && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    void onStartTrackingTouch() {
        super.onStartTrackingTouch();
    }

    @Override
    void onStopTrackingTouch() {
        super.onStopTrackingTouch();
    }

    @Override
    protected void vigourSeekbarProgressChange(int progress, boolean fromUser) {
    }

    @Override
    public void setAllowRefreshColorWhenAttach(boolean allow) {
        this.mAllowRefreshColorWhenAttach = allow;
    }
    /**
     * Read by the tap animation in trackTouchEvent: when true, the final progress is committed as
     * the animation starts; otherwise it is committed when the animation ends.
     */
    @Override
    public void setProgressChangeImmediately(boolean allow) {
        mProgressChangeImmediately = allow;
    }

    @Override
    public void setupVigourTheme() {
        oldOrientation = getResources().getConfiguration().orientation;
        // The heights keep any positive value already set and fall back to dimension resources
        // only when zero or negative; currentHeight then starts at minHeight.
        if (maxHeight <= 0) {
            maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        }
        if (minHeight <= 0) {
            minHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        }
        currentHeight = minHeight;
        // ProgressBar.setMinHeight exists only from API 29 (Q), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setMinHeight(minHeight);
        }
        // These casts require the anim resources to inflate to PathInterpolator; any other
        // interpolator type throws ClassCastException here.
        mStrengthenPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        mShrinkPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        mTranslateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        strengthen_anim_time = mContext.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        shrink_anim_time = mContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        translate_anim_time = mContext.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        // The thumb animators run from 0 to 1 as fractions; translateAnimator is replaced by a
        // fresh progress-range animator on each tap in trackTouchEvent, so its 0 to 100 range
        // applies only until then.
        strengthenThumbAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        shrinkThumbAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        mCurrentThumbHeight = mThumb.getIntrinsicHeight();
        strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
        strengthenThumbAnimator.setDuration(strengthen_anim_time);
        shrinkThumbAnimator.setInterpolator(mShrinkPathInterpolator);
        shrinkThumbAnimator.setDuration(shrink_anim_time);
        translateAnimator = ValueAnimator.ofFloat(0, 100);
        translateAnimator.setInterpolator(mTranslateInterpolator);
        translateAnimator.setDuration(translate_anim_time);
        setLayerType();
    }


    @Override
    protected void trackTouchEvent(MotionEvent event, boolean fromUser) {
        // Touches are ignored completely while the stick animation runs.
        if (isStickAnimRunning) {
            return;
        }
        final float x = event.getX();
        final float y = event.getY();
        final int width = getWidth();
        // available is the track length between the paddings; for a width of 300 with 20-pixel
        // paddings on each side it is 260.
        final int available = width - getPaddingLeft() - getPaddingRight();
        float scale;
        float progress = 0;
        // In mirrored RTL the scale is measured from the right edge: with the numbers above, x =
        // 85 gives (260 - 85 + 20) / 260 = 0.75, while the LTR branch gives (85 - 20) / 260 =
        // 0.25. Touches beyond either padding clamp to 0 or 1 and skip both touch offsets.
        if ((isLayoutRtl() && mMirrorForRtl)) {
            if (x > width - getPaddingRight()) {
                scale = 0.0f;
            } else if (x < getPaddingLeft()) {
                scale = 1.0f;
            } else {
                scale = (float)(available - x + getPaddingLeft()) / (float)available;
                progress += mTouchProgressOffset;
                scale += mTouchThumbOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                scale = 0.0f;
            } else if (x > width - getPaddingRight()) {
                scale = 1.0f;
            } else {
                scale = (float)(x - getPaddingLeft()) / (float)available;
                progress += mTouchProgressOffset;
                scale += mTouchThumbOffset;
            }
        }
        float mapProgress = scale;
        // Maps the scale onto the min-to-max range: with min 0, max 100, scale 0.25 and zero
        // offsets, progress is 25; mTouchProgressOffset was already added above when the touch
        // fell inside the track.
        progress += mapProgress * (getMax() - getMinCompat()) + getMinCompat();
        // Clamps only from below, and only when the minimum sliding value is enabled.
        if (mNeedSetMinSlidingValue&&progress<minSlidingValue) {
            progress=minSlidingValue;
        }
        setHotspot(x, y);
        if (fromUser) {
            if (clickAnimEnable) {//拟合进度条逻辑
                // Tick snapping happens before the animator is built, so a tap animates straight
                // to the snapped value.
                if (mTickProgress != null && mTickProgress.length > 0) {
                    progress = getTickProgress(progress, true);
                }
                int target = Math.round(progress);
                final float tmp_value = Float.valueOf(progress);
                // Listeners are removed before cancel so that the old animator's onAnimationCancel
                // does not commit its outdated target over this new one.
                if (translateAnimator != null && translateAnimator.isRunning()) {
                    translateAnimator.removeAllUpdateListeners();
                    translateAnimator.removeAllListeners();
                    translateAnimator.cancel();
                }
                // The animation runs from the current progress to the target over
                // translate_anim_time; each frame sets the rounded value and updates the toast,
                // and the listener below commits the final target.
                final float value = getProgressInternal();
                translateAnimator = ValueAnimator.ofFloat(value, tmp_value);
                translateAnimator.setInterpolator(mTranslateInterpolator);
                translateAnimator.setDuration(translate_anim_time);
                final int final_target = target;
                translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (float) animation.getAnimatedValue();
                        setProgressInternal(Math.round(val), false);
                        triggerToast(Math.round(final_target), Math.round(val));
                    }
                });
                // Commit point: on start when mProgressChangeImmediately is true, on end
                // otherwise, and always on cancel, each time followed by onStopTrackingTouch.
                translateAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mProgressChangeImmediately) {
                            setProgressInternal(Math.round(final_target), true, false, true);
                            onStopTrackingTouch();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!mProgressChangeImmediately) {
                            setProgressInternal(Math.round(final_target), true, false, true);
                            onStopTrackingTouch();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        setProgressInternal(Math.round(final_target), true, false, true);
                        onStopTrackingTouch();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // The toast gets one update with the start value before the first frame.
                triggerToast(Math.round(target), Math.round(value));
                if (translateAnimator != null) {
                    translateAnimator.start();
                }
            } else { //非拟合进度条逻辑
                // Without the tap animation, the rounded target is replaced by the rounded
                // getTickProgress result when ticks exist, and it is committed at once with
                // onStopTrackingTouch.
                int target = Math.round(progress);
                if (mTickProgress != null && mTickProgress.length > 0) {
                    target = Math.round(getTickProgress(progress, true));
                }
                setProgressInternal(target, true, false, false);
                onStopTrackingTouch();
            }
        } else {
            // For drag, ticks are resolved with false as the second argument, where taps use true.
            if (mTickProgress != null && mTickProgress.length > 0) {
                progress = getTickProgress(progress, false);
            }
            int target = Math.round(progress);
            // Vibration compares the unrounded progress with the current progress, and it fires
            // only when sticking is allowed, vibration is enabled and a vibrator exists.
            if (allowStickTo && progress != getProgressInternal()) {
                if (enableVibrator && mVibrator != null) {
                    vibrate();//滑动时增加震动反馈
                }
            }
            setProgressInternal(target, true, false, false);
        }
    }

    public interface SeekbarCallback {
    }

    public interface VigourSeekbarChangeListener {
    }
}
