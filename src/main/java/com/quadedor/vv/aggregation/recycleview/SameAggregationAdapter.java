/*
 * Shows related aggregations as rows of shortened names, reporting each bean's first binding as an
 * exposure and sending taps through SameAggregationClickListener to OnSameItemActionListener with
 * the aggregation id. The white-theme flag is fixed per adapter; when it is false, each row gets a
 * different background, icon, text colour and arrow, and when it is true, the inflated layout's
 * resources stay as they are.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.aggregation.bean.SameAggregationBean;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

import java.util.List;

public final class SameAggregationAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list is stored by reference, not copied, and getItemCount reads its size
     * directly, so the list must not be null.
     */
    private List<SameAggregationBean> items;
    private boolean isWhiteTheme;
    /**
     * Package-private so SameAggregationClickListener can read it on each click; it may be null.
     */
    OnSameItemActionListener listener;

    public SameAggregationAdapter(Context context, List<SameAggregationBean> items, OnSameItemActionListener listener, boolean isWhiteTheme) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.isWhiteTheme = isWhiteTheme;
    }

    public interface OnSameItemActionListener {
        void onItemClick(int position, String aggregationId);

        void onItemExpose(int position, String aggregationId);
    }

    public final class SameAggregationViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;
        ImageView nextView;

        public SameAggregationViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.aggregation_same_name);
            iconView = view.findViewById(R.id.aggregation_same_image);
            nextView = view.findViewById(R.id.aggregation_same_next);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        SameAggregationViewHolder viewHolder2 = (SameAggregationViewHolder) viewHolder;
        final SameAggregationBean bean = items.get(position);
        // mAggregationName must not be null, because its length is read before anything else is
        // done with it.
        String name = items.get(position).mAggregationName;
        // Names longer than 7 characters are cut to their first 7 characters and then given
        // the ugc_point suffix. For example, a 10-character name shows 7 characters plus that
        // suffix.
        if (name.length() > 7) {
            name = name.substring(0, 7) + ResourceUtils.getString(R.string.ugc_point);
        }
        viewHolder2.nameView.setText(name);
        // Each bind attaches a new click listener holding this position and bean.
        viewHolder2.itemView.setOnClickListener(new SameAggregationClickListener(this, position, bean));
        // A bean reports its exposure only once; the flag is set even when there is no listener,
        // so that exposure is not reported again.
        if (!bean.mIsExpose) {
            if (listener != null) {
                listener.onItemExpose(position, bean.mAggregationId);
            }
            bean.mIsExpose = true;
        }

        // These resources are applied only when isWhiteTheme is false.
        if (!isWhiteTheme) {
            viewHolder2.itemView.setBackground(ResourceUtils.getDrawable(R.drawable.aggregation_same_item_bg_white));
            viewHolder2.iconView.setImageResource(R.drawable.ugc_topic_new_collection_icon);
            viewHolder2.nameView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_aggregation_dialog_relative_title_white));
            viewHolder2.nextView.setImageResource(R.drawable.ic_common_arrow_right_black_bg_white);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        return new SameAggregationViewHolder(LayoutInflater.from(context).inflate(R.layout.aggregation_item, viewGroup, false));
    }
}
