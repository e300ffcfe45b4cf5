package com.vivo.base_library.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress bar of a group of pictures (a wallpaper group, an ad group): one segment per
 * picture side by side, the segments up to the current one (1-based) filled. When the position
 * changes, the segment between the last position and the new one fills or empties in a short
 * animation, so a swipe shows on the bar.
 */
public class SegmentProgressBar extends View {

    private static final long ANIM_DURATION = 250L;
    private static final int FILLED_COLOR = 0xFFFFFFFF;
    private static final int TRACK_COLOR = 0x4DFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    private float fraction = 1f;

    private int segmentCount;
    private int currentProgress;
    private int lastSegmentProgress;
    private int slideType;
    private int segmentHeight;
    private final int segmentGap;
    private String currentGroupId;
    private boolean isAdGroup;

    public SegmentProgressBar(Context context) {
        this(context, null);
    }

    public SegmentProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        segmentHeight = Math.round(2 * density);
        segmentGap = Math.round(2 * density);
    }

    /**
     * Shows count segments with the first progress filled (1-based), animating from lastProgress.
     * A new group id starts the group afresh, with no animation.
     */
    public void refreshData(int count, int progress, int lastProgress, int slideType, String groupId, boolean isAdGroup) {
        boolean sameGroup = TextUtils.equals(groupId, currentGroupId) && count == segmentCount;
        this.segmentCount = count;
        this.currentProgress = progress;
        this.lastSegmentProgress = sameGroup ? lastProgress : progress;
        this.slideType = slideType;
        this.currentGroupId = groupId;
        this.isAdGroup = isAdGroup;
        startAnimation();
    }

    /**
     * A group with a single picture or none: only its id is kept, and no segment is shown.
     */
    public void refreshData(String groupId) {
        cancelAnimation();
        this.currentGroupId = groupId;
        this.segmentCount = 0;
        this.currentProgress = 0;
        this.lastSegmentProgress = 0;
        this.fraction = 1f;
        invalidate();
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setLastSegmentProgress(int lastSegmentProgress) {
        this.lastSegmentProgress = lastSegmentProgress;
    }

    public void setSlideType(int slideType) {
        this.slideType = slideType;
    }

    public void setCurrentGroupId(String currentGroupId) {
        this.currentGroupId = currentGroupId;
    }

    public void setIsAdGroup(boolean isAdGroup) {
        this.isAdGroup = isAdGroup;
    }

    public int getSegmentHeight() {
        return segmentHeight;
    }

    public void setSegmentHeight(int segmentHeight) {
        this.segmentHeight = segmentHeight;
        requestLayout();
        invalidate();
    }

    private void startAnimation() {
        cancelAnimation();
        if (lastSegmentProgress == currentProgress) {
            fraction = 1f;
            invalidate();
            return;
        }
        fraction = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(segmentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        fraction = 1f;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segmentCount <= 1) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - segmentGap * (segmentCount - 1);
        float segmentWidth = available / segmentCount;
        float radius = segmentHeight / 2f;
        for (int i = 1; i <= segmentCount; i++) {
            float start = left + (i - 1) * (segmentWidth + segmentGap);
            rect.set(start, top, start + segmentWidth, top + segmentHeight);
            paint.setColor(TRACK_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
            float filled = filledPart(i);
            if (filled > 0f) {
                rect.right = start + segmentWidth * filled;
                paint.setColor(FILLED_COLOR);
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
    }

    /** How much of segment i (1-based) is filled: the moving segment follows the animation. */
    private float filledPart(int i) {
        if (currentProgress > lastSegmentProgress && i == currentProgress) {
            return fraction;
        }
        if (currentProgress < lastSegmentProgress && i == lastSegmentProgress) {
            return 1f - fraction;
        }
        return i <= currentProgress ? 1f : 0f;
    }
}
