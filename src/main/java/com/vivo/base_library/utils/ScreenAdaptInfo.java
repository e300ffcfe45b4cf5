/*
 * Maps a few exact screen resolutions to a reference size. findReferenceSize builds a new array of
 * six presets on each call. It returns the reference size of the first preset whose resolution
 * equals the given width and height exactly, or null when none matches.
 */
package com.vivo.base_library.utils;

import android.graphics.Point;

public class ScreenAdaptInfo {
    private Point referenceSize;
    private Point resolution;

    public ScreenAdaptInfo(Point resolution, Point referenceSize) {
        this.resolution = resolution;
        this.referenceSize = referenceSize;
    }

    private static ScreenAdaptInfo[] getPresets() {
        // The six resolutions are all different, so their order never changes a result.
        return new ScreenAdaptInfo[]{presetFor2408(), presetFor2404(), presetFor3200(), presetFor2160(), presetFor2310(), presetFor2388()};
    }

    private static ScreenAdaptInfo presetFor2160() {
        // Unlike the other presets, this maps a width other than 1080 to a taller 1080 × 2520
        // reference.
        return new ScreenAdaptInfo(new Point(1916, 2160), new Point(1080, 2520));
    }

    private static ScreenAdaptInfo presetFor2310() {
        return new ScreenAdaptInfo(new Point(1080, 2310), new Point(1080, 2400));
    }

    private static ScreenAdaptInfo presetFor2388() {
        return new ScreenAdaptInfo(new Point(1080, 2388), new Point(1080, 2400));
    }

    private static ScreenAdaptInfo presetFor2404() {
        return new ScreenAdaptInfo(new Point(1080, 2404), new Point(1080, 2400));
    }

    private static ScreenAdaptInfo presetFor2408() {
        return new ScreenAdaptInfo(new Point(1080, 2408), new Point(1080, 2400));
    }

    private static ScreenAdaptInfo presetFor3200() {
        return new ScreenAdaptInfo(new Point(1440, 3200), new Point(1080, 2400));
    }

    /**
     * Example: width 1080 and height 2404 match the second preset and give 1080 × 2400. Width 2404
     * with height 1080 matches nothing and gives null, because width and height are never swapped.
     */
    public static Point findReferenceSize(int width, int height) {
        for (ScreenAdaptInfo preset : getPresets()) {
            Point point = preset.resolution;
            if (point != null && point.x == width && point.y == height) {
                // The Point comes from a preset built during this call, so a caller changing it
                // does not affect later lookups.
                return preset.referenceSize;
            }
        }
        return null;
    }
}
