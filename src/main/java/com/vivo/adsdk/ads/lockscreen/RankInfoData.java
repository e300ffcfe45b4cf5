/*
 * One rank-list row: links, image paths, summary text with its color and background flag, plus
 * lists of incentive icon paths and the texts shown after the icons.
 */
package com.vivo.adsdk.ads.lockscreen;

import java.util.List;

public interface RankInfoData {
    String getDeepLink();
    String getHotIconPath();
    String getH5Url();
    String getPicPath();
    String getSummary();

    String getSummaryTextColor(); // 文本色值
    boolean isSummaryBackGroundRender(); // 背景是否填充
    String getTitle();
    List<String> getIncentiveIconsPathList(); // 图片地址
    List<IncentiveTextData> getIncentiveTextDataList(); //图片后面的文本
}
