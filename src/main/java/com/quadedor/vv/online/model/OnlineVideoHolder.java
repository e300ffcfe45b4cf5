/*
 * Bundles a video resource with a string tag and a PlayerBean in three public fields, each null
 * until a caller sets it.
 */
package com.quadedor.vv.online.model;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;

/**
 * 存储资源和标识
 */
public final class OnlineVideoHolder {
    /**
     * 网络/本地视频
     */
    public OnlineVideo onlineVideo;

    public String tag;
    public PlayerBean playerBean;
}
