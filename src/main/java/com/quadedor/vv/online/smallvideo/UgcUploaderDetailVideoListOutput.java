/*
 * Holds one page of an uploader's video list as parsed by Gson. It carries the raw Videos lists,
 * paging cursors and has-more flags, the uploader's counts and avatar frame, and aggregation info.
 * onlineVideos is transient, so Gson skips it and it can only be set in code. invalidVideos starts
 * as an empty list, so it is non-null when the JSON leaves it out.
 */
package com.quadedor.vv.online.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.account.AvatarFrame;
import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class UgcUploaderDetailVideoListOutput extends BaseVideoOutput {

    //视频列表信息
    public List<Videos> videos;

    //视频列表信息
    public transient List<OnlineVideo> onlineVideos;


    //置顶视频列表
    public List<Videos> toppedVideoList;

    //是否有更多内容
    public int downHasMore;

    //是否有更多内容
    public int upHasMore;

    public String pcursor;

    /**
     * Read from the key firstPcursor, the same way as pcursor.
     */
    public String firstPcursor;

    //up主的基本信息
    public UserInfoVO userInfoVO;

    /**
     * Read from the key backVideoId, with backVideoType below beside it.
     */
    public String backVideoId;

    /**
     * An int, so the JSON must hold a number under backVideoType.
     */
    public int backVideoType;

    /**
     * hasMore, downHasMore and upHasMore are ints, not booleans, and so are parsed from JSON
     * numbers.
     */
    public int hasMore;

    /**
     * One entry per aggregation in the response, parsed into AggregationInfoBean.
     */
    public List<AggregationInfoBean> aggregationInfoList;

    /**
     * A static nested type, so Gson can build it without an outer instance. Its keys videoNum,
     * fansNum and avatarFrameInfoDTO differ from the Java field names.
     */
    @Keep
    public static class UserInfoVO {
        //该up主的视频数量
        @SerializedName("videoNum")
        public int mVideoNum;

        //该up粉丝数量
        @SerializedName("fansNum")
        public int mFansNum;

        /**
         * 头像框
         */
        @SerializedName("avatarFrameInfoDTO")
        public AvatarFrame avatarFrame;
    }

    // 无效视频
    public List<OnlineVideo> invalidVideos = new ArrayList<>();

    /**
     * 是否展示头像框
     */
    public boolean showAvatarFrame = false;
}
