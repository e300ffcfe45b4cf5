/*
 * Plain data holder for one video: playback and cover addresses, author and like state, pixel
 * size, placement and paging values, all public mutable fields with no behaviour.
 */
package com.quadedor.vv.online.model;

import java.util.List;

/**
 * @Feature 视频实体描述
 */
public final class VideoMeta {
    //视频属性
    public String playUrl;
    //视频描述，定位
    public String location;
    //视频描述，emoji表情
    public String description;
    //视频封面url
    public String coverUrl;
    //视频的位置,主屏展示的位置
    public int sourceType = -1;
    //视频播放的时间戳
    public long timestamp;
    //视频的点赞数
    public int likeCount;

    public String cursor;
    /**
     * Raw List with no element type, so entries come back as Object and need a cast.
     */
    public List tags;
    //作者ID
    public String authorId;
    //作者昵称
    public String author;
    public boolean isFollowed;
    public boolean isAd;

    //视频的像素信息
    public int width;
    public int height;

    public String extra;

    //需要从空间进入播放页的视频列表分类
    public int category;
    public int channelType;

    public String title;
    public String source;
    public String subtitle;
    //是否置顶
    public boolean isTop;
    //视频总条数
    public int totalCount;

    public String videoId;
    public int pageIndex;
    public boolean hasMore;
    public boolean isLiked;
    //请求的热词名（OnlineVideo.hotCharName）
    public String requestId;
}
