/*
 * Draws one-pixel lines under the rows of the search results list and gives the first row a 5dp
 * top gap. Each row's data comes from a ResultBeanProvider, looked up by adapter position, and
 * rows whose bean has hasPullRefreshMessage set get no line. The line colour is picked once, in
 * the constructor, from the night-mode setting, so a later mode switch needs a new instance to
 * change colour.
 */
package com.quadedor.vv.search.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

/**
 * 搜索结果页的分割线
 */
public final class ResultDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Maps adapter positions to beans; getItemOffsets calls it without a null check, while onDraw
     * returns early when it is null.
     */
    private final ResultBeanProvider beanProvider;
    public Paint dividerPaint;

    public ResultDividerDecoration(ResultBeanProvider beanProvider) {
        this.beanProvider = beanProvider;
        //显示分割线
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);//抗锯齿
        dividerPaint.setColor(ContextCompat.getColor(GlobalContext.get(), NightModeUtils.isNightModeEnabled() ? R.color.kxk_color_divider_page_primary_dark : R.color.kxk_color_divider_page_primary_light));
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed can report NO_POSITION (-1), and that value is passed to
        // the provider as is.
        int pos = parent.getChildAdapterPosition(view);
        /**
         * 首个item距离顶部5dp
         */
        if (pos == 0) {
            outRect.top = ResourceUtils.dpToPx(5f);
        } else {
            outRect.top = 0;
        }

        //判断是否需要分割线
        UgcSearchResultBean bean = beanProvider.getBean(pos);
        // Only bottom is cleared here; for a flagged row, bottom keeps whatever value outRect
        // already holds.
        if (bean == null || !bean.hasPullRefreshMessage) {
            outRect.bottom = 0;
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (beanProvider == null) {
            return;
        }

        //画内部分割线
        //获得父容器中有多少子view
        final int childCount = parent.getChildCount();
        // With exactly two children on screen and no bean at adapter position 1, no line is drawn
        // at all; the 1 here is an adapter position, not a child index.
        if (childCount == 2 && !(beanProvider.getBean(1) != null))
            return;
        // The loop stops before the last child, so the bottom-most visible row never gets a line
        // under it.
        for (int i = 0; i < childCount - 1; i++) {
            View v = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(v);
            UgcSearchResultBean bean = beanProvider.getBean(pos);
            //有红点的数据没有分割线
            if (bean == null || !bean.hasPullRefreshMessage) {
                float dividerTop = v.getBottom();
                float dividerLeft = 0;
                // The line spans the full list width from the child's bottom edge; for example, a
                // child ending at y=300 gets a rect from 300 to 301.
                float dividerBottom = dividerTop + 1;
                float dividerRight = parent.getWidth();
                canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
            }
        }
    }


    public interface ResultBeanProvider {
        UgcSearchResultBean getBean(int position);
    }

}
