package com.quadedor.vv.comment.edit.network.output;

import androidx.annotation.Keep;

/**
 * Answer to an image emoji collect: whether it was added, and the server's message when not.
 */
@Keep
public class CommentEditImageCollectOutput {
    public boolean success;
    public String errorMsg;
}
