/*
 * Shows a page's prompt in a bottom-anchored dialog whose EditText starts with the given text. On
 * OK it closes and passes the edited text to an optional PromptListener. On cancel it closes and
 * calls cancel on that listener. Layout, fonts and title filtering match the other page dialogs.
 */
package com.vivo.adsdk.common.web.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.adview.e.VivoFontHelper;
import com.vivo.adsdk.common.dialog.BaseDialog;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.VOpenLog;

public class JsPromptDialog extends BaseDialog {
    private static final String TAG = "c";
    private PromptListener listener;

    /**
     * onConfirm receives the edited text, which can be empty. cancel receives nothing.
     */
    public static interface PromptListener{
        void onConfirm(String msg);
        void cancel();
    }

    public void setListener(PromptListener listener) {
        this.listener = listener;
    }

    /**
     * msg is not shown as a separate message. It becomes the initial text of the input field.
     */
    public JsPromptDialog(Context context, String title, final String msg) {
        super(context);
        setContentView(R.layout.layout_jsprompt_dialog);
        // 设置背景透明度及位置
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setDimAmount(0.4f);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Because gravity is BOTTOM, y lifts the dialog 28dp from the bottom edge.
            lp.y = DensityUtils.dp2px(context, 28);
            dialogWindow.setAttributes(lp);
        }

        // Touching outside does not close the dialog, so it ends only through OK or cancel.
        setCanceledOnTouchOutside(false);
        TextView tv_title = (TextView) findViewById(R.id.tv_js_prompt_title);
        final EditText input = (EditText) findViewById(R.id.et_js_prompt);
        TextView tv_ok = (TextView)findViewById(R.id.tv_js_prompt_confirm);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_js_prompt_cancel);

        // 设置字体
        Typeface boldTypeface = VivoFontHelper.getTypefaceForSize(75, 0,
                false, false);
        Typeface lightTypeface = VivoFontHelper.getTypefaceForSize(55, 0,
                false, false);
        Typeface mediumTypeface = VivoFontHelper.getTypefaceForSize(65, 0,
                false, false);
        if (boldTypeface != null) {
            tv_title.setTypeface(boldTypeface);
        }
        if (lightTypeface != null) {
            // The light typeface goes on the input field, since this dialog has no message view.
            input.setTypeface(lightTypeface);
        }
        if (mediumTypeface != null) {
            tv_ok.setTypeface(mediumTypeface);
            tv_cancel.setTypeface(mediumTypeface);
        }

        // A URL-like or empty title is skipped, and the layout's default title stays in place.
        if(!TextUtils.isEmpty(title) && !title.startsWith("http://") && !title.startsWith("https://")){
            tv_title.setText(title);
        }
        input.setText(msg);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read after cancel(), which still works because closing the dialog
                // leaves the EditText's content unchanged. A null listener means the typed text is
                // dropped.
                cancel();
                if(listener == null)return;
                String msg = input.getText().toString();
                listener.onConfirm(msg);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog the same way and reports no text.
                cancel();
                if(listener == null)return;
                listener.cancel();
            }
        });
    }

    /**
     * Any Throwable from showing is logged under TAG and not rethrown.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable e) {
            VOpenLog.e(TAG, "show" + e.getMessage());
        }
    }
}
