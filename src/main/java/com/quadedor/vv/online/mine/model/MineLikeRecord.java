package com.quadedor.vv.online.mine.model;

/**
 * One row of the favourite list provider: a video, the account it was asked for, and whether that
 * account likes it (the provider's USER_LIKED value).
 */
public class MineLikeRecord {
    public String videoId;
    public String openId;
    public int liked;

    public MineLikeRecord(String videoId, String openId, int liked) {
        this.videoId = videoId;
        this.openId = openId;
        this.liked = liked;
    }
}
