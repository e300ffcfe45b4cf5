package androidx.preference;

import android.app.Dialog;
import android.content.Context;

/**
 * A preference's dialog, built once from its parameters by the style's builder (the list item
 * dialog, VCustomDialog) and handed out by getView.
 */
abstract class CustomDialog {
    protected final Context mContext;
    private final Dialog mDialog;

    CustomDialog(Context context, DialogParams params) {
        mContext = context;
        mDialog = initDialog(context, params);
    }

    static CustomDialog createDialog(Context context, DialogParams params) {
        return new VCustomDialog(context, params);
    }

    protected abstract Dialog initDialog(Context context, DialogParams dialogParams);

    public Dialog getView() {
        return mDialog;
    }
}
