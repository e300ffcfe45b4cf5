/*
 * Bottom sheet that warns the user about an accusation limit, with a title and a single button
 * that closes it. The constructor inflates the layout, sizes and places the window, then styles
 * the title and the button. onAttachedToWindow sends a trace event each time the dialog is
 * attached.
 */
package com.quadedor.vv.online.accusation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;

public final class AccusationLimitWarnDialog extends Dialog {

    public AccusationLimitWarnDialog(final Context context) {
        super(context, R.style.BottomDialogStyle);
        // Both the back key and a touch outside the sheet dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The layout is inflated with no parent, so its root layout params are not applied; the
        // window attributes below set the width and height instead.
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.accusation_limit_warn_layout, null);
        setContentView(contentView);

        Window window = getWindow();
        if (null != window) {
            // 28dp of bottom padding on the decor view lifts the sheet above the bottom edge of
            // the screen.
            int marginBottom = ResourceUtils.dpToPx(28.0f);
            window.getDecorView().setPadding(0, 0, 0, marginBottom);
            window.setWindowAnimations(R.style.OS2BottomDialog_Animation);
            WindowManager.LayoutParams layoutparams = window.getAttributes();
            // The width comes from a dimension resource and the height wraps the content.
            layoutparams.width = ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_accusation_limit_dialog_width);
            layoutparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutparams);

            // The title text is set only when a window exists; the lookup works because
            // setContentView has already run.
            TextView labelView = findViewById(R.id.accusation_warn_title);
            labelView.setText(R.string.accusation_limit);
            window.setGravity(Gravity.BOTTOM);
        }
        // The title gets font weight 55 and the button 65, both at scale 1.0.
        FontManager.applyFontWeight(findViewById(R.id.accusation_warn_title), 55, 1.0f);
        TextView accusationButton = findViewById(R.id.accusation_warn_button);
        FontManager.applyFontWeight(accusationButton, 65, 1.0f);
        // The button dims while pressed, and a click closes the dialog.
        ViewUtils2.setPressDimClickListener(accusationButton, accusationButton, new BaseClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sent on every attach, so showing the same instance again records the event again.
        ReportFacade.onTraceImmediateEvent("268|001|02|203",
                null);
    }
}
