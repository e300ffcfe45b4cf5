/*
 * Shared state for one feedback dialog: the input and report data, plus the adapter, submit button
 * and selected index that FeedbackDialogCallback fills in and reads.
 */
package com.quadedor.vv.online.feedback;

import android.content.Context;

import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.torviria.widget.button.VButton;

public final class FeedbackDialog {

  public Context context;
  FeedbackInput input;

  FeedbackReportBean reportBean;

  FeedbackAdapter adapter;
  VButton submitButton;
  int selectedIndex = -1;

  public FeedbackDialog(Context context, FeedbackInput feedbackInput, FeedbackReportBean reportBean) {
    this.input = feedbackInput;
    this.reportBean = reportBean;
    this.context = context;
  }
}
