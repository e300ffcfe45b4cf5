/*
 * Button panel for the update dialog that, after the base layout pass, restacks its button rows
 * when the inherited verticalLayout flag is set.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.upgradelibrary.common.log.Log2;

import java.util.ArrayList;

public class DialogButtonPanel extends BaseDialogButtonPanel {
    public static final String TAG = "DialogButtonPanel";

    public DialogButtonPanel(Context context) {
        super(context);
    }

    public DialogButtonPanel(final Context context, final AttributeSet attrSet) {
        super(context, attrSet);
    }

    public DialogButtonPanel(final Context context, final AttributeSet attrSet,
            final int defStyle) {
        super(context, attrSet, defStyle);
    }

    @Override
    protected final void onLayout(final boolean flag, final int l, final int t, final int r,
            final int b) {
        super.onLayout(flag, l, t, r, b);
        Log2.debug(TAG, "onLayout");
        // A panel that is already oriented vertically keeps the base layout, and nothing is
        // reordered.
        if (getOrientation() == VERTICAL) {
            return;
        }

        ArrayList buttonRows = collectButtonRows();
        // The rows are removed and added back in reverse order, so the last collected row ends up
        // first. This runs inside onLayout, so it repeats on every layout pass that sees the flag
        // set.
        if (verticalLayout) {
            this.removeAllViews();
            for (int i = buttonRows.size() - 1; i >= 0; i--) {
                this.addView((View) buttonRows.get(i));
            }

            // 按钮宽度铺满，内容居中
            int childCount = this.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Null children are skipped, so they get no new layout params.
                if (child == null) {
                    continue;
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
                child.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Delegates unchanged to the base measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
