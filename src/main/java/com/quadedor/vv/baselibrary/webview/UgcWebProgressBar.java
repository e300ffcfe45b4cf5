/*
 * Animated page-load bar that redraws itself about every 30 ms. onDraw advances progress by
 * elapsed time through speed bands and draws three parts, mirrored for right-to-left locales: a
 * tail up to the progress, a head at its end, and a highlight sweeping along it. When progress
 * reaches 1, a finishing pass stretches the tail toward full width and fades it, then reset hides
 * the view. All timing state is kept in fields between frames, so each frame depends on the
 * lastFrameTime left by the one before.
 */
package com.quadedor.vv.baselibrary.webview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.export.R;

import java.util.Locale;

public class UgcWebProgressBar extends View {
    public UgcWebProgressBar(Context context) {
        this(context, null);
    }

    public UgcWebProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcWebProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mResources must be set before the drawables below are loaded. reset may run first
        // because it touches only progress and visibility. Each drawable is bounded to its
        // intrinsic size, which the canvas translations in onDraw rely on.
        mResources = context.getResources();
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        setBackgroundDrawable(null);
        reset();
        headDrawable = mResources.getDrawable(R.drawable.ugc_webprogress_head);
        headDrawable.setBounds(0, 0, headDrawable.getIntrinsicWidth(), headDrawable.getIntrinsicHeight());
        tailDrawable = mResources.getDrawable(R.drawable.ugc_webprogress_tail);
        tailDrawable.setBounds(0, 0, tailDrawable.getIntrinsicWidth(), tailDrawable.getIntrinsicHeight());
        highlightDrawable = mResources.getDrawable(R.drawable.ugc_webprogress_highlight);
        highlightDrawable.setBounds(0, 0, highlightDrawable.getIntrinsicWidth(), highlightDrawable.getIntrinsicHeight());
    }

    private Resources mResources;

    /**
     * End of animation.
     */
    private boolean finishing;

    /**
     * Total progress in the range [0, 1].
     */
    private float progress;

    /**
     * Lowest possible progress for next section.
     */
    private float progressFloor;

    /**
     * Animation offset, compared against the view width.
     */
    private float animOffset;

    /**
     * Time of the last frame in milliseconds.
     */
    private long lastFrameTime;

    /**
     * Seconds elapsed since the last frame.
     */
    private float frameSeconds;

    /**
     * Drawables for the tail, head and highlight of the bar.
     */
    private Drawable tailDrawable, headDrawable, highlightDrawable;
    private Rect progressRect = new Rect();
    private int highlightX;
    private int highlightAlpha = 0xff;

    /**
     * Read once, when the view is built, so a later locale change does not flip the drawing
     * direction.
     */
    private boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            View.LAYOUT_DIRECTION_RTL;

    /**
     * Restarts at 0.02, which is 21 px of a 1080 px bar. highlightX at -10000 lies below any min,
     * so the next frame snaps the highlight to its start. The view is hidden with GONE.
     */
    private void reset() {
        progress = 0.02f;
        progressFloor = 0f;
        finishing = false;
        animOffset = 0f;
        highlightX = -10000;
        if (getVisibility() != GONE) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Truncates to a whole percent; for example, 0.958 gives 95.
     */
    public int getProgress() {
        return (int) (progress * 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final long time = System.currentTimeMillis();

        // Elapsed time in seconds: a 30 ms frame gives 0.03 and adds 120 to animOffset.
        final long deltaTimeInMs = (time - lastFrameTime);
        frameSeconds = Math.abs(deltaTimeInMs / 1000f);
        animOffset += frameSeconds * 4000f;
        lastFrameTime = time;

        // Schedule the next frame about 30 ms after the previous one.
        postInvalidateDelayed(Math.max(0, 30 - deltaTimeInMs));

        final int width = getMeasuredWidth();
        // Example: at width 1080 with 30 ms frames, animOffset passes the width after ten frames
        // and reset runs. Meanwhile the tail alpha falls from 200 toward 100, because it is
        // measured against twice the width.
        if (finishing) {
            final double animOffsetRight = 2.0 * width;
            int rightOffset = (int) (200.0 * (1 - (animOffset / animOffsetRight)));
            if (rightOffset < 0) rightOffset = 0;
            if (animOffset > (float) width) {
                reset();
            }

            tailDrawable.setAlpha(rightOffset);
            // The tail grows from the last progress width toward full width, for example 540 + 540
            // * 0.5 = 810 at offset 540. An offset of exactly zero draws it at full width.
            int hangover = (int) (progressRect.width() + (width - progressRect.width()) * (animOffset / (float) width));
            if (animOffset == 0f) hangover = width;
            if (isRtl) {
                tailDrawable.setBounds(width - hangover, 0, width, tailDrawable.getIntrinsicHeight());
            } else {
                tailDrawable.setBounds(0, 0, hangover, tailDrawable.getIntrinsicHeight());
            }
            tailDrawable.draw(canvas);
        } else {
            // animOffset is never negative, so this formula stays at or below 200 and the clamp
            // holds the tail alpha at 200 while loading.
            final double animOffsetRight = width * 15.0;
            int rightOffset = (int) (200.0 * (1 - (animOffset / animOffsetRight)));
            if (rightOffset < 200) rightOffset = 200;
            tailDrawable.setAlpha(rightOffset);

            // Rates per second: 0.35 up to 0.1, 0.3 while below progressFloor, 0.15 up to 0.5,
            // 0.05 up to 0.958, and 0.005 up to 0.99. Each band is capped at its top except the
            // floor band. At 30 ms frames, 0.02 reaches 0.1 in about eight frames.
            if (progress < 0.1f) {
                progress += frameSeconds * .35f;
                if (progress > 0.1f) progress = 0.1f;
            } else if (progress < progressFloor) {
                progress += frameSeconds * .3f;
            } else if (progress < 0.5f) {
                progress += frameSeconds * .15f;
                if (progress > 0.5f) progress = 0.5f;
            } else if (progress < 0.958f) {
                progress += frameSeconds * .05f;
                if (progress > 0.958f) progress = 0.958f;
            } else if (progress < 0.99f) {
                progress += frameSeconds * .005f;
                if (progress > .99f) progress = .99f;
            } else if ((Math.abs(progress - 1f) < 0.001f) || progress > 1f) {
                // The bands stop at 0.99, so finishing starts only once progress is already within
                // 0.001 of 1 or above it.
                progress = 1.0f;
                finishing = true;
                animOffset = 0f;
            }

            // Once progress is 1, the rectangle keeps its last width, and the finishing pass
            // starts from that width.
            if (progress < 1.0f) {
                progressRect.right = (int) (progress * width);
                progressRect.bottom = this.getMeasuredHeight();
            }
            final int hangover = progressRect.width();
            if (isRtl) {
                tailDrawable.setBounds(width - hangover, 0, width, tailDrawable.getIntrinsicHeight());
            } else {
                tailDrawable.setBounds(0, 0, hangover, tailDrawable.getIntrinsicHeight());
            }
            tailDrawable.draw(canvas);

            canvas.save();
            // The head sits at the progress end: left to right, its right edge meets the
            // rectangle's edge; when mirrored, it starts at width minus the progress width.
            if (isRtl) {
                canvas.translate(width - progressRect.width(), 0);
            } else {
                canvas.translate(progressRect.width() - headDrawable.getIntrinsicWidth(), 0);
            }
            headDrawable.draw(canvas);
            canvas.restore();

            // The highlight moves 10 px a frame only while the progress width exceeds 400.
            // Example, with highlight 100 wide, progress 500 and view 1080: it starts at -100, is
            // opaque from 300 (0.8*500-100) to 400, is hidden past 400, and wraps to -100 past
            // 980.
            int previousHighlightX = this.highlightX;
            final int hangover2 = progressRect.width();
            final int highlightWidth = highlightDrawable.getIntrinsicWidth();
            int min = -highlightWidth;
            int max = hangover2 - highlightWidth;
            int offsetMax = this.getMeasuredWidth() - highlightWidth;
            int speedBoost = 0;
            if (progressRect.width() > 400) {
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
                // highlightAlpha caches the last value, so setAlpha runs only when the value
                // changes.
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
                if (newx >= 0.8f * hangover2 - highlightWidth) {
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
            if (isRtl) {
                canvas.translate(width - highlightX - highlightWidth, 0);
            } else {
                canvas.translate(highlightX, 0);
            }
            highlightDrawable.draw(canvas);
            canvas.restore();
        }

        super.onDraw(canvas);
    }
}
