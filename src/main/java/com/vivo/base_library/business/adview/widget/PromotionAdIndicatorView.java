/*
 * Draws a centered horizontal row of small dots that shows which item of a promotion is current.
 * setCount throws away all dots and builds n new 6dp squares. setSelectedIndex then paints every
 * dot with a rounded drawable: the chosen dot gets the select color and the rest get the normal
 * color. New dots have no background until setSelectedIndex runs, so call it after each setCount.
 */
package com.vivo.base_library.business.adview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.DrawableUtils;

public class PromotionAdIndicatorView extends LinearLayout {
    private int mSelectedIndex = 0;
    private static final String TAG = "PromotionAdIndicatorVie";

    public PromotionAdIndicatorView(Context context) {
        this(context, null);
    }

    public PromotionAdIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionAdIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Builds one 6dp by 6dp dot. Every dot except index 0 gets a 10dp start margin, so three dots
     * make a row 6+10+6+10+6 = 38dp wide.
     */
    private View createDotView(final int index){
        final View view = new View(getContext());
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(this.getContext(), ((float)6)), DensityUtil.dpToPx(this.getContext(), ((float)6)));
        if (index != 0){
            layoutParams.setMarginStart(DensityUtil.dpToPx(this.getContext(), ((float)10)));
        }
        view.setLayoutParams(layoutParams);
        return view;
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        // Centers the dot row both ways.
        this.setGravity(Gravity.CENTER);
    }

    public int getSelectedIndex(){
        return this.mSelectedIndex;
    }

    public void setCount(final int n){
        this.removeAllViews();
        for (int i = 0; i < n; ++i) {
            this.addView(this.createDotView(i));
        }
    }

    /**
     * Repaints every child on each call, using the child's current width and height and a 12dp
     * corner radius. An index outside 0..count-1 matches no child, so all dots take the normal
     * color.
     */
    public void setSelectedIndex(final int mSelectedIndex){
        this.mSelectedIndex = mSelectedIndex;
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.getChildAt(i);
            if (i == mSelectedIndex) {
                child.setBackground(DrawableUtils.createCornerDrawable(child.getWidth(), child.getHeight(), DensityUtil.dpToPx(child.getContext(), (float)12), this.getContext().getResources().getColor(R.color.vivo_magazine_promotion_ad_indicator_select)));
            }
            else {
                child.setBackground(DrawableUtils.createCornerDrawable(child.getWidth(), child.getHeight(), DensityUtil.dpToPx(child.getContext(), (float)12), this.getContext().getResources().getColor(R.color.vivo_magazine_promotion_ad_indicator_normal)));
            }
        }
    }
}
