/*
 * Carries an ad model between components by storing its JSON string in a Bundle under KEY_AD_MODEL
 * and reading it back.
 */
package com.vivo.adsdk.ads.config;

import android.os.Bundle;

import com.vivo.adsdk.common.model.ADModel;

public class BuryPort {

    /**
     * Public and not final, so reassigning it changes the key for both writing and reading.
     */
    public static String KEY_AD_MODEL = "adModel";

    /**
     * 广告参数设置
     * @param adModel 广告数据模型
     * @return 参数设置
     */
    public static Bundle getADModel(ADModel adModel) {
        Bundle bundle = new Bundle();
        // A null model still writes the key, with an empty string.
        String value = "";
        if (adModel != null) {
            value = adModel.getJsonStr();
        }
        bundle.putString(KEY_AD_MODEL, value);
        return bundle;
    }

    /**
     * 获取广告数据
     * @param source 参数
     * @return 广告数据
     */
    public static String showString(Bundle source) {
        // A null bundle gives ""; a bundle without the key gives null from getString.
        if (source != null) {
            return source.getString(KEY_AD_MODEL);
        }
        return "";
    }

}
