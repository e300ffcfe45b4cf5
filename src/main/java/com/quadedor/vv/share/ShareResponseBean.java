/*
 * Empty response type; @Keep stops code shrinking from removing or renaming it.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

@Keep
public class ShareResponseBean {
}
