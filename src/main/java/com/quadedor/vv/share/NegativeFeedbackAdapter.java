/*
 * Shows a list of FeedbackReason entries as tappable tags in a RecyclerView. Each row displays the
 * reason text. Tapping a row flips the entry's selected flag, switches the text between the
 * checked and unchecked colors, shows or hides the check icon, and reports the new state to
 * listener. The selection lives in the FeedbackReason objects themselves, so the caller reads the
 * choices back from the same list it passed in.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.FeedbackReason;

import java.util.List;

public final class NegativeFeedbackAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;
    /**
     * Assigned from outside after construction; it must be set before any row is tapped, because
     * toggleItem calls it without a null check.
     */
    ShareDialogController.ReasonCheckListener listener;

    public NegativeFeedbackAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final class NegativeFeedbackViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private View rootView;

        public NegativeFeedbackViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.negative_feedback_item_tag_tv);
            iconView = view.findViewById(R.id.negative_feedback_item_tag_iv);
            rootView = view.findViewById(R.id.negative_feedback_rl_root);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vv_share_negative_feedback_item_content, parent, false);
        return new NegativeFeedbackViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NegativeFeedbackViewHolder viewHolder = (NegativeFeedbackViewHolder) holder;
        // 填充内容
        String reasonText = ((FeedbackReason) items.get(position)).reasonText;
        if (reasonText != null) {
            viewHolder.titleView.setText(reasonText);
        }

        // The lambda captures the bound position, so the toggle acts on the entry at that index
        // when the row is tapped.
        viewHolder.rootView.setOnClickListener(v -> toggleItem(position, viewHolder, v));
    }

    private void toggleItem(int position, NegativeFeedbackViewHolder viewHolder, View v) {
        if (items == null) {
            return;
        }
        // Example: tapping an unselected entry selects it, gives its text the feed_back_check
        // color, makes the icon visible and passes true to the listener.
        if (((FeedbackReason) items.get(position)).selected) {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.feed_back_uncheck));
            viewHolder.iconView.setVisibility(View.GONE);
            ((FeedbackReason) items.get(position)).selected = false;
            listener.onReasonChecked(viewHolder.titleView, (FeedbackReason) items.get(position), false);
        } else {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.feed_back_check));
            viewHolder.iconView.setVisibility(View.VISIBLE);
            ((FeedbackReason) items.get(position)).selected = true;
            listener.onReasonChecked(viewHolder.titleView, (FeedbackReason) items.get(position), true);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list yields zero rows, so no binding ever runs against it.
        return items == null ? 0 : items.size();
    }
}
