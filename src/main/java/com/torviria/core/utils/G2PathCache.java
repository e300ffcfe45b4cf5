/*
 * Caches one continuous-curvature rounded-rectangle path and rebuilds it in place through
 * G2CornerUtil only when an input differs from the last call. Every call therefore returns the
 * same Path instance.
 */
package com.torviria.core.utils;

import android.graphics.Path;

/**
 * Keeps the last continuous-curvature rounded rectangle path, built again only when its radius,
 * bounds or rounded corners change.
 */
public class G2PathCache {
    private final Path path = new Path();
    /**
     * Starting radius at -1 makes the first call with any real radius rebuild, because the other
     * fields start at 0 and false.
     */
    private float radius = -1, left, top, right, bottom;
    private boolean topLeft, topRight, bottomLeft, bottomRight;

    public Path getG2RoundConerPath(float radius, float left, float top, float right, float bottom,
                                    boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (radius != this.radius || left != this.left || top != this.top || right != this.right
                || bottom != this.bottom || topLeft != this.topLeft || topRight != this.topRight
                || bottomLeft != this.bottomLeft || bottomRight != this.bottomRight) {
            this.radius = radius;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomLeft = bottomLeft;
            this.bottomRight = bottomRight;
            // G2CornerUtil takes bottomRight before bottomLeft, which is the reverse of this
            // method's signature; swapping them here would mix up the bottom corners.
            G2CornerUtil.getG2RoundConerPath(path, left, top, right, bottom, radius,
                    topLeft, topRight, bottomRight, bottomLeft);
        }
        // Callers get the shared instance, so a later call with different inputs changes a path
        // they still hold.
        return path;
    }
}
