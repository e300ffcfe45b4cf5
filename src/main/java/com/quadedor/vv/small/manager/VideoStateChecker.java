/*
 * Stateless checks on video state. Codes 638 and 624 count as restricted. Content exists when the
 * module list or the block string is non-empty. One helper simply returns the negation of a flag.
 */
package com.quadedor.vv.small.manager;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.Utils;

import java.util.List;

/**
 * 检查视频状态
 */
public class VideoStateChecker {

    private static volatile VideoStateChecker instance;

    private VideoStateChecker() {
    }

    public static VideoStateChecker getInstance() {
        if (instance == null) {
            synchronized (VideoStateChecker.class) {
                if (instance == null) {
                    instance = new VideoStateChecker();
                }
            }
        }
        return instance;
    }

    public static boolean isRestrictedCode(int code) {
        return code == 638 || code == 624;
    }

    /**
     * 是否有内容块
     */
    public static boolean hasContent(List landModuleList, String landContentBlock) {
        // Either source alone is enough; only when both the list and the string are empty is the
        // result false.
        return !Utils.isEmpty(landModuleList) || !TextUtils.isEmpty(landContentBlock);
    }

    /**
     * 对flag进行取反操作
     */
    public static boolean invertFlag(boolean flag) {
        return !flag;
    }
}
