/*
 * Shows a bottom sheet asking why the user dislikes a video, listing reasons through
 * FeedbackAdapter. The constructor wraps the caller's FeedbackListener in a FeedbackSelectListener
 * that the nested delegates call, and each of its paths dismisses the sheet before notifying the
 * caller. Closing through the close button or the empty space area queues a complaint item with
 * reason -1 before notifying, as long as a video is current. Picking a reason is logged in
 * FeedbackSelectDelegate instead. Events received on the main thread can also dismiss the sheet.
 */
package com.quadedor.vv.share.dislike;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.event.UgcShareDialogDismissEvent;
import com.quadedor.vv.baselibrary.event.IndexEventR;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.view.os.BaseBottomSheetFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.utils.FeedbackUtils;
import com.torviria.widget.sheet.VBottomSheetDialog;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public final class FeedbackDialog extends BaseBottomSheetFragment {
    VBottomSheetDialog dialog;
    private Context context;
    private FeedbackAdapter feedbackAdapter;
    private FeedbackListener callback;
    private ShareData shareData;
    private FeedbackSelectListener selectListener;
    private AlgVideoData videoData;

    /**
     * Leaves every field null. onCreateDialog then falls back to the application context and skips
     * building the list, and the null checks skip every caller callback.
     */
    public FeedbackDialog() {
    }

    public FeedbackDialog(Context context, ShareData shareData, AlgVideoData videoData, FeedbackListener callback) {
        this.context = context;
        this.videoData = videoData;
        this.shareData = shareData;
        this.callback = callback;

        // Both branches dismiss first and then notify. The caller learns only which kind of choice
        // was made, not which reason was picked.
        selectListener = new FeedbackSelectListener() {
            @Override
            public void onItemSelected() {
                dismiss();
                if (callback != null) {
                    callback.onFeedbackSelected();
                }
            }

            @Override
            public void onOtherQuestionSelected() {
                dismiss();
                if (callback != null) {
                    callback.onFeedbackOtherSelected();
                }
            }
        };
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (context == null) {
            context = GlobalContext.get();
        }

        // Inflated with the fragment's getContext, while the dialog uses the context field, which
        // may be the application context set just above.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.sheet_feedback_select_layout, null);
        dialog = new VBottomSheetDialog(context);

        // The list, its adapter and the space-area tap are wired only when shareData is present.
        // Otherwise the sheet shows the bare layout.
        if (shareData != null) {
            View space = contentView.findViewById(R.id.space_area);
            space.setOnClickListener(v -> onSpaceAreaClick(v));
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.feed_back_select_item_list);
            feedbackAdapter = new FeedbackAdapter(context, FeedbackUtils.getFeedbackList(), videoData, selectListener);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(feedbackAdapter);
        }

        dialog.setTitleWithGravity(ResourceUtils.getString(R.string.kxk_dislike_reason), Gravity.START);
        dialog.setContentView(contentView);
        dialog.setBlurNightMode(NightModeUtils.isNightModeEnabled());
        dialog.setEdgeToEdge(true);
        dialog.attachContent();
        // Status bar styling waits until the dialog is shown. FeedbackDialog.this.dialog names the
        // field because the parameter shadows it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                applyStatusBarStyle(FeedbackDialog.this.dialog);
            }
        });
        // Logs the complaint and reports onFeedbackSelected, but does not call dismiss here.
        dialog.setCloseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (callback != null) {
                    callback.onFeedbackSelected();
                }
            }
        });
        return dialog;
    }

    /**
     * Follows the same order as the close button, logging and then notifying, and then also
     * dismisses.
     */
    private void onSpaceAreaClick(View view) {
        dismissDialog();
        if (callback != null) {
            callback.onFeedbackSelected();
        }
        dismiss();
    }

    /**
     * Despite its name, this dismisses nothing: it only queues a complaint item with reason -1 for
     * this dialog's videoData. Elapsed time is measured from the current video's start; for
     * example, startTime 1000 and now 6000 give 5000 ms. With no current video, nothing is
     * recorded.
     */
    private void dismissDialog() {
        AlgVideoData currentVideo = AlgDataManager.getInstance().currentVideo;
        if (currentVideo == null) {
            return;
        }

        long time = System.currentTimeMillis() - currentVideo.startTime;
        ActionExpoItem expoItem = AlgDataManager.getInstance().createExpoItem(videoData, time, -1);
        AlgDataManager.getInstance().addComplainItem(expoItem);
    }

    public interface FeedbackSelectListener {
        void onItemSelected();

        void onOtherQuestionSelected();
    }

    public interface FeedbackListener {
        void onFeedbackSelected();

        void onFeedbackOtherSelected();
    }

    /**
     * 收到关闭弹窗事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent event) {
        // dismissAllowingStateLoss lets this run even after the host's state is saved. The showing
        // check avoids dismissing a sheet that is not up.
        if (isDialogShowing()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 结束UGC弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcShareDialogDismissEvent(UgcShareDialogDismissEvent event) {
        if (isDialogShowing()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * UI模式改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR event) {
        // Dismisses unconditionally, without the showing check the other two handlers use.
        dismissAllowingStateLoss();
    }
}
