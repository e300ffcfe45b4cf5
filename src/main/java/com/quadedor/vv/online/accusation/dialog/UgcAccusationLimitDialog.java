/*
 * Builds a bottom sheet that shows the accusation_limit text and one button that closes it. The
 * constructor inflates the layout, then initWindow sizes and anchors the window and fills in the
 * title, then initTitleAndButton styles the title and button and wires the click. A trace event is
 * reported whenever the dialog's window is attached. The dialog can also be closed by back press
 * or an outside touch.
 */
package com.quadedor.vv.online.accusation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.online.R;
import com.quadedor.vv.report.ReportFacade;

import com.quadedor.vv.baselibrary.font.FontManager;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * 举报上限提示
 */
public class UgcAccusationLimitDialog extends Dialog {
    public UgcAccusationLimitDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.accusation_limit_warn_layout, null);
        // setContentView must come before initWindow and initTitleAndButton, because their
        // findViewById calls look inside this content and would return null without it.
        this.setContentView(rootView);
        initWindow();
        initTitleAndButton();
    }

    private void initTitleAndButton() {
        TextView textTitle = findViewById(R.id.accusation_warn_title);
        FontManager.applyFontWeight(textTitle, 55, 1.0f);

        TextView buttonView = (TextView) findViewById(R.id.accusation_warn_button);
        FontManager.applyFontWeight(buttonView, 65, 1.0f);
        // The button is passed to bindClick as both arguments, and its only action is to dismiss,
        // the same result as cancelling.
        ViewUtils.bindClick(buttonView, buttonView, new BaseClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs whenever the dialog's window is attached, so each time the dialog is shown it
        // reports this trace event.
        ReportFacade.onTraceImmediateEvent("268|001|02|156", null);
    }

    private void initWindow() {
        Window window = this.getWindow();
        if (null != window) {
            // dp2px turns 28 dp into pixels for the screen density, for example 84 px at density
            // 3.0. This bottom padding on the decor view lifts the sheet off the screen edge.
            int padding = ResourceUtils.dp2px(28f);
            window.getDecorView().setPadding(0, 0, 0, padding);
            window.setWindowAnimations(R.style.OS2BottomDialog_Animation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_accusation_limit_dialog_width);
            // A fixed width from the dimension resource plus WRAP_CONTENT height lets the sheet
            // grow only as tall as its content.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView accusationLimitView = (TextView)findViewById(R.id.accusation_warn_title);
            // The title text is set only when the window exists, because this code sits inside the
            // null check.
            accusationLimitView.setText(R.string.accusation_limit);

            window.setGravity(Gravity.BOTTOM);
        }
    }
}
