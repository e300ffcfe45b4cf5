package com.quadedor.vv.share;

import android.widget.TextView;

import feedback.FeedbackTag;

/**
 * The share sheet's callbacks: a tapped share item and a ticked or unticked feedback tag.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    public interface OnShareItemClickListener {
        void onItemClick(ShareItem item);
    }

    public interface OnFeedbackClickListener {
        void onFeedbackClick(TextView tagView, FeedbackTag tag, boolean selected);
    }
}
