package com.torviria.core.blur;

/**
 * The blur target under its short name: a rounded area of one corner radius.
 */
public class b_2 extends BlurTarget {
    public b_2(float radius) {
        super(radius);
    }
}
