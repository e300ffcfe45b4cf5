package com.quadedor.vv.online.accusation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Passed between screens as Serializable, so every field type must stay serializable, including
 * the title lists.
 */
public final class AccusationFormData implements Serializable {

    public int contentType;

    public String videoTitle;

    public int scene;

    public List<AccusationTitleData> titleList;

    public List<AccusationTitleData> subTitleList;

    public String requestDt;

    public String traceId;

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
}
