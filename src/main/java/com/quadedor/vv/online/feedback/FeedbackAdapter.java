/*
 * Lists the feedback reasons read from a string array resource, one row each, and marks at most
 * one of them as chosen. The rows come from FeedbackUtil.buildFeedbackTips once, at construction.
 * Each bound row gets a FeedbackItemClickListener. For the "other" reason that listener starts
 * CommonEditActivity; for any other row it stores the clicked position in selectedPosition and
 * calls the selection listener. The listener, dismiss callback, input and report bean are package
 * fields that the click listener reads directly. Redrawing after a selection is left to whoever
 * handles onPositionSelected.
 */
package com.quadedor.vv.online.feedback;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.listener.DismissListener;
import com.quadedor.vv.share.base.model.FeedbackReportBean;

import java.util.List;

public final class FeedbackAdapter extends RecyclerView.Adapter {

  Context context;
  FeedbackInput feedbackInput;
  DismissListener dismissListener;
  FeedbackSelectionListener choiceListener;
  FeedbackReportBean reportBean;

  /**
   * -1 means no row is chosen. No 0-based position matches it until a click sets a real one.
   */
  int selectedPosition = -1;
  private List feedbackList;


  public FeedbackAdapter(Context context, FeedbackInput input, DismissListener listener,
      FeedbackSelectionListener choiceListener, FeedbackReportBean reportBean) {
    this.context = context;
    this.reportBean = reportBean;
    // The list is fixed from here on: getItemCount and onBindViewHolder read it without reloading.
    feedbackList = FeedbackUtil.buildFeedbackTips();
    dismissListener = listener;
    feedbackInput = input;
    this.choiceListener = choiceListener;
  }

  @Override
  public int getItemCount() {
    return feedbackList.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    FeedbackAdapter.FeedbackViewHolder viewHolder =
        (FeedbackAdapter.FeedbackViewHolder) holder;
    if (!Utils.isEmpty(feedbackList)) {
      FeedbackData data = (FeedbackData) feedbackList.get(position);
      if (data != null) {
        String title = data.feedbackTitle;
        if (title != null) {
          viewHolder.titleView.setText(title);
        }

        // The "other" reason is found by comparing the row title with this string resource, not by
        // index. The array entry must stay equal to this string for the arrow to show and for
        // clicks to open the editor.
        String otherTitle = ResourceUtils.getString(R.string.vv_base_feedback_other_from_video);
        if (TextUtils.equals(otherTitle, title)) {
          viewHolder.otherIcon.setVisibility(View.VISIBLE);
          boolean isNight = NightModeUtils.isNightModeEnabled();
          viewHolder.otherIcon.setImageResource(
                  isNight ? R.drawable.kxk_icon_right_arrow_dark : R.drawable.kxk_icon_right_arrow_light);
        } else {
          viewHolder.otherIcon.setVisibility(View.GONE);
        }

        // Only the row at selectedPosition gets the host color and the check icon. Other rows are
        // reset explicitly because recycled holders keep the state of the row they last showed.
        if (selectedPosition == position) {
          viewHolder.titleView.setTextColor(HostColorUtils.getHostColor());
          viewHolder.chosenIcon.setVisibility(View.VISIBLE);
        } else {
          viewHolder.titleView.setTextColor(ContextCompat
              .getColor(GlobalContext.get(), R.color.ugc_comment_dialog_title_text_color));
          viewHolder.chosenIcon.setVisibility(View.GONE);
        }

        Typeface fontTypeface = FontManager.getTypefaceByWeightWidth(60, 0);
        viewHolder.titleView.setTypeface(fontTypeface);

        // A new listener is made on each bind so it captures this row's title. The position is
        // read from the holder later, at click time.
        viewHolder.choiceLayout.setOnClickListener(
            new FeedbackItemClickListener(this, title, viewHolder));
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The row is inflated with attachToRoot false because RecyclerView attaches rows itself.
    LayoutInflater inflater = LayoutInflater.from(context);
    FeedbackAdapter.FeedbackViewHolder holder =
        new FeedbackAdapter.FeedbackViewHolder(
            inflater.inflate(R.layout.vv_online_item_feedback, parent, false));
    return holder;
  }

  /**
   * Holds one row's views. The check drawable is tinted with the host color once, when the holder
   * is created, rather than on every bind.
   */
  public static final class FeedbackViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private View choiceLayout;
    private ImageView chosenIcon;
    private ImageView otherIcon;

    public FeedbackViewHolder(View view) {
      super(view);
      titleView = view.findViewById(R.id.feedback_item_tag_tv);
      otherIcon = view.findViewById(R.id.feedback_other_icon);
      chosenIcon = view.findViewById(R.id.feedback_chosen_icon);
      Drawable drawable = HostColorUtils.tintDrawable(ResourceUtils.getDrawable(R.drawable.vv_base_feedback_chosen));
      chosenIcon.setImageDrawable(drawable);
      choiceLayout = view.findViewById(com.quadedor.vv.export.R.id.choice_layout);
    }
  }

}
