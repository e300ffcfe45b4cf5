/*
 * Shows a bottom-gravity dialog with continue and back buttons that a touch outside the dialog
 * cannot cancel. initViews attaches the two click handlers.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;

public class CertificateErrorDialog extends BaseDialogFragment {

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vv_base_certificate_normal_dialog;
    }

    @Override
    public void initViews() {
        // Needs the dialog to exist already when initViews runs; it applies the outside-touch rule
        // to the dialog itself as well.
        getDialog().setCanceledOnTouchOutside(false);
        final android.widget.TextView textViewContinue = (TextView) findView(R.id.btn_continue);
        final android.widget.TextView textViewBack = (TextView) findView(R.id.btn_back);
        // Both button labels get the same font scale adjustment before their click handlers are
        // attached.
        TextSizeUtils.adjustFontScale(textViewContinue);
        TextSizeUtils.adjustFontScale(textViewBack);
        textViewContinue.setOnClickListener((view)-> {
            onContinueClicked(view);
        });
        textViewBack.setOnClickListener((view)-> {
            onBackClicked(view);
        });
    }


    private void onContinueClicked(View view) {
    }

    private void onBackClicked(View view) {
    }

    /**
     * Places the dialog at the bottom of the screen through the base class.
     */
    @Override
    protected boolean isGravityBottom() {
        return true;
    }
}
