/*
 * Extends the play engine's full report bean with app-side fields for requests, bitrate choice,
 * uploader and stream details. create copies a fixed list of inherited fields from an engine bean
 * into a new instance of this class. The app-side fields are then filled by whoever holds the
 * result. A field the copy list does not name keeps its default.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SinglePlayerFullBean extends
    com.vivo.playengine.model.report.SinglePlayerFullBean {
  /**
   * Request fields are never set by create and stay null until assigned.
   */
  @SerializedName("request_id")
  public String requestId;
  @SerializedName("real_req_id")
  public String realReqId;
  @SerializedName("request_dt")
  public String requestDt;
  @SerializedName("select_index")
  public String selectIndex;
  @SerializedName("select_speed")
  public String speed;
  @SerializedName("has_multi_bitrate")
  public String hasMultiBitrate;
  @SerializedName("has_lower_bitrate")
  public String hasLowerBitrate;
  @SerializedName("use_multi_bitrate")
  public String useMultiBitate;
  @SerializedName("use_lower_bitrate")
  public String useLowerBitrate;
  @SerializedName("up_id")
  public String upId;
  @SerializedName("up_source")
  public String upSource;
  @SerializedName("alg_id")
  public String algId;
  /**
   * These s-prefixed stream fields differ from the inherited c-prefixed ones that create copies,
   * and create leaves them at null or 0.
   */
  @SerializedName("codec")
  public String sCodec;
  @SerializedName("height")
  public int sHeight;
  @SerializedName("width")
  public int sWidth;
  @SerializedName("bitrate")
  public float sBitrate;
  @SerializedName("definition")
  public String sDefinition;
  @SerializedName("fps")
  public int sFps;
  @SerializedName("is_transCoding")
  public int videoIsTransCoding;

  @SerializedName("video_time")
  public int vTime;

  /**
   * The only app-side field that create fills, taken from the engine bean's finalFail.
   */
  @SerializedName("is_final_fail")
  public int isFinalFail;

  /**
   * Copies only the inherited fields listed; any engine field not named here stays at its default
   * in the result.
   */
  public static SinglePlayerFullBean create(
      com.vivo.playengine.model.report.SinglePlayerFullBean playerFullBean) {
    // A new bean; the argument is only read, never changed.
    SinglePlayerFullBean bean = new SinglePlayerFullBean();
    bean.contentId = playerFullBean.contentId;
    // A plain assignment, so any mutable object in these fields ends up shared with the source
    // bean, not copied.
    bean.netwokInfo = playerFullBean.netwokInfo;
    bean.avInfo = playerFullBean.avInfo;
    bean.proxyInfo = playerFullBean.proxyInfo;
    bean.stateInfo = playerFullBean.stateInfo;
    bean.isExit = playerFullBean.isExit;
    bean.position = playerFullBean.position;
    bean.useProxy = playerFullBean.useProxy;
    bean.cacheSizeWhenOpen = playerFullBean.cacheSizeWhenOpen;
    bean.isPreload = playerFullBean.isPreload;
    bean.errMsg = playerFullBean.errMsg;
    bean.traceId = playerFullBean.traceId;
    bean.isPlay = playerFullBean.isPlay;
    bean.firstRenderTime = playerFullBean.firstRenderTime;
    bean.leaveDuration = playerFullBean.leaveDuration;
    bean.catonTime1s = playerFullBean.catonTime1s;
    bean.catonCount1s = playerFullBean.catonCount1s;
    bean.catonCountSeek1s = playerFullBean.catonCountSeek1s;
    bean.catonTimeSeek1s = playerFullBean.catonTimeSeek1s;
    bean.catonCountNoSeek1s = playerFullBean.catonCountNoSeek1s;
    bean.catonTimeNoSeek1s = playerFullBean.catonTimeNoSeek1s;
    bean.catonCountReplay1s = playerFullBean.catonCountReplay1s;
    bean.catonTimeReplay1s = playerFullBean.catonTimeReplay1s;
    bean.videoDetailId = playerFullBean.videoDetailId;
    bean.cWidth = playerFullBean.cWidth;
    bean.cHeight = playerFullBean.cHeight;
    bean.cBitrate = playerFullBean.cBitrate;
    bean.cVideoFormat = playerFullBean.cVideoFormat;
    bean.cFps = playerFullBean.cFps;
    // The source name differs: the engine's finalFail goes into isFinalFail and is sent as
    // is_final_fail.
    bean.isFinalFail = playerFullBean.finalFail;
    return bean;
  }

}
