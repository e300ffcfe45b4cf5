/*
 * Shows a full-width confirm dialog anchored to the bottom of the screen, with a title line and
 * confirm and cancel buttons. onCreateDialog sets the translucent style and styles the window, and
 * initViews then binds the three text views from the layout and fills the title from the title
 * field.
 */
package com.quadedor.vv.share.switchimage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.share.R;

public class SwitchUserImageConfirmDialog extends BaseDialogFragment {

    private TextView confirmView;
    private TextView cancelView;
    private String title;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.vv_share_switch_user_image_comfirm_dialog;
    }

    @Override
    protected boolean isOutsideCancelable() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog, because the dialog is built with
        // whatever style is set at that moment.
        setStyle(STYLE_NORMAL, R.style.LibTranslucentDialogStyle);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be dropped before any content is set on the window, so this has
        // to stay ahead of the layout being attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyWindowStyle(dialog);
        return dialog;
    }

    /**
     * Insets the full-width window by the start margin on the left and right and by the bottom
     * margin below, so the card floats just above the bottom edge; does nothing if the dialog has
     * no window yet.
     */
    private void applyWindowStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            int margin = ResourceUtils.getDimensionPixelOffset(R.dimen.share_dialog_margin_start);
            int bottom = ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_share_dialog_margin_bottom);
            window.getDecorView().setPadding(margin, 0, margin, bottom);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    // No listener is ever attached, so button clicks have no callback.
    static ConfirmListener getConfirmListener(SwitchUserImageConfirmDialog dialog) {
        return null;
    }

    protected boolean cancelOnBackPressed() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        cancelView = (TextView) findView(R.id.dialog_cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getConfirmListener(SwitchUserImageConfirmDialog.this);
            }
        });

        confirmView = (TextView) findView(R.id.dialog_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getConfirmListener(SwitchUserImageConfirmDialog.this);
            }
        });

        titleView = (TextView) findView(R.id.dialog_title);
        // A null title leaves the title view showing empty text.
        titleView.setText(title);

    }

    // 回调事件
    public interface ConfirmListener {
    }
}
