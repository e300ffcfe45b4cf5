package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BaseDialogButtonPanel extends LinearLayout {
    public static final String TAG = "BaseDialogButtonPanel";
    protected boolean verticalLayout;

    public BaseDialogButtonPanel(Context context) {
        super(context);
    }

    public BaseDialogButtonPanel(final Context context, final AttributeSet attrSet) {
        super(context, attrSet);
    }

    public BaseDialogButtonPanel(final Context context, final AttributeSet attrSet,
            final int defStyle) {
        super(context, attrSet, defStyle);
    }

    /**
     * Collects visible RelativeLayout children as button rows and switches this panel to vertical
     * when they are too wide together or any visible TextView in them is ellipsized.
     */
    protected final ArrayList collectButtonRows() {
        ArrayList buttonRows = new ArrayList();
        int totalWidth = 0;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof RelativeLayout && child.getVisibility() == View.VISIBLE) {
                RelativeLayout buttonRow = (RelativeLayout) child;
                ViewGroup.MarginLayoutParams mp = (MarginLayoutParams) buttonRow.getLayoutParams();
                totalWidth += buttonRow.getMeasuredWidth() + mp.leftMargin + mp.rightMargin;
                // The left padding is added twice; the right padding is not counted.
                totalWidth += buttonRow.getPaddingLeft() + buttonRow.getPaddingLeft();
                buttonRows.add(buttonRow);
                // 检查按钮行内的文本是否被省略，被省略时改为竖向排列
                int childCountTv = buttonRow.getChildCount();
                for (int j = 0; j < childCountTv; j++) {
                    View childTV = buttonRow.getChildAt(j);
                    if (childTV != null && childTV.getVisibility() == View.VISIBLE
                            && childTV instanceof TextView) {
                        TextView tv = (TextView) childTV;
                        if (tv.getText() != null) {
                            int line = tv.getLineCount();
                            if (tv.getLayout() != null) {
                                // Only the last line is checked for ellipsis. With no layout yet
                                // the text is not checked.
                                int ellipsisCount = tv.getLayout().getEllipsisCount(line - 1);
                                if (ellipsisCount != 0) {
                                    this.setOrientation(VERTICAL);
                                    verticalLayout = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Needs a measured width, so this is only meaningful after measure, for example from
        // onLayout.
        if (totalWidth > this.getMeasuredWidth()) {
            this.setOrientation(VERTICAL);
            verticalLayout = true;
        }
        return buttonRows;
    }

    @Override
    protected void onLayout(final boolean flag, final int l, final int t, final int r,
            final int b) {
        super.onLayout(flag, l, t, r, b);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
