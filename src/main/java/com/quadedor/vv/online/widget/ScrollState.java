/*
 * A plain mutable holder of two indices and a flag, with no logic.
 */
package com.quadedor.vv.online.widget;

public final class ScrollState {
    public int firstIndex;
    public int lastIndex;
    public boolean flagValue;
}
