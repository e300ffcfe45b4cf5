/*
 * Rounded image view that records where the last finger lift happened, both on screen and inside
 * the view, and passes those coordinates to an ADWidgetClickListener when its own click handler
 * runs. The coordinates are saved in onTouchEvent before calling super. The super call's handling
 * of the lift is what triggers the click, so onClick sees the current lift point. Without a
 * listener, clicks are ignored.
 */
package com.vivo.adsdk.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆角ImageView，支持点击事件
 */
public class RoundImageView extends BaseRoundImageView implements View.OnClickListener {
    private ADWidgetClickListener clickListener;

    private int localX = 0;
    private int localY = 0;
    private int rawX = 0;
    private int rawY = 0;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void initViews() {
        // The view is its own click listener, and the outer listener comes from
        // setOnADWidgetClickListener. It is registered before the base setup runs.
        setOnClickListener(this);
        super.initViews();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The coordinates come from the latest ACTION_UP. A click raised without a touch
            // reports the previous values, or zeros if there was no earlier lift.
            clickListener.onWidgetClick(v, rawX, rawY, localX, localY, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();

            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

}
