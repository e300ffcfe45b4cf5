/*
 * A plain holder of ten int layout values: outer paddings, a width and height, and icon paddings.
 * It has no logic; every value is 0 until its setter runs.
 */
package com.vivo.base_library.beans;

public class MagazineIconLocation {
    private int startPadding;
    private int topPadding;
    private int endPadding;
    private int bottomPadding;
    /**
     * Width and height are stored without a unit conversion or range check, so 0 or negative
     * values pass through unchanged.
     */
    private int width;
    private int height;

    /**
     * The icon paddings are kept separately from the outer paddings; nothing in this class
     * combines or relates the two sets.
     */
    private int iconStartPadding;
    private int iconTopPadding;
    private int iconEndPadding;
    private int iconBottomPadding;

    public int getStartPadding() {
        return startPadding;
    }

    public void setStartPadding(int startPadding) {
        this.startPadding = startPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getEndPadding() {
        return endPadding;
    }

    public void setEndPadding(int endPadding) {
        this.endPadding = endPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIconStartPadding() {
        return iconStartPadding;
    }

    public void setIconStartPadding(int iconStartPadding) {
        this.iconStartPadding = iconStartPadding;
    }

    public int getIconTopPadding() {
        return iconTopPadding;
    }

    public void setIconTopPadding(int iconTopPadding) {
        this.iconTopPadding = iconTopPadding;
    }

    public int getIconEndPadding() {
        return iconEndPadding;
    }

    public void setIconEndPadding(int iconEndPadding) {
        this.iconEndPadding = iconEndPadding;
    }

    public int getIconBottomPadding() {
        return iconBottomPadding;
    }

    public void setIconBottomPadding(int iconBottomPadding) {
        this.iconBottomPadding = iconBottomPadding;
    }
}
