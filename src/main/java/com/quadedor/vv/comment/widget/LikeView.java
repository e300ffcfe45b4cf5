/*
 * Like button that shows a Lottie icon and, when liked, plays a scale bounce, a particle burst and
 * a one-shot overlay Lottie animation. Particle frames come from an asset sheet sliced into
 * fifteen 110 px tiles and reordered; particles are drawn in a FrameLayout put on top of the
 * Activity's decor view, so they can spread past this view's bounds. setLikeInit sets the icon to
 * the liked or unliked frame with no animation, while setLike animates. Detaching removes the
 * decor container and cancels and removes the temporary overlay views.
 */
package com.quadedor.vv.comment.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.common.view.KxkLinearLayout;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.AnimationUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.view.WrapperLottieAnimationView;
import com.quadedor.vv.comment.widget.particleanimation.ParticleSystem;
import com.quadedor.vv.comment.widget.particleanimation.initializers.PolarVelocityInitializer;
import com.quadedor.vv.comment.widget.particleanimation.initializers.RadialPositionInitializer;
import com.quadedor.vv.comment.widget.particleanimation.initializers.RotationRangeInitializer;
import com.quadedor.vv.comment.widget.particleanimation.initializers.ScaleRangeInitializer;
import com.quadedor.vv.comment.widget.particleanimation.modifiers.AlphaFadeModifier;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;

public class LikeView extends KxkLinearLayout {
    private boolean fullScreen;

    // 夜间模式_普通主题
    private boolean nightMode2;
    /**
     * The permanent icon; its tag lets applyDarkBackground tell it apart from the temporary
     * overlays.
     */
    LottieAnimationView lottieView;

    /**
     * Particle layer that lives in the window's decor view, not in this layout.
     */
    private FrameLayout container;
    /**
     * Filled in particle order only once the sprite sheet callback has run; empty until then.
     */
    private final List<Bitmap> frames = new ArrayList<>();

    /**
     * Read again when the overlay ends, to decide whether the icon stays on its final frame.
     */
    boolean liked = false;
    private int frameIndex = 0;

    /**
     * 粒子消失时长
     */
    private Long particleDuration = 800L;

    /**
     * 动画是否正在播放
     */
    private boolean playing = false;
    /**
     * 缩放时间
     */
    private Long scaleDuration = 200L;
    /**
     * Kept so that a new bounce is not started while one is running.
     */
    private AnimatorSet scaleAnimator;

    public LikeView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Shared by all three constructors: reads the attribute, attaches the particle container,
     * inflates the layout, picks the animation, tags the icon and requests the frame sheet, in
     * that order.
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommontLikeIcon);
            if (null != typedArray) {
                fullScreen = typedArray.getBoolean(R.styleable.CommontLikeIcon_unlike_fullScreen_drawble, false);
            }
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }
        // 夜间模式_普通主题
        nightMode2 = NightModeUtils.getNightModeSetting() == 1;
        container = new FrameLayout(context);
        // This may do nothing at construction time, for example when the context is not an
        // Activity; setLike attaches it again.
        attachContainerToWindow();
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.vv_comment_view_like_horizontal, this, true);
        lottieView = parentView.findViewById(R.id.view_lottie_like_playing);
        lottieView.setAnimation(getAnim());
        // 夜间模式_普通主题
        NightModeUtils.resetViewNightMode(lottieView);
        // Tagging the inflated icon keeps applyDarkBackground, which only removes untagged Lottie
        // children, from removing it.
        lottieView.setTag(LikeView.class.getName());
        applyLightBackground();
    }

    // 把粒子容器放到窗口最上层
    private void attachContainerToWindow() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        if (!ExecutorUtils.isMainThread()) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) decorView;
        group.removeView(container);
        group.addView(container);
        group.bringChildToFront(container);
    }

    /**
     * Passes a fresh local list to the callback, which slices the sheet into it and copies the
     * tiles into frames.
     */
    private void applyLightBackground() {
        List<Bitmap> list = new ArrayList<>();
        ImageLoader.getInstance().downloadBitmap("file:///android_asset/emoji_like_15.webp", bitmap -> {
            sliceFrames(list, bitmap);
        });
    }

    /**
     * Tiles are read row by row, so list index = r * 3 + c; e.g. index 13 is r=4, c=1, cut from
     * x=110, y=440. The reordering that follows uses each of the 15 tiles exactly once, and every
     * call appends 15 more frames.
     */
    private void sliceFrames(List<Bitmap> list, Bitmap bitmap) {
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 3; c++) {
                Bitmap sub = Bitmap.createBitmap(bitmap, c * 110, r * 110, 110, 110);
                list.add(sub);
            }
        }
        frames.add(list.get(0));
        frames.add(list.get(13));
        frames.add(list.get(1));
        frames.add(list.get(11));
        frames.add(list.get(2));
        frames.add(list.get(12));
        frames.add(list.get(3));
        frames.add(list.get(4));
        frames.add(list.get(10));
        frames.add(list.get(5));
        frames.add(list.get(9));
        frames.add(list.get(6));
        frames.add(list.get(14));
        frames.add(list.get(7));
        frames.add(list.get(8));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The container sits in the decor view, so it must be taken out here or it would stay in
        // the window after this view is gone.
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        applyDarkBackground();
    }

    private void applyDarkBackground() {
        // Cancels and removes untagged Lottie children (the overlays from setLike); the scan ends
        // at the first null child.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (null == childAt) {
                return;
            }
            if (null == childAt.getTag() && childAt instanceof LottieAnimationView) {
                LottieAnimationView childView = (LottieAnimationView) childAt;
                childView.cancelAnimation();
                if (isAttached(childView)) {
                    removeView(childAt);
                }
            }
        }
    }

    private boolean isAttached(LottieAnimationView lottieView) {
        // True only when both this view and the given view have a parent.
        return getParent() != null && lottieView != null && lottieView.getParent() != null;
    }

    /**
     * Shrinks the icon to 0.6 and back to full size over scaleDuration (200 ms) with a linear
     * interpolator; a tap during a running bounce starts no second one.
     */
    private void startScaleAnimation() {
        // 点赞后的动画
        if (lottieView == null) {
            return;
        }
        if (null != scaleAnimator && scaleAnimator.isRunning()) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(lottieView, View.SCALE_X, 1.0f, 0.6f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(lottieView, View.SCALE_Y, 1.0f, 0.6f, 1.0f);
        scaleAnimator = new AnimatorSet();
        scaleAnimator.playTogether(scaleX, scaleY);
        scaleAnimator.setDuration(scaleDuration);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        AnimationUtils2.startAnimatorSet(scaleAnimator);
    }

    /**
     * 获取点赞动画文件
     */
    private int getAnim() {
        // Landscape or night mode uses the dark animation; every other case uses the light one.
        if (ScreenUtils.isLandscape(getContext())) {
            return R.raw.normal_like_ugc_dark;
        } else if (NightModeUtils.isNightModeEnabled()) {
            return R.raw.normal_like_ugc_dark;
        }
        return R.raw.normal_like_ugc_light;
    }


    @Override
    public void applyResource() {
        // Reloads the animation so that it follows the current night mode and orientation.
        super.applyResource();
        if (null != lottieView) {
            nightMode = NightModeUtils.isNightModeEnabled();
            lottieView.setAnimation(getAnim());
        }

    }

    /**
     * 设置状态，会触发动画
     */
    public void setLike(boolean like) {
        if (lottieView == null) {
            return;
        }


        liked = like;
        if (liked) {
            // Attached again on each like so the particle layer is on top at the moment of the
            // tap.
            this.attachContainerToWindow();
            startScaleAnimation();

            // 播放粒子效果
            playing = true;
            ParticleSystem system = null;
            try {
                // An OutOfMemoryError while building the particle system only skips the burst; the
                // bounce and overlay still run.
                system = new ParticleSystem(
                        container,
                        this.getResources(),
                        frames,
                        this.particleDuration);
            } catch (OutOfMemoryError e) {
                VideoLog.printStackTrace(e);
            }

            if (null != system) {
                system.initializers.add(new ScaleRangeInitializer());
                // Particles start between 10% and 50% of baseRadius from the centre.
                system.initializers.add(
                        new RadialPositionInitializer(
                                0.1f * system.baseRadius,
                                system.baseRadius * 0.5f));
                system.initializers.add(
                        new PolarVelocityInitializer());
                system.initializers.add(
                        new RotationRangeInitializer());
                // Particles fade out over the last 50 ms of the system's duration.
                system.modifiers.add(
                        new AlphaFadeModifier(
                                system.duration - 50,
                                system.duration,
                                new AccelerateInterpolator()));
                system.start(this, new DecelerateInterpolator());
            }
            // The icon is put on its final frame before it is hidden, so it already shows the
            // liked state when it reappears.
            lottieView.setProgress(1.f);
            if (null != lottieView) {
                // Overlays left over from an earlier tap are cancelled and removed before a new
                // one is added.
                applyDarkBackground();
                LottieAnimationView overlayView = new WrapperLottieAnimationView(getContext());
                // The overlay takes the icon's current laid-out size, which is 0 x 0 before
                // layout.
                FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(lottieView.getWidth(), lottieView.getHeight());
                clp.gravity = Gravity.CENTER_VERTICAL;
                lottieView.setVisibility(View.GONE);
                overlayView.setAnimation(getAnim());
                addView(overlayView, clp);
                overlayView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationCancel(Animator animation) {
                        // On cancel the icon is shown again but the overlay is not removed here;
                        // applyDarkBackground removes it later.
                        lottieView.setVisibility(View.VISIBLE);
                        overlayView.removeAllAnimatorListeners();
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if (isAttached(overlayView)) {
                            removeView(overlayView);
                        }
                        lottieView.setVisibility(View.VISIBLE);
                        // If an unlike came in during the overlay, the icon keeps the start frame
                        // that the unlike branch set.
                        if (liked) {
                            lottieView.setProgress(1.f);
                        }
                        overlayView.removeAllAnimatorListeners();
                    }
                });
                overlayView.playAnimation();
            }
        } else {
            // Unliking jumps straight to the first frame with only the bounce, no particles and no
            // overlay.
            lottieView.setProgress(0.f);
            startScaleAnimation();
        }
    }

    /**
     * Sets the frame for the given state without any animation.
     */
    public void setLikeInit(boolean mIsLike) {
        if (lottieView == null) {
            return;
        }
        liked = mIsLike;
        if (liked) {
            lottieView.setProgress(1.f);
        } else {
            lottieView.setProgress(0.f);
        }
    }
}
