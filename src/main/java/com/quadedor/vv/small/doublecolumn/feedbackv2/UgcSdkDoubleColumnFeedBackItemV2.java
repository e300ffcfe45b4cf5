/*
 * Holds one row of the feedback list. Its type value marks the row as a title, an item or a jump,
 * and each delegate's isForViewType matches on it. reportType and dislikeType choose the spoken
 * description template. @Keep stops code shrinking from removing or renaming the class.
 */
package com.quadedor.vv.small.doublecolumn.feedbackv2;

import androidx.annotation.Keep;

@Keep
public class UgcSdkDoubleColumnFeedBackItemV2 {
    public static final int FEEDBACK_TYPE_TITLE = 0; // 标题
    public static final int FEEDBACK_TYPE_ITEM = 1;  // 具体类型
    public static final int FEEDBACK_TYPE_JUMP = 2;  // 跳转
    public int type;
    public String keyWord;
    public String iaiWord;
    public String id;
    public int reportType;  // 1:给接口返回id,2:给接口返回id和关键词

    public static final int REPORT_TYPE_ONLY_ID = 1;
    public static final int REPORT_TYPE_ID_WITH_WORD = 2;

    public static final int DISLIKE_TYPE_INTEREST = 0;  // 内容不感兴趣
    public static final int DISLIKE_TYPE_OTHER = 3;  // 其它
    public static final int DISLIKE_TYPE_ROAST = 4;  // 吐槽
    public static final int DISLIKE_TYPE_EMPTY = 5;
    public int dislikeType;
    /**
     * Set only by the last constructor, and 0 otherwise.
     */
    public int actionId;

    /**
     * Sets only keyWord. Every int field stays 0, so type reads as FEEDBACK_TYPE_TITLE and
     * dislikeType as DISLIKE_TYPE_INTEREST.
     */
    public UgcSdkDoubleColumnFeedBackItemV2(String data) {
        this.keyWord = data;
    }

    public UgcSdkDoubleColumnFeedBackItemV2(String keyWord, String iaiWord,int type, String id, int reportType,int dislikeType) {
        this.keyWord = keyWord;
        this.iaiWord = iaiWord;
        this.type = type;
        this.id = id;
        this.reportType = reportType;
        this.dislikeType = dislikeType;
    }

    /**
     * Leaves id and iaiWord null and reportType 0. Since 0 matches neither REPORT_TYPE constant,
     * such an item never gets the server description template.
     */
    public UgcSdkDoubleColumnFeedBackItemV2(int actionId, String keyWord, int type,int dislikeType){
        this.actionId = actionId;
        this.keyWord = keyWord;
        this.type = type;
        this.dislikeType = dislikeType;
    }
}
