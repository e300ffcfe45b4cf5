/*
 * Serializable pair of incentive text and color, set in the constructor; the fields are
 * package-private, so classes in this package can still change them.
 */
package com.vivo.adsdk.ads.lockscreen;

import java.io.Serializable;

public class IncentiveTextDataClass implements Serializable {

    // 图标旁边的激励文本
    String incentiveText;

    // 激励文本的颜色
    String incentiveColor;

    public IncentiveTextDataClass(String incentiveText, String incentiveColor) {
        this.incentiveText = incentiveText;
        this.incentiveColor = incentiveColor;
    }

    public String getIncentiveColor() {
        return incentiveColor;
    }

    public String getIncentiveText() {
        return incentiveText;
    }

}
