/*
 * Forwards a tap on an emoji cell to the delegate's selectListener with the item's text; the
 * listener is read at tap time, so replacing it on the delegate changes existing cells too.
 */
package com.quadedor.vv.comment.recyclerview.delegate;

import android.view.View;

import com.quadedor.vv.comment.edit.fragment.EmojiFragment;
import com.quadedor.vv.comment.model.CommentPayload;

final class EmojiItemClickListener implements View.OnClickListener {
    private final CommentPayload item;
    private final EmojiItemDelegate delegate;

    EmojiItemClickListener(EmojiItemDelegate delegate, CommentPayload item) {
        this.delegate = delegate;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // 表情点击操作
        EmojiFragment.EmojiClickListener listener = delegate.selectListener;
        if (listener != null) {
            listener.onEmojiClick(item.text);
        }
    }
}
