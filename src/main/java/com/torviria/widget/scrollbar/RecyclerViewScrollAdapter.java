/*
 * Adapts a RecyclerView to FastScroller.ScrollTarget. Range, offset and extent come from the
 * view's compute methods, and scrolls, flings and touch events are sent back to it. Once a
 * FastScroller is attached through setFastScroller, scroll events go to its handleScroll instead
 * of to the listener passed to setScrollListener. The drawing overlay comes from the nearest
 * enclosing nested-scroll or refresh container, or from the RecyclerView itself, and is found once
 * and then cached.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewScrollAdapter implements FastScroller.ScrollTarget {
	private final RecyclerView recyclerView;
	private FastScroller fastScroller;
	/**
	 * When set, the next onScrolled also calls fastScroller.refresh(); every onScrolled clears it.
	 */
	private boolean pendingRefresh = false;
	private ViewGroupOverlay overlay  = null;
	public void setFastScroller(FastScroller fastScroller) {
		this.fastScroller = fastScroller;
	}

	RecyclerViewScrollAdapter(View v, ScrollBarOwner owner) {
		// The cast throws ClassCastException for a view that is not a RecyclerView; the builder
		// only passes containers whose class matched RecyclerView by name.
		recyclerView = (RecyclerView) v;
	}

	@Override
	public CharSequence getPopupText() {
		recyclerView.getAdapter();
		return null;
	}

	@Override
	public int getVerticalRange() {
		return recyclerView.computeVerticalScrollRange();
	}

	@Override
	public int getVerticalOffset() {
		return recyclerView.computeVerticalScrollOffset();
	}

	@Override
	public int getVisibleExtent() {
		return recyclerView.computeVerticalScrollExtent();
	}
	
	@Override
    public int getHorizontalOffset() {
        return recyclerView.computeHorizontalScrollOffset();
    }
    
    @Override
    public int getHorizontalRange() {
        return recyclerView.computeHorizontalScrollRange();
    }
    
    @Override
    public int getHorizontalExtent() {
        return recyclerView.computeHorizontalScrollExtent();
    }

	@Override
	public int getContentHeight() {
		// Returns the layout manager's item count, or 0 when no layout manager is set.
		return recyclerView !=null && recyclerView.getLayoutManager() != null? recyclerView.getLayoutManager().getItemCount():0;
	}


	public void scrollToIndex(int index) {
		if(recyclerView == null) {
			return;
		}
		recyclerView.scrollToPosition(index);
	}

	@Override
	public void scrollByDelta(int x, int y) {
		recyclerView.scrollBy(x, y);
	}

	@Override
	public void setTouchInterceptor(final TouchInterceptor interceptor) {
		// Each call adds another item touch listener. A true result in onInterceptTouchEvent makes
		// the RecyclerView send the rest of that gesture to onTouchEvent. There the interceptor is
		// asked again and its answer is ignored.
		recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
				return interceptor.test(event);
			}
			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent event) {
				interceptor.test(event);
			}
		});
	}

	@Override
	public void flingWithVelocity(final int velocityY) {
		// The fling is posted, so it runs on a later pass of the view's message queue, and the
		// horizontal velocity is always 0.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				recyclerView.fling(0, velocityY);
			}
		});
	}

	// 向上查找嵌套滚动或刷新布局，找不到时返回 null
	private static ViewGroup findScrollContainer(View view) {
		ViewGroup parent = null;
		while (true) {
			if (ScrollBarUtils.isInstanceOfClassName(view,"com.vivo.sybenix.nestedScroll.NestedScrollLayout")
					|| ScrollBarUtils.isInstanceOfClassName(view,"com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout")
					|| ScrollBarUtils.isInstanceOfClassName(view,"com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
				return (ViewGroup) view;
			} else {
				ViewParent parent1 = view != null ? view.getParent() : null;
				if (parent1 instanceof ViewGroup) {
					parent = (ViewGroup) parent1;
				} else {
					parent = null;
				}
			}
			if (parent == null) {
				return null;
			}
			view = parent;
		}
	}

	@Override
	public ViewGroupOverlay getOverlay() {
		// The first call fixes the overlay, so later changes among the view's ancestors don't
		// change the cached value.
		if(overlay == null){
			ViewGroup scrollParent = findScrollContainer(recyclerView);
			if (scrollParent == null) {
				scrollParent = recyclerView;
			}
			overlay = scrollParent.getOverlay();
		}
		return overlay;
	}

	@Override
	public void setScrollListener(final Runnable listener) {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				// With a FastScroller attached, the listener passed in is never run.
				if (fastScroller!= null) {
					fastScroller.handleScroll(dx,dy);
					if (pendingRefresh) {
						fastScroller.refresh();
					}
				} else {
					listener.run();
				}
				pendingRefresh = false;
			}
		});
	}
}
