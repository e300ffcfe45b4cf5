package com.vivo.ic.rebound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vivo.ic.rebound.sybenix.nestedScroll.ScrollUtils;

/**
 * A container that lets its rebound view (a web page) be pulled past its top or bottom: once the
 * view can scroll no further that way, a vertical drag moves it, less and less the further it goes,
 * and on release it springs back into place.
 */
public class ReboundLayout extends FrameLayout {
    /** How far, in dp, the view may be pulled at most. */
    private static final int MAX_PULL_DP = 120;
    /** The share of the finger's travel the view follows at the start of a pull. */
    private static final float DAMPING = 0.5f;
    private static final long REBOUND_DURATION_MS = 300;

    private View mReboundView;
    private final int mTouchSlop;
    private final int mMaxPull;
    private float mDownY;
    private float mLastY;
    private boolean mPulling;
    /** Whether the view is pulled down past its top, rather than up past its bottom. */
    private boolean mPullingDown;

    public ReboundLayout(Context context) {
        this(context, null);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReboundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaxPull = ScrollUtils.dpToPx(context, MAX_PULL_DP);
    }

    /** The view that is pulled and springs back; one of this layout's children. */
    public void setReboundView(View reboundView) {
        mReboundView = reboundView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mReboundView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mPulling = false;
                mReboundView.animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && ((dy > 0 && !ScrollUtils.canChildScrollDown(mReboundView))
                        || (dy < 0 && !ScrollUtils.canChildScrollUp(mReboundView)))) {
                    mPulling = true;
                    mPullingDown = dy > 0;
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mPulling || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling || mReboundView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float translation = mReboundView.getTranslationY();
                float delta = ev.getY() - mLastY;
                // the further the view is pulled out, the less it follows the finger
                float damping = (delta > 0) == mPullingDown
                        ? DAMPING * (1f - Math.min(1f, Math.abs(translation) / mMaxPull)) : DAMPING;
                translation += delta * damping;
                mLastY = ev.getY();
                // the view goes no further back than its place, nor further out than the largest pull
                mReboundView.setTranslationY(mPullingDown ? Math.max(0f, Math.min(mMaxPull, translation))
                        : Math.max(-mMaxPull, Math.min(0f, translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                mReboundView.animate().translationY(0f).setDuration(REBOUND_DURATION_MS).start();
                return true;
            default:
                return true;
        }
    }
}
