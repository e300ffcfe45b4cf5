/*
 * Request parameters for loading a video list, serialised with Gson: @SerializedName sets the JSON
 * key and transient fields are left out. Callers fill the public fields and copy an input with
 * clone before changing it. The cold-start flag comes from a static value that each new instance
 * copies at construction. The int constants name preload modes and the page a detail view was
 * opened from.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

@Keep
public class VideoListInput implements Cloneable {
    public static final int PRE_LOAD_TYPE_NONE = 0;                 // 不预加载
    public static final int PRE_LOAD_TYPE_RECOMMEND = 1;            // 推荐预加载 (一刷)
    public static final int PRE_LOAD_TYPE_SLIDE_TAB = 2;            // 滑动tab预加载  (非一刷)
     //标记视频详情页来源
    public static final int FROM_PAGER_VIDEO_FEEDS = 0;
    public static final int FROM_PAGER_EXPLORE = 1;
    public static final int FROM_PAGER_EXPLORE_TOPIC = 2;
    public static final int FROM_PAGER_EXPLORE_TOPIC_COVER = 3;
    public static final int FROM_PAGER_DETAIL_TOPIC = 4;  //视频详情页的话题列表
    public static final int FROM_PAGER_HORIZONTAL_SCREEN = 5;   //横屏页
    public static final int FROM_PAGER_EXPLORE_AMAZING = 6; // 探索页惊喜tab入参
    public static final int FROM_PAGER_I_VIDEO_ATTENTION = 7;   //i视频关注页
    public static final int FROM_PAGER_I_VIDEO_ATTENTION_DEEPLINK = 8;   //i视频关注页deepLink

    /**
     * Set from ReportFacade.isColdStart() when the class loads, and replaced by
     * setIsColdFirstRefresh.
     */
    public static boolean sColdFirstRefresh = ReportFacade.isColdStart();//是否冷启动首刷

    /**
     * transient, as are fromPager, pageFrom, requestTime and isFromChannel, so Gson leaves it out
     * of the request body.
     */
    public transient OnlineVideo deepLinkVideo; //推荐的小视频推送，添加到列表首位
    public transient int fromPager = FROM_PAGER_VIDEO_FEEDS;
    //正在播放的视频
    public String seedVideoId;
    public String seedPartnerVideoId;
    public String videoId;
    //正在播放的直播播放流
    public String playIds;
    /**
     * Sent under the key "ua" rather than the field name.
     */
    @SerializedName("ua")
    public String userAgent;
    public String mobilUserModel; //手机型号
    public String moduleId; //视频位置（首页 个人中心等）
    public String pcursor;
    public int pageNo;
    /**
     * A String, while pageNo is an int.
     */
    public String pageSize;
    public String subjectId;
    public String topicId; //话题ID
    public int categoryId;
    public String channelId; //频道ID
    public String deeplinkUrl; //视频详情页deeplinkUrl
    public transient  String pageFrom;   // 明确告知这一刷是哪个页面
    public transient String requestTime;

    public String topVideoId; //置顶视频ID
    public int privacyPolicyFirstReq;  //是否首次拉取
    public boolean isTabClick;  //二刷是用户点击某个tab，非视频切刘
    public boolean isFollow;  // true:关注页，false：推荐页
    public String sessionId;
    public boolean innerFirstOpt;
    /**
     * Copied from sColdFirstRefresh when the instance is built, so later calls to
     * setIsColdFirstRefresh leave existing inputs unchanged.
     */
    @SerializedName("isColdFirstRefresh")
    public boolean isColdFirstRefresh = sColdFirstRefresh;//是否冷启动首刷
    public String contentSource; //简单路由策略
    public int supportDouYinPartner; //是否支持大视频-抖音合作内容
    public int supportAiHotRank;
    public boolean needBanner; //是否需要banner
    public String browserRequestString;
    public String vivoVideoRequestString;
    public String horizontalVideoSource; //横视的上报字段
    public String horizontalVideoId;
    /**
     * Starts at 1 (with recommendation text); being an Integer, it can also be set to null.
     */
    public Integer recType = 1; //0无推荐语，1有推荐语
    public boolean isImmersiveScenes; //是否为沉浸式落地页
    public boolean isPlayerView; //沉浸式落地页的播放器
    public String cursor; //接口需要的下一次请求数据的cursor
    public String strategyType; //自定义二三刷调动
    public String refreshType; //二刷请求自定义类型（如探索页：自动刷新、二刷等）
    public String hostEntrance;
    public String serverHostEntrance; //接口Path后面某一个字段
    public String ugcReferral; //用于二推的来源
    public String exportAdMaterialRequest;

    public int loginMode; //登录按钮的弹出形式
    /**
     * needRequestAd and needAdMix both start at 0, so ad interfaces and mixed ads stay off unless
     * a caller sets them.
     */
    public int needRequestAd = 0; //1、需要广告相关接口；0、不需要广告相关接口
    public int needAdMix = 0; //视频流上插入广告视频
    //是否来自推送
    public boolean isFromPush;
    public String pushId;
    //是否来自频道
    public transient boolean isFromChannel = false;

    //是否来自底部
    public boolean isFromBottom;

    public boolean isMixPlay; //是否是新混流

    //推送相关参数
    public String docPushId;

    public String activePushId;

    //频道名称
    public String channelName;

    public int refreshCount;
    /**
     * Sent under the key "timeStamp".
     */
    @SerializedName("timeStamp") public String mTimeStamp; //请求接口的时间戳

    //搜索Id
    public String searchId;

    //是否需要备用视频
    @SerializedName("needBackupVideo") public boolean mNeedBackupVideo;

    //是否需要轻视频
    public boolean needBravoZo = false;


    //请求id
    public String reqId;
    public String interestTags;

    //是否需要直播
    public boolean needLive;
    //合作内容渠道id
    public Integer partnerSource;

    //请求合作伙伴使用
    public String useOperationPool;

    public Integer videoCount;
    public int videoType;//视频类型

    /**
     * Affects only instances constructed after the call.
     */
    public static void setIsColdFirstRefresh(boolean isColdFirst) {
        sColdFirstRefresh = isColdFirst;
    }

    /**
     * Shallow copy: deepLinkVideo and the other object fields are shared with the original, so
     * changes through those objects show in both. On CloneNotSupportedException the original is
     * logged and returned.
     */
    @Override
    public Object clone() {
        VideoListInput o = this;
        try {
            o = (VideoListInput) super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
        }
        return o;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    public VideoListInput() {
    }

    /**
     * Sets only refreshCount; every other field keeps its initialiser, including
     * isColdFirstRefresh from the static flag.
     */
    public VideoListInput(int refreshCount) {
        this.refreshCount = refreshCount ;
    }

}
