/*
 * Decides whether a portrait video should be cropped to fill its container. shouldCropVideo
 * rejects missing inputs, zero sizes and landscape play sizes. It then requires the video to be
 * relatively wider than the container and defers to shouldAdaptCrop. That method allows cropping
 * only when isHorizontalVideo is false and isTextBeyondEdges finds that the left or right
 * position, scaled to the container height, reaches past half the screen width. Intermediate
 * values are written to VideoLog debug output.
 */
package com.quadedor.vv.online.util;

import android.view.View;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.online.storage.OnlineVideo;

public abstract class OnlineVideoAdaptiveUtil {

    /**
     * leftPos and rightPos are in the video's play-width coordinates, measured against the video's
     * horizontal centre in isTextBeyondEdges.
     */
    public static boolean shouldCropVideo(View textureContainer, OnlineVideo onlineVideo, float leftPos, float rightPos) {
        if (textureContainer != null && onlineVideo != null) {
            float video2Width = (float) onlineVideo.getPlayWidth();
            float video2Height = (float) onlineVideo.getPlayHeight();
            float videoContainerWidth = (float) textureContainer.getWidth();
            float videoContainerHeight = (float) textureContainer.getHeight();
            if (videoContainerWidth != 0.0F && videoContainerHeight != 0.0F && video2Width != 0.0F && video2Height != 0.0F) {
                // A play width greater than its height returns false, while a square video goes on
                // to the ratio test. Example: a 720x1280 video gives 0.5625 and a 1080x2160
                // container gives 0.5, so 0.5625 > 0.5 and the edge checks decide.
                if (video2Width > video2Height) {
                    return false;
                } else {
                    return video2Width / video2Height > videoContainerWidth / videoContainerHeight && shouldAdaptCrop(onlineVideo, (int) videoContainerHeight, leftPos, rightPos);
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private static boolean isHorizontalVideo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return false;
        } else if (onlineVideo.horizontalScreenVideo == null) {
            return false;
        } else if (onlineVideo.horizontalScreenVideo.getLocationCode() != 2) {
            return false;
        } else if (onlineVideo.horizontalScreenVideo.getLocationAspectRatio() <= 1.0F) {
            return false;
        } else {
            VideoLog.debug("OnlineVideoPlayerViewAdaptiveUtil", "isHorizontalVideo is return true");
            return true;
        }
    }

    private static boolean isTextBeyondEdges(OnlineVideo onlineVideo, float leftEdge, float rightEdge, int videoContainerHeight) {
        if (onlineVideo == null) {
            return false;
        } else if (videoContainerHeight == 0) {
            return false;
        } else {
            int videoHeight = onlineVideo.getPlayHeight();
            int videoWidth = onlineVideo.getPlayWidth();
            int windowWidth = ScreenUtils.getScreenWidth();
            int halfWindowWidth = windowWidth / 2;
            float halfVideoWidth = (float) videoWidth / 2.0F;
            // Widths are measured from the video's centre. A leftEdge right of centre, or a
            // rightEdge left of centre, gives a non-positive width, and that side is treated as
            // not beyond.
            float leftEdgeWidth = halfVideoWidth - leftEdge;
            float rightEdgeWidth = rightEdge - halfVideoWidth;
            VideoLog.debug("OnlineVideoPlayerViewAdaptiveUtil", "playWidth \uff1a" + videoWidth + ", halfWindowWidth \uff1a" + halfWindowWidth + ", leftEdge \uff1a" + leftEdge + ", rightEdge \uff1a" + rightEdge);
            if (videoHeight != 0 && videoWidth != 0) {
                boolean leftTextBeyond = false;
                boolean rightTextBeyond = false;
                // Factor from play height to container height, applied to the edge widths.
                // Example: play size 720x1280 and container height 2560 give a factor of 2.0. A
                // leftEdge of 60 gives 360-60=300, times 2 is 600, which exceeds half of a 1080
                // screen (540), so the result is true.
                float heightCoefficient = (float) videoContainerHeight / (float) videoHeight;
                if (leftEdgeWidth > 0.0F) {
                    float leftWidthAfterCut = leftEdgeWidth * heightCoefficient;
                    VideoLog.debugFormat("OnlineVideoPlayerViewAdaptiveUtil", "heightCoefficient\uff1a%s, leftEdgeWidth\uff1a %s ,leftWidthAfterCut = %s , halfWidth = %s", heightCoefficient, leftEdgeWidth, leftWidthAfterCut, halfVideoWidth);
                    if (leftWidthAfterCut > halfWindowWidth) {
                        leftTextBeyond = true;
                    }
                } else {
                    VideoLog.debug("OnlineVideoPlayerViewAdaptiveUtil", "left not textBeyond");
                }

                if (rightEdgeWidth > 0.0F) {
                    float rightWidthAfterCut = rightEdgeWidth * heightCoefficient;
                    VideoLog.debugFormat("OnlineVideoPlayerViewAdaptiveUtil", "rightEdgeWidth\uff1a %s, rightWidthAfterCut = %s , halfWidth = %s", rightEdgeWidth, rightWidthAfterCut, halfVideoWidth);
                    if (rightWidthAfterCut > halfWindowWidth) {
                        rightTextBeyond = true;
                    }
                } else {
                    VideoLog.debug("OnlineVideoPlayerViewAdaptiveUtil", "right not textBeyond");
                }

                VideoLog.debugFormat("OnlineVideoPlayerViewAdaptiveUtil", "playHeight = %s,playWidth = %s,windowWidth = %s videoContainerHeight = %s", videoHeight, videoWidth, windowWidth, videoContainerHeight);
                return leftTextBeyond || rightTextBeyond;
            } else {
                return false;
            }
        }
    }

    private static boolean shouldAdaptCrop(OnlineVideo onlineVideo, int videoContainerHeight, float leftEdge, float rightEdge) {
        boolean isHorizontalVideo = isHorizontalVideo(onlineVideo);
        // Both checks always run, even when isHorizontalVideo already settles the answer, so both
        // sets of debug logs appear.
        boolean isTextBeyondEdges = isTextBeyondEdges(onlineVideo, leftEdge, rightEdge, videoContainerHeight);
        return !isHorizontalVideo && isTextBeyondEdges;
    }
}
