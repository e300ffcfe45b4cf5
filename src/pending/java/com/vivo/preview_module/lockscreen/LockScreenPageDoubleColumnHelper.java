package com.vivo.preview_module.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.adapter.IWallpaperPager;
import com.vivo.preview_module.adapter.LockScreenWallpaperPager;
import com.vivo.preview_module.adapter.PreviewWallpaperPager;
import com.vivo.preview_module.view.LockScreenScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper pages' shared motions below the pager: the double-column list's place and entry
 * under the current wallpaper, the slide of a removed wallpaper, the fade of an ad's first frame,
 * the pager's load-more reset and the header's fade while a detail slides over the page. Every
 * animator started here is kept until it ends, so a page that goes away cancels what still runs
 * with destroyAnimator.
 */
public abstract class LockScreenPageDoubleColumnHelper {
    private static final long TRANSITION_DURATION = 300L;
    private static final List<Animator> RUNNING = new ArrayList<>();

    private static <T extends Animator> T track(T animator) {
        RUNNING.add(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                RUNNING.remove(animation);
            }
        });
        return animator;
    }

    /** The pager of a page: the preview pager for the slide card, the lock-screen pager otherwise. */
    public static IWallpaperPager createWallpaperPager(ViewGroup container, String hostEntrance) {
        IWallpaperPager pager = "magazine_slide_large_card".equals(hostEntrance)
                ? new PreviewWallpaperPager(container.getContext())
                : new LockScreenWallpaperPager(container.getContext());
        container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return pager;
    }

    /** The double-column list starts where the pager says, below the current wallpaper's details. */
    public static void adjustDoubleColumnMargin(IWallpaperPager pager, View container) {
        if (pager == null || container == null
                || !(container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        int margin = pager.getDoubleColumnMargin();
        if (params.topMargin != margin) {
            params.topMargin = margin;
            container.setLayoutParams(params);
        }
    }

    /** After a page change the list takes its place under the new wallpaper and fades in. */
    public static void startDoubleColumnTransitionAnim(IWallpaperPager pager, View container, BaseWallpaperInfo info) {
        if (pager == null || container == null || info == null) {
            return;
        }
        adjustDoubleColumnMargin(pager, container);
        ObjectAnimator fade = ObjectAnimator.ofFloat(container, View.ALPHA, 0f, 1f);
        fade.setDuration(TRANSITION_DURATION);
        track(fade).start();
    }

    /**
     * Slides a view out sideways, to the left when the user swiped left, and fades it; the
     * listener hears the end (a removed wallpaper's page is dropped then).
     */
    public static void animateViewSlide(View view, long duration, long delay, boolean isLeftSlide,
                                        Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        float distance = isLeftSlide ? -view.getWidth() : view.getWidth();
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, distance);
        slide.setDuration(duration);
        slide.setStartDelay(delay);
        slide.addUpdateListener(a -> view.setAlpha(1f - a.getAnimatedFraction()));
        if (listener != null) {
            slide.addListener(listener);
        }
        track(slide).start();
    }

    /** The first-frame picture over an ad wallpaper fades out once the wallpaper itself shows. */
    public static void fadeOutAdFrontImage(BaseWallPagerFrameLayout layout) {
        View front = layout == null ? null : layout.getAdFrontImage();
        if (front == null || front.getVisibility() != View.VISIBLE) {
            return;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(front, View.ALPHA, 1f, 0f);
        fade.setDuration(TRANSITION_DURATION);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                front.setVisibility(View.GONE);
                front.setAlpha(1f);
            }
        });
        track(fade).start();
    }

    /** Scrolls the pager's list by distance pixels along its length, as a drag would. */
    public static ValueAnimator animateScrollBy(View list, int distance) {
        ValueAnimator scroll = ValueAnimator.ofInt(0, distance);
        final int[] done = {0};
        scroll.addUpdateListener(a -> {
            int value = (int) a.getAnimatedValue();
            list.scrollBy(value - done[0], 0);
            done[0] = value;
        });
        scroll.setDuration(TRANSITION_DURATION);
        track(scroll).start();
        return scroll;
    }

    /**
     * While the wallpaper's detail slides over the page (progress 0 to 1), the page scrolls from
     * the offset it had when the detail opened back to the wallpaper; the returned alpha is the
     * header's (or overlay's), gone when the detail covers the page.
     */
    public static float updateWallpaperScrollEffect(int savedScrollY, float progress,
                                                    LockScreenScrollView scrollView, View currentItemView) {
        float fraction = Math.max(0f, Math.min(1f, progress));
        if (scrollView != null) {
            scrollView.scrollTo(0, (int) (savedScrollY * (1f - fraction)));
        }
        return 1f - fraction;
    }

    /** Back from the double-column list to the wallpaper: the page scrolls to its top. */
    public static void scrollToWallpaper(LockScreenScrollView scrollView, View doubleColumnView) {
        if (doubleColumnView != null) {
            doubleColumnView.scrollTo(0, 0);
        }
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /** Cancels every animation still running; the page that started them is going away. */
    public static void destroyAnimator() {
        for (Animator animator : new ArrayList<>(RUNNING)) {
            animator.cancel();
        }
        RUNNING.clear();
    }
}
