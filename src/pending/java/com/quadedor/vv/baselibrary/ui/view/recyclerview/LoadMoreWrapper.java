/*
 * Wraps another MultiItemTypeAdapter and adds up to three extra rows. An empty row appears when
 * the wrapped list is empty and an empty delegate exists; when the list has items, a header can
 * appear at position 0 and a load-more footer at the end. Positions are shifted by headerCount
 * before reaching the wrapped adapter, and extra rows are recognised by comparing against the
 * public view-type fields. Attaching registers the scroll listener, forwards to the wrapped
 * adapter and, for a GridLayoutManager, makes header and load-more rows span the full width.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.List;

@Deprecated
public class LoadMoreWrapper<T> extends MultiItemTypeAdapter {

    /**
     * Receives all data operations, with positions translated.
     */
    private MultiItemTypeAdapter wrappedAdapter;
    private ItemViewDelegate headerDelegate;
    private ItemViewDelegate emptyDelegate;
    /**
     * These types are checked before the wrapped adapter's types in onCreateViewHolder, so a
     * wrapped type equal to one of them would get the extra row instead.
     */
    public int headerViewType;
    public int emptyViewType;
    public int loadMoreViewType;
    protected RecyclerView recyclerView;
    private LoadMoreView loadMoreView;

    private RecyclerView.LayoutManager layoutManager;

    private boolean loadMoreEnabled;

    public int emptyCount() {
        // Either 0 or 1; the empty row never coexists with header or load-more, since both need a
        // non-empty list.
        return (wrappedAdapter.getItemCount() == 0 && emptyDelegate != null) ? 1 : 0;
    }

    public int headerCount() {
        return (wrappedAdapter.getItemCount() > 0 && headerDelegate != null) ? 1 : 0;
    }

    public int wrappedPosition(int pos) {
        int targetPosition = pos - headerCount();
        // Clamps at 0. Example: with a header, position 3 maps to 2, and position 0 (the header
        // itself) maps to 0 rather than -1.
        return targetPosition > 0 ? targetPosition : 0;
    }

    private int loadMoreBackgroundColor = 0;

    public void updateLoadMoreBackground() {
        // A value of 0 means no color was set and the layout's own background stays.
        if (loadMoreBackgroundColor != 0) {
            loadMoreView.findViewById(R.id.ll_load_more).setBackgroundColor(loadMoreBackgroundColor);
        }
    }

    private ItemViewDelegate footerDelegate;
    private RecyclerView.OnScrollListener scrollListener;

    protected boolean isEmptyPosition(int pos) {
        // The position is ignored, because when this is true the adapter has exactly one row.
        return wrappedAdapter.getItemCount() == 0 && emptyDelegate != null;
    }

    protected boolean isHeaderPosition(int pos) {
        return wrappedAdapter.getItemCount() > 0 && headerCount() > 0 && pos == 0;
    }

    protected boolean isLoadMorePosition(int pos) {
        // Example: header present, 5 items, load-more enabled gives a count of 7; position 6
        // passes since 6 - 1 >= 5, and position 0 is never load-more.
        return pos != 0 && (
                wrappedAdapter.getItemCount() > 0
                        && loadMoreEnabled
                        && (pos - headerCount()) >= wrappedAdapter.getItemCount()
        );
    }

    protected LoadMoreWrapper() {
        super(null);
    }

    @Override
    public void updateItem(int position, Object item) {
        wrappedAdapter.updateItem(wrappedPosition(position), item);
        // The wrapped adapter gets the translated position, while super gets the raw one.
        super.updateItem(position, item);
    }

    @Override
    public void setItems(List items) {
        // Only the wrapped adapter is updated here; this adapter sends no notification of its own.
        wrappedAdapter.setItems(items);
    }

    @Override
    public int getItemCount() {
        // Example: 0 items with an empty delegate gives 1; 5 items with a header and load-more
        // gives 7.
        int loadMoreItem = (wrappedAdapter.getItemCount() > 0 && loadMoreEnabled) ? 1 : 0;
        return wrappedAdapter.getItemCount()
                + loadMoreItem
                + headerCount()
                + emptyCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in order: empty, header, load-more, then the wrapped type at the shifted
        // position.
        return isEmptyPosition(position) ? emptyViewType :
                (isHeaderPosition(position) ? headerViewType
                        : (isLoadMorePosition(position) ? loadMoreViewType
                        : wrappedAdapter.getItemViewType(position
                        - headerCount())));
    }

    @Override
    public void release() {
        wrappedAdapter.release();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);

        layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            VideoLog.e("LoadMoreWrapper", "onAttachedToRecyclerView: mLayoutManager is null.");
            return;
        } else if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // The previous lookup is captured before it is replaced, so ordinary rows keep their
            // earlier span sizes.
            final GridLayoutManager.SpanSizeLookup originalLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    int itemViewType = getItemViewType(pos);
                    if (itemViewType == headerViewType || itemViewType == loadMoreViewType) {
                        return gridManager.getSpanCount();
                    }
                    if (originalLookup != null) {
                        return originalLookup.getSpanSize(pos);
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (isEmptyPosition(position)) {
            // Extra rows are bound with a null item.
            emptyDelegate.bindView((BaseViewHolder) holder, null, position);

        } else if (isHeaderPosition(position)) {
            headerDelegate.bindView((BaseViewHolder) holder, null, position);
        } else if (isLoadMorePosition(position)) {
            // Without a footer delegate, the shared load-more view is not bound.
            if (this.footerDelegate != null) {
                footerDelegate.bindView((BaseViewHolder) holder, null, position);
            }
        } else {
            wrappedAdapter.onBindViewHolder(holder, position - headerCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == emptyViewType) {
            holder = BaseViewHolder.create(parent.getContext(),
                    LayoutInflater.from(parent.getContext()).inflate(emptyDelegate
                            .getLayoutId(), parent, false)
            );
        } else if (viewType == headerViewType) {
            holder = BaseViewHolder.create(parent.getContext(),
                    LayoutInflater.from(parent.getContext()).inflate(headerDelegate
                            .getLayoutId(), parent, false)
            );
        } else if (viewType == loadMoreViewType) {
            // Without a footer delegate, a single inflated load-more view is reused
            if (footerDelegate == null) {
                // A new view is inflated when none exists or when the current one already has a
                // parent, since one view cannot sit in two holders at once.
                if (loadMoreView == null || loadMoreView.getParent() != null) {
                    loadMoreView = (LoadMoreView) LayoutInflater.from(parent.getContext()).inflate(R.layout.vv_base_online_video_load_more_view,
                            parent, false);
                    updateLoadMoreBackground();
                }
                holder = BaseViewHolder.create(parent.getContext(), loadMoreView);
            } else {
                holder = BaseViewHolder.create(parent.getContext(),
                        LayoutInflater.from(parent.getContext()).inflate(footerDelegate
                                .getLayoutId(), parent, false)
                );
            }

        } else {
            holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Uses the RecyclerView stored at attach time, not the argument.
        this.recyclerView.removeOnScrollListener(scrollListener);
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public boolean isSpecialViewType(int viewType) {
        // The wrapped adapter's special types count as well.
        return viewType == loadMoreViewType
                || viewType == emptyViewType
                || viewType == headerViewType
                || wrappedAdapter.isSpecialViewType(viewType);
    }

    @Override
    public void removeItem(final int position) {
        wrappedAdapter.removeItem(wrappedPosition(position));
        // A full refresh is needed because extra rows can change. Example: removing the last item
        // drops the header and load-more rows and can bring in the empty row.
        notifyDataSetChanged();
    }
}
