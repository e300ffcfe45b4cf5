/*
 * Shows a confirm dialog for removing one fan, built from the values that newInstance puts in the
 * arguments bundle. initViews reads those values, loads the avatar with rounded corners and binds
 * both buttons. Confirm sends the remove request with source and userId; cancel only dismisses.
 * The dialog also dismisses itself after the request succeeds or fails.
 */
package com.quadedor.vv.uploader.ugcuploader.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.dialog.BaseOs2DialogFragment;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.ugcuploader.net.RemoveFanInput;
import com.quadedor.vv.uploader.ugcuploader.net.ApiUrls;

import org.greenrobot.eventbus.EventBus;

import fans.FansDeleteEvent;

import attention.OnItemRemoveListener;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;

/**
 * A confirmation dialog for removing one fan. On success it notifies the listener with the list
 * position and posts a FansDeleteEvent.
 */
public class RemoveFanConfirmDialogFragment extends BaseOs2DialogFragment {
    private String source;
    private String userId;
    private int position;
    private String avatarUrl;
    private OnItemRemoveListener removeListener;

    /**
     * The keys written here must match the ones initViews reads back; srcIcon is stored under
     * "avatar".
     */
    public static RemoveFanConfirmDialogFragment newInstance(String source, String userId, String srcIcon, int position) {
        RemoveFanConfirmDialogFragment fragment = new RemoveFanConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("userId", userId);
        bundle.putInt("position", position);
        bundle.putString("avatar", srcIcon);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is held only in a field, not in the arguments, so it must be set after
     * newInstance for a successful removal to reach it.
     */
    public void setRemoveListener(OnItemRemoveListener listener) {
        removeListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_remove_fans_confirm_dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        // Without arguments nothing is bound, so neither button gets a click handler.
        if (bundle == null) {
            return;
        }
        source = bundle.getString("source");
        userId = bundle.getString("userId");
        // A missing position reads as 0, the Bundle default for getInt.
        position = bundle.getInt("position");
        avatarUrl = bundle.getString("avatar");
        ImageView avatar = (ImageView) findView(R.id.dialog_avatar);
        TextView cancel = (TextView) findView(R.id.dialog_btn_cancel);
        TextView title = (TextView) findView(R.id.dialog_title);
        TextSizeUtils.scaleTextSize(title, 1.3F);
        TextView confirm = (TextView) findView(R.id.dialog_btn_confirm);
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        // The chained assignment gives the placeholder and the error image the same default user
        // icon, so a failed load still shows an icon.
        builder.placeholderResId = builder.errorResId = R.drawable.ugc_video_default_user_icon;
        builder.cornerRadius = 30.0F;
        DisplayOptions options = builder.build();
        ImageLoader.getInstance().loadWithOptions(getContext(), null, avatarUrl, avatar, options);
        ViewUtils.bindClick(confirm, confirm, new BaseClickListener() {
            @Override
            public void onClick(View v) {
                // 网络请求
                EasyNet.startRequest(ApiUrls.removeFanUrl, new RemoveFanInput(source, userId), new INetCallback<Object>() {
                    @Override
                    public void onSuccess(NetResponse<Object> response) {
                        // position is the list index given to newInstance; the listener is told
                        // before the toast and the dismissal.
                        if (removeListener != null) {
                            removeListener.onItemRemoved(position);
                        }
                        ToastUtils.showToast(R.string.remove_fans_success);
                        dismissSafely();
                        // 发布事件
                        EventBus.getDefault().post(new FansDeleteEvent(userId, source));
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // A failed request also closes the dialog, after showing the failure
                        // toast.
                        ToastUtils.showToast(R.string.remove_fans_failed);
                        dismissSafely();
                    }
                });
            }
        });
        ViewUtils.bindClick(cancel, cancel, new BaseClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });
    }

    @Override
    protected boolean isOutsideCancelable() {
        // Returning true marks the dialog as cancelable by a touch outside it; the base class
        // decides how this flag is applied.
        return true;
    }
}
