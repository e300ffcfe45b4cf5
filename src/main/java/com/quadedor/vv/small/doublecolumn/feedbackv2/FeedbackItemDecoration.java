/*
 * Adds gaps around entries of the two-column feedback grid. For the child at an adapter position
 * it walks the adapter's list from the start, counting how many type-1 entries run in a row since
 * the last entry of another type; that count gives the column (odd is left, even is right) and
 * whether the entry is in the first row. Titles of type 0 or 2 get only a top margin.
 */
package com.quadedor.vv.small.doublecolumn.feedbackv2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;

import java.util.List;

/**
 * 负反馈列表 Margin ItemDecoration
 */
public final class FeedbackItemDecoration extends RecyclerView.ItemDecoration {
    private int rowSpacing;
    private int columnSpacing;
    /**
     * Must match the two spans of the grid the dialog sets up.
     */
    private int spanCount = 2;

    public FeedbackItemDecoration(int rowSpacing, int columnSpacing) {
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION (-1) never matches an index, so a child without a position gets no offsets.
        int pos = parent.getChildAdapterPosition(view);
        int spanPos = 0;

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof FeedBackAdapter)) {
            return;
        }

        List<UgcSdkDoubleColumnFeedBackItemV2> dataList = ((FeedBackAdapter) adapter).getDataList();
        if (Utils.isEmpty(dataList)) {
            return;
        }

        for (int i = 0, size = dataList.size(); i < size; i++) {
            int type = dataList.get(i).type;
            if (1 == type) {
                // 普通项处理
                spanPos++;
            } else {
                // 标题&其他&举报项处理
                spanPos = 0;
            }

            if (i != pos) {
                continue;
            }

            if (spanPos > 0) {
                // Example: title, a, b, c gives c the count 3, so it is in the left column with a
                // right gap of half the column spacing and, being past the first row, a top gap of
                // rowSpacing.
                if (spanPos % spanCount == 0) {
                    outRect.left = columnSpacing / 2;
                } else {
                    outRect.right = columnSpacing / 2;
                }

                if (spanPos > spanCount) {
                    // 第二行及以后
                    outRect.top = rowSpacing;
                } else if (spanPos == 1 || spanPos == 2) {
                    // 第一行
                    outRect.top = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_first_column_top);
                }
            } else if (type == 0 || 2 == type) {
                outRect.top = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_dimen_double_column_feedback_title_top_margin);
            }
            break;
        }
    }

}
