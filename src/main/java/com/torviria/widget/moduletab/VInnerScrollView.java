/*
 * Provides a HorizontalScrollView that also implements Runnable and sends each scroll change
 * through a listener installed in its constructor. The scroll hook, run and the stop-listener
 * setter have empty bodies, so scrolling adds nothing beyond the platform behavior.
 */
package com.torviria.widget.moduletab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class VInnerScrollView extends HorizontalScrollView implements Runnable {
    private  VModuleTabLayout.OnScrollStopListener  mOnScrollStopListener;

    public VInnerScrollView(Context context) {
        this(context, null);
    }

    public VInnerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VInnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the three-argument constructor installs the listener, so the shorter constructors
        // chain here to get it.
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onScrollChangeInner();
            }
        });
    }

    private void onScrollChangeInner(){
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the listener on detach, so a view attached again later no longer forwards scroll
        // changes to onScrollChangeInner.
        setOnScrollChangeListener(null);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void run() {
    }

    public void setOnScrollStopListener(VModuleTabLayout.OnScrollStopListener onScrollStopListener) {
    }

}
