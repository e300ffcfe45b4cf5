package com.quadedor.vv.comment.network.output;

import androidx.annotation.Keep;

/**
 * Answer to a comment or reply delete; the callers only need that it succeeded.
 */
@Keep
public class CommentDeleteOutput {
}
