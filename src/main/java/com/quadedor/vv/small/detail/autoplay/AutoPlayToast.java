/*
 * Shows an undimmed dialog, built from the auto_play_toast layout, that offers the user a go
 * action. The dialog that appears is a new instance made inside showToast, not the one show is
 * called on. showToast cancels pending toasts and displays that instance. When a video is given,
 * it reports a trace event with the video's source and user id. It then has the static handler
 * dismiss the dialog five seconds later.
 */
package com.quadedor.vv.small.detail.autoplay;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

public final class AutoPlayToast extends BaseDialogFragment {
    public interface OnGoClickListener {
        void onGo();
    }

    /**
     * Dismisses before calling the listener; with a null listener the tap only closes the dialog.
     */
    private void onGoClicked(View view) {
        dismissSafely();
        if (listener != null) {
            listener.onGo();
        }
    }

    private AutoPlayToast.OnGoClickListener listener;

    /**
     * One handler is shared by all instances to run the delayed dismissals.
     */
    protected static Handler handler = new Handler();

    private void showToast(AutoPlayToast.OnGoClickListener listener, FragmentManager fragmentManager,
                           OnlineVideo onlineVideo) {
        ToastUtils.cancelAllToasts();
        // The listener must be copied onto this fresh instance, because the click handler reads it
        // from the shown dialog.
        AutoPlayToast toast = new AutoPlayToast();
        toast.listener = listener;
        toast.showSafely(fragmentManager, "AutoPlayToast");
        // With a null video the dialog is still shown, but no trace event is reported.
        if (onlineVideo != null) {
            Map<String, String> traceParams = new HashMap<>();
            traceParams.put("up_source", onlineVideo.source);
            traceParams.put("up_id", onlineVideo.userId);
            ReportFacade.onTraceImmediateEvent("004|028|02|203", traceParams);
        }
        // dismiss automatically after 5 seconds
        handler.postDelayed(() -> {
            dismissToast(toast);
        }, 5000);
    }

    private static void dismissToast(AutoPlayToast toast) {
        toast.dismissSafely();
    }

    // --- overrides BaseDialogFragment ---

    @Override
    public final int getLayoutRes() {
        return R.layout.auto_play_toast;
    }

    @Override
    public final void bindViews() {
        super.bindViews();

        // When the layout yields no go view, binding stops here and no click listener is set.
        TextView goView = findContentView(R.id.auto_play_toast_go);
        if (goView == null) {
            return;
        }
        goView.setOnClickListener(this::onGoClicked);
    }

    @Override
    public final boolean hasNoDim() {
        return true;
    }

    @Override
    public final int getAnimationStyle() {
        return R.style.AggregationGuidDialogAnimationStyle;
    }

    // --- public interface ---

    public final void show(FragmentManager fragmentManager, OnGoClickListener listener, OnlineVideo onlineVideo) {
        // Hands showToast to the serial executor, so successive show calls run one at a time.
        ExecutorUtils.getSerialExecutor().execute(() -> {
            showToast(listener, fragmentManager, onlineVideo);
        });
    }
}
