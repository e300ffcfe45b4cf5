/*
 * Image view that ignores setImageResource when the id equals the last id set through this method.
 * The stored id is not updated when the image changes by other means, such as the drawable swaps
 * in KxkImageView.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

public class KxkHighlyPerformanceImageView extends KxkImageView {

  private int lastImageResId;

  public KxkHighlyPerformanceImageView(Context context) {
    super(context);
  }

  public KxkHighlyPerformanceImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KxkHighlyPerformanceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setImageResource(@DrawableRes int resId) {
    // lastImageResId starts at 0, so setImageResource(0) on a fresh view is ignored.
    if (lastImageResId == resId) {
      return;
    }
    super.setImageResource(resId);
    lastImageResId = resId;
  }
}
