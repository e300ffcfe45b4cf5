/*
 * Offers the same media queries as the async variant but returns plain values. Only isPlaying must
 * be implemented. getMediaFormatByIndex and getMediaTrackMap default to null rather than an empty
 * value.
 */
package com.vivo.playengine.engine;

import java.util.Map;

public interface IRealPlayerSyncApi extends IRealPlayer {
    default String getAudioFormat() {
        return "";
    }

    default String getContainerFormat() {
        return "";
    }

    default String getMediaFormatByIndex(int type, int index) {
        return null;
    }

    default int getMediaTrackCount(int type) {
        return 0;
    }

    default Map<Integer, String> getMediaTrackMap(int type) {
        return null;
    }

    default int getSelectedMediaTrack(int type) {
        return 0;
    }

    default String getVideoFormat() {
        return "";
    }

    boolean isPlaying();

    default boolean isLooping() {
        return false;
    }
}
