package com.quadedor.vv.comment.network.output;

import androidx.annotation.Keep;

/**
 * Answer to the quick comment list request, handed whole to the loader's callback.
 */
@Keep
public class QuickCommentOutput {
}
