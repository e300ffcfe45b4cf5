/*
 * Bottom-placed dialog fragment showing a user avatar, a nickname and a title. It closes either
 * through its confirm button or on any IndexEventR posted to the default EventBus. The bus
 * subscription lives from onCreate to onDestroy, and initViews fills the views from the iconUrl,
 * userName and title fields.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.ui.dialog.BaseOs2DialogFragment;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.uploader.R;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.event.IndexEventR;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;

/**
 * ClassName:LikeCountDialog
 * Description: 点赞数弹窗
 */

public class LikeCountDialog extends BaseOs2DialogFragment {
    private String iconUrl;//头像
    private String userName;//用户昵称
    private String title;
    /**
     * Built once in the constructor and reused for each avatar load.
     */
    private DisplayOptions displayOptions;

    public LikeCountDialog() {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        // Placeholder and error image share the default user icon, so a slow load and a failed
        // load show the same picture.
        builder.placeholderResId = builder.errorResId = R.drawable.ugc_video_default_user_icon;
        displayOptions = builder.build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_like_count;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an object registers twice, so the check keeps a repeated call from
        // failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from holding and notifying a destroyed dialog.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR event) {
        dismissSafely();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 获取布局中的控件
        CircleImageView userIconView = (CircleImageView) findView(R.id.user_icon);
        ImageLoader.getInstance().loadWithOptions(getContext(), null, iconUrl, userIconView, displayOptions);
        TextView userNameView = (TextView) findView(R.id.user_name);
        userNameView.setText(userName);
        TextSizeUtils.setFontScale(userNameView, 1.3F);
        TextView titleView = (TextView) findView(R.id.title);
        titleView.setText(title);
        TextView confirmBtn = (TextView) findView(R.id.confirm_btn);
        confirmBtn.setTextColor(ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color));
        TextSizeUtils.setFontScale(confirmBtn, 1.3F);
        // The confirm button only dismisses the dialog; no result is passed back.
        ViewUtils.setOnClickListener(confirmBtn, confirmBtn, new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                dismissSafely();
            }
        });
    }


    @Override
    protected boolean isGravityBottom() {
        // Returns true for the base class's bottom-gravity query.
        return true;
    }

}
