/*
 * Shows five playback-speed choices for the full-screen player and reports when the user picks a
 * different one. initView inflates the layout, then sizes, wires and adapts the five buttons. It
 * then highlights the button that matches the speed read from mCurrentParam, and falls back to
 * normal. onClick maps the tapped button to a rate and calls mControlSpeedListener only when that
 * rate differs from the current one. It then passes the click on to the base class.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SourceInfoUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.small.R;

/**
 * 全屏播放器 倍速 功能view
 */
public class FullScreenSpeedView extends FullScreenFunctionBaseView {

    /**
     * 构造方法
     *
     * @param context {@link Context}
     */
    public FullScreenSpeedView(Context context) {
        // initView runs after super because the inflated children are attached to this view, which
        // must already exist.
        super(context);
        initView(context);
    }

    /**
     * 构造方法
     *
     * @param context {@link Context}
     */
    public FullScreenSpeedView(Context context, String param) {
        super(context, param);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout directly, so the buttons are found on the
     * returned view.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.full_screen_player_speed_view, this);
        TextView speedExpressTV = view.findViewById(R.id.tv_player_speed_express);
        TextView speedGeneralFastTV = view.findViewById(R.id.tv_player_speed_general_fast);
        TextView speedFastTV = view.findViewById(R.id.tv_player_speed_fast);
        TextView speedNormalTV = view.findViewById(R.id.tv_player_speed_normal);
        TextView speedSlowTV = view.findViewById(R.id.tv_player_speed_slow);

        //设置TextView高度
        ResourceUtils.setViewHeight(speedExpressTV, R.dimen.vv_small_tv_play_speed_item_height);
        ResourceUtils.setViewHeight(speedGeneralFastTV, R.dimen.vv_small_tv_play_speed_item_height);
        ResourceUtils.setViewHeight(speedFastTV, R.dimen.vv_small_tv_play_speed_item_height);
        ResourceUtils.setViewHeight(speedNormalTV, R.dimen.vv_small_tv_play_speed_item_height);
        ResourceUtils.setViewHeight(speedSlowTV, R.dimen.vv_small_tv_play_speed_item_height);
        //设置点击事件
        speedExpressTV.setOnClickListener(this);
        speedGeneralFastTV.setOnClickListener(this);
        speedFastTV.setOnClickListener(this);
        speedNormalTV.setOnClickListener(this);
        speedSlowTV.setOnClickListener(this);
        ViewUtils2.adapt(speedExpressTV);
        ViewUtils2.adapt(speedGeneralFastTV);
        ViewUtils2.adapt(speedFastTV);
        ViewUtils2.adapt(speedNormalTV);
        ViewUtils2.adapt(speedSlowTV);

        // 默认选中正常
        TextView defaultSelectTV = speedNormalTV;
        // Exact float equality is used, so only 0.5, 1.5, 2.0 and 3.0 pick another button; any
        // other rate, such as 1.25, leaves normal highlighted.
        float currentSpeedRate = SourceInfoUtils.getSpeedRate(mCurrentParam);
        if (currentSpeedRate == 0.5F) {
            defaultSelectTV = speedSlowTV;
        } else if (currentSpeedRate == 1.5F) {
            defaultSelectTV = speedFastTV;
        } else if (currentSpeedRate == 2.0F) {
            defaultSelectTV = speedGeneralFastTV;
        } else if (currentSpeedRate == 3.0F) {
            defaultSelectTV = speedExpressTV;
        } else {
            defaultSelectTV = speedNormalTV;
        }
        // Only the chosen button gets the selected color and background; the other four keep their
        // layout defaults.
        defaultSelectTV.setTextColor(ResourceUtils.getColor(R.color.full_screen_player_common_speed_text_selected_color));
        defaultSelectTV.setBackground(ResourceUtils.getDrawable(R.drawable.full_screen_speed_player_selected_bg));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A view with an unknown id falls through every branch and is treated as normal speed,
        // 1.0.
        float speedRate = 1.0f;
        if (id == R.id.tv_player_speed_express) {
            speedRate = 3.0F;
        } else if (id == R.id.tv_player_speed_general_fast) {
            speedRate = 2.0F;
        } else if (id == R.id.tv_player_speed_fast) {
            speedRate = 1.5F;
        } else if (id == R.id.tv_player_speed_normal) {
            speedRate = 1.0F;
        } else if (id == R.id.tv_player_speed_slow) {
            speedRate = 0.5F;
        }

        float currentSpeedRate = SourceInfoUtils.getSpeedRate(mCurrentParam);
        // A tap on the button that is already current sends nothing. For example, at 1.5 a tap on
        // fast gives 1.5 and no callback, while a tap on slow sends "0.5".
        if (mControlSpeedListener != null && currentSpeedRate != speedRate) {
            mControlSpeedListener.onParamChanged(String.valueOf(speedRate));
        }
        // The base click handling runs whether or not the speed changed.
        super.onClick(v);
    }
}
