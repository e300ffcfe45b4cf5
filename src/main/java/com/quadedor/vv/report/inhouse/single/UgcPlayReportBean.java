/*
 * Play failure and stall statistics for one trace id. Every field is a string, so counts and times
 * are sent as text, and any field left unset stays null.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcPlayReportBean {
  @SerializedName("private_trace_id")
  public String traceId;

  //播放失败原因
  @SerializedName("play_fail_reason")
  public String playErrorReason;

  /**
   * The error code and message come with a separate cause code and message below.
   */
  @SerializedName("play_fail_error_code")
  public String playFailErrorCode;

  @SerializedName("play_fail_error_msg")
  public String playFailErrorMsg;

  @SerializedName("play_fail_cause_error_code")
  public String playFailCauseErrorCode;

  @SerializedName("play_fail_cause_error_msg")
  public String playFailCauseErrorMsg;

  /**
   * A count held as text, like caton_count.
   */
  @SerializedName("play_fail_times")
  public String playFailTimes;

  //缓冲区信息
  @SerializedName("buffer_info")
  public String bufferInfo;

  //卡顿次数
  @SerializedName("caton_count")
  public String catonCount;

  //卡顿时长
  @SerializedName("caton_time")
  public String catonTime;

  //播放器类型
  @SerializedName("player_type")
  public String playerType;

  //非SEEK的卡顿次数
  @SerializedName("no_seek_caton_count")
  public String noSeekCatonCount;

  //非SEEK的卡顿时长
  @SerializedName("no_seek_caton_time")
  public String noSeekCatonTime;

  //非SEEK网络、非SEEK编码卡顿的次数
  @SerializedName("no_seek_network_count")
  public String noSeekNetworkCatonCount;
  /**
   * The codec stall count, a partner to the network stall count above.
   */
  @SerializedName("no_seek_codec_count")
  public String noSeekCodecCatonCount;

  //是否为最终失败
  @SerializedName("is_final_fail")
  public String isFinalFail;

  /**
   * The key is buff_time, separate from the buffer_info text.
   */
  @SerializedName("buff_time")
  public String buffTime;

  @SerializedName("up_id")
  public String upId;

  /**
   * The field is named requestDt, but it is sent under the key end_time.
   */
  @SerializedName("end_time")
  public String requestDt;

  @SerializedName("content_id")
  public String contentId;

  @SerializedName("up_source")
  public String upSource;

  /**
   * Free-form extra text under the same extra_info key that the UGC player bean uses.
   */
  @SerializedName("extra_info")
  public String extraInfo;
}
