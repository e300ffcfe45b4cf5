/*
 * Handles the no-network dialog's callbacks for one activity and its dialog, clearing the dialog
 * and either retrying through an unlock or showing a cache toast.
 */
package app.preview.ui;

import androidx.fragment.app.FragmentActivity;

import app.keyguard.KeyguardUnlockReporter;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.dialogs.NoNetworkDialog;

class NoNetworkDialogListener implements NoNetworkDialog.NetworkDialogListener {
    final FragmentActivity activity;
    final NoNetworkDialog dialog;

    NoNetworkDialogListener(FragmentActivity activity, NoNetworkDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSetupClicked() {
        // The dialog is cleared first; RetryAfterNetworkTask later opens network settings through
        // the stored dialog and activity, but only after the unlock flow runs it.
        DialogFragmentUtil.clearDialog(activity);
        KeyguardUnlockReporter.getInstance().startUnlock(new RetryAfterNetworkTask(this, 19));
    }

    @Override
    public void onCancelClicked() {
        DialogFragmentUtil.clearDialog(activity);
        ToastUtil2.showDefaultToastRes(activity, R.string.vivo_magazine_network_error_load_cache);
    }

    @Override
    public void onCancel() {
        // This callback shows the toast but does not call clearDialog, unlike onCancelClicked.
        ToastUtil2.showDefaultToastRes(activity, R.string.vivo_magazine_network_error_load_cache);
    }
}
