/*
 * Returns a position's customized download DSP list from the SDK config singleton, falling back to
 * an empty list when the ID is empty, no config exists, the list is null or empty, or any
 * exception is thrown.
 */
package com.vivo.adsdk.ads.config;

import android.text.TextUtils;

import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.util.ArrayList;

public class MediaConfigUtil {
    private static final String TAG = "MediaConfigUtil";

    /**
     * 获取定制化配置的下载dsp列表
     *
     * @param positionId 位置ID
     * @return 定制化配置的下载dsp列表
     */
    public static ArrayList<Integer> getCustomizedDownloadDsp(String positionId) {
        ArrayList<Integer> customizedDownloadDspList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(positionId)) {
                return customizedDownloadDspList;
            }
            PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
            if (positionConfig == null) {
                return customizedDownloadDspList;
            }
            customizedDownloadDspList = positionConfig.getCustomizedDownloadDsp();
            // A null or empty result is replaced with a fresh list, so callers never receive null.
            if (customizedDownloadDspList == null || customizedDownloadDspList.isEmpty()) {
                customizedDownloadDspList = new ArrayList<>();
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, "getCustomizedDownloadDsp error, " + e.getMessage());
        }
        return customizedDownloadDspList;
    }
}
