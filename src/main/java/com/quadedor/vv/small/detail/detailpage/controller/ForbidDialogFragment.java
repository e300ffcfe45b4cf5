/*
 * Bottom-anchored, full-width dialog that shows a hint text and a confirm button. newInstance puts
 * the hint in the fragment arguments, onCreate reads it back, and bindViews puts it in the title
 * and wires the button to the public confirmListener. Tapping outside cancels the dialog.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;

public final class ForbidDialogFragment extends BaseDialogFragment {
    private TextView confirmView;
    private String hintText;
    private TextView titleView;
    public ConfirmListener confirmListener;

    /**
     * Keeping the hint in the arguments rather than a field lets a recreated fragment read it
     * again in onCreate.
     */
    public static ForbidDialogFragment newInstance(String hintText) {
        ForbidDialogFragment forbidDialogFragment = new ForbidDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hint_text", hintText);
        forbidDialogFragment.setArguments(bundle);
        return forbidDialogFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_forbid_layout;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        titleView = (TextView) findContentView(R.id.dialog_title);
        confirmView = (TextView) findContentView(R.id.dialog_confirm);
        // If there were no arguments, hintText is null here.
        titleView.setText(hintText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Confirm only notifies the listener; the dialog does not dismiss itself, so the
                // listener has to do that if needed.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Without a fragment manager there is nothing to dismiss from; dismissAllowingStateLoss
        // avoids the exception a normal dismiss throws after state is saved.
        if (getFragmentManager() == null) {
            return;
        }
        if (isAdded() || isVisible()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            hintText = arguments.getString("hint_text");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // No dialog exists when the fragment is used without one, so there is no window to adjust.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // y lifts the dialog off the bottom edge by the dimension.
            attributes.gravity = Gravity.BOTTOM;
            attributes.y = getResources().getDimensionPixelOffset(R.dimen.ugc_forbid_dialog_hint_margin_bottom);
            // The transparent background lets the layout draw its own shape.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(0));
            // The attributes are edited on a copy from getAttributes and only take effect when
            // written back here.
            window.setAttributes(attributes);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
