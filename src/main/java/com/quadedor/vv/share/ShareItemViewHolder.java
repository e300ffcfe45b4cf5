/*
 * Holds the views of one share-grid cell and the ShareItem last bound to it, and classifies share
 * ids. isFeedbackAction and getDescriptionRes recognise the same four ids, and ShareItemAdapter
 * uses them together to pick a symbol icon. ItemClickListener forwards a tap to the controller's
 * listener.
 */
package com.quadedor.vv.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.export.R;

public final class ShareItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by ShareItemAdapter only for valid items and read when the cell is clicked.
     */
    ShareItem item;
    ImageView icon;
    TextView titleView;

    View mantleView;
    FrameLayout imageArea;

    public ShareItemViewHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.ItemImage);
        titleView = (TextView) view.findViewById(R.id.ItemText);
        mantleView = view.findViewById(R.id.item_image_mantle);
        imageArea = (FrameLayout) view.findViewById(R.id.share_image_area);
    }


    // symbol codes for the feedback-type actions, -1 for any other action
    static int getDescriptionRes(int shareId) {
        // Defaults to -1 for ids outside the four feedback-type actions; the adapter calls this
        // only after isFeedbackAction returns true.
        int res = -1;
        if (shareId == R.id.accusation) {
            res = 1060968;
        } else if (shareId == R.id.negative_feedback) {
            res = 1061031;
        } else if (shareId == R.id.feedback) {
            res = 1061046;
        } else if (shareId == R.id.share_copy) {
            res = 1061435;
        }
        return res;
    }

    static final class ItemClickListener extends BaseClickListener {
        final ShareItemViewHolder viewHolder;

        final ShareDialogController.ShareItemClickListener listener;

        ItemClickListener(ShareItemViewHolder viewHolder, ShareDialogController.ShareItemClickListener listener) {
            super();
            this.viewHolder = viewHolder;
            this.listener = listener;
        }

        @Override
        public final void onSingleClick(View v) {
            // Reads item at click time, not at construction.
            listener.onItemClick(viewHolder.item);
        }
    }

    /**
     * Must list the same ids as getDescriptionRes, otherwise a feedback-type action would get -1.
     */
    public static boolean isFeedbackAction(int shareId) {
        return shareId == R.id.accusation ||
                shareId == R.id.negative_feedback ||
                shareId == R.id.feedback ||
                shareId == R.id.share_copy;
    }

}
