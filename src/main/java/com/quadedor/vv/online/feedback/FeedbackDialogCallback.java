/*
 * Wires a built dialog to the feedback list and submits the chosen reason. onDialogBuilt creates
 * the FeedbackAdapter and stores it on the shared FeedbackDialog, and onButtonReady stores the
 * button. The selection listener then writes selectedIndex and relabels that button as submit. A
 * click submits only with a selection and a network connection. The log is then collected and
 * uploaded on a pool thread, and the feedback request is sent from the upload callback with
 * whatever attachment or failure reason resulted.
 */
package com.quadedor.vv.online.feedback;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.FileUploadBean;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.accusation.listener.DismissListener;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackDialogCallback implements DialogUtils.DialogCallback {

  final FeedbackDialog feedbackDialog;

  public FeedbackDialogCallback(FeedbackDialog feedbackDialog) {
    this.feedbackDialog = feedbackDialog;
  }

  @Override
  public void onDialogBuilt(View contentView, VDialog featbackDialog) {
    RecyclerView rv = contentView.findViewById(R.id.feedback_flow_group);
    rv.setLayoutManager(new LinearLayoutManager(feedbackDialog.context) {
      @Override
      public boolean canScrollVertically() {
        return true;
      }
    });

    feedbackDialog.adapter = new FeedbackAdapter(feedbackDialog.context, feedbackDialog.input, new DismissListener() {
      @Override
      public void onDismiss() {
        featbackDialog.dismiss();
      }
    }, new FeedbackSelectionListener() {
      @Override
      public void onPositionSelected(int position) {
        feedbackDialog.selectedIndex = position;
        // The button may not have been handed over yet; the index is still recorded and the rows
        // still refresh.
        if (feedbackDialog.submitButton != null) {
          feedbackDialog.submitButton.setTextColor(HostColorUtils.getHostColor());
          feedbackDialog.submitButton.setText(ResourceUtils.getString(R.string.vv_base_lib_submit));
        }

        // A full refresh is used because both the newly chosen row and the previously chosen row
        // must redraw.
        feedbackDialog.adapter.notifyDataSetChanged();
      }
    }, feedbackDialog.reportBean);
    rv.setAdapter(feedbackDialog.adapter);
  }

  @Override
  public void onButtonReady(VButton button) {
    feedbackDialog.submitButton = button;
  }

  // The dialog's one button (DialogUtils.showSpecialDialog puts it in the negative slot): Cancel, Submit once a
  // reason is picked.
  @Override
  public void onNegativeClick() {
    if (feedbackDialog.selectedIndex == -1) {
      return;
    }

    //检测网络
    if (!NetworkUtils2.isNetworkConnected()) {
      ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
      return;
    }

    // The thank-you toast appears before the upload and request start, so it shows whatever their
    // outcome.
    ToastUtils.showResourceToast(R.string.vv_base_thank_you_feedback);
    ExecutorUtils.getThreadPoolExecutor().execute(() -> {
      collectLogAndSubmit();
    });
  }

  private void submitWithLog(FileUploadBean fileBean, FeedbackInputExt ext) {
    if (fileBean != null) {
      List dataList = new ArrayList();
      dataList.add(fileBean);
      feedbackDialog.input.attachmentRequestsString = JsonUtils2.toJson(dataList);
    }
    if (ext != null) {
      feedbackDialog.input.ext = JsonUtils2.toJson(ext);
    }
    // Case types are 1-based: the first reason (index 0) is sent as caseType 1, the third (index
    // 2) as 3.
    int caseType = feedbackDialog.selectedIndex + 1;
    feedbackDialog.input.caseType = caseType;
    // No callback is passed, so submitFeedback returns early on both outcomes and shows no further
    // toast.
    FeedbackUtil.submitFeedback(false, feedbackDialog.input, null);
    FeedbackUtil.reportProblem(feedbackDialog.reportBean, caseType);
  }

  private void collectLogAndSubmit() {
    try {
      // On each path uploadLog handles, the callback runs once with either upload data or a
      // failure reason. The feedback is therefore still sent when the log is missing, fails to zip
      // or fails to upload.
      FeedbackUtil.uploadLog((data, ext) -> {
        submitWithLog(data, ext);
      });
    } catch (Exception e) {
      VideoLog.printStackTrace(e);
    }
  }
}
