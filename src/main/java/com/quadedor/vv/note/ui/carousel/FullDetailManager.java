package com.quadedor.vv.note.ui.carousel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

/**
 * The full-screen detail of one carousel image: a black overlay over the page that shows the
 * image whole; a tap or the back key fades it out and returns to that page of the carousel.
 */
public class FullDetailManager {
    private static final String TAG = "NoteCarouselFullManager";
    private static final long ANIM_DURATION = 200L;

    /** The overlay is on screen. */
    public boolean showing;
    /** The overlay is fading in or out; a back press meanwhile is ignored. */
    public boolean animating;
    private FrameLayout overlay;

    /**
     * Shows the image of the page at index full screen; a tap on it exits.
     */
    public void enterFullDetail(final NoteCarouselManager manager, ImageView source, int index) {
        if (showing || animating || !(manager.context instanceof Activity) || source == null) {
            return;
        }
        Activity activity = (Activity) manager.context;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        ImageView fullImage = new ImageView(activity);
        fullImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fullImage.setImageDrawable(source.getDrawable());
        overlay.addView(fullImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setOnClickListener(v -> {
            if (!animating) {
                exitFullDetail(manager.viewPager, manager.currentIndex, activity, manager.container, manager.imageView,
                        manager.scrollLayout, manager.anchorView, manager.pageAdapter, manager.anchorView,
                        manager.itemOffset, true);
            }
        });
        decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        manager.currentIndex = index;
        manager.imageView = source;
        showing = true;
        animating = true;
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        }).start();
        VideoLog.d(TAG, "enterFullDetail index:" + index);
    }

    /**
     * Fades the overlay out and puts the carousel back on the page at index, scrolled so that the
     * anchor stays where it was.
     */
    public void exitFullDetail(ViewPager2 viewPager, int index, Activity activity, ViewGroup container,
                               ImageView imageView, View scrollLayout, View anchorView,
                               MultiItemTypeAdapter pageAdapter, View targetView, int itemOffset, boolean fromClick) {
        if (!showing || overlay == null) {
            return;
        }
        VideoLog.d(TAG, "exitFullDetail index:" + index + " fromClick:" + fromClick);
        if (viewPager != null && pageAdapter != null && index >= 0 && index < pageAdapter.getItemCount()) {
            viewPager.setCurrentItem(index, false);
        }
        if (scrollLayout != null && targetView != null) {
            scrollLayout.scrollTo(0, Math.max(0, targetView.getTop() - itemOffset));
        }
        final View closing = overlay;
        overlay = null;
        animating = true;
        closing.animate().alpha(0f).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) closing.getParent();
                if (parent != null) {
                    parent.removeView(closing);
                }
                animating = false;
                showing = false;
            }
        }).start();
    }
}
