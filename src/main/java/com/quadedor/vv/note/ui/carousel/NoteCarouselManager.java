/*
 * Builds a ViewPager2 in the page's carousel container, fed with cover URLs through a
 * MultiItemTypeAdapter whose CarouselImageItemDelegate reaches back through pageCallback for cover
 * sizes, load logs and taps. init must run first: it sets the context, the pager and the container
 * fields that FullDetailManager reads back when it closes. Later init calls reuse the pager and
 * only resize and refill it. Two main-thread runnables drive the timing: autoScrollTask turns
 * pages every 3 s and reposts itself, and hideIndicatorTask fades the "n/total" label 2 s after
 * its last change. A tap, double tap or drag sets userTouched, and nothing clears it.
 */
package com.quadedor.vv.note.ui.carousel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.note.ui.NoteCoverHelper;
import com.quadedor.vv.note.ui.view.NoteRootView;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * The note page's image carousel: a ViewPager2 of the note's pictures with a page indicator that
 * fades out after a while, turning pages by itself until the user touches it. A tap on a picture
 * opens it full screen (FullDetailManager), a double tap likes the note.
 */
public class NoteCarouselManager {
    private static final String TAG = "NoteCarouselManager";
    /**
     * This value is both the delay before the first turn and the interval between later turns.
     */
    private static final long AUTO_SCROLL_DELAY = 3000L;
    private static final long HIDE_INDICATOR_DELAY = 2000L;

    /** The page's own reaction to a double tap on the carousel. */
    public interface CarouselActionListener {
        void onCarouselTouch();
    }

    /** What a carousel page asks of the carousel: cover sizes, load reports and its taps. */
    public interface CarouselCallback {
        boolean isCarouselAvailable();

        Cover getCover(int position);

        void reportImageLoad(String url);

        void onImageClick(int position, ImageView imageView);

        void onImageDoubleTap(int position);
    }

    public Context context;
    public ViewPager2 viewPager;
    public int currentIndex;
    public FullDetailManager fullDetailManager;
    /** Set when the back key closed (or was to close) the full-screen detail. */
    public boolean backPressed;
    public ViewGroup container;
    public ImageView imageView;
    public View scrollLayout;
    public View anchorView;
    public MultiItemTypeAdapter pageAdapter;
    public int itemOffset;
    public ValueAnimator indicatorAnimator;
    private TextView indicatorView;
    private List<Cover> covers;
    private CarouselActionListener actionListener;
    private boolean userTouched;

    /** Turns to the next page (back to the first after the last) until the user touches the carousel. */
    public final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Returning here without reposting ends the loop. With fewer than two pages there is
            // nothing to turn.
            if (viewPager == null || pageAdapter == null || userTouched || pageAdapter.getItemCount() < 2) {
                return;
            }
            // The modulo wraps to the start. With 4 pages, index 3 gives (3 + 1) % 4 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageAdapter.getItemCount(), true);
            ExecutorUtils.getMainHandler().postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    /** Fades the page indicator out. */
    public final Runnable hideIndicatorTask = new Runnable() {
        @Override
        public void run() {
            if (indicatorView == null) {
                return;
            }
            // A fade already running is cancelled, and the new one starts from the current alpha,
            // so the label never jumps.
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            indicatorAnimator = ObjectAnimator.ofFloat(indicatorView, View.ALPHA, indicatorView.getAlpha(), 0f);
            indicatorAnimator.start();
        }
    };

    /**
     * One callback is shared by every page the delegate binds, so all pages read the same covers
     * list.
     */
    private final CarouselCallback pageCallback = new CarouselCallback() {
        @Override
        public boolean isCarouselAvailable() {
            return covers != null && !covers.isEmpty();
        }

        @Override
        public Cover getCover(int position) {
            // A position outside the list, or no list at all, yields null rather than an
            // exception.
            return covers != null && position >= 0 && position < covers.size() ? covers.get(position) : null;
        }

        @Override
        public void reportImageLoad(String url) {
            VideoLog.d(TAG, "load image:" + url);
        }

        @Override
        public void onImageClick(int position, ImageView view) {
            // Opening the full-screen view stops the auto-scroll for good, so the carousel does
            // not move under the overlay.
            stopAutoScroll();
            fullDetailManager.enterFullDetail(NoteCarouselManager.this, view, position);
        }

        @Override
        public void onImageDoubleTap(int position) {
            stopAutoScroll();
            if (actionListener != null) {
                actionListener.onCarouselTouch();
            }
        }
    };

    /**
     * Builds (or, for a fetched video, refills) the carousel in the page's carousel container with
     * the note's pictures.
     */
    @SuppressWarnings("unchecked")
    public void init(NoteRootView rootView, Context ctx, OnlineVideo video, CarouselActionListener listener) {
        // The context is stored before the container lookup. enterFullDetail needs it to be an
        // Activity even if init returns early.
        context = ctx;
        actionListener = listener;
        if (fullDetailManager == null) {
            fullDetailManager = new FullDetailManager();
        }
        // If the container is missing, init returns with the pager and indicator unset.
        // showIndicator and autoScrollTask then do nothing.
        View scroll = rootView != null ? rootView.getRootView().findViewById(R.id.kxk_note_carousel_nest_scroll_layout) : null;
        if (!(scroll instanceof ViewGroup)) {
            VideoLog.d(TAG, "init: no carousel container");
            return;
        }
        scrollLayout = scroll;
        container = (ViewGroup) scroll;
        // The anchor is the container itself. With itemOffset left at 0, closing the detail
        // scrolls scrollLayout to the container's top.
        anchorView = container;
        List<Cover> pictures = NoteCoverHelper.getNotePictures(video);
        covers = pictures;
        List<String> urls = NoteCoverHelper.getCoverUrls(video);
        // The first call creates the pager and indicator and registers the page callback once.
        // Later calls go to the else branch.
        if (viewPager == null) {
            viewPager = new ViewPager2(ctx);
            pageAdapter = new MultiItemTypeAdapter(ctx);
            pageAdapter.addItemViewDelegate(new CarouselImageItemDelegate(ctx, pageCallback));
            viewPager.setAdapter(pageAdapter);
            container.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    NoteCoverHelper.getCoverHeight(video)));
            indicatorView = new TextView(ctx);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            container.addView(indicatorView, lp);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // currentIndex follows the selected page, and both the indicator text and the
                    // full-screen exit use it.
                    currentIndex = position;
                    showIndicator();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Only a user drag stops auto-scroll. The settling of an automatic turn is not
                    // a drag.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        stopAutoScroll();
                    }
                }
            });
        } else {
            // A refill keeps the existing pager and only applies the new video's cover height.
            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
            lp.height = NoteCoverHelper.getCoverHeight(video);
            viewPager.setLayoutParams(lp);
        }
        pageAdapter.setData(urls);
        pageAdapter.notifyDataSetChanged();
        // The index is clamped to the new list. For example, 5 with 3 URLs becomes min(5, 2) = 2,
        // and an empty list gives 0.
        currentIndex = Math.min(currentIndex, Math.max(0, urls.size() - 1));
        viewPager.setCurrentItem(currentIndex, false);
        // A single picture hides the label, though showIndicator below still updates its text and
        // schedules the fade.
        indicatorView.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
        showIndicator();
        // Removing before posting keeps repeated init calls from running two scroll loops at once.
        ExecutorUtils.getMainHandler().removeCallbacks(autoScrollTask);
        if (!userTouched) {
            ExecutorUtils.getMainHandler().postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
        }
    }

    private void showIndicator() {
        if (indicatorView == null || pageAdapter == null) {
            return;
        }
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        indicatorView.setAlpha(1f);
        // The page number is shown 1-based, so index 0 of 4 pages reads "1/4".
        indicatorView.setText((currentIndex + 1) + "/" + pageAdapter.getItemCount());
        // Removing and then reposting restarts the 2 s countdown on every page change, so the
        // label fades 2 s after the last one.
        ExecutorUtils.getMainHandler().removeCallbacks(hideIndicatorTask);
        ExecutorUtils.getMainHandler().postDelayed(hideIndicatorTask, HIDE_INDICATOR_DELAY);
    }

    private void stopAutoScroll() {
        // userTouched is never reset, so once it is set auto-scroll stays off, even across later
        // init calls.
        userTouched = true;
        ExecutorUtils.getMainHandler().removeCallbacks(autoScrollTask);
    }
}
