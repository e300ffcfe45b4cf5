/*
 * Single-method contract for applying a liked state to an online video.
 */
package com.quadedor.vv.online.like.model;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Description 状态监听
 */
public interface LikeStateListener {
    void setLiked(OnlineVideo video);
}
