/*
 * A ViewPager that stops its parent from intercepting horizontal drags unless sliding is turned
 * off, while vertical drags are handed back to the parent. It also forwards window focus and
 * window visibility changes to one optional listener.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {
  /**
   * These hold the touch position of the previous event, so each move is compared only against the
   * last step, not against the original press.
   */
  private int mLastX;
  private int mLastY;

  public BannerViewPager(@NonNull Context context) {
    super(context);
  }

  public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * When this is false, down and move events never ask the parent to stop intercepting, so a
   * surrounding scroller can take any gesture.
   */
  private boolean canSlide = true;

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    switch(event.getAction()){
      case MotionEvent.ACTION_DOWN:
        if (canSlide) {
          //请求父布局不要拦截触摸事件
          getParent().requestDisallowInterceptTouchEvent(true);
          mLastX = x;
          mLastY = y;
          return super.dispatchTouchEvent(event);
        }

      case MotionEvent.ACTION_MOVE:
        // For example, dx 3 and dy 10 is mostly vertical, so the parent may intercept and scroll.
        // A tie or a wider horizontal move keeps the pager in control.
        if (Math.abs(x - mLastX) < Math.abs(y - mLastY)) {
          getParent().requestDisallowInterceptTouchEvent(false);
        } else {
          if (canSlide) {
            getParent().requestDisallowInterceptTouchEvent(true);
          }
        }
        mLastX = x;
        mLastY = y;
        return super.dispatchTouchEvent(event);
    }

    // Up, cancel and other actions only record the position and dispatch as usual.
    mLastX = x;
    mLastY = y;
    return super.dispatchTouchEvent(event);
  }

  @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    if (mListener == null) {
      return;
    }
    // Gaining focus is reported as VISIBLE and losing it as INVISIBLE. The listener can therefore
    // hear both this and the window visibility callback for one change.
    mListener.onVisibilityChange(hasWindowFocus ? View.VISIBLE : View.INVISIBLE);
  }

  @Override protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (mListener == null) {
      return;
    }
    mListener.onVisibilityChange(visibility);
  }

  public void setCanSlide(boolean canSlide) {
    this.canSlide = canSlide;
  }

  /**
   * There is a single listener slot; while it is null, both window callbacks return without
   * reporting.
   */
  public VisibilityListener mListener;
  public void setOnViewPagerVisibilityChangeListener(VisibilityListener listener) {
    mListener = listener;
  }

  public interface VisibilityListener {
    void onVisibilityChange(int visibility);
  }
}
