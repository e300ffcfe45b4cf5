/*
 * Supplies an ad item, a source id and a ready listener; every default returns null or ignores its
 * argument, so implementers override only what they have.
 */
package com.quadedor.vv.ad.listener;

import com.quadedor.vv.ad.model.AdsItem;

/**
 * 提供广告数据
 */
public interface AdDataProvider {
    default AdsItem getAdsItem() {
        return null;
    }

    default String getSourceId() {
        return null;
    }

    default void setActionListener(ActionListener actionListener) {

    }
}
