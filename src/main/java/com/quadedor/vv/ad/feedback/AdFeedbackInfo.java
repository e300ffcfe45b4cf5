package com.quadedor.vv.ad.feedback;

import java.util.List;

/**
 * What the ad feedback dialogs need of one ad in the video feed: its dislike API and pages, the
 * video it stands in, and the request it came with. AdFeedbackUtil builds it from an OnlineVideo.
 */
public class AdFeedbackInfo {
    public boolean isUgcNativeAd;
    public String linkUrl;
    /** The dislike API the chosen reasons are sent to. */
    public String dislikeUrl;
    /** The "why do I see this ad" page. */
    public String adDeclareUrl;
    /** The dislike page (H5) that the spam report opens. */
    public String dislikeUrlH5;
    public boolean isSpecialStyle;
    public String adUuid;
    public String videoId;
    public int videoType;
    public String hostEntrance;
    public String reqId;
    public String hostSource;
    public String adIdentifier;
    /** The dislike reasons offered; null when the ad has none. */
    public List<FeedbackOption> dislikeOptions;
    /** The ad's place in its list. */
    public int positionId;
}
