/*
 * Receives drag deltas, fling start points and velocities, and pinch scale factors from
 * TouchGestureDetector.
 */
package com.vivo.base_library.business.photoview;

interface GestureListener {
    void onDrag(float dx, float dy, boolean isDragging);
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
