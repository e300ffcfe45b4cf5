/*
 * Server reply for the emoji config: a version, plus JSON content that is later parsed into
 * EmojiConfigBean.
 */
package com.quadedor.vv.comment.emoji;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class EmojiConfigOutput {

  /**
   * Preference keys under which the fetcher caches the config version and content; 0 is the
   * version used when none is stored.
   */
  public static final String APP_EMOJI_CONFIG_VERSION = "appEmojiConfigVersion";
  public static final String APP_EMOJI_CONFIG_CONTENT = "appEmojiConfigContent";
  public static final int APP_EMOJI_CONFIG_VERSION_DEFAULT = 0;
  /**
   * config version
   */
  public int configVersion;
  /**
   * emoji config json content
   */
  public String content;

  @Keep
  public class EmojiConfigBean {

    public List<String> flags;
    /**
     * Each element maps bundled protocol texts to lists of variant texts, and each variant yields
     * one table entry per usable flag.
     */
    public List<Map<String, List<String>>> keys;
  }
}
