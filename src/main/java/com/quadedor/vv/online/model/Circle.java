/*
 * Serializable value object for one circle: its id, name, avatar and share URLs, introduction,
 * content count, follow flag and subscription time. Every field is public and mutable.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Circle implements Serializable {
    /**
     * 圈子Id
     */
    public String circleId;
    /**
     * 圈子名称
     */
    public String circleName;

    /**
     * 圈子头像的url
     */
    public String avatarUrl;

    /**
     * 圈子分享url
     */
    public String shareUrl;

    /**
     * 圈子简介
     */
    public String introduction;

    /**
     * 圈子内容数量
     */
    public int contentCount;

    /**
     * 是否已被关注
     */
    public boolean isFollowed;

    /**
     * 订阅时间
     */
    public long subscriptionTime;

}
