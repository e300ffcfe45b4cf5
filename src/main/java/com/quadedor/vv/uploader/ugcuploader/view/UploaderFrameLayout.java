/*
 * Frame layout that raises a report-scroll flag at the start of every touch gesture. Other code
 * reads it with getReportScroll and lowers it with setReportScroll, so the flag stays true from
 * each ACTION_DOWN until something clears it.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ClassName:UploaderFrameLayout
 * Description: 监听滚动
 */

public class UploaderFrameLayout extends FrameLayout {

    private boolean mReportScroll;

    public UploaderFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public UploaderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploaderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here; the four-argument FrameLayout constructor needs API
     * level 21 or higher.
     */
    public UploaderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Set before children see the event, so a child handling the down already finds the flag
        // raised.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mReportScroll = true;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean getReportScroll() {
        return mReportScroll;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    public void setReportScroll(boolean reportScroll) {
        this.mReportScroll = reportScroll;
    }
}
