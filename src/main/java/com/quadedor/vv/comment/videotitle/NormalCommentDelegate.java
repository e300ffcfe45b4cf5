/*
 * Claims comment rows whose commentType is 0 and hands their layout and binding to the small-video
 * comment wrapper, passing every constructor argument straight through to it.
 */
package com.quadedor.vv.comment.videotitle;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.recyclerview.base.FirstCommentItemViewDelegate;
import com.quadedor.vv.comment.recyclerview.smallvideo.SmallCommentExtendWrapper;

public final class NormalCommentDelegate extends SmallCommentExtendWrapper {

    public NormalCommentDelegate(
            Context context,
            OnlineVideoCopy onlineVideoCopy,
            FirstCommentItemViewDelegate.CommentActionListener listener,
            RecyclerView attachedRecyclerView) {
        super(context, onlineVideoCopy, listener, attachedRecyclerView);
    }

    @Override
    public final boolean isForViewType(Object item, int position) {
        // The cast assumes every item offered here is a Comment; any other item type throws
        // ClassCastException.
        return isPlainComment((Comment) item);
    }

    public final boolean isPlainComment(Comment comment) {
        // Only type 0 matches, so rows of any other type must be claimed by another delegate.
        return comment.commentType == 0;
    }
}
