/*
 * Builds a multi-type comment adapter for a video title list and reaches into lists nested inside
 * its rows. Both onIdle and clearReportedFlags take the same path through each row of the outer
 * list. They go from the layout manager's child, to its adapter position, to its view holder, to
 * the view with id recycler_view, to that list's CommentFooterWrapper, and finally to the wrapped
 * CommentVideoListAdapter. onIdle asks that inner adapter to flush exposure, and
 * clearReportedFlags resets the reported flag on each Comment in its data. Both read the inherited
 * mRecyclerView and mLayoutManager and do nothing until both are set.
 */
package com.quadedor.vv.comment.videotitle;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.comment.recyclerview.base.CommentVideoListAdapter;
import com.quadedor.vv.comment.recyclerview.base.FirstCommentItemViewDelegate;
import com.quadedor.vv.comment.recyclerview.shortvideo.CommentFooterWrapper;
import com.quadedor.vv.export.R;

/**
 * 依次注册 {@link VideoTitleItemDelegate}、{@link NormalCommentDelegate} 与
 * {@link CommentTrustAdTitleItem} 三种条目。
 */
public final class VideoTitleCommentAdapter extends ExposeAdapter<Comment> {

    /**
     * The same onlineVideoCopy is passed to all three delegates. The listener and
     * attachedRecyclerView go only to the plain comment delegate, and the aggregation and ad icon
     * callbacks go only to the title and ad delegates.
     */
    public VideoTitleCommentAdapter(
            Context context,
            OnlineVideoCopy onlineVideoCopy,
            FirstCommentItemViewDelegate.CommentActionListener listener,
            RecyclerView attachedRecyclerView,
            VideoTitleItemDelegate.AggregationClickCallback aggregationCallback,
            SmallCommentDetailPopupView.AdsUserIconProvider adsUserIconProvider) {
        super(context);
        addItemViewDelegate(
                new VideoTitleItemDelegate(context, onlineVideoCopy, aggregationCallback));
        addItemViewDelegate(
                new NormalCommentDelegate(context, onlineVideoCopy, listener, attachedRecyclerView));
        addItemViewDelegate(
                new CommentTrustAdTitleItem(onlineVideoCopy, adsUserIconProvider));
    }

    @Override
    public final boolean shouldFlushOnRelease() {
        return false;
    }

    @Override
    public final void onIdle() {
        if (mRecyclerView == null) {
            return;
        }
        if (mLayoutManager == null) {
            return;
        }
        // Only the children the layout manager currently holds are visited, so rows that are not
        // laid out are never flushed.
        int childCount = mLayoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mLayoutManager.getChildAt(i);
            if (view == null) {
                continue;
            }
            int position = mLayoutManager.getPosition(view);
            // The child's position is mapped back to its holder, and holders that are not
            // AdapterViewHolder are skipped.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof AdapterViewHolder) {
                int id = R.id.recycler_view;
                // The cast assumes the view under this id is a RecyclerView; a row holding another
                // view type under that id would throw ClassCastException.
                RecyclerView innerRecyclerView = (RecyclerView) ((AdapterViewHolder) holder).getView(id);
                if (innerRecyclerView == null) {
                    continue;
                }
                RecyclerView.Adapter adapter = innerRecyclerView.getAdapter();
                // Only inner lists wrapped in a CommentFooterWrapper are handled, and the wrapper
                // is unwrapped to reach the comment adapter that holds the data.
                if (adapter instanceof CommentFooterWrapper) {
                    MultiItemTypeAdapter multiItemTypeAdapter =
                            ((CommentFooterWrapper) adapter).getInnerAdapter();
                    if (multiItemTypeAdapter instanceof CommentVideoListAdapter) {
                        ((CommentVideoListAdapter) multiItemTypeAdapter).flushExpose();
                    }
                }
            }
        }
    }

    public final void clearReportedFlags() {
        if (mRecyclerView == null) {
            return;
        }
        if (mLayoutManager == null) {
            return;
        }
        // This is the same traversal as onIdle, so Comments in rows that are not laid out keep
        // their reported flag.
        int childCount = mLayoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mLayoutManager.getChildAt(i);
            if (view == null) {
                continue;
            }
            int position = mLayoutManager.getPosition(view);
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof AdapterViewHolder) {
                int id = R.id.recycler_view;
                RecyclerView innerRecyclerView = (RecyclerView) ((AdapterViewHolder) holder).getView(id);
                if (innerRecyclerView == null) {
                    continue;
                }
                RecyclerView.Adapter adapter = innerRecyclerView.getAdapter();
                if (adapter instanceof CommentFooterWrapper) {
                    MultiItemTypeAdapter multiItemTypeAdapter =
                            ((CommentFooterWrapper) adapter).getInnerAdapter();
                    if (multiItemTypeAdapter instanceof CommentVideoListAdapter) {
                        // Entries in the inner data list that are not Comment objects are left
                        // untouched.
                        for (Object item : ((CommentVideoListAdapter) multiItemTypeAdapter).getDataList()) {
                            if (item instanceof Comment) {
                                ((Comment) item).setReported(false);
                            }
                        }
                    }
                }
            }
        }
    }
}
