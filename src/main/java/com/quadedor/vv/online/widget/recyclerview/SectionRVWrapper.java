/*
 * Joins several MultiItemTypeAdapters into one RecyclerView adapter. A global position is resolved
 * by walking the children in list order and subtracting each child's item count until the position
 * falls inside one of them. View types are not offset per child, so each type must belong to
 * exactly one child. onCreateViewHolder finds that owner by type, and attach and detach calls are
 * passed on to the children. Children are added by changing the list from getAdapters, and the
 * wrapper then has to be notified itself, since it registers no observer on them.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SectionRVWrapper extends RecyclerView.Adapter {
    /**
     * Holds MultiItemTypeAdapter instances only; any other element fails the casts below with a
     * ClassCastException.
     */
    private List adapters = new ArrayList();

    /**
     * With child counts [2, 3], position 4 fails 4 < 2 and becomes 2, then 2 < 3 selects the
     * second child. Children with 0 items are skipped, and a position past the total is logged and
     * gives null.
     */
    private MultiItemTypeAdapter getAdapterForPosition(int pos) {
        int newPos = pos;
        final int adaptersCount = adapters.size();
        for (int i = 0; i < adaptersCount; i++) {
            MultiItemTypeAdapter adapter = (MultiItemTypeAdapter) adapters.get(i);
            int adapterItemCount = adapter.getItemCount();
            if (newPos < adapterItemCount) {
                return (MultiItemTypeAdapter) adapters.get(i);
            }
            newPos -= adapterItemCount;
        }

        Logger.e("SectionRVWrapper", "not found adapter for pos:" + pos);
        return null;
    }

    /**
     * Uses the same walk as the lookup above but returns the local index, so position 4 with
     * counts [2, 3] gives 2. An out-of-range position throws here instead of returning null.
     */
    private int getRelativePosition(int pos) {
        int newPos = pos;
        final int adaptersCount = adapters.size();
        for (int i = 0; i < adaptersCount; i++) {
            MultiItemTypeAdapter adapter = (MultiItemTypeAdapter) adapters.get(i);
            int adapterItemCount = adapter.getItemCount();
            if (newPos < adapterItemCount) {
                return newPos;
            }
            newPos -= adapterItemCount;
        }

        throw new IllegalStateException("not found relativePosition for pos:" + pos
                + ", relativePosition:" + newPos);
    }

    /**
     * The live list is returned, so additions change getItemCount at once.
     */
    public List getAdapters() {
        return adapters;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (MultiItemTypeAdapter adapter : (List<MultiItemTypeAdapter>) adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        MultiItemTypeAdapter adapter = getAdapterForPosition(position);
        if (adapter == null) {
            // An out-of-range position gives type -1, and onCreateViewHolder then throws unless
            // some child registers -1.
            return -1;
        }
        return adapter.getItemViewType(getRelativePosition(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (int i = 0; i < adapters.size(); i++) {
            ((MultiItemTypeAdapter) adapters.get(i)).onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultiItemTypeAdapter adapter = getAdapterForPosition(position);
        if (adapter == null) {
            return;
        }
        adapter.onBindViewHolder(holder, getRelativePosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MultiItemTypeAdapter multiItemTypeAdapter = null;
        int count = 0;
        // Every child is checked rather than stopping at the first match, so a type shared by two
        // children is detected.
        for (MultiItemTypeAdapter adapter : (List<MultiItemTypeAdapter>) adapters) {
            if (adapter.containItemType(viewType)) {
                count++;
                multiItemTypeAdapter = adapter;
            }
        }

        if (count > 1) {
            // A shared type would be ambiguous, because types are passed through unchanged.
            throw new IllegalStateException("have multi viewType:" + viewType);
        }

        if (multiItemTypeAdapter == null) {
            throw new IllegalStateException("not found the viewType:" + viewType);
        }

        return multiItemTypeAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (int i = 0; i < adapters.size(); i++) {
            ((MultiItemTypeAdapter) adapters.get(i)).onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attaching resolves the child by the holder's adapter position, while detaching below
        // resolves it by view type.
        MultiItemTypeAdapter adapter = getAdapterForPosition(holder.getAdapterPosition());
        if (adapter != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Lookup by type still works when the holder no longer has a position, and it returns the
        // first child that registers the type.
        MultiItemTypeAdapter adapter = getAdapterForViewType(holder.getItemViewType());
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    private MultiItemTypeAdapter getAdapterForViewType(int viewType) {
        for (MultiItemTypeAdapter adapter : (List<MultiItemTypeAdapter>) adapters) {
            if (adapter.containItemType(viewType)) {
                return adapter;
            }
        }
        return null;
    }
}
