/*
 * Turns a long press anywhere over this layout into a speed-up and ends it on release. A
 * GestureDetector with LongPressListener sets isSpeedingUp and starts the speed-up.
 * dispatchTouchEvent then calls onSpeedUpCancel on the next up or cancel event. Without a listener
 * the view dispatches touches like a plain RelativeLayout.
 */
package com.quadedor.vv.small.ugcsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.small.speed.LongClickSpeedCallback;

/**
 * 全屏状态下，辅助点击视频任意区域的Layout
 */
public class FullScreenLongClickControlView extends RelativeLayout {
    /**
     * Package-private so LongPressListener can read it; while it is null no gesture handling
     * happens.
     */
    LongClickSpeedCallback controlListener;
    private GestureDetector gestureDetector;
    /**
     * Set by LongPressListener and reset here on up or cancel.
     */
    boolean isSpeedingUp;

    public FullScreenLongClickControlView(Context context) {
        super(context);
    }

    public FullScreenLongClickControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenLongClickControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenLongClickControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is created lazily on the first event after a listener is set.
        if (null != controlListener) {
            if (null == gestureDetector) {
                gestureDetector = new GestureDetector(getContext(), new LongPressListener(this));
            }
            boolean isGestureHandled = gestureDetector.onTouchEvent(ev);
            int action = ev.getAction();
            // Ending a speed-up consumes the up or cancel event, so children do not see the
            // release.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && isSpeedingUp) {
                if (null != controlListener) {
                    VideoLog.info("FullScreenLongClickControlView", "cancel speed up");
                    controlListener.onSpeedUpCancel();
                }
                isSpeedingUp = false;
            } else if (isGestureHandled) {
            } else if (isSpeedingUp) {
            } else {
                return super.dispatchTouchEvent(ev);
            }
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setControlListener(final LongClickSpeedCallback controlListener) {
        this.controlListener = controlListener;
    }
}
