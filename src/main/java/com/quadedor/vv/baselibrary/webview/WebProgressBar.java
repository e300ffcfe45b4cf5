/*
 * Progress bar driven by setProgress. The first call shows the view and starts the redraw loop;
 * values below 100 raise a floor the animation must pass; 100 pins progress at 1. onDraw runs
 * about every 30 ms. It advances progress by elapsed time through speed bands and draws the tail,
 * head and a sweeping highlight. At 1 it plays a finishing pass that stretches and fades the tail
 * before reset makes the view invisible. Timing here uses 500 ms units, and nothing is mirrored
 * for right-to-left layouts.
 */
package com.quadedor.vv.baselibrary.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.export.R;

public class WebProgressBar extends View {
    private Context context;

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // context must be stored before loadDrawable runs below, since that method reads resources
        // through this field.
        this.context = context;
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        setBackgroundDrawable(null);
        reset();
        headDrawable = loadDrawable(R.drawable.vv_base_webprogress_head_new);
        headDrawable.setBounds(0, 0, headDrawable.getIntrinsicWidth(), headDrawable.getIntrinsicHeight());
        tailDrawable = loadDrawable(R.drawable.vv_base_webprogress_tail_new);
        tailDrawable.setBounds(0, 0, tailDrawable.getIntrinsicWidth(), tailDrawable.getIntrinsicHeight());
        highlightDrawable = loadDrawable(R.drawable.vv_base_webprogress_highlight_new);
        highlightDrawable.setBounds(0, 0, highlightDrawable.getIntrinsicWidth(), highlightDrawable.getIntrinsicHeight());
    }

    private Drawable loadDrawable(int drawableId) {
        return context.getResources().getDrawable(drawableId);
    }

    /**
     * 为true时表示进度已完成，正在播放结束动画
     */
    boolean finishing;

    /**
     * 当前进度，范围[0,1]
     */
    float progress;

    /**
     * 下一项的最低可能进度.
     */
    float progressFloor;
    // 动画偏移量，与视图宽度比较
    private float animOffset;

    /**
     * 上一帧的时间，单位毫秒
     */
    long lastFrameTime;

    /**
     * 距上一帧的时间，以500毫秒为单位
     */
    float frameSeconds;

    /**
     * 进度条尾部、头部与高光的图片
     */
    Drawable tailDrawable;
    private Drawable headDrawable;
    private Drawable highlightDrawable;
    private Rect progressRect = new Rect();

    //当前高光X坐标
    int highlightX;
    private int highlightAlpha = 0xff;

    /**
     * Restarts at 0.02 with no floor, and highlightX at -10000 snaps the highlight to its start.
     * INVISIBLE rather than GONE keeps the view's space in the layout.
     */
    public final void reset() {
        progress = 0.02f;
        progressFloor = 0f;
        finishing = false;
        animOffset = 0f;
        highlightX = -10000;
        if (getVisibility() != INVISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * The page's load progress in percent: the bar shows and runs on at least up to it; at 100 it
     * fills and plays its end animation.
     */
    public void setProgress(int newProgress) {
        // Resetting lastFrameTime keeps the first frame's delta small, so it does not count all
        // the time since the last shown frame; invalidate starts the onDraw loop.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            lastFrameTime = System.currentTimeMillis();
            invalidate();
        }
        // 100 or more sets progress to 1, and the next frame begins finishing. Below 100 only the
        // floor changes, and it never goes down: setProgress(70) followed by setProgress(40)
        // leaves 0.7.
        if (newProgress >= 100) {
            progress = 1.0f;
        } else {
            progressFloor = Math.max(progressFloor, newProgress / 100f);
        }
    }

    public int getProgress() {
        return (int) (progress * 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final long time = System.currentTimeMillis();

        final long deltaTimeInMs = (time - lastFrameTime);
        // A 30 ms frame gives 0.06 here and adds 240 to animOffset.
        frameSeconds = Math.abs(deltaTimeInMs / 500f);
        animOffset += frameSeconds * 4000f;
        lastFrameTime = time;

        // 距上一帧约30毫秒后再次重绘
        postInvalidateDelayed(Math.max(0, 30 - deltaTimeInMs));

        // At width 1080 with 30 ms frames, animOffset passes the width after five frames and reset
        // runs, while the tail alpha drops from 200 toward 100.
        if (finishing) {
            final double animOffsetRight = 2.0 * getMeasuredWidth();

            int rightOffset = (int) (200.0 * (1 - (animOffset / animOffsetRight)));
            if (rightOffset < 0) {
                rightOffset = 0;
            }
            if (animOffset > (float) getMeasuredWidth()) {
                reset();
            }

            tailDrawable.setAlpha(rightOffset);
            // For example 540 + 540 * (540/1080) = 810; an offset of exactly zero draws the tail
            // at full width.
            int animOffsetBottom = (int) (progressRect.width() + (this.getMeasuredWidth() - progressRect.width()) * (animOffset / (float) getMeasuredWidth()));
            if (animOffset == 0f) {
                animOffsetBottom = this.getMeasuredWidth();
            }
            tailDrawable.setBounds(0, 0, animOffsetBottom, tailDrawable.getIntrinsicHeight());
            tailDrawable.draw(canvas);
        } else {
            final double animOffsetRight = this.getMeasuredWidth() * 15.0;
            // animOffset is never negative, so the clamp keeps this alpha at 200 while loading.
            int borderColor = (int) (200.0 * (1 - (animOffset / animOffsetRight)));
            if (borderColor < 200) {
                borderColor = 200;
            }
            tailDrawable.setAlpha(borderColor);

            // At 30 ms frames, progress below 0.1 rises 0.021 per frame; under a floor of 0.7 it
            // rises 0.018 per frame with no cap.
            if (progress < 0.1f) {
                progress += frameSeconds * .35f;
                if (progress > 0.1f) {
                    progress = 0.1f;
                }
            } else if (progress < progressFloor) {
                progress += frameSeconds * .3f;
            } else if (progress < 0.5f) {
                progress += frameSeconds * .15f;
                if (progress > 0.5f) {
                    progress = 0.5f;
                }
            } else if (progress < 0.958f) {
                progress += frameSeconds * .05f;
                if (progress > 0.958f) {
                    progress = 0.958f;
                }
            } else if (progress < 0.99f) {
                progress += frameSeconds * .005f;
                if (progress > .99f) {
                    progress = .99f;
                }
            } else if ((Math.abs(progress - 1f) < 0.001f) || progress > 1f) {
                // The bands stop at 0.99, so this is reached only after setProgress has set
                // progress to 1.
                progress = 1.0f;
                finishing = true;
                animOffset = 0f;
            }

            // Once progress is 1, the rectangle keeps its last width for the finishing pass.
            if (progress < 1.0f) {
                progressRect.right = (int) (progress * this.getMeasuredWidth());
                progressRect.bottom = this.getMeasuredHeight();
            }
            final int newRightBound = progressRect.width();
            tailDrawable.setBounds(0, 0, newRightBound, tailDrawable.getIntrinsicHeight());
            tailDrawable.draw(canvas);

            canvas.save();
            canvas.translate(progressRect.width() - headDrawable.getIntrinsicWidth(), 0);
            headDrawable.draw(canvas);
            canvas.restore();

            // The highlight moves 10 px a frame only while progress covers more than 80% of the
            // width. Example, with highlight 100 wide, progress 900 and view 1080: it starts at
            // -100, is opaque from 620 (0.8*900-100) to 800, is hidden past 800, and wraps to -100
            // past 980.
            int previousHighlightX = highlightX;
            final int newRightBound1 = progressRect.width();
            final int highlightWidth = highlightDrawable.getIntrinsicWidth();
            int min = -highlightWidth;
            int max = newRightBound1 - highlightWidth;
            int offsetMax = this.getMeasuredWidth() - highlightWidth;
            int speedBoost = 0;
            if (this.progressRect.width() > this.getMeasuredWidth() * 0.8) {
                speedBoost = 10;
            }
            previousHighlightX += speedBoost;
            int newx;
            if (previousHighlightX > max) {
                if (previousHighlightX > offsetMax) {
                    newx = -highlightWidth;
                } else {
                    newx = previousHighlightX;
                }
                // highlightAlpha caches the alpha, so setAlpha runs only when the value changes.
                if (highlightAlpha != 0x0) {
                    highlightAlpha = 0;
                    highlightDrawable.setAlpha(highlightAlpha);
                }
            } else if (previousHighlightX < min) {
                newx = min;
                if (highlightAlpha != 0xcc) {
                    highlightAlpha = 0xcc;
                    highlightDrawable.setAlpha(highlightAlpha);
                }
            } else {
                newx = previousHighlightX;
                if (newx >= 0.8f * newRightBound1 - highlightWidth) {
                    if (highlightAlpha != 0xff) {
                        highlightAlpha = 0xff;
                        highlightDrawable.setAlpha(highlightAlpha);
                    }
                } else {
                    if (highlightAlpha != 0xcc) {
                        highlightAlpha = 0xcc;
                        highlightDrawable.setAlpha(highlightAlpha);
                    }
                }
            }
            highlightX = newx;

            canvas.save();
            canvas.translate(highlightX, 0.0f);
            highlightDrawable.draw(canvas);
            canvas.restore();
        }

        super.onDraw(canvas);
    }
}
