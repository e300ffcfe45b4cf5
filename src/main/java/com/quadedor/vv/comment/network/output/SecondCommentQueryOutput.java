package com.quadedor.vv.comment.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.comment.model.Comment;

import java.util.List;

/**
 * One page of the replies to a comment, with the cursor of the next page and whether it exists.
 */
@Keep
public class SecondCommentQueryOutput {
    public List<Comment> replyList;
    public long pcursor;
    public boolean hasMore;
}
