/*
 * Turns a tracking bundle that carries a packed ad model under BuryPort.KEY_AD_MODEL into a flat
 * Bundle holding the ad's package, position id, style, ad id, token, material id and, when
 * present, its deep-link URL. A null input yields an empty Bundle. If the packed string is
 * missing, empty or fails to parse, the input bundle itself is returned unchanged, so callers must
 * handle either shape.
 */
package com.vivo.preview_module.ad.delayopen;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.reportsdk.AdmodelParser;

public abstract class BuryPortUtils {
    public static Bundle extractAdModelBundle(Bundle buryPort) {
        LogUtils2.debug("BuryPortUtils", "handleBundle: buryPort = " + buryPort);
        if (buryPort == null) {
            return new Bundle();
        }
        String adModelPack = buryPort.getString(BuryPort.KEY_AD_MODEL);
        if (!TextUtils.isEmpty(adModelPack)) {
            ADModel admodel = AdmodelParser.parse(adModelPack);
            if (admodel != null) {
                Bundle bundle = new Bundle();
                bundle.putString("appPackage", admodel.getAppPackage());
                bundle.putString("positionID", admodel.getPositionID());
                bundle.putInt("adStyle", admodel.getAdStyle());
                bundle.putString("adId", admodel.getAdUUID());
                bundle.putString("ad_token", admodel.getToken());
                bundle.putString("ad_materialId", admodel.getMaterialUUID());
                if (admodel.getDeepLink() != null) {
                    bundle.putString("dpLinkUrl", admodel.getDeepLink().getUrl());
                }
                // Replacing the reference means only the keys set above are returned; nothing else
                // from the input is carried over.
                buryPort = bundle;
            }
        }
        return buryPort;
    }
}
