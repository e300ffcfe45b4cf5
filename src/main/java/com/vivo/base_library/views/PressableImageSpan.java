/*
 * An ImageSpan that dims its drawable while it is touched. handleTouch starts one alpha animation
 * on press and another on release, and draw paints the drawable with the current alpha. getSize
 * reshapes the line's font metrics so the image sits vertically centered on the text. The alpha
 * field is shared between the animator callbacks and draw, and the TextView is redrawn through
 * postInvalidate when an animation reaches its end value.
 */
package com.vivo.base_library.views;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.ResultCallback;

/**
 * 按压效果ImageSpan
 */
public class PressableImageSpan extends ImageSpan {

    /**
     * Current drawable alpha, 0 to 255. The animator writes it and draw reads it; it starts fully
     * opaque.
     */
    private int alpha = 255;
    private boolean pressed = false;

    public PressableImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * The callback fires with true only on the frame where the animated value equals to, so the
     * caller's invalidate happens once, at the end of the animation.
     */
    private void animateAlpha(int duration, int from, int to, final ResultCallback callback) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                if (alpha == to && callback != null) {
                    callback.onResult(true);
                }
            }
        });
        valueAnimator.start();
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * A press fades alpha from 255 to 77 in 200 ms. Up, cancel and outside animate from 77 back to
     * 255 in 250 ms, starting at 77 even if the press fade had not finished. Other actions, such
     * as moves, change nothing.
     */
    public void handleTouch(MotionEvent event, final TextView textView) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                animateAlpha(200,255,77, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        postInvalidateView((Boolean)object);
                    }
                    private void postInvalidateView(Boolean result){
                        View view = textView;
                        if (view != null) {
                            view.postInvalidate();
                        }
                    }
                });
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setPressed(false);

                animateAlpha(250,77,255, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        postInvalidateView((Boolean)object);
                    }
                    private void postInvalidateView(Boolean result){
                        View view = textView;
                        if (view != null) {
                            view.postInvalidate();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Puts the drawable's vertical center 2 px above the text's center. Example: y 50, ascent
        // -40, descent 10 and drawable height 30 give 50 + 10 - 25 - 15 - 2 = 18, so the image
        // spans 18 to 48 with center 33, while the text center is 35.
        int transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2 - 2;
        canvas.translate(x, transY);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        canvas.restore();
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int drHeight = rect.bottom - rect.top;
            // 图片中心与文字中心对齐
            int centerY = fmPaint.ascent + (fmPaint.descent - fmPaint.ascent) / 2;
            int halfHeight = drHeight / 2;
            // Example: ascent -40 and descent 10 give centerY -15, so a 30 px drawable sets ascent
            // and top to -30 and descent and bottom to 0. The returned width is the bounds' right
            // edge.
            fm.ascent = centerY - halfHeight;
            fm.top = fm.ascent;
            fm.bottom = centerY + halfHeight;
            fm.descent = fm.bottom;
        }
        return rect.right;
    }
}
