package com.torviria.widget.selection;

/**
 * A radio button's drawable set: per row, the normal on and off and the animated on and off
 * drawables, and for each drawable which of its named paths take the button's colours.
 */
class DnsCacheManager {
    private final int[][] drawableResIds;
    private final boolean[][] onDrawableConfig;
    private final boolean[][] offDrawableConfig;
    private final boolean[][] onAnimConfig;
    private final boolean[][] offAnimConfig;
    private final boolean strokePath;

    DnsCacheManager(int[][] drawableResIds, boolean[][] onDrawableConfig, boolean[][] offDrawableConfig,
                    boolean[][] onAnimConfig, boolean[][] offAnimConfig, boolean strokePath) {
        this.drawableResIds = drawableResIds;
        this.onDrawableConfig = onDrawableConfig;
        this.offDrawableConfig = offDrawableConfig;
        this.onAnimConfig = onAnimConfig;
        this.offAnimConfig = offAnimConfig;
        this.strokePath = strokePath;
    }

    int[][] getDrawableResIds() {
        return drawableResIds;
    }

    boolean[][] getOnDrawableConfig() {
        return onDrawableConfig;
    }

    boolean[][] getOffDrawableConfig() {
        return offDrawableConfig;
    }

    boolean[][] getOnAnimConfig() {
        return onAnimConfig;
    }

    boolean[][] getOffAnimConfig() {
        return offAnimConfig;
    }

    /**
     * The stroke colour pairs of the animations; a set without stroke paths has none.
     */
    boolean[][] getOnAnimStrokeConfig() {
        return new boolean[drawableResIds.length][];
    }

    boolean[][] getOffAnimStrokeConfig() {
        return new boolean[drawableResIds.length][];
    }

    boolean hasStrokePath() {
        return strokePath;
    }
}
