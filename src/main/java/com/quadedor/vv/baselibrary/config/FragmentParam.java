/*
 * Serializable set of state for opening a video or aggregation detail page: position, source,
 * channel, uploader, comment, push and aggregation data. addConfig registers the object with
 * FragmentParamStore under pageFrom. setUgcSdkConfig records a ConfigFlags in StrategyRegistry and
 * keeps only its key string in configFlag. The nested objects it holds are all Serializable:
 * AggregationInfo, BrowserExtraParam and OnlineVideoExport.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Keep
public class FragmentParam implements Serializable
{
    /**
     * Values for fragmentType. Its initial value, 0, is FRAGMENT_TYPE_VIDEO_DETAIL.
     */
    public static final int FRAGMENT_TYPE_AGGREGATION_DETAIL = 1;
    public static final int FRAGMENT_TYPE_VIDEO_DETAIL = 0;

    private static final long serialVersionUID = 20210121L;

    public int position;

    public int currentPos;

    public int currentVideoSeq;

    public int pushLevel;

    public boolean isLoadSuccess;

    public String videoId;

    public String relatedVideoId;

    public String currentVideoId;//在列表中视频当前展示的id

    //页面来源pageFrom
    public int pageFrom;

    public String replyId;

    public int currentPlayPosition;

    public int currentRankSeq;

    //当前排行榜视频id
    public String currentRankId;

    public long currentRankVersion;

    public String src;

    //当前是否为沉浸式全屏状态
    public boolean isImmersive = false;

    public boolean fromPendant = false;

    public long oxyFragmentAddTime;

    public String preloadVideoId;

    public String uploaderId;

    public String uploaderSource;

    public boolean isChannel = false;

    public boolean isFollow = false;

    public String channelId;

    public String channelIdFollow;

    public String channelName;

    public int categoryId;

    public String coverStr;

    // 封面图片url
    public String coverUrl;

    public String forbidStr;

    public boolean isFeedsChannel;

    public boolean isDiscover;

    public boolean isShowSearchEntrance;

    public int pushScene;

    public String pushId;

    public String deeplinkVideoId;

    public int videoType = 2;

    public int userLiked;

    public int likedCount;

    public int sceneType = -14;

    public String autoCardCategory;

    public boolean hasMore;

    public String sessionId;

    public String hostEntrance;

    public boolean canGuide;

    public boolean isNeedPreLoad = false;

    public boolean isRelatedVideoSingle = false;

    public int fragmentType = 0;

    public boolean isShowLiveEntrance = true;

    public String relatedTag;

    public int enterDetailPageType;

    public AggregationInfo aggregationInfo;
    public String aggregationVideoId;
    public int aggregationCurrentNum;
    public int aggregationLastEpisode;
    public String aggregationCover;
    public String aggregationName;
    public String aggregationId;


    public int msgInteractType;
    public String commentId;
    public String toReplyId;
    public int uploaderVideoSize;
    public int uploaderVideoPosition;

    public String videoAppId;
    public String videoAppIdFollow;

    public int loadType;

    public String configFlag = "default_config_flag";

    public String videoExportsJson;

    public boolean isMainDetailPage;

    public BrowserExtraParam browserCardParam;

    /**
     * Serializing this object also serializes the Map and List implementations stored here and
     * below, so they must be serializable too, as HashMap and ArrayList are.
     */
    public Map<String, String> extendedMap;

    public boolean isClickCommentIcon;

    public boolean isUseTrustAdSdk;

    public int touTiaoMidPushTestValue;

    // 是否自动弹出评论框
    public boolean autoPopComment;

    public boolean isMute;
    public boolean fromFullScreen;

    public List<OnlineVideoExport> onlineVideoExports;

    public boolean blockLowQualityWorks = false;

    /**
     * The object is stored under pageFrom, so pageFrom must be set before this is called.
     */
    public void addConfig()
    {
        FragmentParamStore.putParam(pageFrom, this);
    }


    /**
     * 设置UGC sdk配置
     */
    public void setUgcSdkConfig(ConfigFlags configFlags)
    {
        // Null and DEFAULT leave configFlag at "default_config_flag". Any other flag is registered
        // in StrategyRegistry under its flagKey, and that key is stored here so it can be looked
        // up later.
        if (configFlags != null)
        {
            if (configFlags != ConfigFlags.DEFAULT)
            {
                StrategyRegistry.getInstance().handlers.put(configFlags.flagKey, configFlags);
                this.configFlag = configFlags.flagKey;
            }
        }
    }

    @Keep
    public static class AggregationInfo implements Serializable
    {
        private static final long serialVersionUID = 202101211L;

        public String aggregationId;

        public String uploaderId;
    }
}
