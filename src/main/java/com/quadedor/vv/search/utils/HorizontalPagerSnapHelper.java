/*
 * Horizontal paging snap helper that lines the snapped item's left edge up with the RecyclerView's
 * start padding. findSnapView picks the child to settle on, and calculateDistanceToFinalSnap turns
 * that child into a horizontal scroll distance. Both read positions through one cached horizontal
 * OrientationHelper. The custom choice applies only to a CommonLinearLayoutManager; any other
 * layout manager falls back to PagerSnapHelper's own choice.
 */
package com.quadedor.vv.search.utils;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;

public final class HorizontalPagerSnapHelper extends PagerSnapHelper {
    /**
     * Cached by getHorizontalHelper and rebuilt whenever a call passes a different LayoutManager
     * instance than the one it was created for.
     */
    private OrientationHelper orientationHelper;

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null || orientationHelper.getLayoutManager() != layoutManager) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    @Override
    public final int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Index 0 is the x distance and index 1 the y distance; y stays 0, so snapping never
        // scrolls vertically.
        int[] outArr = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Distance from the child's decorated left edge to the padded start. For example, a
            // start of 40 with 16 px padding gives 24, so the child lands flush with the padding.
            outArr[0] = getHorizontalHelper(layoutManager).getDecoratedStart(targetView) -
                    getHorizontalHelper(layoutManager).getStartAfterPadding();
        } else {
            outArr[0] = 0;
        }
        return outArr;
    }

    @Override
    public final View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper horizontalHelper = getHorizontalHelper(layoutManager);
        if (layoutManager instanceof CommonLinearLayoutManager) {
            int position = ((CommonLinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

            if (position == RecyclerView.NO_POSITION) {
                return null;
            }

            // Checked before the half-visible rule. When the adapter's final item is laid out and
            // its end touches the padded end, the list is fully scrolled, so snapping to that item
            // keeps the end in place.
            View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
            if (lastChild == null) {
                return null;
            }

            if (layoutManager.getPosition(lastChild) == layoutManager.getItemCount() - 1
                    && horizontalHelper.getDecoratedEnd(lastChild) == horizontalHelper.getEndAfterPadding()) {
                return lastChild;
            }

            View firstChild = layoutManager.findViewByPosition(position);
            // Keeps the first visible item while at least half its decorated width is still on
            // screen. With a 300 px item whose end is at 160, 160 >= 150 keeps it; at 100 the next
            // position is chosen.
            if (horizontalHelper.getDecoratedEnd(firstChild) >= horizontalHelper.getDecoratedMeasurement(firstChild) / 2 && horizontalHelper.getDecoratedEnd(firstChild) > 0) {
                return firstChild;
            }
            // If position + 1 is not laid out this is null, and a null snap view means no snap
            // scroll.
            View secondChild = layoutManager.findViewByPosition(position + 1);
            return secondChild;
        } else {
            return super.findSnapView(layoutManager);
        }
    }
}
