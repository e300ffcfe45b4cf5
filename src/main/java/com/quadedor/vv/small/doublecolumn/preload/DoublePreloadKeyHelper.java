/*
 * Decides which preload key a double-column item uses: getEnterVideoKey returns the caller's key
 * only when the item's cover-description sub-type appears in the comma-separated list from the
 * common SDK config, and otherwise returns one fixed shared key. The list is read from the config
 * singleton on every call, so a changed config applies to the next lookup.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

/**
 * ugc双列预加载key获取助手
 *
 */
public final class DoublePreloadKeyHelper {
    private static final String TAG = "UgcSdkDoubleColumnPreloadManagerOptV3";
    /**
     * Shared fallback key, returned for every item whose sub-type is not in the configured list.
     */
    private static final String ENTER_VIDEO_KEY = "ugc_common_enter_video_key";

    public abstract static class InstanceHolder {
        public static final DoublePreloadKeyHelper INSTANCE = new DoublePreloadKeyHelper();
    }

    /**
     * 获取预加载key
     *
     * @param videoKey            正常逻辑预加载key
     * @param imgDescriptionType  封面描述二级分类
     * @return imgDescriptionType 属于配置的分类之一时返回 videoKey，否则返回默认的预加载key
     */
    public static String getEnterVideoKey(String videoKey, int imgDescriptionType) {
        VideoLog.debug(TAG, "getEnterVideoKey " + "enterVideoKey： " + videoKey + " imgDescriptSecondType " + imgDescriptionType);
        // Any false result, including one caused by a missing config, falls through to the shared
        // key.
        boolean imgDescriptionTypeAssociated = DoublePreloadKeyHelper.InstanceHolder.INSTANCE.isImgDescriptSecondTypeAssociated(imgDescriptionType);
        VideoLog.debug(TAG, "getEnterVideoKey imgDescriptSecondTypeValid： " + imgDescriptionTypeAssociated);
        if (imgDescriptionTypeAssociated) {
            return videoKey;
        }
        return ENTER_VIDEO_KEY;
    }

    private static boolean isImgDescriptSecondTypeAssociated(int imgDescriptionType) {
        VideoLog.debug(TAG, "imgDescriptSecondTypeAssociated " + "imgDescriptSecondType： " + imgDescriptionType);
        // -1 marks an item without a sub-type, so it is rejected before the config is read; this
        // also stops -1 values from unparsable list entries from matching.
        if (imgDescriptionType == -1) {
            return false;
        }
        boolean associated = false;
        String imgDescriptionTypeList = "";
        UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (config != null) {
            UgcSdkConfigOutput.CommonConfig commonConfig = config.commonConfig;
            if (commonConfig != null) {
                imgDescriptionTypeList = commonConfig.imgDescriptSecondTypeList;
            }
        }
        VideoLog.debug(TAG, "imgDescriptSecondTypeAssociated " + "imgDescriptSecondTypeList： " + imgDescriptionTypeList);
        // With no configured list, no sub-type counts as associated.
        if (StringUtils2.isEmpty(imgDescriptionTypeList)) {
            return false;
        }
        // Entries are compared as integers; with the list "3,7,x", type 7 matches, type 5 does
        // not, and "x" parses to -1, which cannot match here.
        String[] split = imgDescriptionTypeList.split(",");
        for (String str : split) {
            int imgDescriptionTypeItem = NumberUtils2.parseIntOrDefault(str, -1);
            if (imgDescriptionType == imgDescriptionTypeItem) {
                associated = true;
                break;
            }
        }
        VideoLog.debug(TAG, "imgDescriptSecondTypeAssociated " + (associated ? "" : "not ") + "imgDescriptSecondTypeAssociated");
        return associated;
    }
}
