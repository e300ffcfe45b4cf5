/*
 * Holds the whole accusation form state as public fields with no logic of its own. Being
 * Serializable lets it go into a Bundle or Intent extra whole. The title lists hold
 * AccusationTitleData, which is Serializable too, but the list objects stored in these List fields
 * must also be serializable at runtime or writing the form fails.
 */
package com.quadedor.vv.online.accusation.bean;

import java.io.Serializable;
import java.util.List;

public final class AccusationFormData implements Serializable {

    public int contentType;

    public String videoTitle;

    public int scene;

    public List<AccusationTitleData> titleList;

    public List<AccusationTitleData> subTitleList;

    public String requestDt;

    public String traceId;

    /**
     * Passed as the last argument of the unlock event that AccusationChildDelegate fires when its
     * description field is tapped.
     */
    public String commentId;

    public int accusationType;

    public int pageType;

    public int selectedPosition;

    public String videoId;

    public long commentTime;

    public String commentContent;

    public String commentUserId;

    public String commentUserName;

    public int commentLevel;

    public String replyId;

    public String replyContent;

    public long replyTime;

    public String replyUserId;

    public boolean isReply;

    public boolean fromDetail;

    public String partnerId;

    public String channelId;

    public String source;

    public String episodeId;

    public int videoType;

    public String dramaId;

    public String accountId;

    public String userId;

    public String coverUrl;

    public String upId;

    public String upSource;

    public long publishTime;

    public String accusationTipLabel;

    public String extraInfo;

    public String sourceFrom;

    public String contactInfo;

    public String reportUrl;

    public List<AccusationTitleData> caseTitles;

    public List<AccusationTitleData> extraCaseTitles;

    public int commentType;

    public int commentPage;

    public int commentCount;

    public long uploadTime;

    public String uploadToken;

    public boolean isAnonymous;

    public boolean isSubmitted;

    public String videoUrl;

    public String sessionId;

    public String roomId;

    public String liveId;

    public int platform;

    public String language;

    public String channel;

    public String appVersion;

    public String reportContent;

    public String reportTitle;

    public int reportType;

    public long reportTime;

    public String reportSource;

    public int reportStatus;

    public String reporterId;

    public String reporterName;

    public String targetId;

    public String targetName;

    public String imageUrl;

    public int imageCount;

    public String imageKey;

    public long videoTime;

    public String uploaderId;

    public String uploaderName;
}
