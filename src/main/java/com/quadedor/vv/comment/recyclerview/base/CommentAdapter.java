/*
 * Adapter for a list that mixes emoji items and common comment items: each of its two delegates
 * claims items by their type field, 1 or 2, and picks a quick or regular layout from the same
 * flag. Removing an item can ask the LoadMoreListener for more data.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;
import android.widget.AdapterView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.DefaultEmojiAndComment;

/**********************
 * 常用表情及评论列表适配器
 ***********************/
public final class CommentAdapter extends MultiItemTypeAdapter<DefaultEmojiAndComment> {

    private LoadMoreListener loadMoreListener;

    public boolean isQuickMode = false;

    public CommentAdapter(Context mContext, boolean isQuickMode, AdapterView.OnItemClickListener onItemClickListener,
                          LoadMoreListener loadMoreListener) {
        super(mContext, null);
        this.isQuickMode = isQuickMode;
        this.loadMoreListener = loadMoreListener;
        addItemViewDelegate(new EmojiCommentItemDelegate(onItemClickListener, isQuickMode));
        addItemViewDelegate(new CommonCommentItemDelegate2(onItemClickListener, isQuickMode));
    }

    /**
     * notifyItemRemoved runs only when an item at position was removed.
     */
    @Override
    public final void removeData(int position) {
        // Positions at or past the end are ignored, so a stale position removes nothing.
        if(getDataList().size() > position) {
            getDataList().remove(position);
            // Example: if 6 items drop to 5 and quick mode is off, onLoadMore fires before the
            // removal animation is notified.
            if(getDataList().size() <= 5 && !isQuickMode) {
                loadMoreListener.onLoadMore();
            }
            notifyItemRemoved(position);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

}
