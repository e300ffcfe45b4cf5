/*
 * Shows a bottom-anchored, full-width dialog with a hint text and a confirm button. newInstance
 * stores the text in the fragment arguments, onCreate reads it back into hintText, and initViews
 * puts it into the title, so the text survives fragment recreation. showSafely and dismiss guard
 * against showing twice or dismissing while detached. Confirm only forwards to the listener and
 * does not close the dialog.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.small.R;

import log.Logger;

public class UgcForbidDialog extends BaseDialogFragment {
    private ConfirmListener listener;
    private TextView titleView,confirmView;
    private String hintText;

    /**
     * Use this rather than the constructor, because hintText is only ever read from the arguments.
     */
    public static UgcForbidDialog newInstance(String str) {
        UgcForbidDialog dialog = new UgcForbidDialog();
        Bundle bundle = new Bundle();
        bundle.putString("hint_text", str);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void showSafely(FragmentManager manager) {
        try {
            // Showing is skipped when the dialog is already added and visible. Any exception from
            // show, such as one thrown after the host saved its state, is logged and swallowed
            // rather than rethrown.
            if (!(isAdded() && isVisible())) {
                show(manager, "UgcForbidDialog");
            }
        } catch (Exception e) {
            Logger.e("UgcForbidDialog", e.getMessage());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hintText = getArguments().getString("hint_text");
        }
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.y = getResources().getDimensionPixelOffset(R.dimen.ugc_forbid_dialog_hint_margin_bottom);
            // With BOTTOM gravity, y is the offset up from the bottom edge.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // With a transparent window background, only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);
        }
        // Tapping outside cancels the dialog, matching isCancelableOnTouchOutside.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        // Without a fragment manager the fragment is not attached, so there is nothing to dismiss.
        if (getFragmentManager() == null) {
            return;
        }
        if (isAdded() || isVisible()) {
            // Dismissing with state loss avoids the exception a plain dismiss throws after the
            // host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_forbid_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = (TextView) findView(R.id.dialog_title);
        confirmView = (TextView) findView(R.id.dialog_confirm);
        // hintText is null when the dialog was not built through newInstance, and TextView shows
        // null as empty text.
        titleView.setText(hintText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after confirm. Closing it is left to the listener or to a
                // tap outside.
                if(listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
