/*
 * Vertical page indicator that shows one dot per page in a RecyclerView and, for more than three
 * pages, a text label with the current index. Callers set the page count and selected index. Each
 * page selection updates the label and queues a CenterScrollTask to recentre the dots. It also
 * restores full opacity and reschedules hideRunnable on a main-looper handler; after 2 s that
 * runnable fades the dots to 0.3 alpha and hides the label. Child views are found in
 * onFinishInflate, and most methods skip their view work until then.
 */
package com.quadedor.vv.small.hotspotindicator;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

public class HotSpotIndicator extends RelativeLayout implements PageListener {
    /**
     * Package-visible so CenterScrollTask can reach it; null until onFinishInflate.
     */
    CenterLayoutManager layoutManager;
    RecyclerView recyclerView;
    private DotAdapter adapter;
    /**
     * The item decoration reads this on each offset pass to pick a dot's background. Only
     * setSelectedIndex changes it.
     */
    private int selectedIndex;
    private TextView indexText;
    /**
     * Feeds the label's total and the decoration's margin rules, and is copied into the adapter.
     */
    private int pageCount;
    private Runnable hideRunnable;
    private Handler handler;
    private int selectedBackground = R.drawable.hot_spot_indicator_point_select_bg;
    private int unselectedBackground;
    private ObjectAnimator recyclerFadeAnimator;
    private ObjectAnimator indexFadeAnimator;

    {
        unselectedBackground = R.drawable.hot_spot_indicator_point_unselect_bg;
        // The animators are created on the first run and reused afterwards. Each run restarts both
        // 300 ms fades from full opacity.
        hideRunnable = new Runnable() {
            @Override
            public final void run() {
                if (HotSpotIndicator.this.recyclerView != null && HotSpotIndicator.this.indexText != null) {
                    if (recyclerFadeAnimator == null) {
                        HotSpotIndicator indicator = HotSpotIndicator.this;
                        indicator.recyclerFadeAnimator = ObjectAnimator.ofFloat(indicator.recyclerView, "alpha", new float[]{1.0F, 0.3F});
                    }

                    if (indexFadeAnimator == null) {
                        HotSpotIndicator indicator = HotSpotIndicator.this;
                        indicator.indexFadeAnimator = ObjectAnimator.ofFloat(indicator.indexText, "alpha", new float[]{1.0F, 0.0F});
                    }

                    HotSpotIndicator.this.recyclerFadeAnimator.setDuration(300L);
                    HotSpotIndicator.this.recyclerFadeAnimator.start();
                    HotSpotIndicator.this.indexFadeAnimator.setDuration(300L);
                    HotSpotIndicator.this.indexFadeAnimator.start();
                }
            }
        };
        // Bound to the main looper, so the fade runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public HotSpotIndicator(Context context) {
        super(context);
    }

    /**
     * With three or fewer pages the list wraps its content and has no fading edge. With more, it
     * gets a fixed 56 dp window with vertical fading edges. Either way it is centred vertically.
     */
    private void applyLayoutForCount(int totalCount) {
        if (recyclerView != null) {
            // The cast assumes the list's parent supplies RelativeLayout params.
            LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
            if (totalCount <= 3) {
                recyclerView.setVerticalFadingEdgeEnabled(false);
                params.height = LayoutParams.WRAP_CONTENT;
            } else {
                recyclerView.setVerticalFadingEdgeEnabled(true);
                params.height = ResourceUtils.dpToPx(56.0F);
            }

            params.addRule(RelativeLayout.CENTER_VERTICAL);
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * Resets the indicator for a new page set. It drops pending callbacks, cancels running fades,
     * restores full opacity, updates the label's visibility and the adapter count, and hides the
     * whole view for one page or none.
     */
    public final void setPageCount(int totalCount) {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including a
            // queued hideRunnable.
            handler.removeCallbacksAndMessages(null);
        }

        if (recyclerFadeAnimator != null) {
            recyclerFadeAnimator.cancel();
        }

        if (indexFadeAnimator != null) {
            indexFadeAnimator.cancel();
        }

        if (recyclerView != null) {
            recyclerView.setAlpha(1.0F);
        }

        if (indexText != null) {
            indexText.setAlpha(1.0F);
            // The stored count, and so the adapter's count below, changes only when the label view
            // exists.
            pageCount = totalCount;
            if (totalCount <= 3) {
                // The text label appears only with more than 3 pages.
                indexText.setVisibility(View.GONE);
            } else {
                indexText.setVisibility(View.VISIBLE);
            }
        }

        // 8 is View.GONE and 0 is View.VISIBLE, so a count of 0 or 1 hides the indicator and 2
        // shows it.
        int visibility = totalCount <= 1 ? 8 : 0;
        setVisibility(visibility);
        if (adapter != null) {
            adapter.pageCount = pageCount;
            adapter.notifyDataSetChanged();
        }

    }

    public final void updateLayoutAsync(int totalCount) {
        if (recyclerView != null) {
            // The call is queued on the view's message loop, so the layout change runs on the UI
            // thread on a later turn. Before inflation nothing is queued.
            recyclerView.post(() -> applyLayoutForCount(totalCount));
        }
    }

    public HotSpotIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSpotIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain rv_indicator, because the calls below use it unchecked.
        recyclerView = findViewById(R.id.rv_indicator);
        indexText = findViewById(R.id.hot_spot_index);
        layoutManager = new CenterLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DotAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 设置圆点间距，并标记选中的圆点
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // By default each dot has a 14 px gap below and none above.
                int topMargin = 0;
                int bottomMargin = 14;
                // With 3 pages, dots 0 and 1 get 14 px below and dot 2 gets nothing. With 6 pages,
                // dot 0 gets 24 dp above plus 14 px below, dots 1 to 4 get 14 px below, and dot 5
                // gets 24 dp below.
                if (pageCount <= 3) {
                    if (position == pageCount - 1) {
                        bottomMargin = 0;
                        topMargin = 0;
                    }
                } else if (position == 0) {
                    topMargin = ResourceUtils.dpToPx(24.0F);
                } else if (position == pageCount - 1) {
                    bottomMargin = ResourceUtils.dpToPx(24.0F);
                }

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Spacing is set as view margins; outRect is left to the superclass, which zeroes
                // it.
                params.setMargins(0, topMargin, 0, bottomMargin);
                view.setLayoutParams(params);
                // A new selectedIndex shows on a dot only when this decoration runs again for that
                // view.
                if (position == selectedIndex) {
                    view.setBackgroundResource(selectedBackground);
                } else {
                    view.setBackgroundResource(unselectedBackground);
                }

                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (indexText != null) {
            // The label is 1-based, so position 0 of 5 pages formats with arguments 1 and 5.
            indexText.setText(ResourceUtils.getFormattedString(R.string.ugc_hot_spot_index_text, new Object[]{position + 1, pageCount}));
        }

        if (recyclerView != null) {
            // The scroll runs 30 ms later on the view's thread, not inside this callback.
            recyclerView.postDelayed(new CenterScrollTask(this, position), 30L);
        }

        // Any running fade is cancelled and alpha reset so the indicator is fully visible while
        // paging.
        if (recyclerFadeAnimator != null) {
            recyclerFadeAnimator.cancel();
        }

        if (indexFadeAnimator != null) {
            indexFadeAnimator.cancel();
        }

        if (recyclerView != null) {
            recyclerView.setAlpha(1.0F);
        }

        if (indexText != null) {
            indexText.setAlpha(1.0F);
        }

        if (handler != null) {
            // Every selection replaces any pending fade, so it runs 2 s after the last change.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 2000L);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only stores the index; the backgrounds change when the item decoration next runs.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
