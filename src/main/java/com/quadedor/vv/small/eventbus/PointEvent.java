/*
 * Holds integer x and y, given in that constructor order, both publicly reassignable.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 x/y 两个坐标值。
 */
public final class PointEvent {
    public int x;
    public int y;

    public PointEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
