/*
 * Carries everything the uploader page needs about the uploader and the video being shown, as
 * public mutable fields. The no-argument constructor leaves every field at its Java default (null
 * strings, zero ints, false), which is the bare event that clears the page. The full constructor
 * copies each argument into its field unchanged.
 */
package com.quadedor.vv.small.eventbus;

/**
 * Carries the uploader of the video a feed shows, for the uploader page beside it; a bare event clears it.
 */
public class UploaderInfoEvent {
    public int sourceType;
    public String nickname;
    public String userIconUrl;
    public String userId;
    public String videoDesc;
    public String videoSource;
    public int followed;
    public String reqId;
    public String traceId;
    public boolean isAlgScene;
    public int positionInData;
    public int sceneType;
    /**
     * Scopes the event to one activity by its hash, as PlayVideoEvent and UploaderHideEvent do.
     */
    public int activityHashCode;
    public String videoId;
    public String ugcRequestTime;

    public UploaderInfoEvent() {
    }

    /**
     * Arguments follow field order, and several strings sit side by side, so callers must keep
     * positions exact.
     */
    public UploaderInfoEvent(int sourceType, String nickname, String userIconUrl, String userId, String videoDesc,
            String videoSource, int followed, String reqId, String traceId, boolean isAlgScene, int positionInData,
            int sceneType, int activityHashCode, String videoId, String ugcRequestTime) {
        this.sourceType = sourceType;
        this.nickname = nickname;
        this.userIconUrl = userIconUrl;
        this.userId = userId;
        this.videoDesc = videoDesc;
        this.videoSource = videoSource;
        this.followed = followed;
        this.reqId = reqId;
        this.traceId = traceId;
        this.isAlgScene = isAlgScene;
        this.positionInData = positionInData;
        this.sceneType = sceneType;
        this.activityHashCode = activityHashCode;
        this.videoId = videoId;
        this.ugcRequestTime = ugcRequestTime;
    }
}
