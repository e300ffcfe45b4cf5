/*
 * Drives a pull-down status header above a RecyclerView in the two-column feed. showLoading slides
 * the LoadMoreView down from above while pushing the list's top margin by the same amount.
 * showResult swaps the spinner for a faded-in status text and schedules hideRunnable on the
 * main-thread handler. hideRunnable, run after that delay or right away by closeRefresh, animates
 * both back to zero through FooterAnimationUpdateListener and finishes in
 * FooterAnimationEndListener. The listener classes read headerHeight, loadMoreView and
 * recyclerView directly from this object and write ready, so these fields stay package-visible.
 */
package com.quadedor.vv.small.doublecolumn;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpanUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.widget.CubicBezierInterpolator;
import com.torviria.widget.components.progress.VProgressBar;

/**
 * 双列视频瀑布流顶部刷新状态展示控制器。
 *
 * <p>两个公开方法：
 * <ul>
 *   <li>{@link #showLoading()} — 展示 loading 动画（进入刷新状态）</li>
 *   <li>{@link #showResult(int)} — 展示结果文字 + 缩回动画</li>
 * </ul>
 * </p>
 */
public final class DoubleColumnLoadMoreFooter {
    final LoadMoreView loadMoreView;
    final RecyclerView recyclerView;
    final TextView statusText;
    private final VProgressBar loadingProgress;

    /**
     * Fully expanded header height in pixels. Each animation runs between 0 and this value and
     * sets translationY to value minus headerHeight, so 0 places the header entirely above its
     * slot and headerHeight shows it in place.
     */
    final int headerHeight;
    /**
     * Bound to the main looper, so hideRunnable always runs on the UI thread; one instance is
     * needed so removeCallbacks can find what postDelayed queued.
     */
    Handler handler;
    /**
     * Cleared when showLoading starts and set back by FooterAnimationEndListener once the collapse
     * animation ends.
     */
    boolean ready = true;

    /**
     * Collapses the header: marks the text unimportant for accessibility, puts the LoadMoreView
     * into its idle state, then animates headerHeight down to 0 over 350 ms.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadMoreView != null) {
                if (statusText != null) {
                    statusText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                loadMoreView.setIdle();
                ValueAnimator animator = ValueAnimator.ofInt(headerHeight, 0);
                animator.setInterpolator(new CubicBezierInterpolator(0.28F, 0.15F, 0.2F, 1.0F));
                animator.setDuration(HIDE_ANIM_MS);
                animator.start();
                // The list's top margin moves with the header only when its parent is a
                // FrameLayout; otherwise null is passed on and only the header translates.
                FrameLayout.LayoutParams layoutParams = recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams
                        ? (FrameLayout.LayoutParams) recyclerView.getLayoutParams() : null;
                animator.addUpdateListener(new FooterAnimationUpdateListener(DoubleColumnLoadMoreFooter.this, layoutParams));
                animator.addListener(new FooterAnimationEndListener(DoubleColumnLoadMoreFooter.this));
            }
        }
    };

    public DoubleColumnLoadMoreFooter(LoadMoreView loadMoreView, RecyclerView recyclerView) {
        this.loadMoreView = loadMoreView;
        this.loadingProgress = loadMoreView.findViewById(R.id.default_footer_loading_lottie);
        this.statusText = loadMoreView.findViewById(R.id.text);
        this.recyclerView = recyclerView;
        handler = new Handler(Looper.getMainLooper());
        this.headerHeight = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.vv_base_double_column_header_height);
        // Starts fully hidden above its slot, matching the animation value 0.
        loadMoreView.setTranslationY(-headerHeight);
    }

    /** 收起下拉头部，不展示结果（如使用缓存数据后） */
    public final void closeRefresh() {
        // Dropping any pending delayed run from showResult first means the collapse is queued only
        // once, even when closeRefresh follows a result.
        handler.removeCallbacks(hideRunnable);
        handler.post(hideRunnable);
    }

    /** 展示 loading 动画，进入刷新状态 */
    public final void showLoading() {
        if (loadMoreView == null) {
            return;
        }
        ready = false;
        ViewUtils2.setViewVisibility(loadingProgress, View.VISIBLE);
        ViewUtils2.setViewVisibility(loadMoreView, View.VISIBLE);
        // Starts the looping progress animation; showResult stops it with closeRepeat.
        loadingProgress.openRepeat(loadingProgress.getContext(), 0);
        ViewUtils2.setViewVisibility(statusText, View.VISIBLE);
        if (statusText != null) {
            statusText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Empties the text so a previous result is not shown while loading.
            statusText.setText("");
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, headerHeight);
        animator.setDuration(SHOW_ANIM_MS);
        animator.setInterpolator(new CubicBezierInterpolator(0.28F, 0.15F, 0.2F, 1.0F));
        animator.start();
        FrameLayout.LayoutParams layoutParams = recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) recyclerView.getLayoutParams() : null;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With headerHeight 120 and an animated value of 30, the header sits at
                // translation -90 and the list's top margin is 30.
                int currentHeight = (Integer) animation.getAnimatedValue();
                loadMoreView.setTranslationY(currentHeight - headerHeight);
                if (layoutParams != null) {
                    layoutParams.topMargin = currentHeight;
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 隐藏 loading 动画，展示结果文字，1200ms 后缩回 header 区域。
     * @param newVideosCount 刷新结果：0 表示无新内容，-1 表示失败，其他值显示成功文案
     */
    public final void showResult(int newVideosCount) {
        ViewUtils2.setViewVisibility(loadingProgress, View.GONE);
        loadingProgress.closeRepeat();
        if (statusText != null) {
            // Starts transparent so the 200 ms alpha animation below can fade the new text in.
            statusText.setAlpha(0f);
            String resultText;
            // 0 means no new items and -1 means failure; any other value, including other
            // negatives, takes the success branch.
            if (newVideosCount == 0) {
                // 刷新成功但无新内容
                resultText = ResourceUtils.getString(R.string.kxk_sdk_string_refresh_empty);
            } else if (newVideosCount == -1) {
                // 刷新失败，区分是否有网络
                boolean hasNet = NetworkUtils2.isNetworkConnected();
                resultText = hasNet
                        ? ResourceUtils.getString(R.string.kxk_sdk_string_refresh_error_other)
                        : ResourceUtils.getString(R.string.vv_base_load_fail_new);
            } else {
                // 刷新成功，数量固定按 10 取文案
                resultText = GlobalContext.get().getResources().getQuantityString(
                        R.plurals.kxk_sdk_string_refresh_success, 10, 10);
            }
            // If buildHighlight returns null, the plain string is shown instead.
            CharSequence built = SpanUtils.buildHighlight(resultText);
            statusText.setText(built != null ? built : resultText);
            // The content description is the plain string, not the highlighted span, so screen
            // readers get unstyled text.
            AccessibilityUtils.setContentDescription(statusText, resultText);
            AccessibilityUtils.removeClickAction(statusText, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            // An announcement is made only for non-empty text.
            if (!StringUtils2.isEmpty(resultText)) {
                statusText.announceForAccessibility(resultText);
            }
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(statusText, "alpha", 0f, 1f);
            showAnimator.setDuration(STATUS_SHOW_ANIM_MS);
            showAnimator.start();
        }
        // 延时后回到 header 区域
        handler.postDelayed(hideRunnable, STATUS_DELAY_MS);
    }

    /**
     * Result text stays for 1200 ms before hideRunnable collapses the header; both expand and
     * collapse take 350 ms.
     */
    private static final long STATUS_DELAY_MS = 1200L;
    private static final long STATUS_SHOW_ANIM_MS = 200L;  // alpha 0→1
    private static final long HIDE_ANIM_MS = 350L;
    private static final long SHOW_ANIM_MS = 350L;  // 展开动画

}
