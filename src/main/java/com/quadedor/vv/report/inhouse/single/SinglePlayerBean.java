/*
 * Single-event payload for one playback, holding the content id, the swap-player and proxy flags
 * and the buffer size. The two constructors differ only in whether they set the request time and
 * trace id.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SinglePlayerBean {
  @SerializedName("content_id")
  public String contentId;

  @SerializedName("use_player_swap")
  public boolean usePlayerSwap;

  /**
   * Has no SerializedName, so the key is cacheSize; it holds the buffer size as decimal text, so
   * 1048576 becomes "1048576".
   */
  public String cacheSize;

  @SerializedName("use_proxy")
  public boolean useProxy;

  @SerializedName("video_resolution")
  public String videoResolution;

  /**
   * The key is spelled video_biterate, and changing the spelling changes the key that is sent.
   */
  @SerializedName("video_biterate")
  public String videoBiteRate;

  @SerializedName("codec")
  public String codec;

  /**
   * Epoch milliseconds as text, set only by the five-argument constructor at the moment of
   * construction.
   */
  @SerializedName("request_dt")
  public String requesetDt;

  @SerializedName("private_trace_id")
  public String traceId;

  public SinglePlayerBean(String contentId, boolean useSwapPlayer, long bufferSize,
      boolean useProxy, String traceId) {
    this.contentId = contentId;
    this.usePlayerSwap = useSwapPlayer;
    this.cacheSize = String.valueOf(bufferSize);
    this.useProxy = useProxy;
    this.requesetDt = String.valueOf(System.currentTimeMillis());
    this.traceId = traceId;
  }

  /**
   * Leaves requesetDt and traceId null, along with videoResolution, videoBiteRate and codec.
   */
  public SinglePlayerBean(String contentId, boolean useSwapPlayer, long bufferSize,
      boolean useProxy) {
    this.contentId = contentId;
    this.usePlayerSwap = useSwapPlayer;
    this.cacheSize = String.valueOf(bufferSize);
    this.useProxy = useProxy;
  }

}
