/*
 * Serves three display switches stored as ints through SpUtils, each defaulting to 1 when absent;
 * a stored 1 gives true and any other value gives false. Each switch is read on its first call and
 * then cached in static fields that nothing in this class resets, so later preference changes are
 * not seen while the process lives.
 */
package com.quadedor.vv.online.smallvideo.manager;

import com.quadedor.vv.baselibrary.utils.SpUtils;

public abstract class SmallVideoConfig {
    private static boolean titleLoaded = false;
    private static boolean userNameLoaded = false;
    private static boolean likeCountLoaded = false;
    private static Boolean showTitle;
    private static Boolean showUserName;
    private static Boolean showLikeCount;

    public static boolean isShowTitle() {
        if (!titleLoaded) {
            showTitle = SpUtils.getInt("smallTitle", 1) == 1;
            titleLoaded = true;
        }
        return showTitle;
    }

    public static boolean isShowUserName() {
        if (!userNameLoaded) {
            showUserName = SpUtils.getInt("smallUserName", 1) == 1;
            userNameLoaded = true;
        }
        return showUserName;
    }

    public static boolean isShowLikeCount() {
        if (!likeCountLoaded) {
            showLikeCount = SpUtils.getInt("smallLikeCount", 1) == 1;
            likeCountLoaded = true;
        }
        return showLikeCount;
    }
}
