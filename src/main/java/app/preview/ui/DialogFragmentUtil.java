/*
 * Shows a no-network dialog on a FragmentActivity and removes it again, with both paths working on
 * whatever fragment sits under the shared "dialog" tag. showNoNetworkDialog builds the dialog and
 * gives it a NoNetworkDialogListener that holds the activity and dialog, then showDialogFragment
 * drops any tagged fragment in the same transaction before showing. The listener later calls
 * clearDialog to remove that tagged fragment. Exceptions from the fragment manager are logged and
 * not rethrown.
 */
package app.preview.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.ui.dialogs.NoNetworkDialog;

public abstract class DialogFragmentUtil {

    private static void showDialogFragment(DialogFragment dialogFragment, FragmentActivity activity) {
        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // Removing the old tagged fragment in the same transaction means a second call
            // replaces the earlier dialog instead of stacking another one under the same tag.
            Fragment fragmentByTag = activity.getSupportFragmentManager().findFragmentByTag("dialog");
            if (null != fragmentByTag) {
                ft.remove(fragmentByTag);
            }
            // show() commits the transaction itself
            dialogFragment.show(ft, "dialog");
        } catch (Exception e) {
            LogUtils2.warn("DialogFragmentUtil", "showDialogFragment err: " + e.getMessage());
        }
    }

    public static void showNoNetworkDialog(FragmentActivity activity) {
        // A null or finishing activity gets no dialog and no listener.
        if (activity != null && !activity.isFinishing()) {
            NoNetworkDialog noNetworkDialog = new NoNetworkDialog();
            noNetworkDialog.setListener(new NoNetworkDialogListener(activity, noNetworkDialog));
            showDialogFragment(noNetworkDialog, activity);
        }
    }

    static void clearDialog(FragmentActivity activity) {
        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            Fragment fragmentByTag = activity.getSupportFragmentManager().findFragmentByTag("dialog");
            if (null != fragmentByTag) {
                ft.remove(fragmentByTag);
            }
            // Commits even when nothing was tagged, so the call is harmless when the dialog is
            // already gone.
            ft.commit();
        } catch (Exception e) {
            LogUtils2.warn("DialogFragmentUtil", "showDialogFragment err: " + e.getMessage());
        }
    }
}
