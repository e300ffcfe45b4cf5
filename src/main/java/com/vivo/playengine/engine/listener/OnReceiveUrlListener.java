/*
 * Receives a play address, either alone or with a success flag, title and cover picture.
 * onReceiveDlnaUrlError has an empty default, so implementers may ignore it.
 */
package com.vivo.playengine.engine.listener;

/**
 * @Description：OnReceiveUrlListener接口
 */
public interface OnReceiveUrlListener {
    /**
     * 视频播放播放地址接收回调
     *
     * @param playUrl 视频播放地址
     */
    void onReceiveUrl(String playUrl);

    void onReceiveUrl(boolean successGetUrl, String playUrl, String title, String coverPic);

    default void onReceiveDlnaUrlError(String url, String errorCode, String errmsg, String requestId,String resolution,boolean downcast) {}
}
