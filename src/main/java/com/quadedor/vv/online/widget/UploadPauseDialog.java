/*
 * A small bottom-anchored dialog with a title and cancel and confirm buttons, both of which only
 * close it. initViews binds the texts and clicks to the views of layout_upload_pause_dialog, and
 * onStart then positions and sizes the window.
 */
package com.quadedor.vv.online.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.R;

public class UploadPauseDialog extends BaseDialogFragment {

    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_upload_pause_dialog;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = (TextView) findView(R.id.dialog_title);
        cancelView = (TextView) findView(R.id.dialog_cancel);
        confirmView = (TextView) findView(R.id.dialog_confirm);

        titleView.setText(R.string.upload_dialog_title);
        cancelView.setText(R.string.vv_base_lib_cancel);
        confirmView.setText(R.string.upload_dialog_confirm);

        cancelView.setOnClickListener(view -> onCancelClick(view));
        confirmView.setOnClickListener(view -> onConfirmClick(view));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window layout is set in onStart, once the dialog window exists. The window sits 58
        // dp above the bottom edge, spans 90% of the screen width and has a transparent
        // background, so the layout's own background is what shows.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.y = ResourceUtils.dp2px(58.0F); //距离屏底
            params.width = (int) (ResourceUtils.getScreenWidth() * 0.9);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);
        }
        getDialog().setCanceledOnTouchOutside(true); // 点击外部消失
    }

    @Override
    public void dismiss() {
        // Without a fragment manager there is nothing to dismiss. Otherwise it dismisses with
        // state loss allowed, which avoids the exception a normal dismiss throws after the host
        // has saved its state.
        if (getFragmentManager() == null) {
            return;
        }
        if (isAdded() || isVisible()) {
            dismissAllowingStateLoss();
        }
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onConfirmClick(View view) {
        // Confirm does the same as cancel here: the dialog closes, and nothing else happens in
        // this class.
        dismissAllowingStateLoss();
    }

}
