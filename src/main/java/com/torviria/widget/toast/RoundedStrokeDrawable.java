/*
 * Fills the drawable's bounds with one anti-aliased color, shaped by a rounded-corner path that
 * G2CornerUtil builds from the stored radius. The path is rebuilt from getBounds() on every draw,
 * so a bounds change needs no extra call.
 */
package com.torviria.widget.toast;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VReflectionUtils;

public class RoundedStrokeDrawable extends Drawable {
  private int color;
  private Paint paint;
  private int strokeWidth;
  private int cornerFlags;
  private float radius;

  /**
   * The int radius is widened into the float field that each draw passes to the path builder.
   */
  public RoundedStrokeDrawable(int color, int strokeWidth, int cornerFlags, int radius) {
    this.color = color;
    this.strokeWidth = strokeWidth;
    paint = new Paint();
    paint.setColor(this.color);
    paint.setAntiAlias(true);
    this.cornerFlags = cornerFlags;
    this.radius = radius;
  }

  @Override
  public void draw(Canvas canvas) {
    VReflectionUtils.setCanvasNightMode(canvas, 0);

    Rect bounds = getBounds();
    int l = bounds.left;
    int t = bounds.top;
    int r = bounds.right;
    int b = bounds.bottom;

    canvas.drawPath(G2CornerUtil.getG2RoundConerPath(l, t, r, b, radius), paint);
  }

  @Override
  public void setAlpha(int alpha) {

  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    // UNKNOWN tells the framework to make no assumption about how transparent the drawn area is.
    return PixelFormat.UNKNOWN;
  }
}
