/*
 * Tells the user there is no network and offers to open network settings or cancel. With a
 * NetworkDialogListener set, button clicks and cancel are forwarded to it. Without one, the dialog
 * acts on its own: it opens settings through ActivityStackManager and finishes the host when that
 * host is an UpdatingActivity. The back key finishes such a host whether or not a listener is set.
 */
package com.vivo.preview_module.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.magazine.activity.ActivityStackManager;

import com.torviria.widget.dialog.VDialog;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.UpdatingActivity;

public class NoNetworkDialog extends DialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * Public and also settable through setListener; null selects the built-in handling.
     */
    public NetworkDialogListener listener;

    private void handleSetupNetwork() {
        // Settings are opened before the updating activity is finished.
        openNetworkSettings();
        finishUpdatingActivity();
    }

    public void finishUpdatingActivity() {
        Activity activity = getActivity();
        // Host activities of any other type are left running.
        if (activity instanceof UpdatingActivity) {
            activity.finish();
        }
    }

    public void openNetworkSettings() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            launchNetworkSettings(activity);
        }
    }

    public void launchNetworkSettings(Activity activity) {
        ActivityStackManager.gotoNetworkSettings(activity);
    }

    @Override
    public VDialog onCreateDialog(Bundle bundle) {
        VDialog.Builder builder = new VDialog.Builder(getActivity(), -2);
        builder.setTitle(R.string.no_network_title);
        builder.setMessage(R.string.no_network_msg);
        builder.setPositiveButton(R.string.setup_connection, this);
        builder.setNegativeButton(R.string.cancel, this);
        builder.setOnKeyListener(this);
        // The fragment itself is registered for keys and cancel, so onKey and onCancel receive
        // them.
        builder.setOnCancelListener(this);
        return builder.create();
    }

    public void setListener(NetworkDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than BUTTON_POSITIVE is treated as cancel.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // A listener takes over entirely, and the built-in settings handling is skipped.
            if (listener != null) {
                listener.onSetupClicked();
                return;
            }

            handleSetupNetwork();
        } else {
            if (listener != null) {
                listener.onCancelClicked();
                return;
            }

            finishUpdatingActivity();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (isAdded()) {
            // Dismissal finishes the updating host only when there is no listener and the fragment
            // is still attached.
            if (listener == null) {
                finishUpdatingActivity();
            }

        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUpdatingActivity();
        }

        // Returns true for every key, so all key events stop here.
        return true;
    }

    public interface NetworkDialogListener {
        void onCancel();

        void onCancelClicked();

        void onSetupClicked();
    }
}
