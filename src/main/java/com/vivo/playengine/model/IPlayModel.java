/*
 * Describes one playable item to the engine as a CacheResource with sharing, volume and position
 * data. Unless an implementation overrides them, the defaults make it a non-live, non-image video
 * with no DASH manifest or MPD content, format index 0, and its uuid as videoId.
 */
package com.vivo.playengine.model;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.vivo.playengine.preload.CacheSlidingWindow;

public interface IPlayModel extends CacheSlidingWindow.CacheResource {

    String getShareUrl();

    String playVideoUniqId();

    int getCurrentPosition();

    boolean useMultiBitrate();

    String meanVolume();

    String maxVolume();

    void setUseProxy(boolean useProxy);

    int getImagePosition();

    default String videoId(){
        return uuid();
    }

    default boolean isLive() {
        return false;
    }

    default DashManifest getDashManifest() {
        return null;
    }

    default boolean isImage() {
        return false;
    }

    default boolean useMpdContent() {
        return false;
    }

    default String getMpdContent() {
        return "";
    }

    default int getFormatIndex() {
        return 0;
    }
}
