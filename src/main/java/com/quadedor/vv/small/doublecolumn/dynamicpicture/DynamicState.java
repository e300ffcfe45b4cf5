/*
 * Mutable record of a dynamic cover's list position, whether it can play, and its parent
 * container's height, set once through the constructor.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

public final class DynamicState {
    // 动图所在控件在列表中的position
    public int index;
    // 动图是否可播放
    public boolean playable;
    // 记录动图控件父容器View的高度
    public int height;

    public DynamicState(int index, boolean playable, int height) {
        this.index = index;
        this.playable = playable;
        this.height = height;
    }

}
