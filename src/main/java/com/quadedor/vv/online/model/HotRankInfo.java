/*
 * Plain data holder for one entry of a hot ranking list: its rank, heat value, position and count
 * within a video collection, cover, corner badge, list version and update time. The two long
 * constructors fill the same fields in the same order, and the second also sets listType. The
 * no-argument constructor leaves every field at its default. Most fields are public, so callers
 * can use them directly or through getters and setters that read and assign them unchanged.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class HotRankInfo {
    /**
     * Leaves listType null, along with risingHotRankVersion, eventId, overTime and rankType, which
     * no constructor sets. id is a boxed Long, so null may be passed.
     */
    public HotRankInfo(Long id, String rankId, String rankTitle, long hotVal, int rankSeq, int videoSeq, int videoNum, int type, String cover, int subscript, long hotRankVersion, String updateTime, String channelId) {
        this.id = id;
        this.rankId = rankId;
        this.rankTitle = rankTitle;
        this.hotVal = hotVal;
        this.rankSeq = rankSeq;
        this.videoSeq = videoSeq;
        this.videoNum = videoNum;
        this.type = type;
        this.cover = cover;
        this.subscript = subscript;
        this.hotRankVersion = hotRankVersion;
        this.updateTime = updateTime;
        this.channelId = channelId;
    }

    public HotRankInfo() {
    }

    /**
     * Same as the constructor above plus listType; when a field is added, keep the two in step.
     */
    public HotRankInfo(Long id, String rankId, String rankTitle, long hotVal, int rankSeq, int videoSeq, int videoNum, int type, String cover, int subscript, long hotRankVersion, String updateTime, String channelId, String listType) {
        this.id = id;
        this.rankId = rankId;
        this.rankTitle = rankTitle;
        this.hotVal = hotVal;
        this.rankSeq = rankSeq;
        this.videoSeq = videoSeq;
        this.videoNum = videoNum;
        this.type = type;
        this.cover = cover;
        this.subscript = subscript;
        this.hotRankVersion = hotRankVersion;
        this.updateTime = updateTime;
        this.channelId = channelId;
        this.listType = listType;
    }

    private final int MESSAGE_MAX_LENGTH = 10;
    /**
     * Boxed, so unlike the primitive fields it can be null; it is private and reached only through
     * getId and setId.
     */
    private Long id;
    public String rankId;
    // rankTitle:榜单标题
    public String rankTitle;
    // hotVal: 热度值
    public long hotVal;
    // rankSeq:  排名
    public int rankSeq;
    // videoSeq:  视频合集中的具体位置
    public int videoSeq;
    // videoNum:  视频合集中视频个数
    public int videoNum;
    /**
     * No range is checked anywhere here; any int is stored as given.
     */
    public int type;
    // cover:  封面
    public String cover;
    // subscript:  角标
    public int subscript;
    // hotRankVersion:  热榜版本号
    public long hotRankVersion;
    // updateTime: 更新时间
    public String updateTime;
    public String channelId;
    /**
     * These five fields have no getter or setter and no constructor sets them, so callers use them
     * directly; a new object holds 0, null or false in them.
     */
    public long risingHotRankVersion;
    public String eventId;
    public String listType;
    public boolean overTime;
    public int rankType;

    public String getChannelId() {
        return channelId;
    }

    public String getCover() {
        return cover;
    }

    public long getHotRankVersion() {
        return hotRankVersion;
    }

    public long getHotVal() {
        return hotVal;
    }

    public Long getId() {
        return id;
    }

    public String getListType() {
        return listType;
    }

    public String getRankId() {
        return rankId;
    }

    public int getRankSeq() {
        return rankSeq;
    }

    public String getRankTitle() {
        return rankTitle;
    }

    public int getSubscript() {
        return subscript;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getVideoSeq() {
        return videoSeq;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHotRankVersion(long hotRankVersion) {
        this.hotRankVersion = hotRankVersion;
    }

    public void setHotVal(long hotVal) {
        this.hotVal = hotVal;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setRankSeq(int rankSeq) {
        this.rankSeq = rankSeq;
    }

    public void setRankTitle(String rankTitle) {
        this.rankTitle = rankTitle;
    }

    public void setSubscript(int subscript) {
        this.subscript = subscript;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public void setVideoSeq(int videoSeq) {
        this.videoSeq = videoSeq;
    }
}
