package com.quadedor.vv.online.like.network.output;

import androidx.annotation.Keep;

/**
 * The like cancel answer, like LikeSetOutput's: it carries no fields.
 */
@Keep
public class LikeCancelOutput {
}
