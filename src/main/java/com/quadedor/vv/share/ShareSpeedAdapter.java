/*
 * Adapter for a list of playback-speed options: each row shows the speed with a suffix, shows the
 * selected option in blue, and reports taps by position to itemCallback. The list is kept as given
 * and read on every bind, and itemCallback must be assigned before any row is tapped.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.SkinHelper;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.SpeedOption;

import java.util.List;

public final class ShareSpeedAdapter extends RecyclerView.Adapter {

    /**
     * Every element must be a SpeedOption, since onBindViewHolder casts each one.
     */
    private List speedItems;
    private Context context;
    ShareDialogController.IndexSelectListener itemCallback;

    public ShareSpeedAdapter(Context context, List speedItems) {
        this.context = context;
        this.speedItems = speedItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        SpeedViewHolder speedViewHolder = new SpeedViewHolder(inflater.inflate(R.layout.vv_share_short_play_speed_item, parent, false));
        return speedViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SpeedViewHolder speedViewHolder = (SpeedViewHolder) holder;
        float speed = ((SpeedOption) speedItems.get(position)).speed;
        // Only exactly 1.0 gets the default suffix: 1.0F shows as "1.0" plus that suffix, and 1.5F
        // as "1.5" plus the plain suffix, since float-to-string always gives at least one decimal
        // digit.
        int speedDefaultId = speed == 1.0F ? R.string.vv_share_double_speed_default_suffix : R.string.vv_share_double_speed_suffix;
        String speedSuffix = ResourceUtils.getString(speedDefaultId);
        speedViewHolder.speedText.setText(speed + speedSuffix);

        if (((SpeedOption) speedItems.get(position)).selected) {
            speedViewHolder.speedText.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.lib_blue_color));
        } else {
            // SkinHelper is initialised right before each use, so unselected rows pick the night
            // or day text colour.
            SkinHelper.init();
            SkinHelper.setTextColor(speedViewHolder.speedText, R.color.share_speed_item_text_color_night, R.color.kxk_sdk_lib_black);
        }
        // The position is captured at bind time, so changes to the list need a notify call or taps
        // report old indices.
        speedViewHolder.speedText.setOnClickListener(v -> onItemClick(position, v));


    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        if (speedItems == null) {
            return 0;
        }
        return speedItems.size();
    }

    private void onItemClick(int position, View view) {
        // itemCallback is called without a null check.
        itemCallback.onIndexSelected(position);
    }

    public final class SpeedViewHolder extends RecyclerView.ViewHolder {

        private TextView speedText;


        public SpeedViewHolder(@NonNull View itemView) {
            super(itemView);

            speedText = itemView.findViewById(R.id.tv_content);
        }
    }
}
