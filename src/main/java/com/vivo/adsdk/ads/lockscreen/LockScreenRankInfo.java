/*
 * Rank-list content: a background picture path, a button and the list of rows.
 */
package com.vivo.adsdk.ads.lockscreen;

import java.util.List;

public interface LockScreenRankInfo {
    String getBgPicPath();//榜单背后的图片
    RankButtonData getButton();//排行榜按钮
    List<RankInfoData> getAllRankInfo();//排行榜每一行的内容列表
}
