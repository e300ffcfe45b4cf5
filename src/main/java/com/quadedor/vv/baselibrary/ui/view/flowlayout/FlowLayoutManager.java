/*
 * Lays out RecyclerView items left to right, wrapping to a new row when the next item would pass
 * the width inside the padding, and scrolls vertically. onLayoutChildren measures each non-GONE
 * item, stores its rectangle in itemRects under its adapter position and groups items into FlowRow
 * objects. finishRow closes the current row, centres shorter items vertically in it and appends it
 * to rows. layoutItems adds and places every stored item shifted up by scrollOffset, and
 * scrollVerticallyBy clamps scrolling to 0 through contentHeight minus usable height before laying
 * out again. Row and rectangle state is rebuilt from scratch on each onLayoutChildren call.
 */
package com.quadedor.vv.baselibrary.ui.view.flowlayout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Alias of this; every use of self below refers to this same instance.
     */
    final FlowLayoutManager self = this;

    protected int viewWidth;
    protected int viewHeight;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    /**
     * Width minus left and right padding; the summed widths of a row's items may reach but not
     * pass it.
     */
    private int availableWidth;
    /**
     * Pixels scrolled from the top, kept between 0 and contentHeight minus usable height;
     * subtracted from stored tops when views are placed.
     */
    private int scrollOffset = 0;
    /**
     * Sum of all row heights, raised to at least the usable height once layout finishes.
     */
    protected int contentHeight = 0;
    //View矩形信息
    private SparseArray<Rect> itemRects = new SparseArray();
    /**
     * Row being filled; finishRow appends it to rows and replaces it with an empty one.
     */
    private FlowRow currentRow = new FlowRow();
    private List<FlowRow> rows = new ArrayList();

    public FlowLayoutManager() {
        // Auto-measure lets RecyclerView size itself for wrap_content by running this layout
        // during measure.
        this.setAutoMeasureEnabled(true);
    }

    /**
     * An item moves only when its top is above the centred position; for a row at top 100 with
     * height 40, a 20-pixel item goes to top 110 and bottom 130. Items as tall as the row fail the
     * strict test and stay put.
     */
    private void finishRow() {
        List<FlowItem> items = this.currentRow.items;

        for (int i = 0; i < items.size(); ++i) {
            FlowItem item = (FlowItem) items.get(i);
            View view = item.view;
            // The view came from getViewForPosition(i), so its position is the same key
            // onLayoutChildren stored its rect under.
            int pos = getPosition(view);
            // 比行高矮的条目在行内垂直居中
            if ((float) ((Rect) self.itemRects.get(pos)).top < (float) this.currentRow.top + ((float) (this.currentRow.height - ((FlowItem) items.get(i)).height)) / 2.0F) {
                Rect frame = self.itemRects.get(pos);
                if (frame == null) {
                    frame = new Rect();
                }

                frame.set(((Rect) self.itemRects.get(pos)).left,
                        (int) ((float) this.currentRow.top + (float) (this.currentRow.height - ((FlowItem) items.get(i)).height) / 2.0F),
                        ((Rect) self.itemRects.get(pos)).right,
                        (int) ((float) this.currentRow.top + (float) (this.currentRow.height - ((FlowItem) items.get(i)).height) / 2.0F + (float) self.getDecoratedMeasuredHeight(view)));
                self.itemRects.put(pos, frame);
                // Keeps the item's bounds on the centred rect, which layoutItems reads when
                // placing the view.
                item.bounds = frame;
                items.set(i, item);
            }
        }

        this.currentRow.items = items;
        this.rows.add(this.currentRow);
        this.currentRow = new FlowRow();
    }

    /**
     * Does nothing during pre-layout or with no items. Every item in every row, not only visible
     * ones, is measured, added and placed at its stored rect moved up by scrollOffset; a stored
     * top of 500 with offset 200 lands at 300.
     */
    private void layoutItems(RecyclerView.State state) {
        if (!state.isPreLayout() && this.getItemCount() != 0) {
            Rect displayFrame = new Rect(this.getPaddingLeft(), this.getPaddingTop() + this.scrollOffset, this.getWidth() - this.getPaddingRight(), this.scrollOffset + (this.getHeight() - this.getPaddingBottom()));

            for (int i = 0; i < this.rows.size(); ++i) {
                FlowRow row = this.rows.get(i);
                List<FlowItem> items = row.items;

                for (int j = 0; j < items.size(); ++j) {
                    View item = ((FlowItem) items.get(j)).view;
                    this.measureChildWithMargins(item, 0, 0);
                    this.addView(item);
                    Rect frame = ((FlowItem) items.get(j)).bounds;
                    this.layoutDecoratedWithMargins(item, frame.left, frame.top - this.scrollOffset, frame.right, frame.bottom - this.scrollOffset);
                }
            }

        }
    }

    /**
     * Visible content height, the window that contentHeight is scrolled through.
     */
    private int getUsableHeight() {
        return this.self.getHeight() - this.self.getPaddingBottom() - this.self.getPaddingTop();
    }

    public boolean canScrollVertically() {
        return true;
    }

    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All layout state is reset so rows and rects are rebuilt from the adapter's current
        // items.
        this.contentHeight = 0;
        int initTop = this.getPaddingTop();
        this.currentRow = new FlowRow();
        this.rows.clear();
        this.itemRects.clear();
        this.removeAllViews();
        // An empty adapter scraps the views and returns scrolling to the top.
        if (this.getItemCount() == 0) {
            this.detachAndScrapAttachedViews(recycler);
            this.scrollOffset = 0;
        } else if (this.getChildCount() != 0 || !state.isPreLayout()) {
            this.detachAndScrapAttachedViews(recycler);
            // After scrapping, no children are attached, so this branch refreshes the cached size
            // and padding on each full pass.
            if (this.getChildCount() == 0) {
                this.viewWidth = this.getWidth();
                this.viewHeight = this.getHeight();
                this.paddingLeft = this.getPaddingLeft();
                this.paddingRight = this.getPaddingRight();
                this.paddingTop = this.getPaddingTop();
                this.availableWidth = this.viewWidth - this.paddingLeft - this.paddingRight;
            }

            int currentLineMaxHeight = 0;
            // Horizontal position within the content area, not counting paddingLeft.
            int left = 0;

            for (int i = 0; i < this.getItemCount(); ++i) {
                View view = recycler.getViewForPosition(i);
                // Views whose visibility is GONE take no space and join no row.
                if (View.GONE != view.getVisibility()) {
                    this.measureChildWithMargins(view, 0, 0);
                    int width = this.getDecoratedMeasuredWidth(view);
                    int height = this.getDecoratedMeasuredHeight(view);
                    // Uses <=, so with availableWidth 300 and left 200 an item 100 wide stays on
                    // the row while one 101 wide wraps.
                    if (left + width <= this.availableWidth) {
                        Rect frame = this.itemRects.get(i);
                        if (frame == null) {
                            frame = new Rect();
                        }

                        int x = left + this.paddingLeft;
                        frame.set(x, initTop, x + width, initTop + height);
                        this.itemRects.put(i, frame);
                        currentLineMaxHeight = Math.max(currentLineMaxHeight, height);
                        this.currentRow.addItem(new FlowItem(height, view, frame));
                        this.currentRow.top = initTop;
                        this.currentRow.height = currentLineMaxHeight;
                        left += width;
                    } else {
                        this.finishRow();
                        initTop += currentLineMaxHeight;
                        this.contentHeight += currentLineMaxHeight;
                        int x = this.paddingLeft;
                        Rect frame = this.itemRects.get(i);
                        if (frame == null) {
                            frame = new Rect();
                        }

                        frame.set(x, initTop, x + width, initTop + height);
                        this.itemRects.put(i, frame);
                        this.currentRow.addItem(new FlowItem(height, view, frame));
                        this.currentRow.top = initTop;
                        this.currentRow.height = height;
                        left = width;
                        currentLineMaxHeight = height;
                    }

                    // The last item closes its row here, so the check after the loop finds
                    // currentRow empty and adds nothing twice.
                    if (i == this.getItemCount() - 1) {
                        this.finishRow();
                        this.contentHeight += currentLineMaxHeight;
                    }
                }
            }

            // A row left open because the trailing items are GONE is closed here.
            if (!this.currentRow.items.isEmpty()) {
                this.finishRow();
                this.contentHeight += currentLineMaxHeight;
            }

            // Raising contentHeight to the usable height keeps the maximum scroll offset at zero
            // or more for short content.
            this.contentHeight = Math.max(this.contentHeight, this.getUsableHeight());
            this.layoutItems(state);
        }
    }

    /**
     * Clamps dy so the offset stays in range: with contentHeight 1000, usable height 600 and
     * offset 350, dy 100 becomes 50. Returning the consumed amount tells RecyclerView when an edge
     * has been reached.
     */
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int delta = dy;
        if (this.scrollOffset + dy < 0) {
            delta = -this.scrollOffset;
        } else if (this.scrollOffset + dy > this.contentHeight - this.getUsableHeight()) {
            delta = this.contentHeight - this.getUsableHeight() - this.scrollOffset;
        }

        this.scrollOffset += delta;
        // Moves the attached children by the clamped amount, then layoutItems places every item
        // again from its stored rect.
        this.offsetChildrenVertical(-delta);
        this.layoutItems(state);
        return delta;
    }

    /**
     * Row whose top is its first item's top and whose height is its tallest item's decorated
     * height; finishRow centres items against these.
     */
    public static final class FlowRow {
        float top;
        float height;
        List<FlowItem> items = new ArrayList();

        public final void addItem(FlowItem item) {
            this.items.add(item);
        }
    }

    /**
     * Item height is the decorated measured height used for centring; bounds is the same Rect
     * object held in itemRects.
     */
    public static final class FlowItem {
        int height;
        View view;
        Rect bounds;

        public FlowItem(int height, View view, Rect bounds) {
            this.height = height;
            this.view = view;
            this.bounds = bounds;
        }
    }
}
