/*
 * Bottom-anchored confirmation dialog that clears the playback history through a caller-supplied
 * request. The constructor sets the content view first, then wires the buttons, then sizes the
 * window. Confirm reports a trace event, dismisses the dialog and sends the request with no
 * parameters. Either result shows a toast, and only success notifies the ClearListener. Cancel,
 * back and tapping outside only dismiss. The listener is read when the response arrives, so one
 * set after showing but before the reply is still called.
 */
package com.quadedor.vv.uploader.playbackhistory;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.R;
import log.Logger;
import com.quadedor.vv.baselibrary.utils.FontUtils;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

public class HistoryClearConfirmDialog extends Dialog {
    private final String traceId;
    private final UrlConfig requestConfig;
    /**
     * Optional; when it is null, a successful clear only shows the toast.
     */
    private ClearListener clearListener;
    public HistoryClearConfirmDialog(Context context, UrlConfig urlConfig, String tId) {
        super(context, R.style.BottomDialogStyle);
        this.requestConfig = urlConfig;
        this.traceId = tId;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_history_clear_confirm_dialog, null);
        setContentView(inflate);

        // This must follow setContentView, because findViewById searches the inflated content and
        // would return null before it exists.
        setupButtons();
        setupWindow();
    }

    private void setupButtons() {
        Window window = getWindow();

        // setupWindow runs after this and sets BottomDialog_Animation, so that style is the one in
        // effect.
        window.setWindowAnimations(R.style.dialog_in_out_style);

        TextView title = findViewById(R.id.history_clear_dialog_title);
        title.setTypeface(FontUtils.getTypeface(75, 0));

        TextView confirmButton = findViewById(R.id.history_clear_dialog_confirm);
        confirmButton.setTypeface(FontUtils.getTypeface(70, 0));

        TextView cancelButton = findViewById(R.id.history_clear_dialog_cancel);
        cancelButton.setTypeface(FontUtils.getTypeface(60, 0));

        ViewUtils.bindClick(confirmButton, confirmButton, new BaseClickListener() {
            @Override
            public void onClick(View view) {
                // The event is reported before the request, so it is recorded even when clearing
                // later fails.
                ReportFacade.onTraceJumpImmediateEvent(traceId, null);
                // The dialog closes at once, and the outcome reaches the user only through the
                // toasts below.
                dismiss();
                EasyNet.startRequest(requestConfig, null, new INetCallback<Object>() {
                    @Override
                    public void onFailure(NetException e) {
                        // The listener is not called on failure, so the caller's state is left as
                        // it was.
                        ToastUtils.showToast(R.string.history_clear_failed);
                        Logger.e("HistoryClearConfirmDialog", "history clear failed");
                    }

                    @Override
                    public void onSuccess(NetResponse<Object> netResponse) {
                        ToastUtils.showToast(R.string.history_clear_success);
                        if (clearListener != null) {
                            clearListener.onCleared();
                        }
                    }
                });
            }
        });

        ViewUtils.bindClick(cancelButton, cancelButton, new BaseClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            // 28dp of bottom padding on the decor view lifts the dialog off the screen edge.
            int paddingBottom = ResourceUtils.dpToPx(28.0F);
            window.getDecorView().setPadding(0, 0, 0, paddingBottom);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is fixed at 304dp; the height keeps whatever the window attributes already
            // hold.
            lp.width = ResourceUtils.dpToPx(304.0F);
            lp.gravity = Gravity.BOTTOM;
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);
        }
    }

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    public void setClearListener(ClearListener l) {
        this.clearListener = l;
    }

    /**
     * Told once the history is cleared on the server.
     */
    public interface ClearListener {
        void onCleared();
    }
}
