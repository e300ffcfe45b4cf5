/*
 * Asks the user to confirm a network download and reports the answer to a callback: true from the
 * positive button, false from the negative one. The dialog is built on the first showDialog and
 * reused until dismissDialog drops it; the next show then builds a new one. onDialogShow fires on
 * every show, repeated or not.
 */
package app.dispatch2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adweb.UnlockDownloadCountController;

public class NetworkConfirmDialog {

    private Context context;
    /**
     * May be null, in which case clicks and shows notify no one.
     */
    private UnlockDownloadCountController.DialogCallback listener;

    private Dialog dialog;

    public NetworkConfirmDialog(Context context, UnlockDownloadCountController.DialogCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a later showDialog rebuilds the dialog instead of reshowing a
            // dismissed instance.
            dialog = null;
        }
    }

    public void showDialog() {
        if (dialog == null) {
            VDialog.Builder builder = new VDialog.Builder(context, -2);
            builder.setPositiveButton(CommonUtil2.getStringRes(context, R.string.vivo_magazine_download_app_network_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onWarningDialogClick(true);
                    }
                }
            });

            builder.setNegativeButton(CommonUtil2.getStringRes(context, R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onWarningDialogClick(false);
                    }
                }
            });
            builder.setTitle(CommonUtil2.getStringRes(context, R.string.vivo_magazine_download_app_network_title));
            builder.setMessage(CommonUtil2.getStringRes(context, R.string.vivo_magazine_download_app_network_message));
            // Not cancelable, so the user is expected to answer with one of the two buttons.
            builder.setCancelable(false);
            dialog = builder.create();
        }
        dialog.show();
        if (listener != null) {
            listener.onDialogShow();
        }
    }
}
