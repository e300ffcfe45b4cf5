package com.torviria.core.blur;

/**
 * A blur target rounded with one radius for every corner.
 */
public class RoundedBlurTarget extends BlurTarget {
    public RoundedBlurTarget(float radius) {
        super(radius);
    }
}
