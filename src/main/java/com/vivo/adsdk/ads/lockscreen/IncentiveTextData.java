/*
 * Text and color pair shown beside an incentive icon, as returned by RankInfoData.
 */
package com.vivo.adsdk.ads.lockscreen;

public interface IncentiveTextData {

    // 图标旁边的激励文本
    String getIncentiveText();

    // 激励文本的颜色
    String getIncentiveColor();
}
