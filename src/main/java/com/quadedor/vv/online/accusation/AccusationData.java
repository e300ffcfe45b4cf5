package com.quadedor.vv.online.accusation;

import java.io.Serializable;
import java.util.List;

/**
 * One accusation as the report pages carry it: the reported video or comment, who and where it
 * came from, the offered and checked reasons, and what to do with the item afterwards.
 */
public class AccusationData implements Serializable {
    public long dbId;
    public String videoId;
    public int type;
    public int videoType;
    public String entryFrom;
    public boolean needDispatch;
    public boolean needFeedDelete;
    public String beReportOpenid;
    public String beReportUserId;
    public String beReportUserName;
    public String beReportNickname;
    public String videoCoverUrl;
    public String source;
    public int sceneType;
    public String traceId;
    public String ugcReqId;
    public String ugcReqTime;
    public String hostSource;
    public String mKsExpTag;
    public String mKsReqId;
    public int positionInData;
    public String videoTitle;
    public long videoPublishTime;
    public String shareUrl;
    public int reportFrom;
    public int accusationType;
    public String nextVideoId;
    public String content;
    public String commentId;
    public long publishTime;
    public String replyId;
    public int replyType;
    public String bulletId;
    public List<AccusationTitleData> rawTitleList;
    public List<AccusationTitleData> checkedTitleList;
}
