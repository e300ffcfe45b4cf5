package com.quadedor.vv.horizontalrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.horizontalrefreshlayout.callback.RefreshCallback;
import com.quadedor.vv.horizontalrefreshlayout.callback.ViewFactory;

/**
 * A horizontal list's "pull for more" frame: once its content (the first child) can scroll no
 * further to the end, a drag towards the start pulls the content aside and shows the refresh
 * header at the end; released past the header's width it tells the refresh callback, and the
 * content slides back over the set duration.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    private View header;
    private RefreshCallback refreshCallback;
    private int duration = 300;
    private float downX;
    private float lastX;
    private boolean pulling;

    public HorizontalRefreshLayout(Context context) {
        super(context);
        init();
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs once from each constructor; subclasses add their own setup.
     */
    public void init() {
    }

    /**
     * Sets the header shown at the end while the content is pulled; it replaces an earlier one.
     */
    public void setRefreshHeader(ViewFactory factory) {
        if (header != null) {
            removeView(header);
        }
        header = factory.createView(this);
        LayoutParams params = new LayoutParams(header.getLayoutParams() == null
                ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT) : header.getLayoutParams());
        params.gravity = android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL;
        addView(header, params);
        header.setTranslationX(header.getMeasuredWidth());
        header.setVisibility(View.INVISIBLE);
    }

    public void setRefreshCallBack(RefreshCallback callback) {
        this.refreshCallback = callback;
    }

    /**
     * How long, in ms, the content takes to slide back.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Whether the pulled content and header are clipped to this frame's bounds.
     */
    public void setHorizontalClip(boolean clip) {
        setClipChildren(clip);
        setClipToPadding(clip);
    }

    /**
     * Tells the callback a refresh is asked for, as a release past the header does.
     */
    public void startRefresh() {
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
    }

    /**
     * Slides the content back and hides the header.
     */
    public void finishRefresh() {
        View content = getContent();
        if (content == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), 0f);
        animator.addUpdateListener(animation -> moveTo((float) animation.getAnimatedValue()));
        animator.setDuration(duration).start();
    }

    /**
     * Whether the content can still scroll for a drag of disX (positive to the end).
     */
    protected boolean canChildScrollHorizontally(float disX) {
        View content = getContent();
        return content != null && content.canScrollHorizontally((int) -disX);
    }

    /**
     * Sees every touch before the children; subclasses keep their parents from taking it.
     */
    public void handleTouchEvent(MotionEvent ev) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (header != null && dx < 0 && !canChildScrollHorizontally(dx)) {
                    pulling = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!pulling || content == null || header == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The pull follows the finger at half speed, no further than twice the header.
                float offset = content.getTranslationX() + (ev.getX() - lastX) / 2f;
                lastX = ev.getX();
                moveTo(Math.max(-2f * header.getWidth(), Math.min(0f, offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && -content.getTranslationX() >= header.getWidth()) {
                    startRefresh();
                }
                finishRefresh();
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationX(offset);
        }
        if (header != null) {
            header.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
            header.setTranslationX(header.getWidth() + offset);
        }
    }

    private View getContent() {
        return getChildCount() > 0 && getChildAt(0) != header ? getChildAt(0) : null;
    }

    /**
     * Asks for a refresh when run; posted once a list is scrolled to its end and let go.
     */
    public static class RefreshRunnable implements Runnable {
        private final HorizontalRefreshLayout layout;

        public RefreshRunnable(HorizontalRefreshLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            layout.startRefresh();
        }
    }
}
