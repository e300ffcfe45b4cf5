package com.quadedor.vv.comment.model;

import androidx.annotation.Keep;

/**
 * The badge the server gives a comment (Gson fills it from the reply); comments and replies carry
 * it on as it came.
 */
@Keep
public class IVideoCommentBadge {
}
