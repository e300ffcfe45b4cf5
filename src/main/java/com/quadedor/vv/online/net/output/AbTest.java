/*
 * Holds the experiment and feature switches that arrive inside the gray-strategy config. Gson
 * fills the public fields by name, or by the key given in @SerializedName. Because the class has a
 * default constructor, a field the JSON leaves out keeps its initializer.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AbTest {

    public int modifyNotInterestedSwitch;

    /**
     * 推荐评论置顶配置, 1：开启开关
     */
    public int rcmdReply;

    /**
     * 自定义Fling速度
     */
    public int minFlingVelocity;
    public int minDistanceFling;

    public int kxkCommentPreloadTime;

    /**
     * The value is kept as text, read from the key enable_quic.
     */
    @SerializedName("enable_quic")
    public String enableQuic;

    /** 播放速度 */
    public int playSpeedSwitch;

    /**
     * 播放器开关
     */
    public int serverAllowAutoPlay = 1;

    /**
     * h265
     * -1服务未返回时，播放器内部判断硬解能力
     * 1硬解
     * 0软解
     */
    public int isH265 = -1;

    public String vctTagSwitch;

    public int isPrintFd;

    @SerializedName(value = "default_channel")
    public String defaultExploreChannel;

    /**
     * 观看历史功能 1 开启 0 关闭 默认0
     */
    public int watchHistoryFunction;

    /**
     * 延时检测曝光 单位：毫秒
     */
    public Integer delayToDetectExpose;

    /**
     * 是否开启ugc搜索SDK动态View优化策略开关
     */
    public Integer ugcSdkAsyncViewSwitch = 1;

    public int mobileTrafficSave;

    /**
     * 是否开启 ugc搜索sdk 对 view添加的容错开关
     */
    public int ugcSdkViewAddCheck = 1;

    /**
     * The initializer 1 keeps this switch on whenever the server omits it.
     */
    public int errorCatchMsgSwitch = 1;
}
