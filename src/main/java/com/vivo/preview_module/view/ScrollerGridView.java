/*
 * Makes a GridView measure its full content height instead of a single scrollable viewport, so
 * every row is laid out when the grid sits inside another scrolling container. State restore
 * failures are caught and logged.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.GridView;

import com.vivo.base_library.utils.LogUtils2;

public class ScrollerGridView extends GridView {

    private static final String TAG = "ScrollerGridView";

    public ScrollerGridView(Context context) {
        super(context);
    }

    public ScrollerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the largest size that fits is shifted
        // right by two. AT_MOST with it lets GridView report the height of all rows.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            LogUtils2.error(TAG, "onRestoreInstanceState:" + ",Exception:" + e);
        }
    }
}
