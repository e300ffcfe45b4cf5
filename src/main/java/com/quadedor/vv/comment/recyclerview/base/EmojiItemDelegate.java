/*
 * Binds emoji cells in the emoji panel: it takes payloads of type 1, shows their text, and on tap
 * passes that same text to the emoji click listener.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.comment.edit.fragment.EmojiFragment;
import com.quadedor.vv.comment.model.CommentPayload;
import com.quadedor.vv.comment.widget.EmojiTextView;
import com.quadedor.vv.export.R;

public final class EmojiItemDelegate implements FooterDelegate {
    private EmojiFragment.EmojiClickListener emojiSelectListener;

    public EmojiItemDelegate(EmojiFragment.EmojiClickListener listener) {
        this.emojiSelectListener = listener;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The unchecked cast requires every item offered to be a CommentPayload.
        CommentPayload payload = (CommentPayload) item;
        return payload.type == 1;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.vv_comment_item_emoji_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        CommentPayload payload = (CommentPayload) item;
        if (payload != null) {
            EmojiTextView emojiView = (EmojiTextView) holder.getView(R.id.emoji_item);
            emojiView.setText(payload.text);
            // Clicks send the payload's text, not its position, to the listener.
            emojiView.setOnClickListener((view) -> {
                onEmojiClick(payload, view);
            });
        }
    }

    private void onEmojiClick(CommentPayload payload, View view) {
        // A null listener makes taps do nothing.
        if (this.emojiSelectListener != null) {
            this.emojiSelectListener.onEmojiClick(payload.text);
        }
    }
}
