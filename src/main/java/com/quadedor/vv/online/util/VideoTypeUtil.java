/*
 * Reports whether a video type code is in a fixed set of codes, which is filled into a list on
 * first use.
 */
package com.quadedor.vv.online.util;

import com.quadedor.vv.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频类型判断
 */

public abstract class VideoTypeUtil {

    private static List specialTypes = new ArrayList();

    //判断是否为特殊类型
    public static boolean isSpecialType(int type) {
        // The list is filled only while empty, so later calls reuse it; contains boxes type to an
        // Integer for the comparison.
        if (Utils.isEmpty(specialTypes)) {
            specialTypes.add(1);
            specialTypes.add(4);
            specialTypes.add(5);
            specialTypes.add(13);
        }
        return specialTypes.contains(type);
    }
}
