/*
 * Shows a list of negative-feedback tags, one row per tag, and lets the user toggle each one.
 * Elements of the untyped list are cast to feedback.FeedbackTag. The adapter keeps the caller's
 * list reference, so the selected flags it flips are written into the caller's tag objects. Each
 * toggle updates the row's text colour and check icon, then reports the tag and its new state to
 * the listener set through setFeedbackListener.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

import java.util.List;

public class NtFeedbackAdapter extends RecyclerView.Adapter<NtFeedbackAdapter.NtFeedbackViewHolder> {
    private Context mContext;
    private List mFeedbackList;
    private ShareHelper.OnFeedbackClickListener mFeedbackListener;

    public NtFeedbackAdapter(Context ctx, List feedbackList) {
        mContext = ctx;
        mFeedbackList = feedbackList;
    }

    @Override
    public NtFeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new NtFeedbackViewHolder(inflater.inflate(R.layout.vv_share_negative_feedback_item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(final NtFeedbackViewHolder holder, final int position) {

        String tagStr = ((feedback.FeedbackTag) mFeedbackList.get(position)).name;
        // A null name leaves whatever text the recycled row showed before.
        if (tagStr != null) {
            holder.tagText.setText(tagStr);
        }

        // The lambda captures the position passed to this bind.
        holder.rootView.setOnClickListener(v -> toggleSelection(position, holder, v));
    }

    @Override
    public int getItemCount() {
        return null == mFeedbackList ? 0 : mFeedbackList.size();
    }

    /**
     * Flips the tag's selected flag. A selected tag gets the unchecked colour, a hidden icon and
     * false; any other tag gets the checked colour, a visible icon and true. The listener is
     * called without a null check, so setFeedbackListener must run before any row is clicked.
     */
    private void toggleSelection(int position, NtFeedbackViewHolder holder, View v) {
        if (mFeedbackList == null) {
            return;
        }
        if (((feedback.FeedbackTag) mFeedbackList.get(position)).selected) {
            holder.tagText.setTextColor(ResourceUtils.getColor(R.color.feed_back_uncheck));
            holder.tagIcon.setVisibility(View.GONE);
            ((feedback.FeedbackTag) mFeedbackList.get(position)).selected = false;
            mFeedbackListener.onFeedbackClick(holder.tagText, ((feedback.FeedbackTag) mFeedbackList.get(position)), false);
        } else {
            holder.tagText.setTextColor(ResourceUtils.getColor(R.color.feed_back_check));
            holder.tagIcon.setVisibility(View.VISIBLE);
            ((feedback.FeedbackTag) mFeedbackList.get(position)).selected = true;
            mFeedbackListener.onFeedbackClick(holder.tagText, ((feedback.FeedbackTag) mFeedbackList.get(position)), true);
        }
    }

    public void setFeedbackListener(ShareHelper.OnFeedbackClickListener listener) {
        mFeedbackListener = listener;
    }

    public class NtFeedbackViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;
        private ImageView tagIcon;
        private View rootView;

        public NtFeedbackViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.negative_feedback_item_tag_tv);
            tagIcon = itemView.findViewById(R.id.negative_feedback_item_tag_iv);
            rootView = itemView.findViewById(R.id.negative_feedback_rl_root);
        }
    }

}
