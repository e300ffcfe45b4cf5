/*
 * Placeholder list entry whose type picks the delegate that renders it.
 */
package com.quadedor.vv.online.widget.recyclerview;

public final class SkeletonItem {
    public int type;
}
