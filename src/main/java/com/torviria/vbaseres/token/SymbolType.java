package com.torviria.vbaseres.token;

/**
 * The symbol icon of each control: its font weight (wght) and its size in sp.
 */
public enum SymbolType {
    VBANNERTIP_ARROW(400, 12f),
    VBANNERTIP_CLOSE(400, 16f),
    VLISTHEADING_ARROW(400, 12f),
    VLISTHEADING_ICON(400, 16f),
    VLISTITEM_ARROW(400, 12f),
    VTABLAYOUT_TITLE_ICON(500, 20f),
    VTOOLBAR_ICON(500, 24f),
    VTOOLBAR_ICON_SLIDE(500, 24f);

    private final int wght;
    private final float size;

    SymbolType(int wght, float size) {
        this.wght = wght;
        this.size = size;
    }

    public int getWght() {
        return wght;
    }

    public float getSize() {
        return size;
    }
}
