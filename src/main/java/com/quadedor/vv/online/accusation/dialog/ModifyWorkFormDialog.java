/*
 * Offers a full-screen choice between a video form and a link form of a work, built from
 * dialog_modify_work_form_layout. Selecting either option simply dismisses the dialog; the choice
 * is not passed on. Between onCreate and onDestroy the fragment is subscribed to the default
 * EventBus, and an IndexEventR in that window closes it. The window's width and vertical offset
 * are set in onCreateDialog.
 */
package com.quadedor.vv.online.accusation.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.R;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.event.IndexEventR;

/**
 * desc   : 选择作品形式
 */
public class ModifyWorkFormDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_modify_work_form_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The divider gets the shared style, then the video and link buttons each pass 1.3f to
        // limitFontScale and receive their own click handler.
        TextView btnWorkVideo = (TextView) findView(R.id.btn_work_video);
        View vDivider = findView(R.id.v_divider);
        ViewUtils2.applyDividerStyle(vDivider);
        TextSizeUtils.limitFontScale(btnWorkVideo, 1.3f);
        btnWorkVideo.setOnClickListener(this::onWorkVideoClick);

        TextView btnWorkLink = (TextView) findView(R.id.btn_work_link);
        TextSizeUtils.limitFontScale(btnWorkLink, 1.3f);
        btnWorkLink.setOnClickListener(this::onWorkLinkClick);
    }

    private void onWorkLinkClick(View view) {
        // This uses the state-loss tolerant dismissal, so a tap that arrives after the host saved
        // its state does not throw.
        dismissAllowingStateLoss();
    }

    private void onWorkVideoClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses a duplicate registration with an exception, so the check makes onCreate
        // safe to repeat.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The dimension for the width and the bottom-margin offset for y are applied together
            // through setAttributes once the window is known to exist.
            layoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_dialog_width);
            layoutParams.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
            dialog.getWindow().setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing on destroy ends event delivery and drops the bus's reference to this
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR event) {
        // Events arrive on the main thread, so the dialog can be closed here without switching
        // threads.
        dismissAllowingStateLoss();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
