/*
 * Decides whether a video may be cropped to fill its view, from OCR text positions and a threshold
 * read once from SpUtils. getVideoScale measures how much width a height-filling crop cuts off per
 * side. canSafeCutVideo forbids the crop only when both extreme text positions exist,
 * OnlineVideoAdaptiveUtil reports the crop reaching them, and that ratio meets the threshold.
 */
package com.quadedor.vv.online.manager;

import android.view.View;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.online.storage.OcrPosition;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.TextMostPosition;
import com.quadedor.vv.online.util.OnlineVideoAdaptiveUtil;

public class OcrCutManager {
    private static OcrCutManager instance;
    public final float ocrThreshold;

    public OcrCutManager() {
        // Read only when the instance is built; later changes to the stored value don't reach this
        // instance.
        ocrThreshold = SpUtils.getFloat("ocrThreshold", 0.04F);
    }

    public static OcrCutManager getInstance() {
        if (instance == null) {
            synchronized (OcrCutManager.class) {
                if (instance == null) {
                    instance = new OcrCutManager();
                }
            }
        }
        return instance;
    }

    // 视频按宽度铺满容器后，超出部分相对于视频宽度的比例
    public static float getVideoScale(OnlineVideo video, View container) {
        if (video == null || container == null) {
            return -1;
        }
        final int videoHeight = video.getPlayHeight();
        final int videoWidth = video.getPlayWidth();
        final int containerWidth = container.getWidth();
        final int containerHeight = container.getHeight();

        // A zero video size, or a zero container width, returns -1, which stays below the default
        // 0.04 threshold, so canSafeCutVideo then allows cropping.
        if (videoWidth == 0 || videoHeight == 0) return -1;
        final float videoResizeHeight = containerWidth / ((float) videoWidth) * videoHeight;
        if (videoResizeHeight == 0) return -1;

        // Example: a 1080x1920 video in a 1080x2400 container gives fitted height 1920, scale
        // 1.25, per-side overflow 0.25*1080/2 = 135, width when filling height 1350, result 0.1.
        final float videoResizeScale = containerHeight / videoResizeHeight;
        final float videoResizeScaleWidthOver = (videoResizeScale - 1) * containerWidth / 2f;
        final float videoResizeHeightEnough = containerHeight / ((float) videoHeight) * videoWidth;
        if (videoResizeHeightEnough == 0) return videoResizeScale;// 避免除以0

        return videoResizeScaleWidthOver / videoResizeHeightEnough;

    }

    // 判断视频是否可以安全裁切
    public final boolean canSafeCutVideo(OnlineVideo video, View imageView) {
        VideoLog.debug("OcrDataManager", "canSafeCutVideo start!");
        if (video == null || imageView == null) {
            // Null input or missing OCR data returns true, meaning the video may be cropped.
            return true;
        }
        OcrPosition textPosition = video.videoOcrPosition;
        if (textPosition == null) {
            VideoLog.debug("OcrDataManager", "textPosition is null!");
            return true;
        }
        TextMostPosition leftMostPosition = textPosition.leftMost;
        TextMostPosition rightMostPosition = textPosition.rightMost;

        VideoLog.debugFormat("OcrDataManager", "leftMostPosition is %s, rightMostPosition is %s", leftMostPosition, rightMostPosition);
        int videoWidth = video.playWidth;
        // Text x positions are multiplied by playWidth before the crop check; a missing position,
        // or any failed condition, leaves the video croppable.
        if (leftMostPosition != null && rightMostPosition != null
                && OnlineVideoAdaptiveUtil.shouldCropVideo(imageView, video,
                leftMostPosition.x * videoWidth, rightMostPosition.x * videoWidth)
                && getVideoScale(video,imageView) >= ocrThreshold) {
            return false;
        }
        return true;
    }
}
