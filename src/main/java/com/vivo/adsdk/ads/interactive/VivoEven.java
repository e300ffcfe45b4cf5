/*
 * Read-only wrapper over a ZkViewSDK.Event that exposes its touch-down and touch-up MotionEvents,
 * times and coordinates. A null event is replaced by a new empty one, so mEvent is never null and
 * the getters never dereference null.
 */
package com.vivo.adsdk.ads.interactive;

import android.view.MotionEvent;

import com.wrapper.ZkViewSDK;

public class VivoEven {
    private ZkViewSDK.Event mEvent;

    private MotionEvent downEvent;
    private long downTime;
    private int downX;
    private int downY;
    private MotionEvent upEvent;
    private long upTime;
    private int upX;
    private int upY;

    public VivoEven(ZkViewSDK.Event event){
        if(event == null){
            mEvent = new ZkViewSDK.Event();
        }else{
            mEvent = event;
        }
    }

    /**
     * Each getter reads the wrapped event's field directly, so later changes to that event are
     * visible here.
     */
    public MotionEvent getDownEvent() {
        return mEvent.downEvent;
    }

    public long getDownTime() {
        return mEvent.downTime;
    }

    public int getDownX() {
        return mEvent.downX;
    }

    public int getDownY() {
        return mEvent.downY;
    }

    public MotionEvent getUpEvent() {
        return mEvent.upEvent;
    }

    public long getUpTime() {
        return mEvent.upTime;
    }

    public int getUpX() {
        return mEvent.upX;
    }

    public int getUpY() {
        return mEvent.upY;
    }
}
