/*
 * Builds the bundle that goes along with a promotion ad click, carrying the click type and the
 * link to open.
 */
package com.vivo.preview_module.util;

import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

/**
 * Description : 广告点击跳转参数构建
 */
public abstract class PromotionAdParams {

    /**
     * build参数
     * @param ad 广告
     * @param item 广告子项
     * @param clickType 点击方式
     * @return 跳转参数
     */
    public static BundleWrapper buildAdClickParams(PromotionAd ad, PromotionAdItem item, String clickType) {
        // Whenever ad is non-null, its button link is used, whatever it holds. The item's link is
        // read only when ad is null, and "" is used when both are null.
        String linkUrl = ad != null ? ad.getButtonLinkUrl() :
                (item != null ? item.getLinkUrl() : "");
        return new BundleWrapper()
                .putString("key_click_type_for_ad_sdk", clickType)
                .putString("key_click_url_for_ad_sdk", linkUrl);
    }

}
