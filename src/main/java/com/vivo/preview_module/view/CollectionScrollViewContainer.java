package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.base_library.utils.CommonUtil2;

/**
 * The collection page's scroll container (CollectionTransformFragment): it scrolls as VideoScrollViewContainer does, but the
 * page places its sheet's content (the info, the list, their background) a screen's height down inside the
 * sheet, so the sheet, the first child, is laid out from the top and a screen taller than the container, and
 * the area above it (a tap there goes back), the second child, lies one screen high over its top.
 */
public class CollectionScrollViewContainer extends VideoScrollViewContainer {

    public CollectionScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 2) {
            int sheetHeight = CommonUtil2.getScreenSize(getContext())[1] + MeasureSpec.getSize(heightMeasureSpec);
            getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(sheetHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 2) {
            View sheet = getChildAt(0);
            sheet.layout(0, 0, sheet.getMeasuredWidth(), sheet.getMeasuredHeight());
            View topView = getChildAt(1);
            topView.layout(0, 0, topView.getMeasuredWidth(), CommonUtil2.getScreenSize(getContext())[1]);
        }
    }
}
