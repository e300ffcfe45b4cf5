package com.vivo.adsdk.common.util;

import android.text.TextUtils;

import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.SpareAdInfo;

import java.util.List;
import java.util.Map;

/**
 * 备用广告选取
 */
public class AdPickUtil {

    private AdPickUtil() {
    }

    public static ADModel pickSpareAd(Map<String, List<SpareAdInfo>> spareAdInfoMap, String slotId, Map<String, String> params) {

        if (spareAdInfoMap == null) {
            return null;
        }

        if (TextUtils.isEmpty(slotId)) {
            return null;
        }

        List<SpareAdInfo> spareAdInfoList = spareAdInfoMap.get(slotId);

        //1.该广告位没有备用广告
        if (spareAdInfoList == null) {
            if (params != null && !params.containsKey("pick_spare_reason")) {
                //原因 0：该广告位没有备用广告
                params.put("pick_spare_reason", String.valueOf(0));
            }
            return null;
        }

        //2.优先选取素材已下载好的备用广告
        for (SpareAdInfo spareAdInfo : spareAdInfoList) {
            ADModel adModel = spareAdInfo.getADModel();
            ADMaterial adMaterial = adModel.getMaterialOfScreen();
            if (adMaterial != null && MaterialDownload.isDownload(adMaterial.getPicUrl(), true)) {
                return adModel;
            }

            //原因 1：备用广告素材尚未下载
            if (params != null) {
                params.put("pick_spare_reason", String.valueOf(1));
            }
        }
        return null;

    }

}
