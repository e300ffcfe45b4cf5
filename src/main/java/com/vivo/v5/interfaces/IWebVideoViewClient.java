/*
 * Declares callbacks and queries for a web video view: download and share requests, playback
 * notifications carrying the video url, GIF capture control and clarity switching. Every method is
 * marked @ReflectCall with minVersion 0, and @Keep keeps the interface through code shrinking.
 */
package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

@Keep
public interface IWebVideoViewClient {
    @ReflectCall(minVersion = 0)
    boolean isSupportDownload(boolean flag);

    @ReflectCall(minVersion = 0)
    void onHandleVCardEntry(boolean flag);

    /**
     * size is a long and type an int whose values are not defined in this interface.
     */
    @ReflectCall(minVersion = 0)
    void notifyDownloadVideo(String url, String title, String mimeType, long size, int type);

    @ReflectCall(minVersion = 0)
    void downloadVideo(String url, String title);

    @ReflectCall(minVersion = 0)
    void shareVideoUrl(String url, String title);

    @ReflectCall(minVersion = 0)
    void onSetVideoUrl(String url, boolean flag);

    @ReflectCall(minVersion = 0)
    void playNextVideo(int index);

    @ReflectCall(minVersion = 0)
    void onNotifyError(int errorCode);

    @ReflectCall(minVersion = 0)
    String getWebHost();

    @ReflectCall(minVersion = 0)
    void sendDownloadCommand(int command, String url);

    @ReflectCall(minVersion = 0)
    void notifyMediaStart(String url, String title, int type);

    /**
     * Takes the url as its first argument, like notifyMediaStart and notifyMediaCurrentPosition,
     * so a receiver can match the reports to the same media.
     */
    @ReflectCall(minVersion = 0)
    void notifyMediaDuration(String url, long duration);

    @ReflectCall(minVersion = 0)
    void notifyMediaCurrentPosition(String url, long position);

    @ReflectCall(minVersion = 0)
    boolean isShowingCaptureLayer();

    /**
     * stopCaptureGif takes an int reason while startCaptureGif takes none; allowCaptureGif and
     * isShowingCaptureLayer are the matching queries.
     */
    @ReflectCall(minVersion = 0)
    void stopCaptureGif(int reason);

    @ReflectCall(minVersion = 0)
    void startCaptureGif();

    @ReflectCall(minVersion = 0)
    boolean allowCaptureGif();

    @ReflectCall(minVersion = 0)
    void changeClarity(int clarity);

    @ReflectCall(minVersion = 0)
    void updateClarityData();
}
