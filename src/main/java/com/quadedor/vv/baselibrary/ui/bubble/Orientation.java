package com.quadedor.vv.baselibrary.ui.bubble;

/**
 * 方向，决定弹窗相对 Anchor 的显示位置
 */
public enum Orientation {

    /**
     * 自动，会根据四边的空间尺寸情况，自动显示在四个边中的其中一个位置
     */
    AROUND,
    /**
     * 上下，会依据屏幕上下留有的空间，上下二者选其一
     */
    UP_AND_DOWN,
    /**
     * 左右，会依据屏幕左右留有的空间，左右二者选其一
     */
    LEFT_AND_RIGHT
}
