/*
 * Recomputes the cell fades on every scroll of the emoji grid, using the fragment's columnCount,
 * so cells passing under the delete button fade as they move.
 */
package com.quadedor.vv.comment.edit.fragment;

import androidx.recyclerview.widget.RecyclerView;

final class EmojiScrollListener extends RecyclerView.OnScrollListener {
    final EmojiFragment fragment;

    EmojiScrollListener(EmojiFragment emojiFragment) {
        this.fragment = emojiFragment;
    }

    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        fragment.updateItemAlpha(fragment.columnCount);
    }
}
