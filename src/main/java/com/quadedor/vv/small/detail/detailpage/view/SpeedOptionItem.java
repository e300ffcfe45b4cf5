/*
 * The speed option: it inflates five speed rows (3x, 2x, 1.5x, 1x and 0.5x) into itself, and the
 * row that matches the current parameter is highlighted. A tap maps the row to its speed and
 * reports it through the speed listener only when it differs from the current value. It then calls
 * the base onClick, so the panel dismisses.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

/**
 * 功能选项 - 倍速
 */
public final class SpeedOptionItem extends PlayerOptionItem {

    public SpeedOptionItem(Context context, String param) {
        super(context, param);
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflaterView = inflater.inflate(R.layout.full_screen_player_speed_view, this);
        TextView speedExpress = (TextView) inflaterView.findViewById(R.id.tv_player_speed_express);
        TextView speedGeneralFast = (TextView) inflaterView.findViewById(R.id.tv_player_speed_general_fast);
        TextView speedFast = (TextView) inflaterView.findViewById(R.id.tv_player_speed_fast);
        TextView speedNormal = (TextView) inflaterView.findViewById(R.id.tv_player_speed_normal);
        TextView speedSlow = (TextView) inflaterView.findViewById(R.id.tv_player_speed_slow);

        // Every row gets the same height from one dimension resource.
        ResourceUtils.setViewHeight(speedExpress, R.dimen.vv_small_tv_play_speed_item_height);
        ResourceUtils.setViewHeight(speedGeneralFast, R.dimen.vv_small_tv_play_speed_item_height);
        ResourceUtils.setViewHeight(speedFast, R.dimen.vv_small_tv_play_speed_item_height);
        ResourceUtils.setViewHeight(speedNormal, R.dimen.vv_small_tv_play_speed_item_height);
        ResourceUtils.setViewHeight(speedSlow, R.dimen.vv_small_tv_play_speed_item_height);

        // All rows share this view's onClick, which tells them apart by view ID.
        speedExpress.setOnClickListener(this);
        speedGeneralFast.setOnClickListener(this);
        speedFast.setOnClickListener(this);
        speedNormal.setOnClickListener(this);
        speedSlow.setOnClickListener(this);

        NightModeUtils.resetViewNightMode(speedExpress);
        NightModeUtils.resetViewNightMode(speedGeneralFast);
        NightModeUtils.resetViewNightMode(speedFast);
        NightModeUtils.resetViewNightMode(speedNormal);
        NightModeUtils.resetViewNightMode(speedSlow);
        // Normal speed is the fallback highlight: a null or unparsable parameter becomes -1, and a
        // value such as "1.25" matches no row, so the 1x row stays selected.
        TextView selectedSpeedView = speedNormal;
        float currentSpeed = NumberUtils2.parseFloatOrDefault(currentParam, -1.F);
        // Exact float comparison works here because all five speeds are exactly representable; for
        // example, "1.5" parses to exactly 1.5f and selects the fast row.
        if (currentSpeed == 3.0f) {
            selectedSpeedView = speedExpress;
        } else if (currentSpeed == 2.0f) {
            selectedSpeedView = speedGeneralFast;
        } else if (currentSpeed == 1.5f) {
            selectedSpeedView = speedFast;
        } else if (currentSpeed == 1.0f) {
            selectedSpeedView = speedNormal;
        } else if (currentSpeed == 0.5f) {
            selectedSpeedView = speedSlow;
        }
        // Only the selected row gets the highlight text colour and background; the other rows keep
        // their layout styling.
        selectedSpeedView
                .setTextColor(ContextCompat
                        .getColor(GlobalContext.get(),
                                R.color.full_screen_player_common_speed_text_selected_color));
        selectedSpeedView.setBackground(
                ResourceUtils.getDrawable(R.drawable.full_screen_speed_player_selected_bg));
    }

    @Override
    public final void onClick(View v) {
        // Starts at 1.0, so an ID that matches no row is treated as normal speed.
        float playSpeed = 1.0f;
        int id = v.getId();
        if (id == R.id.tv_player_speed_express) {
            playSpeed = 3.0f;
        } else if (id == R.id.tv_player_speed_general_fast) {
            playSpeed = 2.0f;
        } else if (id == R.id.tv_player_speed_fast) {
            playSpeed = 1.5f;
        } else if (id == R.id.tv_player_speed_normal) {
            playSpeed = 1.0f;
        } else if (id == R.id.tv_player_speed_slow) {
            playSpeed = 0.5f;
        }

        float currentSpeed = NumberUtils2.parseFloatOrDefault(currentParam, -1.F);
        // The listener gets the speed as a string only on a real change: with a current value of
        // "1.5", tapping 1.5x sends nothing, while tapping 2x sends "2.0".
        if (speedListener != null && currentSpeed != playSpeed) {
            speedListener.onSpeedChanged(String.valueOf(playSpeed));
        }
        // Called last, so the panel is dismissed only after the speed change has been reported.
        super.onClick(v);
    }
}
