/*
 * RecyclerView adapter that shows playback speeds as text rows, colours the selected one blue and
 * reports a tapped row's position to a SpeedListener. Each element of speeds is cast to SpeedItem,
 * and its label is the speed followed by a suffix, with a separate suffix for exactly 1.0. The
 * listener has to be set through setListener before any row is tapped.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

import speed.SpeedItem;

import java.util.List;

import theme.ThemeManager2;

public class SmallSpeedDialogAdapter extends RecyclerView.Adapter<SmallSpeedDialogAdapter.ShortSpeedViewHolder> {

    private Context context;
    private ShareSheetState.SpeedListener listener;
    /**
     * Untyped list whose elements must be SpeedItem; a null list gives zero rows.
     */
    private List speeds;

    public SmallSpeedDialogAdapter(Context context, List speeds) {
        this.context = context;
        this.speeds = speeds;
    }

    @Override
    public ShortSpeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new ShortSpeedViewHolder(layoutInflater.inflate(
                R.layout.vv_share_short_play_speed_item, parent, false));
    }

    private void onItemClick(int p, View v) {
        // Reports the position, not the speed value; a null listener throws a
        // NullPointerException.
        listener.onSpeedSelected(p);
    }

    @Override
    public void onBindViewHolder(ShortSpeedViewHolder holder, int pos) {
        float curSpeed = ((SpeedItem) speeds.get(pos)).getSpeed();
        // Exact float comparison: only 1.0f takes the default suffix, so 1.5f shows as "1.5"
        // followed by the ordinary suffix.
        String unit = curSpeed == 1.0f ? ResourceUtils.getString(R.string
            .vv_share_double_speed_default_suffix) : ResourceUtils.getString(R.string
            .vv_share_double_speed_suffix);
        holder.speedText.setText(curSpeed + unit);
        if (((SpeedItem) speeds.get(pos)).isSelected()) {
            holder.speedText.setTextColor(ResourceUtils.getColor(R.color.lib_blue_color));
        } else {
            // Unselected rows always get the themed colour, which also resets a recycled holder
            // that was blue from an earlier bind.
            ThemeManager2.get().applyTextColor(holder.speedText, R.color
                .share_speed_item_text_color_night, R.color.lib_black);
        }
        // The listener is set again on every bind, so a recycled view reports the position it was
        // last bound to.
        holder.speedText.setOnClickListener(v -> onItemClick(pos, v));
    }

    @Override
    public int getItemCount() {
        return speeds == null ? 0 : speeds.size();
    }

    public void setListener(ShareSheetState.SpeedListener listener) {
        this.listener = listener;
    }

    public class ShortSpeedViewHolder extends RecyclerView.ViewHolder {

        private TextView speedText;

        public ShortSpeedViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a tv_content TextView.
            speedText = itemView.findViewById(R.id.tv_content);
        }
    }
}
