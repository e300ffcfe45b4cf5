/*
 * Carries one exposed item's debug box from the helper that collects it to the overlay that draws
 * it: the item's data, its four edges, an inset offset, a visibility flag and a stack index that
 * picks the text line.
 */
package com.vivo.expose.debug;

import com.vivo.expose.model.ExposeAppData;

public class DebugAction {

    private ExposeAppData data;
    /**
     * Edges start relative to the target view; DebugOverlayUtils shifts them into window
     * coordinates through the setters before drawing.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int offset;
    /**
     * Starts at 1, the first text line; the overlay renumbers it when several boxes share
     * identical edges.
     */
    private int stackIndex = 1;
    private boolean visible;

    public DebugAction(boolean visible, ExposeAppData data, int left, int top, int right, int bottom, int offset) {

        this.visible = visible;
        this.data = data;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.offset = offset;
    }

    public int getBottom() {
        return bottom;
    }

    public int getStackIndex() {
        return stackIndex;
    }

    public ExposeAppData getData() {
        return data;
    }

    public int getLeft() {
        return left;
    }

    public int getOffset() {
        return offset;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setStackIndex(int stackIndex) {
        this.stackIndex = stackIndex;
    }

    public boolean isVisible(){
        return  visible;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
