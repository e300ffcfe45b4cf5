/*
 * Base dialog fragment whose dismiss calls, for a hideable VBottomSheetDialog, first move the
 * sheet to state 5 and close the dialog only when the sheet behavior reports that state. Any other
 * dialog closes at once. dismiss and dismissAllowingStateLoss both go through tryHideSheet, which
 * either returns false for a plain dismiss or hands off to hideSheet. hideSheet records the
 * requested dismiss variant in allowStateLoss, and StateCallback later reads it through
 * dismissDialog. The fragment also stays registered on the default EventBus from attach to detach.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBottomSheetFragment extends DialogFragment {

    /**
     * Set by hideSheet and read by dismissDialog, so the deferred close uses the same variant,
     * with or without state loss, as the call that started it.
     */
    private boolean allowStateLoss;

    @Override
    public void dismiss() {
        if (!tryHideSheet(false)) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (!tryHideSheet(true)) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * Returns true when the hide animation takes over the close. Returns false when there is no
     * dialog, when it is not a VBottomSheetDialog, or when hiding is off, and the caller then
     * dismisses directly.
     */
    private boolean tryHideSheet(boolean allowStateLoss) {
        Dialog dialog = getDialog();
        if (!(dialog instanceof VBottomSheetDialog)) {
            return false;
        }
        VBottomSheetDialog bsDialog = (VBottomSheetDialog) dialog;
        VBottomSheetBehavior behavior = bsDialog.getBehavior();
        // A sheet that is not hideable, or whose dialog does not allow hiding, falls back to a direct dismiss.
        if (!behavior.isHideable() || !bsDialog.isHideableEnabled()) {
            return false;
        }
        hideSheet(behavior, allowStateLoss);
        return true;
    }

    /**
     * In day mode this adds the light navigation bar flag to the decor view; in night mode it
     * writes the flags back unchanged. It returns quietly when the dialog or its window is null.
     */
    public static void applyStatusBarStyle(VBottomSheetDialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }

        if (NightModeUtils.isNightModeEnabled()) {
            int flag = dialog.getWindow().getDecorView().getSystemUiVisibility();
            dialog.getWindow().getDecorView().setSystemUiVisibility(flag);
        } else {
            int flag = dialog.getWindow().getDecorView().getSystemUiVisibility();
            flag |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            dialog.getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }

        return dialog.isShowing();
    }

    private void hideSheet(VBottomSheetBehavior behavior, boolean allowStateLoss) {
        this.allowStateLoss = allowStateLoss;
        // 状态5：面板已隐藏，直接关闭
        if (behavior.getState() == 5) {
            dismissDialog();
            return;
        }
        Dialog dialog = getDialog();
        if (dialog instanceof VBottomSheetDialog) {
            ((VBottomSheetDialog) dialog).startExitAnimation();
        }
        // 先隐藏面板，隐藏后在回调中关闭
        behavior.addBottomSheetCallback(new StateCallback());
        behavior.setState(5);
    }

    /**
     * Calls the super versions directly, because the overrides above would run tryHideSheet again
     * and start another hide instead of closing.
     */
    private void dismissDialog() {
        if (allowStateLoss) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    /**
     * An inner class so it can reach dismissDialog; only onStateChanged acts, and the other
     * callbacks do nothing.
     */
    final class StateCallback extends VBottomSheetBehavior.BottomSheetCallback {

        @Override
        public final void onStateChanged(View view, int state) {
            if (state == 5) {
                dismissDialog();
            }
        }

        @Override
        public final void onCanScrollUpChanged(boolean value) {
        }

        @Override
        public final void onSlide(View view, float offset, int start, int end) {
        }

        @Override
        public final void onLayoutChanged(View view, boolean value) {
        }

        @Override
        public final void onHideStarted() {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The isRegistered checks keep a repeated attach from registering twice and a detach from
        // unregistering an object that was never registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
