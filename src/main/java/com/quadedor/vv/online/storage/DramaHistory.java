/*
 * Holds one playback-history record for a short-drama collection as a plain mutable bean, which
 * DramaHistoryDao writes to and reads back from the drama_history table. The eight-argument
 * constructor takes values in the same order as the table's columns, and
 * DramaHistoryDao.readEntity passes cursor values in that order. The getters and setters are what
 * the DAO uses to bind each field and to copy fields between instances.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

/**
 * 短剧播放记录表.
 */

@Keep
public class DramaHistory {
    /**
     * 短剧合集ID，唯一值
     */
    private String aggregationId;
    /**
     * 短剧合集name
     */
    private String aggregationName;
    /**
     * 播放时集号
     */
    private int currentNum;
    /**
     * 播放记录时间
     */
    private long time;
    /**
     * 封面图宽度
     */
    public int width;
    /**
     * 封面图高度
     */
    public int height;
    /**
     * 封面图地址
     */
    public String url;
    /**
     * 短剧总播放个数
     */
    private long playCount;

    /**
     * Arguments are matched by position, not by name, because DramaHistoryDao.readEntity calls
     * this constructor positionally in column order. Swapping two int arguments such as width and
     * height would still compile, but the values would be stored crossed.
     */
    public DramaHistory(String aggregationId, String aggregationName, int currentNum, long time,
                        int width, int height, String url, long playCount) {
        this.aggregationId = aggregationId;
        this.aggregationName = aggregationName;
        this.currentNum = currentNum;
        this.time = time;
        this.width = width;
        this.height = height;
        this.url = url;
        this.playCount = playCount;
    }

    /**
     * Leaves the strings null and the numbers at zero. The DAO binds a null aggregationId as SQL
     * NULL, which the unique index on AGGREGATION_ID allows.
     */
    public DramaHistory() {
    }

    public String getAggregationId() {
        return aggregationId;
    }

    public String getAggregationName() {
        return aggregationName;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getHeight() {
        return height;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setAggregationId(String aggregationId) {
        this.aggregationId = aggregationId;
    }

    public void setAggregationName(String aggregationName) {
        this.aggregationName = aggregationName;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
