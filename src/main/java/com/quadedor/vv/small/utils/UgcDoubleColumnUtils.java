/*
 * Static helpers for double-column feed items: one allows a placeholder only at the first two
 * positions and when the per-course config agrees, the other classifies an item by its image-flow
 * data.
 */
package com.quadedor.vv.small.utils;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;

/**
 * 双列流工具类
 */
public abstract class UgcDoubleColumnUtils {

    public static boolean isPlaceHolderAllowed(int position, int courseId) {
        // Only positions 0 and 1 pass. For example, position 2 or -1 returns false without
        // consulting the config manager.
        if (position >= 2 || position < 0) {
            return false;
        }
        return UgcSdkDoubleColumnConfigManager.getInstance().transPlaceHolder(courseId);
    }

    public static boolean isCollectionOrImgFlow(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo) {
        boolean isCollectionOrImgFlowItem = false;
        if (ugcSdkDoubleColumnInfo != null && ugcSdkDoubleColumnInfo.onlineVideo != null) {
            Videos.ImgFlowBO imgFlowBO = ugcSdkDoubleColumnInfo.onlineVideo.imgFlowBO;
            if (imgFlowBO != null) {
                // An item qualifies when it has a positive collection id or image type 2; a null
                // info, video or image-flow object yields false.
                isCollectionOrImgFlowItem = imgFlowBO.collectionId > 0
                        || imgFlowBO.imgType == 2;
            }
        }
        return isCollectionOrImgFlowItem;
    }



}
