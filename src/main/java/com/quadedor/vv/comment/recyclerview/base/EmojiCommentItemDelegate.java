/*
 * Binds items of type 1 as emoji text views and uses a quick or regular layout depending on the
 * flag. A tap on the emoji reports the bound position to the shared item click listener.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.view.View;
import android.widget.AdapterView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.comment.model.DefaultEmojiAndComment;
import com.quadedor.vv.comment.widget.EmojiTextView;
import com.quadedor.vv.export.R;

/**
 * 常用表情列表Item ViewCreator
 */
public final class EmojiCommentItemDelegate implements FooterDelegate {

    private AdapterView.OnItemClickListener itemClickListener;

    private boolean isQuick;

    @Override
    public final boolean isForViewType(Object item, int position) {
        DefaultEmojiAndComment emojiAndComment = (DefaultEmojiAndComment) item;
        // Type 1 marks emoji items; type 2 items go to the common comment delegate.
        return emojiAndComment.type == 1;
    }

    @Override
    public final int getFooterLayoutId() {
        // Both layouts must contain an EmojiTextView with the id emoji_item, since convert casts
        // that view.
        return isQuick ? R.layout.vv_comment_video_item_emoji_quick_common :
                R.layout.vv_comment_video_item_emoji_common;
    }

    public EmojiCommentItemDelegate(AdapterView.OnItemClickListener itemClickListener, boolean isQuick) {
        this.itemClickListener = itemClickListener;
        this.isQuick = isQuick;
    }

    private void handleClick(AdapterViewHolder holder, int position, View v) {
        if (itemClickListener != null && holder.itemView.isEnabled()) {
            // The parent argument is null and the id equals the position; disabled rows ignore
            // taps.
            itemClickListener.onItemClick(null, v, position, position);
        }
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object item, int position) {
        DefaultEmojiAndComment emojiAndComment = (DefaultEmojiAndComment) item;
        if (emojiAndComment != null) {
            EmojiTextView emoji = (EmojiTextView) holder.getView(R.id.emoji_item);
            emoji.setText(emojiAndComment.mString);
            // The listener is replaced on each bind, so a recycled view reports its newest
            // position.
            emoji.setOnClickListener(v -> handleClick(holder, position, v));
        }
    }
}
