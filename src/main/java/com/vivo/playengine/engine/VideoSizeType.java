package com.vivo.playengine.engine;

/**
 * How a video is fitted into its player view: the player's default fit, the whole height shown,
 * the width filled, or the view filled both ways.
 */
public enum VideoSizeType {
    FIT_DEFAULT,
    FIT_HEIGHT,
    FIX_WIDTH,
    FIT_XY
}
