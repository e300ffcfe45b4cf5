/*
 * Base dialog fragment that closes its bottom sheet by sliding it to the hidden state before the
 * fragment is dismissed, with small helpers that style the sheet. dismiss and
 * dismissAllowingStateLoss each first try the animated path; if it cannot be used, they fall back
 * at once to the plain DialogFragment call. On the animated path, animateDismiss stores the
 * requested variant in allowStateLoss, starts the exit animation, registers a SheetStateCallback
 * and moves the behavior to state 5. When that state is reported, dismissAfterAnimation runs the
 * stored variant. The styling helpers each check for null first, so calling them before the dialog
 * or its parts exist does nothing.
 */
package com.quadedor.vv.share;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;

public abstract class VBottomSheetDialogFragment extends DialogFragment {

    /**
     * Holds the requested dismissal variant across the animation, so the deferred close later
     * picks the same super call that the caller asked for.
     */
    private boolean allowStateLoss;

    /**
     * The forced colour mode of the sheet (KxkForceColorMode), set by a subclass from its
     * arguments; 0 follows the system.
     */
    protected int colorMode;

    /**
     * Sets the sheet's background drawable.
     */
    protected void setSheetBackground(VBottomSheetDialog dialog, Drawable background) {
        // Does nothing if either the dialog or its sheet layout is null.
        if (dialog != null && dialog.getSheetLayout() != null) {
            dialog.getSheetLayout().setBackground(background);
        }
    }

    /**
     * The sheets' common header style: a bold title.
     */
    protected void initSheetStyle(VBottomSheetDialog dialog) {
        TextView title = dialog == null ? null : dialog.getTitleText();
        if (title != null) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Sets the close button's icon.
     */
    protected void setCloseIcon(VBottomSheetDialog dialog, Drawable icon) {
        if (dialog != null && dialog.getCloseButton() != null) {
            dialog.getCloseButton().getButtonIcon().setImageDrawable(icon);
        }
    }

    /**
     * False before the fragment has created its dialog, and whenever that dialog is not on screen.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    protected void setTitleColor(VBottomSheetDialog dialog, int color) {
        TextView title = dialog == null ? null : dialog.getTitleText();
        if (title != null) {
            title.setTextColor(color);
        }
    }

    /** Try to dismiss the bottomSheetDialog with back animation. */
    private boolean tryDismissWithAnimation(boolean allowStateLoss) {
        Dialog dialog = getDialog();
        if (dialog instanceof VBottomSheetDialog) {
            VBottomSheetDialog VBottomSheetDialog = (VBottomSheetDialog) dialog;
            VBottomSheetBehavior behavior = VBottomSheetDialog.getBehavior();
            // Both the behavior and the dialog must allow hiding; otherwise the method returns
            // false and the caller dismisses immediately without animation.
            if (behavior.isHideable() && VBottomSheetDialog.isHideableEnabled()) {
                animateDismiss(behavior, allowStateLoss);
                return true;
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        // If the animated path is taken, the real dismissal is deferred until the sheet reports
        // the hidden state.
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
        this.allowStateLoss = allowStateLoss;
        // 5 is the hidden state
        if (behavior.getState() == 5) {
            // The sheet is already hidden, so no state change will arrive; close now instead of
            // waiting for a callback.
            dismissAfterAnimation();
        } else {
            Dialog dialog1 = getDialog();
            if (dialog1 instanceof VBottomSheetDialog) {
                ((VBottomSheetDialog) dialog1).startExitAnimation();
            }
            // The callback is added before setState, so the change to the hidden state is seen and
            // triggers the close.
            behavior.addBottomSheetCallback(new SheetStateCallback());
            behavior.setState(5);
        }
    }

    /**
     * Calls the super versions directly, because the overridden dismiss methods would start the
     * animated path again instead of closing.
     */
    private void dismissAfterAnimation() {
        if (allowStateLoss) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    /**
     * Only onStateChanged acts; the other hooks are required overrides and are left empty.
     */
    private class SheetStateCallback extends VBottomSheetBehavior.BottomSheetCallback {

        @Override
        public void onCanScrollUpChanged(boolean expendCheck) {
            // Empty method.
        }

        @Override
        public void onLayoutChanged(@NonNull View bottomSheet, boolean isToCenter) {
            // Empty method.
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float range, int anImp, int sheetTop) {
            // Empty method.
        }

        @Override
        public void onHideStarted() {
            // Empty method.
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == 5) {
                dismissAfterAnimation();
            }
        }
    }
}
