/*
 * Wrappers that show, cancel and dismiss platform Dialogs, VDialog and VBottomSheetDialog
 * instances and DialogFragments, logging any exception instead of letting it reach the caller.
 * DialogFragments are kept under the fragment tag "dialog". showDialogFragment removes whatever
 * holds that tag before adding the new one, and findDialogFragment looks it up by the same tag.
 */
package com.vivo.base_library.utils;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.sheet.VBottomSheetDialog;

public abstract class DialogUtils {
    public static DialogFragment findDialogFragment(FragmentActivity activity) {
        // Returns null when no fragment has the tag. The cast throws ClassCastException if a
        // fragment that is not a DialogFragment was added under "dialog".
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * A null dialog ends up in the catch block and is only logged.
     */
    public static void safeCancel(Dialog dialog) {
        try {
            dialog.cancel();
        } catch (Exception e) {
            LogUtils2.error("DialogUtils", "safeCancel  dialog:e " + e);
        }
    }

    /**
     * A null dialog is skipped. Exceptions thrown by dismiss are logged and swallowed.
     */
    public static void safeDismiss(Dialog dialog) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils2.error("DialogUtils", "safeDismissDialog dialog:e " + e);
        }
    }

    public static void safeDismissVDialog(VDialog dialog) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils2.error("DialogUtils", "safeDismissDialog VDialog:e " + e);
        }
    }

    public static void safeDismissBottomSheet(VBottomSheetDialog dialog) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils2.error("DialogUtils", "safeDismissDialog VDialog:e " + e);
        }
    }

    /**
     * Exceptions from show(), such as the platform's WindowManager.BadTokenException when the
     * window token is no longer valid, are logged instead of propagating.
     */
    public static void safeShow(Dialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils2.error("DialogUtils", "safeShow  dialog:e " + e);
        }
    }

    public static void safeShowVDialog(VDialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils2.error("DialogUtils", "safeShow  VDialog:e " + e);
        }
    }

    public static void safeShowBottomSheet(VBottomSheetDialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils2.error("DialogUtils", "safeShow  dialog:e " + e);
        }
    }

    /**
     * Only VDialog instances are changed. Other Dialog types, and null, pass through untouched.
     */
    public static void disableOutsideCancel(Dialog dialog) {
        if (dialog instanceof VDialog) {
            VDialog vDialog = (VDialog) dialog;
            vDialog.setCanceledOnTouchOutside(false);
        }
    }

    public static void showDialogFragment(FragmentActivity activity, DialogFragment dialog) {
        try {
            // The removal is committed with commitAllowingStateLoss, so it goes through even after
            // state was saved. DialogFragment.show commits the second transaction with a plain
            // commit, which throws IllegalStateException after state was saved; that exception
            // lands in the catch below.
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            Fragment dialogFragment = activity.getSupportFragmentManager().findFragmentByTag("dialog");
            if (dialogFragment != null){
                ft.remove(dialogFragment);
            }
            ft.commitAllowingStateLoss();
            // the removal transaction is already committed, so show in a new one
            dialog.show(activity.getSupportFragmentManager().beginTransaction(), "dialog");
        } catch (Exception e) {
            LogUtils2.error("DialogUtils", "showDialogFragment failed " + e);
        }
    }
}
