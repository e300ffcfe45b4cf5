/*
 * Chooses between fit-center and center-crop for a play cover. It compares the video's
 * height/width ratio with two fixed bounds and, when the ratio falls between them, with the host
 * view's own height/width. It returns true for fit-center. Null arguments or a zero play dimension
 * return false (center-crop), and every branch logs its choice under TAG.
 */
package com.quadedor.vv.small.utils;

import android.app.Activity;
import android.view.View;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 播放封面缩放方式工具类
 */
public abstract class PlayCoverScaleUtil {

    private static final String TAG = "PlayCoverAdapterUtil";
    /**
     * Both bounds apply to height / width and are inclusive; a ratio inside them lets the view's
     * shape decide.
     */
    private static final float MIN_VIDEO_SIZE_RADIO = 1.6777778f;
    private static final float MAX_VIDEO_SIZE_RADIO = 1.8777778f;


    /**
     * 根据不同裁剪规则决定ScaleType => fitCenter
     */
    public static boolean shouldUseFitCenter(Activity context, View view, OnlineVideo video) {
        if (context == null || view == null || video == null) {
            return false;
        }

        float videoWidth = video.getPlayWidth();
        float videoHeight = video.getPlayHeight();

        if (videoWidth == 0 || videoHeight == 0){
            VideoLog.error(TAG,"setScaleType : centerCrop");
            return false;
        }
        // 1、横视频不裁剪
        if (videoWidth > videoHeight) {
            VideoLog.error(TAG,"setScaleType : fitCenter");
            return true;
        }

        // 2、heightRadio大于上限的时候要裁剪
        float heightRadio = videoHeight / videoWidth;
        // For example, a 720x1600 video gives 2.22, which is above the upper bound, so the cover
        // is cropped.
        if (heightRadio > MAX_VIDEO_SIZE_RADIO) {
            VideoLog.error(TAG,"setScaleType : centerCrop");
            return false;
        } else if (heightRadio <= MAX_VIDEO_SIZE_RADIO && heightRadio >= MIN_VIDEO_SIZE_RADIO) {
            // 3、heightRadio在上下限之间时
            // 当比例高于容器的时候不裁剪
            float height = view.getHeight();
            float width = view.getWidth();
            // For example, a 1080x1920 video gives 1.778. In a 1080x2160 view (2.0) that is not
            // above the view's ratio, so the cover is cropped; in a 1080x1800 view (1.667) it is,
            // so fit-center is used. Before layout, both view sizes are 0, 0/0 is NaN, the
            // comparison is false, and fit-center is returned.
            if (heightRadio <= height / width) {
                VideoLog.error(TAG,"setScaleType : centerCrop");
                return false;
            } else {
                VideoLog.error(TAG,"setScaleType : fitCenter");
                return true;
            }
        } else {
            // This branch is reached for ratios below the lower bound, for example 1080x1440
            // (1.33).
            VideoLog.error(TAG,"setScaleType : fitCenter");
            return true;
        }
    }




}
