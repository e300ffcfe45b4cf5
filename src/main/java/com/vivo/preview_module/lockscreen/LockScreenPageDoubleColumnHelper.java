package com.vivo.preview_module.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.small.doublecolumn.largecard.KxkSdkCardInfoBean;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.views.wallpaper.itemview.ADUpSlideTipLayout;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adapter.IWallpaperPager;
import com.vivo.preview_module.adapter.LockScreenWallpaperPager;
import com.vivo.preview_module.adapter.PreviewWallpaperPager;
import com.vivo.preview_module.view.LockScreenScrollView;
import com.vivo.preview_module.view.wallpaper.MagazineDefaultDoubleColumnView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.preview.PreviewDoubleColumnCache;
import snackbar.SnackbarBuilder;
import zenvenix.wrapper.ZenveNixWrapper;

/**
 * The wallpaper pages' shared motions below the pager: the double-column list's place and entry
 * under the current wallpaper, the slide of a removed wallpaper, the fade of an ad's first frame,
 * the pager's load-more reset and the header's fade while a detail slides over the page; the
 * double-column list's preload for the wallpapers around the current one, its view under the
 * current wallpaper (or an ad's slide-up tip in its place) and the snackbar after a wallpaper is
 * removed. Every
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

    /** The card a wallpaper's double-column list is preloaded for: its image id under the page's entrance. */
    public static KxkSdkCardInfoBean buildDefaultCardInfo(String imageId, String hostEntrance) {
        KxkSdkCardInfoBean card = new KxkSdkCardInfoBean();
        card.enterVideoKey = imageId;
        card.hostEntrance = hostEntrance;
        card.enterArticleType = 10;
        card.magazineEnterState = DoubleColumnHostEntrance.defaultSource;
        return card;
    }

    /**
     * Preloads the double-column lists of the given cards (the wallpapers around the current one);
     * currentView, the list on screen, is left as it is.
     */
    public static void preloadDoubleColumnData(List<KxkSdkCardInfoBean> cards, MagazineDefaultDoubleColumnView currentView) {
        if (cards == null || cards.isEmpty()) {
            return;
        }
        ZenveNixWrapper.Companion.getInstance().requestLargeCardPreloadData(new ArrayList<>(cards));
    }

    /** Preloads the list of the wallpaper a page opens on. */
    public static void preloadDoubleColumnDataForInfo(BaseWallpaperInfo info, String hostEntrance) {
        if (info != null) {
            preloadFirstDoubleColumnData(info.getImageId(), hostEntrance);
        }
    }

    /** Preloads the list of the wallpaper the lock screen shows, before its page opens. */
    public static void preloadFirstDoubleColumnData(String imageId, String hostEntrance) {
        if (!TextUtils.isEmpty(imageId)) {
            preloadDoubleColumnData(Collections.singletonList(buildDefaultCardInfo(imageId, hostEntrance)), null);
        }
    }

    /**
     * The current wallpaper's double-column list, from the page's cache (the preloaded view when it
     * was made for this wallpaper), put into the container in place of the previous one; scrolling
     * it asks the blocker. A page that is not resumed keeps the list hidden from the user.
     */
    public static MagazineDefaultDoubleColumnView initDoubleColumnView(ViewGroup container, String cpId, String imageId,
                                                                     String hostEntrance, String fromPage, boolean isResumed,
                                                                     PreviewDoubleColumnCache cache,
                                                                     MagazineDefaultDoubleColumnView.ScrollBlocker blocker) {
        if (container == null || cache == null) {
            return null;
        }
        MagazineDefaultDoubleColumnView view = cache.getDoubleColumnView(container.getContext(), imageId, cpId, hostEntrance, fromPage);
        container.removeAllViews();
        if (view == null) {
            return null;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setListener(blocker);
        if (!isResumed) {
            view.setDoubleColumnViewVisible(false);
            view.setDoubleColumnViewVisibleNew(false);
        }
        return view;
    }

    /**
     * An ad wallpaper that scrolls up gets the slide-up tip instead of the list: a new tip fills
     * the container (onDarkPage: the page behind it is dark, not the simple light layout).
     */
    public static ADUpSlideTipLayout initSlideTipLayout(ViewGroup container, boolean onDarkPage) {
        ADUpSlideTipLayout tip = new ADUpSlideTipLayout(container.getContext());
        container.removeAllViews();
        container.addView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return tip;
    }

    /**
     * After a wallpaper is removed: a snackbar says that fewer like it will be recommended, and its
     * action opens the feedback (the listener).
     */
    public static void showReduceRecommendSnackbar(Context context, View anchor, View.OnClickListener feedbackListener) {
        if (context == null || anchor == null) {
            return;
        }
        new SnackbarBuilder(context, anchor, context.getString(R.string.vivo_magazine_reduce_recommend_tip), 0)
                .withDefaultStyle()
                .setAction(context.getString(R.string.vivo_magazine_reduce_recommend_action), feedbackListener)
                .show();
    }
}
