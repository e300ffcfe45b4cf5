/*
 * Adds click and jump callbacks on top of the inherited onNoAD, so one listener hears both
 * failures and interactions.
 */
package com.vivo.adsdk.ads;

import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 可点击广告的监听：点击、跳转前与需要媒体自行跳转时回调。
 */
public interface ClickableBaseADListener extends BaseADListener {
    void onADClicked();

    void onPreJump(VivoADConstants.AdJumpType adJumpType);

    void onNeedJump(VivoADConstants.AdJumpType adJumpType, String url, String extData, ADModel adModel);
}
