package app.dispatch2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torviria.widget.dialog.c0_2;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adweb.UnlockDownloadCountController;

public class NetworkConfirmDialog {

    private Context context;
    private UnlockDownloadCountController.DialogCallback listener;

    private Dialog dialog;

    public NetworkConfirmDialog(Context context, UnlockDownloadCountController.DialogCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showDialog() {
        if (dialog == null) {
            c0_2 builder = new c0_2(context, -2);
            builder.w(CommonUtil2.getStringRes(context, R.string.vivo_magazine_download_app_network_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onWarningDialogClick(true);
                    }
                }
            });

            builder.p(CommonUtil2.getStringRes(context, R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onWarningDialogClick(false);
                    }
                }
            });
            builder.A(CommonUtil2.getStringRes(context, R.string.vivo_magazine_download_app_network_title));
            builder.m(CommonUtil2.getStringRes(context, R.string.vivo_magazine_download_app_network_message));
            builder.j(false);
            dialog = builder.a();
        }
        dialog.show();
        if (listener != null) {
            listener.onDialogShow();
        }
    }
}
