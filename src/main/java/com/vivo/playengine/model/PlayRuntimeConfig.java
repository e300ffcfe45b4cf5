package com.vivo.playengine.model;

import android.util.Pair;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * The play settings a module's engines read for each model as they open it. Nothing configures
 * them at run time here, so each is the engine's default: no caton time of its own (the context's
 * applies), the proxy in use, ExoPlayer's default buffer range, no water levels (the buffer counts
 * as high, so preloads are never held back), the player's own start rule, and preloading allowed.
 */
public class PlayRuntimeConfig {
    /**
     * ExoPlayer's DefaultLoadControl buffers between 50 s and 50 s.
     */
    private static final int DEFAULT_MIN_BUFFER_MS = 50_000;
    private static final int DEFAULT_MAX_BUFFER_MS = 50_000;

    /**
     * The stall time for the model; 0 or less means the context's caton time.
     */
    public long catonTime(IPlayModel model) {
        return 0;
    }

    public boolean disableProxy() {
        return false;
    }

    /**
     * The (min, max) buffer in ms the engine's BufferControl starts from.
     */
    public Pair<Integer, Integer> getWaterBufferRange(IPlayModel model, IRealPlayer player) {
        return new Pair<>(DEFAULT_MIN_BUFFER_MS, DEFAULT_MAX_BUFFER_MS);
    }

    /**
     * The (low, high) water levels in ms; (0, 0) puts every buffer above the low level.
     */
    public Pair<Integer, Integer> getWaterBufferLevel(IPlayModel model, IRealPlayer player) {
        return new Pair<>(0, 0);
    }

    /**
     * The (vod, live) share of the min buffer needed to start; 0 or less keeps the player's rule.
     */
    public Pair<Float, Float> getBufferForPlaybackProportion() {
        return new Pair<>(-1f, -1f);
    }

    public boolean canPreloadPlayer(IPlayModel model, IRealPlayer player) {
        return true;
    }
}
