/*
 * Holds a child-mode number and an enabled flag that defaults to true.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

/**
 * 青少年模式配置
 */
public final class ChildModeConfig {

    public int mode;

    public boolean enabled = true;

    public ChildModeConfig(final int mode) {
        this.mode = mode;
    }

}
