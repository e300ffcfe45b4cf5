/*
 * Shows a full-screen picker with a personal option and a company option, built from
 * dialog_modify_agent_subject_layout. Tapping either option only dismisses the dialog and hands no
 * choice back to the caller. The dialog registers itself on the default EventBus in onCreate and
 * unregisters in onDestroy; while registered, any IndexEventR posted to that bus closes it.
 * onCreateDialog sets the window width and vertical offset before the dialog is shown.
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
 * desc   : 选择经纪人类型
 */
public class ModifyAgentSubjectDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_modify_agent_subject_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both buttons and the divider come from the layout named by getLayoutId. The divider gets
        // the shared divider style, and each button passes 1.3f to limitFontScale so both buttons
        // are treated the same.
        TextView btnPersonal = (TextView) findView(R.id.btn_personal);
        View vDivider = findView(R.id.v_divider);
        ViewUtils2.applyDividerStyle(vDivider);
        TextSizeUtils.limitFontScale(btnPersonal, 1.3f);
        btnPersonal.setOnClickListener(this::onPersonalClick);

        TextView btnCompany = (TextView) findView(R.id.btn_company);
        TextSizeUtils.limitFontScale(btnCompany, 1.3f);
        btnCompany.setOnClickListener(this::onCompanyClick);
    }

    private void onCompanyClick(View view) {
        // dismissAllowingStateLoss does not throw when the host has already saved its instance
        // state, which a plain dismiss would do.
        dismissAllowingStateLoss();
    }

    private void onPersonalClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so this check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The width comes from a shared dimension resource and y from dialog_margin_bottom.
            // setAttributes then pushes the edited params back to the window so the change takes
            // effect.
            layoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_dialog_width);
            layoutParams.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
            dialog.getWindow().setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here removes the bus's reference to the fragment, so no event can reach it
        // after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR event) {
        // ThreadMode.MAIN delivers the event on the main thread, which the dismissal needs.
        dismissAllowingStateLoss();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

}
