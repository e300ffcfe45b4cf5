/*
 * Binds quick-comment phrases: it takes items whose type is 2, shows their text in an emoji-aware
 * text view, and sends taps on that text to an AdapterView-style item click listener with the
 * bound position.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.view.View;
import android.widget.AdapterView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.comment.model.DefaultEmojiAndComment;
import com.quadedor.vv.comment.widget.EmojiTextView;
import com.quadedor.vv.export.R;

public final class CommonCommentItemDelegate implements FooterDelegate {

    /**
     * May be null; taps are then ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public CommonCommentItemDelegate(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Casts without checking, so the adapter must hold only DefaultEmojiAndComment items.
        DefaultEmojiAndComment comment = (DefaultEmojiAndComment) item;
        return comment.type == 2;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.vv_comment_quick_all_item_comment_common;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        DefaultEmojiAndComment comment = (DefaultEmojiAndComment) item;
        if (comment != null) {
            View rootView = holder.getView(R.id.root_view);
            // Reapplies night-mode styling to the reused root view on every bind.
            NightModeUtils.resetViewNightMode(rootView);
            EmojiTextView textView = (EmojiTextView) holder.getView(R.id.comment_common_text);
            textView.setText(comment.mString);
            // The lambda keeps the position from bind time and reports that one.
            textView.setOnClickListener((view) -> {
                onCommentClick(position, view);
            });
        }
    }

    private void onCommentClick(int position, View view) {
        if (this.itemClickListener != null) {
            // No AdapterView exists here, so null is passed and the position doubles as the id.
            this.itemClickListener.onItemClick((AdapterView) null, view, position, (long) position);
        }
    }
}
