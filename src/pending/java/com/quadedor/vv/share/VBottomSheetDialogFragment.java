package com.quadedor.vv.share;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;

/**
 * DialogFragment base that hides a VBottomSheetDialog with its slide-out animation before
 * dismissing, when the behavior allows it.
 */
public abstract class VBottomSheetDialogFragment extends DialogFragment {

    private boolean allowStateLoss;

    /** Try to dismiss the bottomSheetDialog with back animation. */
    private boolean tryDismissWithAnimation(boolean allowStateLoss) {
        Dialog dialog = getDialog();
        if (dialog instanceof VBottomSheetDialog) {
            VBottomSheetDialog VBottomSheetDialog = (VBottomSheetDialog) dialog;
            VBottomSheetBehavior behavior = VBottomSheetDialog.w();
            // Without both conditions this returns false and the caller dismisses at once, with no
            // animation.
            if (behavior.isHideable() && VBottomSheetDialog.y()) {
                animateDismiss(behavior, allowStateLoss);
                return true;
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (!tryDismissWithAnimation(false)) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (!tryDismissWithAnimation(true)) {
            super.dismissAllowingStateLoss();
        }
    }

    private void animateDismiss(VBottomSheetBehavior behavior, boolean allowStateLoss) {
        // Remembered so the deferred dismissal uses the variant that was requested.
        this.allowStateLoss = allowStateLoss;
        // 5 is the hidden state
        if (behavior.getState() == 5) {
            dismissAfterAnimation();
        } else {
            Dialog dialog1 = getDialog();
            if (dialog1 instanceof VBottomSheetDialog) {
                ((VBottomSheetDialog) dialog1).E();
            }
            // Register the callback before requesting the hidden state so the transition is not
            // missed.
            behavior.j(new SheetStateCallback());
            behavior.setState(5);
        }
    }

    private void dismissAfterAnimation() {
        if (allowStateLoss) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    /**
     * Only the state-change hook matters. It finishes dismissal when the sheet reaches state 5.
     */
    private class SheetStateCallback extends VBottomSheetBehavior.h_2 {

        @Override
        public void a(boolean expendCheck) {
            // Empty method.
        }

        @Override
        public void b(@NonNull View bottomSheet, boolean isToCenter) {
            // Empty method.
        }

        @Override
        public void c(@NonNull View bottomSheet, float range, int anImp, int sheetTop) {
            // Empty method.
        }

        @Override
        public void d() {
            // Empty method.
        }

        @Override
        public void e(@NonNull View bottomSheet, int newState) {
            if (newState == 5) {
                dismissAfterAnimation();
            }
        }
    }
}
