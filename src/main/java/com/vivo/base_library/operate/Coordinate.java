package com.vivo.base_library.operate;

/**
 * A touch point on the lock screen as a fraction of the screen size (x = 540 on a 1080-wide screen
 * is 0.5), as the operate reports send it.
 */
public class Coordinate {
    private final float x;
    private final float y;

    public Coordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
