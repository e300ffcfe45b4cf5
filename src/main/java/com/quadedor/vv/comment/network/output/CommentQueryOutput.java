package com.quadedor.vv.comment.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.comment.model.Comment;

import java.util.List;

/**
 * One page of a video's first-level comments: the comments, the cursor and whether more follow,
 * the total count and the viewer's avatar frame. pageNum is set by the repository, not the server.
 */
@Keep
public class CommentQueryOutput {
    public List<Comment> comments;
    public long pcursor;
    public boolean hasMore;
    public int totalCommentCount;
    public String avatarFrame;
    public transient int pageNum;
}
