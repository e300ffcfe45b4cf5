/*
 * Click handler for one feedback row; it works directly on the adapter's fields. The "other"
 * reason closes the dialog and opens CommonEditActivity with the input and report data. Any other
 * reason records the row's current position and notifies the selection listener.
 */
package com.quadedor.vv.online.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.ui.CommonEditActivity;

final class FeedbackItemClickListener extends BaseClickListener {

  final FeedbackAdapter adapter;
  final String title;
  final FeedbackAdapter.FeedbackViewHolder holder;

  FeedbackItemClickListener(FeedbackAdapter adapter, String title,
      FeedbackAdapter.FeedbackViewHolder holder) {
    this.adapter = adapter;
    this.title = title;
    this.holder = holder;
  }

  @Override
  public void onSingleClick(View v) {
    //视频举报其他反馈规则
    String otherTitle = ResourceUtils.getString(R.string.vv_base_feedback_other_from_video);
    // Matched by title text, the same test the adapter uses to show the arrow.
    if (TextUtils.equals(otherTitle, title)) {
      if (adapter.dismissListener != null) {
        adapter.dismissListener.onDismiss();
      }

      Bundle bundle = new Bundle();
      adapter.reportBean.problemFeedbackSource = "2";
      bundle.putSerializable("feedback_input", adapter.feedbackInput);
      bundle.putBoolean("from_feedback", true);
      bundle.putBoolean("from_video", true);
      bundle.putSerializable("report_data", adapter.reportBean);

      Intent intent = new Intent(adapter.context, CommonEditActivity.class);
      intent.putExtras(bundle);
      adapter.context.startActivity(intent);
    } else {
      // Read at click time, so it gives the row's current place rather than the place it was bound
      // at. It can be NO_POSITION (-1) while the row is being removed.
      adapter.selectedPosition = holder.getAdapterPosition();
      if (adapter.choiceListener != null) {
        adapter.choiceListener.onPositionSelected(adapter.selectedPosition);
      }
    }
  }
}
