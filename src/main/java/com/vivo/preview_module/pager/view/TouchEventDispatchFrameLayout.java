/*
 * A FrameLayout that shows every touch event to an optional listener before normal dispatch. The
 * listener cannot consume or alter the outcome, because the return value always comes from the
 * standard FrameLayout dispatch.
 */
package com.vivo.preview_module.pager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchEventDispatchFrameLayout
        extends FrameLayout {

    public TouchEventDispatchFrameLayout(final Context context) {
        super(context);
    }

    public TouchEventDispatchFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent e) {
        // The listener is called for every event that reaches this layout, including those a child
        // later handles. It is skipped while no listener is set.
        if (mTouchDispatch != null) {
            mTouchDispatch.dispatchTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    private TouchDispatchListener mTouchDispatch;

    /**
     * Replaces any earlier listener. Passing null stops the forwarding.
     */
    public void setListener(TouchDispatchListener touchDispatch) {
        this.mTouchDispatch = touchDispatch;
    }

    public TouchEventDispatchFrameLayout(final Context context, final AttributeSet attrs,
                                         final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchEventDispatchFrameLayout(final Context context, final AttributeSet attrs,
                                         final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface TouchDispatchListener {
        void dispatchTouchEvent(MotionEvent e);
    }
}
