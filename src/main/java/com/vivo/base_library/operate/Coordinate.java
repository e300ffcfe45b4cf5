package com.vivo.base_library.operate;

/**
 * One touch point as fractions of the screen's width and height (0.5, 0.5 is the middle).
 */
public class Coordinate {
    private final float x;
    private final float y;

    public Coordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
