/*
 * Lays out items left to right in wrapping rows, capped at maxRows rows: 2 when collapsed, 7 when
 * expanded. When showLastItem is set and the rows overflow, the final adapter item goes at the end
 * of the last allowed row, replacing that row's last item if it does not fit. Each
 * onLayoutChildren pass rebuilds the layout from scratch.
 */
package com.quadedor.vv.search.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class SearchHistoryLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Per-pass state, reset at the start of each layout: rows used, width filled on the current
     * row, and the width of the item placed last on it, which the final item may replace.
     */
    private int rowCount = 0;
    private int maxRows = 2;
    private int usedWidth = 0;
    private int lastItemWidth = 0;
    private boolean isCollapsed = true;
    /**
     * When true, the final adapter item is kept for the overflow slot, and while collapsed it is
     * left out of the normal loop.
     */
    public boolean showLastItem = true;

    /**
     * Changes only the row limit. The new limit applies on the next layout pass, which the caller
     * has to trigger.
     */
    public final void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
        if (isCollapsed) {
            maxRows = 2; // 收起时显示2行
        } else {
            maxRows = 7; // 展开时显示7行
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Auto-measure lets RecyclerView size a wrap_content list from this layout's result.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // 1. 将已有的Item全部移除往缓存(Scrap)中存储
            detachAndScrapAttachedViews(recycler);
            // 2. 动态计算行数
            rowCount = 0;
            usedWidth = 0; // 初始化已使用宽度
            lastItemWidth = 0;
            if (getItemCount() > 0) {
                rowCount = 1;
            }
            // 如果收起时显示最后一项，则不布局最后一项，在最后单独布局
            int totalCount = showLastItem && isCollapsed ? getItemCount() - 1 : getItemCount();
            // 当前行的顶部位置和行高
            int top = 0;
            int lineHeight = 0;
            for (int i = 0; i < totalCount; i++) {
                // Stops if the adapter count is larger than the state's item count for this pass.
                if (i >= state.getItemCount()) {
                    break;
                }
                View view = recycler.getViewForPosition(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                addView(view);
                measureChildWithMargins(view, 0, 0);
                int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
                int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
                // Example: on a 1080 px row with 900 px used, a 150 px item fits (1050) and a 200
                // px item wraps (1100).
                if (width + usedWidth <= this.getWidth()) {
                    // 不换行
                    int xStart = usedWidth + params.leftMargin;
                    int yStart = top + params.topMargin;
                    int xEnd = usedWidth + width - params.rightMargin;
                    int yEnd = top + height - params.bottomMargin;
                    layoutDecorated(view, xStart, yStart, xEnd, yEnd);
                    lineHeight = Math.max(lineHeight, height);
                    usedWidth += width;
                    lastItemWidth = width;
                } else {
                    // 换行
                    if (rowCount + 1 > maxRows) {
                        removeView(view); // 超过最大行数，移除当前view
                        // 尝试在最后一行放置最后一个元素
                        if (showLastItem) {
                            // Child indices equal adapter positions here, because items 0 to i-1
                            // were added in order and item i was just removed. So i - 1 is the
                            // last item on the current row.
                            int lastIndex = i - 1;
                            view = recycler.getViewForPosition(getItemCount() - 1);
                            params = (RecyclerView.LayoutParams) view.getLayoutParams();
                            addView(view);
                            measureChildWithMargins(view, 0, 0);
                            int lastWidth = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
                            int lastHeight = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;

                            // 判断当前行是否还能放得下最后一项
                            if (usedWidth + lastWidth <= this.getWidth()) {
                                int lastXStart = usedWidth + params.leftMargin;
                                int lastYStart = top + params.topMargin;
                                int lastXEnd = usedWidth + lastWidth - params.rightMargin;
                                int lastYEnd = top + lastHeight - params.bottomMargin;
                                layoutDecorated(view, lastXStart, lastYStart, lastXEnd, lastYEnd);
                                usedWidth += lastWidth;
                            } else {
                                // 否则删除当前行最后一个元素，用最后一项替换它
                                usedWidth -= lastItemWidth;
                                // Example: with 1000 px used, a 200 px last item and a 150 px
                                // final item on a 1080 px row, usedWidth drops to 800 and the
                                // final item spans 800 to 950.
                                removeViewAt(lastIndex);

                                int lastXStart = usedWidth + params.leftMargin;
                                int lastYStart = top + params.topMargin;
                                int lastXEnd = usedWidth + lastWidth - params.rightMargin;
                                int lastYEnd = top + lastHeight - params.bottomMargin;
                                layoutDecorated(view, lastXStart, lastYStart, lastXEnd, lastYEnd);
                                usedWidth += lastWidth;
                            }
                        }
                        break; // 移除后直接结束布局
                    } else {
                        rowCount++;
                        // lineHeight is 0 only when the wrapping item is the first one laid out,
                        // meaning it is wider than the whole row. Its own height then becomes the
                        // row step.
                        if (lineHeight == 0) {
                            lineHeight = height;
                        }
                        // The next row starts below the tallest item of the previous row.
                        top += lineHeight;
                        int xStart = params.leftMargin;
                        int yStart = top + params.topMargin;
                        int xEnd = width - params.rightMargin;
                        int yEnd = top + height - params.bottomMargin;
                        layoutDecorated(view, xStart, yStart, xEnd, yEnd);
                        usedWidth = width;
                        lastItemWidth = width;
                        // The new row's height starts from the item that opened it.
                        lineHeight = height;
                    }
                }
            }
        } catch (Exception e) {
            // A failure is logged, and the views placed so far stay in place.
            VideoLog.printStackTrace(e);
        }
    }
}
