/*
 * Builds the platform dialog for a CustomDialog from its DialogParams through VDialogBuilder and
 * keeps the result in mVDialog. Style 1 gives a single-choice list with a title and optional
 * buttons; style 2 gives a title, optional buttons and the caller's custom view. A button is added
 * only when its text is non-empty.
 */
package androidx.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;

class VCustomDialog extends CustomDialog {
    /**
     * Holds the dialog from the latest initDialog; any style other than 1 or 2 leaves it
     * unchanged, so a first call with such a style returns null.
     */
    private Dialog mVDialog;

    VCustomDialog(Context context, DialogParams params) {
        super(context, params);
    }

    @Override
    protected Dialog initDialog(Context context, final DialogParams dialogParams) {
        int dialogstyle = dialogParams.getStyle();
        VDialogBuilder vivoDialogUtils;
        switch (dialogstyle) {
            case 1:
                vivoDialogUtils = new VDialogBuilder(this.mContext, -4);
                // The list opens with getDefaultSingleChoiceIndex() selected, and item clicks go
                // straight to the params' listener.
                vivoDialogUtils.setSingleChoiceItems(dialogParams.getSingleChoiceItems(), dialogParams.getDefaultSingleChoiceIndex(), dialogParams.getOnClickListener());
                vivoDialogUtils.setTitle(dialogParams.getDialogTitle());
                if (!TextUtils.isEmpty(dialogParams.getNegativeButtonText())) {
                    // The negative button wraps the params listener and dismisses the dialog after
                    // that listener runs.
                    vivoDialogUtils.setNegativeButton(dialogParams.getNegativeButtonText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogParams.getNegativeOnClickListener().onClick(dialog, which);
                            dialog.dismiss();
                        }
                    });
                }
                if (!TextUtils.isEmpty(dialogParams.getPositiveButtonText())) {
                    // The positive button only forwards to the params listener and does not
                    // dismiss the dialog here.
                    vivoDialogUtils.setPositiveButton(dialogParams.getPositiveButtonText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogParams.getPositiveOnClickListener().onClick(dialog, which);
                        }
                    });
                }
                this.mVDialog = vivoDialogUtils.create();
                break;
            case 2:
                // Worked case: with both button texts set, an overseas ROM not above 6.0 gives -1
                // and any other ROM gives -2; with zero or one button text set, the value is -1.
                int button = !TextUtils.isEmpty(dialogParams.getNegativeButtonText()) && !TextUtils.isEmpty(dialogParams.getPositiveButtonText()) ? (VReflectionUtils.isOverSeas() && !VRomVersionUtils.isGreaterThanVos6_0(this.mContext)) ? -1 : -2 : -1;
                vivoDialogUtils = new VDialogBuilder(this.mContext, button);
                vivoDialogUtils.setTitle(dialogParams.getDialogTitle());
                if (!TextUtils.isEmpty(dialogParams.getNegativeButtonText())) {
                    // Unlike style 1, the listeners are handed to the builder as they are, with no
                    // added dismiss.
                    vivoDialogUtils.setNegativeButton(dialogParams.getNegativeButtonText(), dialogParams.getNegativeOnClickListener());
                }
                if (!TextUtils.isEmpty(dialogParams.getPositiveButtonText())) {
                    vivoDialogUtils.setPositiveButton(dialogParams.getPositiveButtonText(), dialogParams.getPositiveOnClickListener());
                }
                this.mVDialog = vivoDialogUtils.create();
                // The custom view is attached in whichever way suits the dialog type the builder
                // returned; any other type gets no view.
                if (this.mVDialog instanceof VDialog) {
                    ((VDialog) this.mVDialog).setCustomView(dialogParams.getView());
                    break;
                } else if (this.mVDialog instanceof AlertDialog) {
                    ((AlertDialog) this.mVDialog).setView(dialogParams.getView());
                    break;
                }
                break;
        }
        return this.mVDialog;
    }
}
