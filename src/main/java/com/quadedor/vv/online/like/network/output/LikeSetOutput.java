/*
 * Holds no fields; the @Keep annotation stops code shrinking from removing or renaming it.
 */
package com.quadedor.vv.online.like.network.output;

import androidx.annotation.Keep;

@Keep
public class LikeSetOutput {
}
