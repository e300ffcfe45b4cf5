/*
 * Static helpers that animate the wallpaper detail page: scroll animations drive View.scrollTo
 * from a ValueAnimator, the cover transition combines translation, scale and a window background
 * fade, and title bar state is recomputed from the scroll position. Scroll animators run a value
 * up from 0 and either add it to a base offset or use it as the absolute scroll Y. Callers hear
 * about start and end through AnimCallback or their own AnimatorListenerAdapter. Nothing is kept
 * between calls; screen sizes are read from CommonUtil2 or WallPaperDetailFragment.sScreenHeight
 * each time.
 */
package com.vivo.preview_module.pager.view.webview.view.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.BezierUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.webview.WallPaperDetailFragment;
import com.vivo.preview_module.view.WallPaperDetailScrollView;
import com.vivo.preview_module.view.wrapview.SubPageTitleLayout;

/**
 * 动画帮助类
 */
public abstract class WallPaperDetailAnimHelper {

    /**
     * 按滑动距离与屏幕高度计算 scrollTo 动画时长，范围 350ms ~ 400ms
     */
    public static int calcScrollDuration(int distanceAbs, Context context) {
        int screenHeight = CommonUtil2.getScreenSize(context)[1];
        if (screenHeight > 0) {
            int ratio = distanceAbs * 4;
            // Integer division truncates before the multiply, so the result is only ever 350 or
            // 400: on a 2400 px screen a 500 px distance gives 2000 / 2400 = 0, so 350; 600 px
            // gives 1, still 350; 1200 px gives 2 × 350 = 700, capped to 400. A screen height of 0
            // or less also yields 350.
            int durationTemp = ratio / screenHeight * 350;
            if (durationTemp < 350) {
                return 350;
            }
            return Math.min(durationTemp, 400);
        }
        return 350;
    }

    /**
     * 进行一个定量的scroll
     */
    public static void animateScroll(int currentY, int distance, Context context, View targetView, AnimCallback animationCallback) {
        // Five control points, shared with animateEnter, define the easing curve BezierUtils
        // builds.
        PointF[] points = new PointF[]{
                new PointF(0.111f, 0.033f), new PointF(0.13f, 0.228f), new PointF(0.167f, 0.381f),
                new PointF(0.307f, 0.986f), new PointF(0.339f, 1.0f)};
        // With one value the animator runs from 0 to distance and each frame scrolls to currentY
        // plus that value, so the view ends at currentY + distance; a negative distance scrolls
        // upward.
        ValueAnimator animator = ValueAnimator.ofFloat(distance);
        animator.setInterpolator(BezierUtils.createInterpolator(points));
        animator.setDuration(calcScrollDuration(Math.abs(distance), context));
        animator.addUpdateListener(animation -> updateScrollFrame(targetView, currentY, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // AnimatorListenerAdapter also delivers onAnimationEnd after a cancel, so onAnimEnd
                // runs either way.
                if (animationCallback != null) {
                    animationCallback.onAnimEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animationCallback != null) {
                    animationCallback.onAnimStart();
                }
            }
        });
        animator.start();
    }

    private static void updateScrollFrame(View targetView, int animateToOffset, ValueAnimator animation1) {
        Float value = (Float) animation1.getAnimatedValue();
        targetView.scrollTo(0, (int) (animateToOffset + value));
    }

    /**
     * A begin value of 0 leaves the window alone; otherwise each frame sets the decor background
     * to black with the animated alpha, which requires the view's context to be an Activity.
     */
    private static void updateStatusBarAlpha(int animateBeginValue, ImageView targetView, ValueAnimator animation) {
        if (animateBeginValue != 0) {
            int v = (int) animation.getAnimatedValue();
            int color = Color.argb(v, 0, 0, 0);
            SystemManager.setWindowBackgroundColorOfDecor((Activity) targetView.getContext(), color);
        }
    }

    private static void updateScrollByValue(View traget, ValueAnimator animation) {
        float scroll = (float) animation.getAnimatedValue();
        if (traget != null) {
            traget.scrollTo(0, (int) scroll);
        }
    }

    private static void updateScrollY(View view, ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        view.scrollTo(0, (int) value);
    }

     /**
     * 封面转场动画
     *
     * @param to               动画开始时隐藏的视图
     * @param from             封面
     * @param info             尺寸信息
     * @param callback         回调
     */
    public static void animateExit(final View to, final ImageView from, ImageDetailInfo info, AnimCallback callback,
                                                float translateX, float translateY, float sourceViewScale, int animateBeginValue, boolean isTwoWindow) {
        // Without size info nothing animates and the callback is never called.
        if (info == null) {
            return;
        }
        float screenWidth = CommonUtil2.getCachedScreenWidth();
        // The target is the cover scaled to full screen width at its aspect ratio, times
        // sourceViewScale. Example: screen width 1080, cover 540 × 960, scale 1 gives a 1080 ×
        // 1920 target, so scaleX and scaleY are both 2.
        float targetHeight = (float) CommonUtil2.getCachedScreenWidth() * info.getStartCoverHeight() / info.getStartCoverWidth();
        float screenHeight = CommonUtil2.getCachedScreenHeight();
        targetHeight = targetHeight * sourceViewScale;
        float targetWidth = screenWidth * sourceViewScale;
        float targetScreenHeight = screenHeight * sourceViewScale;
        float scaleX = targetWidth / info.getStartCoverWidth();
        float scaleY = targetHeight / info.getStartCoverHeight();

        float translationStartX = info.getStartCoverLeft();
        float translationStartY = info.getStartCoverTop();
        float translationEndX = targetWidth / 4;
        if (CommonUtil2.isRtl()) {
            translationEndX = -translationEndX;
        }
        // In two-window mode the cover stretches to full screen height and keeps its start X, so
        // it moves only vertically.
        if (isTwoWindow) {
            //双窗口切入动画效果
            scaleY = screenHeight / info.getStartCoverHeight();
            translationEndX = translationStartX;
        }

        float translationEndY = targetHeight / 4;
        from.setVisibility(View.VISIBLE);
        to.setVisibility(View.INVISIBLE);

        // Scaling is about the view's center, so the gap adds half the size growth to the offset:
        // in the 540 × 960 example, gapX = 0 + (1080 − 540) / 2 = 270. In right-to-left layouts
        // the gap is mirrored and, outside two-window mode, the start X shifts left by the cover
        // width plus 18 dp.
        float gapX = (screenWidth - targetWidth) / 2f + (targetWidth - info.getStartCoverWidth()) / 2f;
        float gapY = (screenHeight - targetScreenHeight) / 2f + (targetHeight - info.getStartCoverHeight()) / 2f;
        if (CommonUtil2.isRtl()) {
            gapX = -gapX;
            if (!isTwoWindow) {
                translationStartX = translationStartX - info.getStartCoverWidth() - DensityUtil.dpToPx(from.getContext(), 18);
            }
        }

        // A non-zero animateBeginValue starts from the caller's translateX/translateY plus the
        // gap, otherwise from a quarter of the target size; all four animators end at the cover's
        // start position and scale 1.
        ObjectAnimator oaTransX = ObjectAnimator.ofFloat(from, "translationX", animateBeginValue != 0 ? translateX + gapX : translationEndX, translationStartX);
        ObjectAnimator oaTransY = ObjectAnimator.ofFloat(from, "translationY", animateBeginValue != 0 ? translateY + gapY : translationEndY, translationStartY);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(from, "scaleY", scaleY, 1.0f);
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(from, "scaleX", scaleX, 1.0f);

        // Fades the window background alpha from animateBeginValue to 0 in step with the cover.
        ValueAnimator va = ValueAnimator.ofInt(animateBeginValue, 0);
        va.addUpdateListener(animation -> updateStatusBarAlpha(animateBeginValue, from, animation));

        AnimatorSet ats = new AnimatorSet();
        ats.setDuration(370);
        ats.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        ats.playTogether(oaTransX, oaTransY, oaScaleX, oaScaleY, va);
        // Only the end is forwarded, and callback is used without a null check, so it must be
        // non-null.
        ats.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onAnimEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ats.start();
    }


    /**
     * Both hooks do nothing by default; subclasses override only what they need.
     */
    public abstract static class AnimCallback {
        protected void onAnimEnd() {

        }

        protected void onAnimStart() {

        }
    }

    /**
     * 在 100ms 内将视图从 0 滚动到 200
     */
    public static void adjustForKeyboard(View webContainer) {
        // Values are absolute scroll positions, so the view ends at scroll Y 200 whatever its
        // previous offset.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 200);
        valueAnimator.setDuration(100);
        valueAnimator.addUpdateListener(animation -> updateScrollByValue(webContainer, animation));
        valueAnimator.start();
    }

    public static void fadeView(View webContainer, boolean show) {
        if (webContainer == null) {
            return;
        }

        // Showing runs alpha 0 to 1 and leaves visibility as it is; hiding runs 1 to 0 and sets
        // GONE at the end, which also happens after a cancel.
        ObjectAnimator oa = ObjectAnimator.ofFloat(webContainer, "alpha", show ? 0.0f : 1.0f, show ? 1.0f : 0f);
        oa.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1f));
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    webContainer.setVisibility(View.GONE);
                }
            }
        });
        oa.setDuration(250);
        oa.start();
    }


    public static void animateEnter(int scrollTo, View header, AnimatorListenerAdapter listener) {
        PointF[] points = new PointF[]{
                new PointF(0.111f, 0.033f), new PointF(0.13f, 0.228f), new PointF(0.167f, 0.381f),
                new PointF(0.307f, 0.986f), new PointF(0.339f, 1.0f)};
        // Animates the header's absolute scroll Y from 0 to scrollTo over 450 ms; the caller's
        // listener gets the animator's lifecycle events.
        ValueAnimator animator = ValueAnimator.ofFloat(scrollTo);
        animator.setInterpolator(BezierUtils.createInterpolator(points));
        animator.setDuration(450);
        animator.addUpdateListener(animation -> updateScrollY(header, animation));
        animator.addListener(listener);
        animator.start();
    }

    public static void updateScrollViews(int scrollY, boolean autoFade,
                                                boolean needChangeMargin, View view,
                                                WallPaperDetailScrollView scrollView,
                                                View mTopView, ImageDetailInfo info) {
        // The fade runs only with more than one image. Example with default distance 1000: scrollY
        // 900 gives (900 − 1000 + 200) / 200 = 0.5, 800 or less gives 0, 1000 or more gives 1.
        if (autoFade && info != null && info.getImagePaths().size() > 1) {
            //在默认滚动距离前 200 的范围内渐显
            float alpha = 0f;
            if (scrollY < scrollView.defaultScrollDistance() && scrollY > scrollView.defaultScrollDistance() - 200) {
                alpha = (scrollY - scrollView.defaultScrollDistance() + 200) / 200f;
            } else if (scrollY <= scrollView.defaultScrollDistance() - 200) {
                alpha = 0;
            } else {
                alpha = 1f;
            }
            view.setAlpha(alpha);
        }
        if (needChangeMargin && view.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int[] target = new int[2];
            mTopView.getLocationOnScreen(target);
            // A top view at screen Y 0 is skipped and the margin left unchanged.
            int lastTopViewY = target[1];
            if (lastTopViewY != 0) {
                // Example at density 3 (16 dp = 48 px), screen height 2400, top view at 1800: the
                // limit is 552, scrollY 100 gives bottomMargin 452, and from scrollY 504 on the
                // margin stays 48, so it shrinks smoothly down to that floor.
                int lastTopViewY1 = WallPaperDetailFragment.sScreenHeight - lastTopViewY -
                        DensityUtil.dpToPx(scrollView.getContext(), 16);
                if (scrollY < lastTopViewY1 - DensityUtil.dpToPx(scrollView.getContext(), 16)) {
                    layoutParams.bottomMargin = lastTopViewY1 - scrollY;
                    view.setLayoutParams(layoutParams);
                } else if (layoutParams.bottomMargin != DensityUtil.dpToPx(scrollView.getContext(), 16)) {
                    layoutParams.bottomMargin = DensityUtil.dpToPx(scrollView.getContext(), 16);
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public static void updateTitleAlpha(boolean isSimulateMode, boolean isInLight, int rangeY, boolean showMoreIcon,
                                        WallPaperDetailScrollView scrollView,
                                        SubPageTitleLayout titleLayout, View mask,
                                        TitleAlphaListener listener) {
        float alpha = 0;
        // offset is how far rangeY is past the top auto-scroll location; the mask alpha rises
        // linearly over one topAlphaDistance.
        float offset = rangeY - scrollView.getTopAutoScrollLocation();
        float alphaLevel = 0;
        // 回调给监听者的透明度，仅在返回按钮切换为深色后大于 0
        float darkIconAlpha = 0;
        int arrowTinColor = isSimulateMode || isInLight
                ? Color.WHITE : Color.BLACK;
        if (offset > 0) {
            alpha = Math.min(offset / scrollView.getTopAlphaDistance(), 1f);
            // The back icon fades out over the first half of the distance and back in over the
            // second with the dark tint. Example with distance 200: offset 50 gives alphaLevel
            // (100 − 50) / 100 = 0.5 and mask 0.25; offset 150 gives (150 − 100) / 100 = 0.5, dark
            // tint, mask 0.75 and darkIconAlpha 0.5.
            if (offset > scrollView.getTopAlphaDistance() / 2f) {
                alphaLevel = Math.min(
                        (offset - scrollView.getTopAlphaDistance() / 2f) /
                                (scrollView.getTopAlphaDistance() / 2f), 1f);
                arrowTinColor = scrollView.getContext().getColor(R.color.vivo_magazine_icon_black);
                darkIconAlpha = alphaLevel;
            } else {
                alphaLevel = Math.min(
                        (scrollView.getTopAlphaDistance() / 2f - offset) /
                                (scrollView.getTopAlphaDistance() / 2f), 1f);
                showMoreIcon = false;
            }
        } else {
            alphaLevel = 1;
            showMoreIcon = false;
        }
        if (isSimulateMode) {
            alphaLevel = 1f;
        }

        // Below the auto-scroll location this overrides every earlier value, simulate mode
        // included, fading the icon in over the last third. Example with location 300: rangeY 250
        // gives (250 − 200) / 100 = 0.5, and 200 or less clamps to 0.
        float topAlpha = scrollView.getTopAutoScrollLocation() / 3f;
        if (topAlpha > 0 && rangeY < scrollView.getTopAutoScrollLocation()) {
            alphaLevel = (rangeY - 2f * topAlpha) / topAlpha;
        }
        if (alphaLevel < 0) {
            alphaLevel = 0;
        } else if (alphaLevel > 1) {
            alphaLevel = 1;
        }

        titleLayout.setMoreIconVisible(showMoreIcon && !scrollView.isNoNet());
        titleLayout.setDividerLineVisible(scrollView.isNeedShowLine());

        mask.setAlpha(alpha);
        LogUtils2.debug("WallPaperDetailAnimHelper", "updateTitleAlpha  mask.setAlpha " + alpha);
        titleLayout.setBackButtonIconTint(arrowTinColor);
        titleLayout.getBackIconView().setAlpha(alphaLevel);
        int colorDefault = scrollView.getContext().getColor(R.color.vivo_magazine_wallpaper_detail_background_color);
        // alpha 0.0 ~ 1.0 映射到 0 ~ 255
        int newAlpha = (int) (255 * alpha);
        if (newAlpha < 0) {
            newAlpha = 0;
        } else if (newAlpha > 255) {
            newAlpha = 255;
        }
        try {
            colorDefault = ColorUtils.setAlphaComponent(colorDefault, newAlpha);
        } catch (Exception e) {
            LogUtils2.error("WallPaperDetailAnimHelper", "setAlphaComponent failed " + e);
        }
        titleLayout.setTitleBackgroundColor(colorDefault);

        if (listener != null) {
            listener.onAlphaChanged(darkIconAlpha);
        }
    }

    /**
     * Receives darkIconAlpha, which stays 0 until the offset passes half the alpha distance.
     */
    public interface TitleAlphaListener {
        void onAlphaChanged(float alpha);
    }

    /**
     * 页面类型不为 0 和 3 时视为特殊页面
     */
    public static boolean isAnimatable(int pageType) {
        // Every other value, negatives included, counts as animatable.
        return pageType != 0 && pageType != 3;
    }
}
