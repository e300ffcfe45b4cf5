/*
 * Request body for the emoji config call, filled in from the stored version.
 */
package com.quadedor.vv.comment.emoji;

import androidx.annotation.Keep;

@Keep
public class EmojiConfigInput {

  /**
   * config version
   */
  public int configVersion;
}
