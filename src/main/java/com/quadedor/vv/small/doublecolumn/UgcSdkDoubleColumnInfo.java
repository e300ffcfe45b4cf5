/*
 * Holds one cell of the double-column feed: the video, its display fields, and flags that track
 * whether it has been exposed, reported or preloaded. It also carries a generic extra payload in
 * zData.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.preload.DoublePreloadBean;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnExposeReportItem;

import java.util.List;

/**
 * Keeps the class and field names through code shrinking, so reflective JSON mapping still finds
 * them.
 */
@Keep
public class UgcSdkDoubleColumnInfo<Z> {
    public String collectionId;
    /**
     * Defaults to 0 when the data does not set it.
     */
    public int itemType = 0;
    public OnlineVideo onlineVideo;
    public String coverUrl;
    public String uploadName;

    /**
     * 0:关闭，1：打开
     */
    public int likeStatus;
    public String likeNum;
    public boolean isFeedback;
    public boolean hasReported = false;
    public boolean hasAdReported = false;
    public boolean preLoadUsed;
    public String userIcon;
    public String coverUrlAppend;
    /**
     * 是否自动请求，广告和轮播位置去掉
     */
    public boolean isNeedRefreshSearchTerm = false;
    /**
     * 是否已经曝光过自动请求卡片
     */
    public boolean hasExposeSearchCard = false;
    /**
     * 双行视频展现时间（非广告）
     */
    public long exposeTime;
    public boolean coverLoaded;
    public long preloadMills;
    public UgcSdkDoubleColumnExposeReportItem reportItem;
    public Z zData;

    public boolean hasExpose = false;
    public boolean hasExposeAlg = false;
    public DoublePreloadBean doublePreloadBean;
    public boolean hasDoublePreload;
    public boolean isMixAd = false;
    public List<String> searchCardWords;
    /**
     * 顶部自动请求卡片页面每个词对应item的索引
     */
    public int lastAutoCardSelectPos = -1;
    public String title;
    public boolean isCouponLoadSucceed;
    public int adInsertPos;

}
