/*
 * Holds a video's pixel width-to-height ratio and the rotation, in degrees, that the renderer has
 * not applied.
 */
package com.vivo.playersdk.common;

public class VideoSizeInfo {
    public float pixelWidthHeightRatio;
    public int unappliedRotationDegrees;
    public VideoSizeInfo(float pixelWidthHeightRatio, int unappliedRotationDegrees) {
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
    }
}
