/*
 * Bottom-anchored dialog that asks whether to open the ad's app. Confirming cancels the dialog and
 * then forwards the click to the caller's listener. The cancel button, a touch outside the dialog
 * or loss of window focus only cancel it.
 */
package com.vivo.adsdk.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.util.DensityUtils;

/**
 * 提问式dialog
 */
public class AskOpenDialog extends BaseDialog {

    public AskOpenDialog(Context context, ADAppInfo adAppInfo, final View.OnClickListener listener) {
        super(context);
        // 设置布局
        setContentView(R.layout.layout_ask_dialog);
        // 设置位置
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.5f);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Lifts the dialog 29 dp above the bottom edge. lp is the window's own attribute
            // object, and setAttributes below applies the change.
            lp.y = DensityUtils.dp2px(context, 29);
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        TextView title = (TextView) findViewById(R.id.tv_ask_title);
        // A null app info gives an empty name, so the title still formats.
        String name = adAppInfo != null ? adAppInfo.getName() : "";
        title.setText(String.format("是否立即打开%s？", name));
        findViewById(R.id.tv_ask_open).setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Cancels first so the dialog is gone before the listener acts, for example by
                // launching the app.
                AskOpenDialog.this.cancel();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        findViewById(R.id.tv_ask_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskOpenDialog.this.cancel();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 失去焦点时cancel
        if (!hasFocus) {
            // When focus moves to another window, the dialog closes instead of staying on screen.
            cancel();
        }
    }
}
