/*
 * Serializable record for one online video item, with identifiers, titles, cover and play URLs,
 * counts, partner and dislike data, note fields and volume values.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class OnlineVideoExport implements Serializable
{
    /**
     * A fixed value, so serialized objects stay readable as long as the fields remain compatible.
     */
    private static final long serialVersionUID = 20210601L;

    public String videoId;

    public String uploaderId;

    public String userId;

    public String appId;

    public String title;

    public String coverUrl; // 视频封面url地址

    public String frameUrl; // 视频第一帧画面url地址

    public String horizontalScreenVideoStr;

    public String noteCoverUrl;
    public String noteTitle;
    public String noteContent;
    public int noteCoverWidth;
    public int noteCoverHeight;

    public String shareUrl;

    public String playUrl;//视频播放的url地址

    public String backup;

    public long publishTime; //发布时间时间戳

    public int likedCount; //点赞数

    public int userLiked;

    public int duration; //视频时长

    public int newsType;

    public int type;

    public int videoType;

    public String userHome;

    public String commentUrl;

    public String dislikeReasons; //不喜欢原因

    public int commentCount; //评论数

    public int canFollow; //是否可以关注

    public int followed; //用户是否关注过

    public int sharedCount; //分享数

    public String avatarUrl; //头像地址

    public int categoryId;

    public int status;

    public String articleUrl;

    public String vivoVideoHideUrl;

    public String videoBuriedPointUrl;

    public String ext;

    public String nickname; //用户昵称

    public String tag;

    public String hostSource;

    public String partnerReqId;

    public String partner;

    public String partnerCategory;

    public int dislikeType;

    public String dislikeReasonCategories;

    public String dislikeCallbackParams;

    public String partnerVideoId;

    /**
     * A boxed Integer, unlike the other numeric fields, so it can be null and needs a null check
     * before unboxing.
     */
    public Integer videoReqFrom;

    public int loadUiType;

    public int newsCategory;

    public int volumeType;

    public int forbidComment; // 禁止评论

    public int playWidth;

    public int playHeight;

    public String videoAppId;

    public String maxVolume; //最大音量

    public String meanVolume; //平均音量

    public String upSource;

    public long timeout;

    public String openudid;

    public int locationCode;

    public String newReqId;

    public String source;
}
