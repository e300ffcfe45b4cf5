/*
 * Asks whether to remove local images, in one of two forms chosen by ROM version. show returns
 * silently when there is no context, no remove listener, or the activity is destroyed. When
 * BuildFeatures reports ROM 13 or later it builds a button alert; otherwise it builds a two-entry
 * list dialog. Both forms use a count-aware title and can't be cancelled by the back key or an
 * outside tap. Each stores its dialog so dismiss and the two showing checks reach it.
 */
package com.vivo.preview_module.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.torviria.widget.dialog.VDialog;
import com.vivo.app.VivoContextListDialog;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.DialogUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;

import java.util.ArrayList;

public class RemoveLocalImageDialog {
    private Dialog dialog;
    /**
     * Entry 0 calls the remove listener, and entry 1 calls the cancel listener if there is one.
     * Any tap then cancels the dialog after the listener has run. For example, tapping entry 1
     * with no cancel listener just closes the dialog.
     */
    private static void onItemSelected(DialogInterface.OnClickListener listener,
                                       VivoContextListDialog dialog,
                                       DialogInterface.OnClickListener cancelListener,
                                       AdapterView<?> parent,
                                       View view,
                                       int position,
                                       long id) {
        LogUtils2.debug("RemoveLocalImageDialog", "showRemoveDialog,position = " + position);
        if (position == 0) {
            listener.onClick(dialog, position);
        } else if (1 == position && cancelListener != null) {
            cancelListener.onClick(dialog, position);
        }
        DialogUtils.safeCancel(dialog);
    }

    private void showListDialog(Context context, int count,
                                DialogInterface.OnClickListener listener,
                                DialogInterface.OnClickListener cancelListener) {
        // The order here sets the positions onItemSelected checks: remove at 0, cancel at 1.
        ArrayList<String> stringList = new ArrayList<>(2);
        stringList.add(context.getResources().getString(R.string.cm_remove));
        stringList.add(context.getResources().getString(android.R.string.cancel));
        VivoContextListDialog dialog = new VivoContextListDialog(context, stringList);
        // Counts above one use the plural title with the count; a count of 1, 0 or less gets the
        // single-item tip.
        String text = count > 1 ?
                context.getResources().getQuantityString(R.plurals.vivo_magazine_local_wallpaper_remove_count_title, count, count) :
                context.getResources().getString(R.string.vivo_magazine_preview_delete_tip);
        dialog.setTitle(text);
        dialog.setOnItemClickListener((parent, view, position, id) ->
                onItemSelected(listener, dialog, cancelListener, parent, view, position, id));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Stored before showing, replacing any earlier dialog reference.
        this.dialog = dialog;
        DialogUtils.disableOutsideCancel(dialog);
        DialogUtils.safeShow(dialog);
    }

    private void showAlertDialog(Context context, int count,
                                 DialogInterface.OnClickListener listener,
                                 DialogInterface.OnClickListener cancelListener) {
        VDialog.Builder builder = new VDialog.Builder(context, -3);
        String text = count > 1 ?
                context.getResources().getQuantityString(R.plurals.vivo_magazine_local_wallpaper_remove_count_title, count, count) :
                context.getResources().getString(R.string.vivo_magazine_preview_delete_tip);
        builder.setTitle(text);
        // Remove goes to listener and cancel to cancelListener, which may be null.
        builder.setPositiveButton(CommonUtil2.getStringRes(context, R.string.cm_remove), listener);
        builder.setNegativeButton(CommonUtil2.getStringRes(context, R.string.cancel), cancelListener);
        // Back and outside taps don't cancel it.
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        this.dialog = dialog;
        DialogUtils.disableOutsideCancel(dialog);
        DialogUtils.safeShow(dialog);
    }

    public void dismiss() {
        DialogUtils.safeDismiss(dialog);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Same check as isShowing.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show(Context context, int count,
                     DialogInterface.OnClickListener listener,
                     DialogInterface.OnClickListener cancelListener) {
        if (context == null) {
            return;
        }
        // A remove listener is required; the cancel listener is optional.
        if (listener == null) {
            return;
        }
        if (CommonUtil2.isActivityDestroyed(context)) {
            return;
        }
        if (BuildFeatures.isRomAtLeast13()) {
            showAlertDialog(context, count, listener, cancelListener);
        } else {
            showListDialog(context, count, listener, cancelListener);
        }
    }
}
