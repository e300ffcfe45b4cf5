/*
 * A horizontal row of indicator dots for the banner, one plain View per indicator, each w by h
 * with leftSpace as its left margin and the normal drawable as its background. updateIndicatorView
 * moves the selected drawable from the last chosen dot to the new one. The stored selection starts
 * at 0, but no dot shows as selected until the first update.
 */
package com.quadedor.vv.online.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

/**
 * 底部指示器
 */
public class IndicatorView extends LinearLayout {

    private Context mContext;
    private View[] mIndicatorViews;
    private int mCurrentSelectPosition;
    private int mResIdSelected;
    private int mResIdNormal;
    private int mLeftSpace;
    private int mIndicatorNum;

    public IndicatorView(Context context, int w, int h,
                         @DrawableRes int resIdSelected, @DrawableRes int resIdNormal,
                         int leftSpace, int indicatorNum) {
        super(context);
        mContext = context;
        mResIdSelected = resIdSelected;
        mResIdNormal = resIdNormal;
        mLeftSpace = leftSpace;
        mIndicatorNum = indicatorNum;

        init(w, h);
    }

    private void init(int w, int h) {
        removeAllViews();

        // An indicatorNum of 0 gives an empty array, and every later update then returns early.
        mIndicatorViews = new View[mIndicatorNum];
        for (int i = 0; i < mIndicatorNum; i++) {
            mIndicatorViews[i] = new View(mContext);

            mIndicatorViews[i].setBackground(ResourceUtils.getDrawable(mResIdNormal));


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            // The margin is applied to every dot, the first one included, so the row begins with a
            // gap of leftSpace.
            layoutParams.setMargins(mLeftSpace, 0, 0, 0);


            addView(mIndicatorViews[i], layoutParams);
        }

    }

    /**
     * 根据位置选择指示器
     *
     * @param currentSelectPosition 位置
     */
    public void updateIndicatorView(int currentSelectPosition) {
        // Out-of-range positions leave the selection unchanged. A raw looping pager position such
        // as 4999 is ignored unless it is first reduced to an item index.
        if (currentSelectPosition < 0 || currentSelectPosition > mIndicatorViews.length - 1) {
            return;
        }

        // 不选择
        mIndicatorViews[mCurrentSelectPosition].setBackground(ResourceUtils.getDrawable(mResIdNormal));

        // 选择
        mIndicatorViews[currentSelectPosition].setBackground(ResourceUtils.getDrawable(mResIdSelected));

        // The next call resets this dot to the normal drawable, which is how only one dot stays
        // selected.
        mCurrentSelectPosition = currentSelectPosition;
    }
}
