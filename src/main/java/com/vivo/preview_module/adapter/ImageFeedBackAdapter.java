/*
 * Lists feedback reasons in a RecyclerView. A position whose reason is null or marked as a header
 * uses the header layout (type 1000); every other position uses the item layout (1001). An item
 * row shows the reason's name and an optional tag icon, and a click marks the reason selected and
 * passes it to the ViewHolderBinder from the base class. The list is held by reference, not
 * copied, so the caller's changes show after a notify.
 */
package com.vivo.preview_module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.round.widget.GeneralRoundLinearLayout;
import com.vivo.preview_module.R;

import java.util.List;

public class ImageFeedBackAdapter extends CustomRecyclerViewAdapter<ImageFeedBackAdapter.FeedBackViewHolder> {

    private Context context;
    private List<FeedBackReason> feedBackReasons;

    public ImageFeedBackAdapter(Context context, List<FeedBackReason> feedBackReasons) {
        this.context = context;
        this.feedBackReasons = feedBackReasons;
    }

    /**
     * Returns null for a null or empty list or an out-of-range index; getItemViewType then treats
     * the row as a header, and bind leaves it untouched.
     */
    private FeedBackReason getReason(int index) {
        if (!ListUtils.isEmpty(feedBackReasons) && index >= 0 && index < feedBackReasons.size()) {
            return feedBackReasons.get(index);
        }
        return null;
    }

    public void onBindViewHolder(ImageFeedBackAdapter.FeedBackViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // config is read at bind time, so setConfig only affects rows bound after it is called.
        holder.bind(getReason(position), this.config);
    }

    public ImageFeedBackAdapter.FeedBackViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 1000 is the header view type
        int resId = viewType == 1000 ?
                R.layout.vivo_magazine_image_feed_back_header :
                R.layout.vivo_magazine_image_feed_back_item;
        // Inflated with no parent, so the root's layout_ attributes are not applied and
        // RecyclerView supplies default layout params.
        return new FeedBackViewHolder(View.inflate(context, resId, null));
    }

    public int getItemCount() {
        if (feedBackReasons == null) {
            return 0;
        }
        // Uses the live list size, so rows added or removed by the caller appear only after a
        // notify.
        return feedBackReasons.size();
    }

    // 1000: header, 1001: regular reason item
    public int getItemViewType(int position) {
        FeedBackReason reason = getReason(position);
        return reason == null || reason.isHeader() ? 1000 : 1001;
    }

    static class FeedBackViewHolder extends RecyclerView.ViewHolder {

        private TextView reasonText;
        private TextView headerText;
        private ImageView tagIcon;
        private GeneralRoundLinearLayout itemLayout;

        public FeedBackViewHolder(View itemView) {
            super(itemView);
            reasonText  = itemView.findViewById(R.id.feedback_reason);
            tagIcon = itemView.findViewById(R.id.tag_icon);
            itemLayout = itemView.findViewById(R.id.item_layout);
            NightModeUtil.resetNightMode(itemLayout);
            ViewAlphaUtil.setTouchAlphaListener(itemLayout);
            // Bind treats the row as a header when headerText is found; otherwise it uses
            // reasonText, tagIcon and itemLayout.
            headerText = itemView.findViewById(R.id.feedback_header);
        }

        /**
         * Does nothing without a binder. The selected flag is set on the reason before the binder
         * sees it.
         */
        private void onItemClicked(final ViewHolderBinder config, final FeedBackReason reason, View targetView) {
            if (config != null) {
                reason.setSelected(true);
                config.bindViewHolder(this, reason);
            }
        }

        public void bind(FeedBackReason reason, final ViewHolderBinder config) {
            if (reason == null) {
                return;
            } else if (headerText != null) {
                headerText.setText(reason.getName());
            } else if (reasonText != null) {
                reasonText.setSelected(true);
                // The spoken description joins the name with two fixed strings, so it is rebuilt
                // on every bind.
                AccessibilityUtils.setTextAccessibilityDescription(reasonText, reason.getName() + itemView.getContext
                        ().getString(R.string.vivo_magazine_talkback_pause) + itemView.getContext().getString(R
                        .string.vivo_magazine_talkback_msg_unselected));
                tagIcon.setVisibility(reason.isTag() ? View.VISIBLE : View.GONE);
                reasonText.setText(reason.getName());
                // The listener captures this bind's reason and config; rebinding the holder
                // replaces it.
                itemLayout.setOnClickListener(view -> onItemClicked(config, reason, view));
                itemLayout.setCornerRadius(CornerDrawUtils.getMagazineRadius(itemView.getContext(), "RADIUS_S_"));
            }
        }

    }
}
