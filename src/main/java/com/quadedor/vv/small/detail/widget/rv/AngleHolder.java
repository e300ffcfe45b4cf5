/*
 * Mutable holder for one tilt angle in degrees, reused per reading.
 */
package com.quadedor.vv.small.detail.widget.rv;

public final class AngleHolder {
    double angle;

}
