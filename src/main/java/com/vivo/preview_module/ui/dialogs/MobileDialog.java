/*
 * Asks whether to update over a mobile connection, with update-now and cancel buttons. Confirming
 * records the choice, and when the checkbox state reported through onCheckedChanged is checked, it
 * stores use_mobile=true in the default preferences of the storage context. A cancel click, a back
 * key routed to onKey, or any dismissal without a confirm finishes the host activity, and each of
 * these paths is gated by cancellable.
 */
package com.vivo.preview_module.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;

import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.preview_module.R;

public class MobileDialog extends DialogFragment
    implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set only by a positive click while an activity is attached; keeps onDismiss from finishing
     * the activity.
     */
    private boolean confirmed;
    private boolean noTipAgain = false;
    /**
     * Gates every path in this class that finishes the host activity.
     */
    private boolean cancellable = true;

    public void setListener(MobileDialogListener mobileDialogListener) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            LogUtils2.debug("MobileDialog", "no tip again");
            noTipAgain = true;
        } else {
            noTipAgain = false;
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Context context = getActivity();
            if (context != null) {
                // The preference is written only when the box was checked at the click, and
                // apply() stores it asynchronously.
                if (noTipAgain) {
                    LogUtils2.debug("MobileDialog", "no tip again, write to file");
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context.getApplicationContext()));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("use_mobile", true);
                    editor.apply();
                }

                confirmed = true;
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE && cancellable) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VDialog.Builder dialogBuilder = new VDialog.Builder(getActivity(), -2);
        dialogBuilder.setTitle(
            CommonUtil2.getStringRes(getActivity(), R.string.vivo_magazine_network_update_message)
        );
        dialogBuilder.setPositiveButton(R.string.vivo_upgrade_update_now, this);
        dialogBuilder.setNegativeButton(R.string.vivo_magazine_instant_update_cancel, this);
        return dialogBuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // isAdded skips the finish once the fragment has left its activity, and after a confirm
        // the activity stays open.
        if (isAdded() && cancellable) {
            if (!confirmed) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancellable) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        // Every key is reported as handled, back or not.
        return true;
    }

    public interface MobileDialogListener {
    }
}
