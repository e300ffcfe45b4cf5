/*
 * Keeps one shared instance that reads the dislike switch from SpUtils once, caches it, and
 * answers scene checks on ShareData against that cached switch. Both scene checks return false
 * whenever the switch is not 1 or the share data is null.
 */
package com.quadedor.vv.share.dislike.config;

import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.share.base.model.ShareData;

/**
 * 点踩配置类，统一管理点踩相关的配置和判断逻辑
 */
public final class DislikeConfig {
    private static final DislikeConfig INSTANCE = new DislikeConfig();

    // 缓存 modifyNotInterestedSwitch，-1 表示尚未读取
    public int modifyNotInterestedSwitch = -1;

    private DislikeConfig() {
    }

    public static DislikeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 判断是否为不感兴趣场景
     *
     * @param shareData 分享数据
     * @return true表示需要使用修改后的不感兴趣逻辑
     */
    public boolean isNotInterestedScene(ShareData shareData) {
        if (!isModifyNotInterestedEnabled()) {
            return false;
        }
        if (shareData == null) {
            return false;
        }
        // Only these four sceneType values count as the not-interested scene. Any other value
        // gives false, including the 1303 that isSpecialScene accepts.
        switch (shareData.sceneType) {
            case 3:
            case 13:
            case 1407:
            case 21:
                return true;
            default:
                return false;
        }
    }

    /**
     * 判断是否需要命中特殊接口
     *
     * @param shareData 分享数据
     * @return true表示需要命中特殊接口
     */
    public boolean isSpecialScene(ShareData shareData) {
        if (!isModifyNotInterestedEnabled()) {
            return false;
        }
        if (shareData == null) {
            return false;
        }
        return shareData.sceneType == 1303;
    }

    /**
     * 判断点踩策略逻辑修改开关是否开启
     *
     * @return true表示开关开启，使用修改后的逻辑
     */
    public boolean isModifyNotInterestedEnabled() {
        // Storage is read only while the cache holds -1. A stored or default 0 is cached too, so
        // later calls never re-read, even if the stored value changes.
        if (modifyNotInterestedSwitch == -1) {
            modifyNotInterestedSwitch = SpUtils.getInt("modifyNotInterestedSwitch", 0);
        }
        return modifyNotInterestedSwitch == 1;
    }

}
