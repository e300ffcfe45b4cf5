/*
 * Lays out every child at the top-left corner with the screen width and its own measured height,
 * whatever bounds this group is given.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.vivo.base_library.utils.CommonUtil2;

public class FullScreenViewGroup extends ViewGroup {

    public FullScreenViewGroup(Context context) {
        this(context, null);
    }

    public FullScreenViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children overlap, since each starts at 0,0, and the right edge comes from the screen
        // size rather than from r - l.
        for (int i = 0; i < getChildCount(); i++) {
            // The fourth argument is the child's measured height, used as the bottom edge.
            getChildAt(i).layout(0, 0, CommonUtil2.getScreenSize(getContext())[0], getChildAt(i).getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured against the width and height read from this group's own
            // specs.
            getChildAt(i).measure(width, height);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

}
