/*
 * Binds items of type 2 as single text rows. The quick flag chooses the layout and turns on edge
 * margins for the first and last items. A tap on the text reports the bound position to the shared
 * AdapterView item click listener.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.comment.model.DefaultEmojiAndComment;
import com.quadedor.vv.export.R;

/**
 * 常用评论列表Item ViewCreator
 */
public final class CommonCommentItemDelegate2 implements FooterDelegate {

    private AdapterView.OnItemClickListener itemClickListener;

    private boolean isQuick = false; // 是否是快速评论

    @Override
    public final boolean isForViewType(Object item, int position) {
        DefaultEmojiAndComment emojiAndComment = (DefaultEmojiAndComment) item;
        // The cast throws ClassCastException for any item that is not a DefaultEmojiAndComment;
        // the adapter only holds that type.
        return emojiAndComment.type == 2;
    }

    @Override
    public final int getFooterLayoutId() {
        // The quick and regular layouts both need a root_view and a comment_common_text inside a
        // RelativeLayout, because convert looks up both ids and casts the text's layout params.
        return isQuick ? R.layout.vv_comment_item_quick_comment_common :
                R.layout.vv_comment_video_item_comment_common;
    }

    public CommonCommentItemDelegate2(AdapterView.OnItemClickListener itemClickListener, boolean isQuick) {
        this.itemClickListener = itemClickListener;
        this.isQuick = isQuick;
    }

    private void handleClick(AdapterViewHolder holder, int position, View v) {
        // Clicks are dropped when no listener was given or the row's itemView is disabled.
        if (itemClickListener != null && holder.itemView.isEnabled()) {
            // Parent is passed as null and the position is used as the id as well, so listeners
            // must not read the parent.
            itemClickListener.onItemClick(null, v, position, position);
        }
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object item, int position) {
        DefaultEmojiAndComment emojiAndComment = (DefaultEmojiAndComment) item;
        if (emojiAndComment != null) {
            NightModeUtils.resetViewNightMode(holder.getView(R.id.root_view));
            TextView commonCommentText = (TextView) holder.getView(R.id.comment_common_text);
            commonCommentText.setText(emojiAndComment.mString);
            // 快速评论设置开头和结尾的margin
            if (isQuick) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonCommentText.getLayoutParams();
                // Views are recycled, so both margins are set on every bind. Example: the item
                // marked isLastItem gets 16dp at its end, the item at position 0 gets 8dp at its
                // start, and every other item is reset to 0.
                if (emojiAndComment.isLastItem) {
                    params.setMarginEnd(ResourceUtils.dpToPx(16.0F));
                } else {
                    params.setMarginEnd(ResourceUtils.dpToPx(0.0F));
                }
                if (position == 0) {
                    params.setMarginStart(ResourceUtils.dpToPx(8.0F));
                } else {
                    params.setMarginStart(ResourceUtils.dpToPx(0.0F));
                }
                commonCommentText.setLayoutParams(params);
            }
            // The lambda captures the position at bind time, so the reported index is the one from
            // the last convert call for this holder.
            commonCommentText.setOnClickListener(v -> handleClick(holder, position, v));
        }
    }

}
