package com.vivo.playengine.engine;

/**
 * How a video is fitted into its player view: the player's default fit, the whole height shown,
 * or the width filled.
 */
public enum VideoSizeType {
    FIT_DEFAULT,
    FIT_HEIGHT,
    FIX_WIDTH
}
