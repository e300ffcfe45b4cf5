/*
 * Settles touch conflicts when this list sits inside another scrolling container. On down it stops
 * ancestors from intercepting. On each move it allows them again unless the angle of the step
 * falls inside the minAngle to maxAngle band. A listener hears once per gesture whether the motion
 * looked vertical, and hears false when the gesture ends. The SwipeToLoadLayout used as the anchor
 * is looked up on the first pre-draw and stays null until then.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;

/**
 * 解决在竖版滑动模式中嵌套OnlineVideoRecyclerView的滑动冲突
 */
public class VerticalOnlineVideoRecyclerView extends OnlineVideoRecyclerView {

  /**
   * Receives true when a move is judged vertical or vertical scrolling is forced; receives false
   * otherwise and when the gesture ends.
   */
  public interface VerticalScrollListener {
    void onVerticalScroll(boolean isVerticalScroll);
  }

  /**
   * Coordinates of the previous event, so each delta covers one event step rather than the whole
   * gesture.
   */
  private int lastX = 0;
  private int lastY = 0;
  /**
   * Limits the unforced report to once per gesture; finishTouch re-arms it.
   */
  private boolean canNotifyListener = true;
  private boolean allowScroll = true;
  /**
   * Cleared on every down, so forcing must be set after a gesture has started.
   */
  private boolean forceVerticalScroll;

  /**
   * Angles are in degrees from horizontal. A step of dx 5, dy 10 gives about 63°, inside the band,
   * so ancestors may not intercept. A step of dx 10, dy 5 gives about 27°, so they may.
   */
  public double minAngle = 45.0;
  public double maxAngle = 90.0;

  private VerticalScrollListener verticalScrollListener;
  private SwipeToLoadLayout swipeLayout;

  public VerticalOnlineVideoRecyclerView(Context context) {
    super(context);
    findSwipeLayoutParent();
  }

  public VerticalOnlineVideoRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    findSwipeLayoutParent();
  }

  public VerticalOnlineVideoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    findSwipeLayoutParent();
  }

  /**
   * The parent chain is not known in the constructor, so the search waits for the first pre-draw.
   * The listener removes itself on both paths, so the search runs once; returning false cancels
   * that one drawing pass.
   */
  private void findSwipeLayoutParent() {
    final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
    viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        View parent = (View) getParent();
        while (parent != null && !(parent instanceof SwipeToLoadLayout)) {
          if (parent.getParent() instanceof View) {
            parent = (View) parent.getParent();
          } else {
            getViewTreeObserver().removeOnPreDrawListener(this);
            return false;
          }
        }
        VerticalOnlineVideoRecyclerView.this.swipeLayout = (SwipeToLoadLayout) parent;
        getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
      }
    });
  }

  @Override
  public boolean startNestedScroll(int axes, int type) {
    // While allowScroll is false, this and the nested-scroll methods below report false or do
    // nothing, without reaching super.
    return allowScroll && super.startNestedScroll(axes, type);
  }

  @Override
  public boolean hasNestedScrollingParent() {
    return allowScroll && super.hasNestedScrollingParent();
  }

  @Override
  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
    return allowScroll && super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
  }

  @Override
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
    return allowScroll && super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
  }

  @Override
  public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
    return allowScroll && super.onStartNestedScroll(child, target, nestedScrollAxes);
  }

  @Override
  public void stopNestedScroll(int type) {
    if (allowScroll) {
      super.stopNestedScroll(type);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int curX = (int) ev.getX();
    int curY = (int) ev.getY();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        forceVerticalScroll = false;
        if (swipeLayout != null) {
          // Aiming at the SwipeToLoadLayout's parent leaves the flag unset on that layout and on
          // the views between it and this list.
          swipeLayout.getParent().requestDisallowInterceptTouchEvent(true);
        } else {
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        int deltaX = curX - lastX;
        int deltaY = curY - lastY;
        // Absolute values keep the angle within 0 to 90 degrees.
        double angle = Math.toDegrees(Math.atan2(Math.abs(deltaY), Math.abs(deltaX)));

        boolean shouldDisallowParentTouch = minAngle <= angle && angle <= maxAngle;

        if (swipeLayout != null) {
          swipeLayout.getParent().requestDisallowInterceptTouchEvent(shouldDisallowParentTouch);
        } else {
          getParent().requestDisallowInterceptTouchEvent(shouldDisallowParentTouch);
        }
        if (forceVerticalScroll && verticalScrollListener != null) {
          verticalScrollListener.onVerticalScroll(true);
        } else if (verticalScrollListener != null && canNotifyListener && (Math.abs(deltaY) > 10 || Math.abs(deltaX) > 10)) {
          canNotifyListener = false;
          verticalScrollListener.onVerticalScroll(shouldDisallowParentTouch);
        }
        break;
      case MotionEvent.ACTION_UP:
      // Cancel and any other action also end the gesture.
      default:
        finishTouch();
        break;
    }
    // Saved after the switch, so the next move, including the first one after down, measures from
    // this event.
    lastX = curX;
    lastY = curY;
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Hands interception back to ancestors, re-arms the one-shot report and tells the listener the
   * gesture is over.
   */
  private void finishTouch() {
    if (swipeLayout != null) {
      swipeLayout.getParent().requestDisallowInterceptTouchEvent(false);
    } else {
      getParent().requestDisallowInterceptTouchEvent(false);
    }
    if (verticalScrollListener != null) {
      canNotifyListener = true;
      verticalScrollListener.onVerticalScroll(false);
    }
  }

  public void setVerticalScrollListener(VerticalScrollListener verticalScrollListener) {
    this.verticalScrollListener = verticalScrollListener;
  }

  public void setAllowScroll(boolean allow) {
    allowScroll = allow;
  }

  public void setForceVerticalScroll(boolean forceVerticalScroll) {
    this.forceVerticalScroll = forceVerticalScroll;
  }
}
