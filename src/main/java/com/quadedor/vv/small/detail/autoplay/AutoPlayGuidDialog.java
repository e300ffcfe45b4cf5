/*
 * Shows a short-lived, toast-style guide dialog with a go button. showAsync hands the work to the
 * background executor. There, showToast cancels pending toasts, creates a new dialog carrying the
 * listener, shows it, reports an exposure event for the video and schedules its dismissal five
 * seconds later. Tapping the go view dismisses the dialog first and only then calls the stored
 * listener.
 */
package com.quadedor.vv.small.detail.autoplay;

import android.os.Handler;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.R;

import java.util.HashMap;
import java.util.Map;

public class AutoPlayGuidDialog extends BaseDialogFragment {
    /**
     * Shared by every instance. Each posted dismissal holds its dialog until it runs, so the
     * timeout fires even when no caller keeps a reference.
     */
    protected static Handler handler = new Handler();
    private GoClickListener listener;

    public AutoPlayGuidDialog() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_play_toast;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.AggregationGuidDialogAnimationStyle;
    }

    @Override
    protected void initViews() {
        super.initViews();

        TextView textView = (TextView) findView(R.id.auto_play_toast_go);
        // If the layout lacks the go view, the dialog still shows but has no click handler.
        if (textView == null) {
            return;
        }
        textView.setOnClickListener(v -> {
            dismissSafely();

            // Read into a local so the null check and the call see the same listener, even if
            // setListener runs in between.
            GoClickListener listener = this.listener;
            if (null != listener) {
                listener.onGoClick();
            }
        });
    }

    @Override
    protected boolean isDimDisabled() {
        return true;
    }

    public void setListener(GoClickListener listener) {
        this.listener = listener;
    }

    /**
     * The instance this is called on is never shown. showToast builds a separate dialog, so only
     * the listener passed here reaches the visible dialog.
     */
    public void showAsync(final FragmentManager fragmentManager, final GoClickListener listener,
                          final OnlineVideo onlineVideo) {
        BackgroundExecutor.getExecutor().execute(() -> showToast(listener, fragmentManager, onlineVideo));
    }

    private void showToast(GoClickListener listener, FragmentManager fragmentManager, OnlineVideo onlineVideo) {
        ToastUtils.cancelAllToasts();
        AutoPlayGuidDialog dialog = new AutoPlayGuidDialog();
        dialog.setListener(listener);
        dialog.showSafely(fragmentManager, "AutoPlayToast");
        reportShow(onlineVideo);
        // auto dismiss after five seconds
        handler.postDelayed(() -> dialog.dismissSafely(), 5000);
    }

    private void reportShow(OnlineVideo onlineVideo) {
        // A null video only skips the report. The dialog has already been shown by this point.
        if (null == onlineVideo) {
            return;
        }

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("up_source", onlineVideo.source);
        reportMap.put("up_id", onlineVideo.userId);
        ReportFacade.onTraceImmediateEvent("004|028|02|156", reportMap);
    }

    public interface GoClickListener {
        void onGoClick();
    }
}
