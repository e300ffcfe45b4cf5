/*
 * Holds the request body for a video recommendation as public fields that Gson maps by their own
 * names.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

@Keep
public class IVideoRecRequest {

    /**
     * These two values are the ones pushVideoType accepts, matching its comment: 0 for a
     * mid-length video and 1 for an MV.
     */
    public static final int I_VIDEO_PUSH_VIDEO_TYPE_SMALL = 0;
    public static final int I_VIDEO_PUSH_VIDEO_TYPE_MV = 1;

    // 视频卡片id
    public String videoId;
    public String pushVideoId;
    /**
     * Is a boxed Integer, so it can be null, while the int and boolean fields default to 0 and
     * false.
     */
    public Integer startType;
    // 当前视频播放开始时间
    public String startTimes;
    // 视频开始来源
    public String startSource;
    // 是否是合作卡片，若是则传true
    public boolean isPartnerCard;
    // 合作伙伴卡片 id
    public String partnerVideoId;
    // 卡片播放后是否跳转，若是则传true
    public boolean cardJump;
    // 视频类型：0-中视频，1-MV
    public int pushVideoType;
    // 头条中视频推广实验值
    public int touTiaoMidPushTestValue;
}
