/*
 * Adds media format and track queries whose results are wrapped in Publishable. The defaults wrap
 * an empty string, zero or FALSE with Publishable.just. getMediaFormatByIndex and getMediaTrackMap
 * default to null, and only isPlaying must be implemented.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.engine.util.rs.Publishable;

import java.util.Map;

public interface IRealPlayerAsyncApi extends IRealPlayer {
    default Publishable<String> getAudioFormat() {
        return Publishable.just("");
    }

    default Publishable<String> getContainerFormat() {
        return Publishable.just("");
    }

    /**
     * Returns a null Publishable rather than an empty one, so callers must check it before using
     * the result.
     */
    default Publishable<String> getMediaFormatByIndex(int type, int index) {
        return null;
    }

    default Publishable<Integer> getMediaTrackCount(int type) {
        return Publishable.just(0);
    }

    default Publishable<Map<Integer, String>> getMediaTrackMap(int type) {
        return null;
    }

    default Publishable<Integer> getSelectedMediaTrack(int type) {
        return Publishable.just(0);
    }

    default Publishable<String> getVideoFormat() {
        return Publishable.just("");
    }

    default Publishable<Boolean> isLooping() {
        return Publishable.just(Boolean.FALSE);
    }

    Publishable<Boolean> isPlaying();
}
