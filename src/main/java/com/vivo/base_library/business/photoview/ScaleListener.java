/*
 * Callback taking a scale factor and the coordinates of its focus point.
 */
package com.vivo.base_library.business.photoview;

public interface ScaleListener {
    void onScale(float scaleFactor, float focusX, float focusY);
}
