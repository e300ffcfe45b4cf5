/*
 * Drives the hot-rank list: each HotRankItemBean is shown by the delegate registered for its type,
 * 0 through 5. The adapter supplies its delegates with live state, namely its item count and the
 * currently selected rank id. After the base binding, it adjusts the left margin of top-5 rows. It
 * also forwards the clicks it receives as the filter area's listener to the listener set on the
 * adapter.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public final class HotRankAdapter extends MultiItemTypeAdapter<HotRankItemBean> implements MultiItemTypeAdapter.OnItemClickListener {

    public String selectedRankId;

    public HotRankAdapter(Context context, int sourceType) {
        super(context);
        // Interface customization for recommended items
        addItemViewDelegate(0, new TopRankDelegate(context, sourceType, new TopRankDelegate.ItemCountProvider() {

            @Override
            public int getItemCount() {
                return HotRankAdapter.this.getItemCount();
            }
        }));

        // selectedRankId is read at bind time through this provider, so assigning the field takes
        // effect the next time each row is bound.
        addItemViewDelegate(1, new HotRankItemViewDelegate(context, new HotRankItemViewDelegate.SelectedRankIdProvider() {
            @Override
            public String getRankId() {
                return selectedRankId;
            }
        }, sourceType));
        addItemViewDelegate(2, new HotTopicDelegate(sourceType));

        addItemViewDelegate(3, new RisingRankDelegate(context, sourceType));
        addItemViewDelegate(4, new RisingTitleDelegate());
        // This call receives the value of selectedRankId at construction, which is still null
        // because the field has no initializer; later assignments are not passed on by it.
        addItemViewDelegate(5,
                new FilterAreaDelegate(context, sourceType, selectedRankId, this));
        addNotSupportItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        //When the first item is a top 5 item, give it a 16dp left margin.
        if (getItemViewType(position) == 0) {
            // Only position 0 of type 0 gets the margin here; other top-5 rows are reset to no
            // left margin, since their holders may have been recycled from position 0.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            marginLayoutParams.leftMargin = position == 0 ? ResourceUtils.dpToPx(16.0F) : 0;
            holder.itemView.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public void onItemClick(View view, AdapterViewHolder holder, Object data, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, holder, data, position);
        }
    }
}
