/*
 * Builds the JSON extra-parameter string sent with ad requests. When the magazine gray-test
 * strategy has transferDataSwitch 1, it starts from the facade's ad extra params and adds a
 * playable-support flag. If the WeChat app's open SDK version can be read, it also adds that
 * version and a fixed openSdkVer. Otherwise only the playable flag is sent. The WeChat version is
 * read once per process and kept in a static field.
 */
package com.quadedor.vv.small.videocontainer;

import android.content.pm.PackageManager;

import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.small.SmallVideoFacade;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdExposureTracker {
    /**
     * -1 means not looked up yet. A failed lookup stores 0, which is not -1, so the package
     * manager is never asked again.
     */
    private static int cachedWechatVersion = -1;

    public static String getExtraParams() {
        UgcSdkConfigOutput.MagazineGrayTestStrategy magazineGrayTestStrategy;
        UgcSdkConfigOutput ugcSdkConfigOutput = MagazineConfig.getInstance().config;
        if (ugcSdkConfigOutput != null && (magazineGrayTestStrategy = ugcSdkConfigOutput.magazineGrayTestStrategy) != null && magazineGrayTestStrategy.transferDataSwitch == 1) {
            JSONObject jSONObject = null;
            try {
                // If this string fails to parse, the error is logged and an empty object replaces
                // it below, so the added keys are still sent.
                jSONObject = new JSONObject(SmallVideoFacade.getInstance().getAdExtraParams());
            } catch (Exception e) {
                VideoLog.printCallStack(e.getMessage());
            }
            if (jSONObject == null) {
                jSONObject = new JSONObject();
            }
            try {
                jSONObject.put("supportPlayable", String.valueOf(AdConfigManager.getInstance().isPlayableSupported() ? 1 : 0));
            } catch (Exception e2) {
                VideoLog.printCallStack(e2.getMessage());
            }
            if (cachedWechatVersion == -1) {
                cachedWechatVersion = getWechatOpenSdkVersion();
            }
            int iCachedWechatVersion = cachedWechatVersion;
            // Version keys are added only for a positive version, so a missing app or missing
            // metadata adds nothing.
            if (iCachedWechatVersion > 0) {
                try {
                    jSONObject.put("wechatVer", String.valueOf(iCachedWechatVersion));
                    jSONObject.put("openSdkVer", "638058496");
                } catch (JSONException e3) {
                    VideoLog.printCallStack(e3.getMessage());
                }
            }
            // The result is null only when no key could be put, never the string "{}".
            if (jSONObject.length() <= 0) {
                return null;
            }
            return jSONObject.toString();
        }
        return getBasicExtraParams();
    }

    private static String getBasicExtraParams() {
        try {
            // The result carries only the playable flag, as "1" or "0"; any failure returns null.
            JSONObject jSONObject = StringUtils2.isEmpty((String) null) ? new JSONObject() : new JSONObject((String) null);
            jSONObject.put("supportPlayable", String.valueOf(AdConfigManager.getInstance().isPlayableSupported() ? 1 : 0));
            return jSONObject.toString();
        } catch (Exception e) {
            VideoLog.printCallStack(e.getMessage());
            return null;
        }
    }

    private static int getWechatOpenSdkVersion() {
        try {
            // GET_META_DATA is needed for metaData to be filled. A missing package or missing
            // metadata yields 0 through the catch.
            return GlobalContext.get().getPackageManager().getApplicationInfo("com.tencent.mm", PackageManager.GET_META_DATA).metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0);
        } catch (Exception e) {
            VideoLog.printCallStack(e.getMessage());
            return 0;
        }
    }
}
