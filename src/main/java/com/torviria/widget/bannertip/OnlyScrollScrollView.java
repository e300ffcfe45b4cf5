/*
 * Scroll view that does all its own touch handling but reports a press, and a release that counts
 * as a tap, as unconsumed. onTouchEvent records the time and point of each ACTION_DOWN in
 * lastDownEventTime, lastX and lastY. isClickEvent then compares the ACTION_UP against those
 * values.
 */
package com.torviria.widget.bannertip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class OnlyScrollScrollView extends ScrollView {
	/**
	 * 距离x,y的最大距离，如果ACTION_DOWN 事件触发的坐标与ACTION_UP 事件触发的坐标距离在该距离内的话，会认为这次操作为单击事件。
	 */
    private final float CLICK_DISTANCE_THRESHOLD = 8;

	/**
	 * 用于判断点击时间的间隔参考，比如ACTION_DOWN点击下时的时间和ACTION_UP 事件触发的时间间隔在这个值之内的话，会认为这次操作为单击事件。
	 */
    private final float CLICK_TIME_THRESHOLD = 200F;

    private long lastDownEventTime = 0;
    
    /**
     * A tap means at most 200 ms and at most 8 px on each axis. Example: press at (100, 50) and
     * release at (105, 56) after 150 ms gives offsets 5 and 6, so it is a tap.
     */
    private boolean isClickEvent(float x, float y){
        long clickTime = System.currentTimeMillis() - lastDownEventTime;
        float offsetX = Math.abs(x - lastX);
        float offsetY = Math.abs(y - lastY);
        return clickTime <= CLICK_TIME_THRESHOLD && offsetX <= CLICK_DISTANCE_THRESHOLD && offsetY <= CLICK_DISTANCE_THRESHOLD;
    }

    public OnlyScrollScrollView(Context context) {
        super(context);
    }

    public OnlyScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlyScrollScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float lastX = 0;
    private float lastY = 0;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Super runs first, so scrolling and flinging happen whatever this method returns; any
        // action other than press and release returns the super result.
        boolean resultValue = super.onTouchEvent(ev);
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastDownEventTime = System.currentTimeMillis();
                lastX = ev.getX();
                lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                if (isClickEvent(upX, upY)) {
                    return false;
                }
                break;
            default:
        }
        return resultValue;
    }
}
