/*
 * Shows a bottom-sheet dialog fragment under the fixed tag "kxk_dialog", first removing any
 * fragment that already holds that tag. It returns true only when the show call finishes without
 * an exception. A context that is not a FragmentActivity, or any exception inside the
 * transactions, gives false.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.view.os.BaseBottomSheetFragment;

public abstract class DialogFragmentHelper {
    public static boolean showDialogFragment(Context context, BaseBottomSheetFragment dialog) {
        if (!(context instanceof FragmentActivity)) {
            return false;
        }

        final FragmentActivity fragmentActivity = (FragmentActivity) context;
        try {
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            // Looking up the tag means a dialog still on screen is replaced instead of a second
            // one being stacked on top.
            Fragment prev = fragmentActivity.getSupportFragmentManager().findFragmentByTag("kxk_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // The first transaction is committed without a state check; show() then uses a
            // new transaction object.
            ft.commitAllowingStateLoss();
            ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            dialog.show(ft, "kxk_dialog");
            return true;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return false;
    }
}
