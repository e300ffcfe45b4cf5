/*
 * Callback that receives the ad model when its toast text is clicked.
 */
package com.vivo.adsdk.ads.api;

import com.vivo.adsdk.common.model.ADModel;

/**
 * 点击toast文案回调
 */
public interface ToastClickListener {
    void onToastClick(ADModel adModel);
}
