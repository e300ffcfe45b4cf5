/*
 * Holds the settings for one ad request. The media and position IDs are fixed when the object is
 * built. Tracking extras, back-URL info and a source suffix are optional and stay null until their
 * setters run. A flag for collecting device version info defaults to true.
 */
package com.vivo.adsdk.ads;

import com.vivo.adsdk.common.model.BackUrlInfo;

import java.util.HashMap;

public class AdRequestParams {
    /**
     * The setter stores the caller's map reference itself, so later edits to that map show through
     * the getter.
     */
    private HashMap<String, String> mTrackingExtParams;
    private String mMediaId;
    private String mPositionID;
    /**
     * Starts true, so version, brand and model info are requested unless a caller turns it off.
     */
    private boolean needAppStoreVersionCode = true;
    private BackUrlInfo mBackUrlInfo;
    private String mSourceAppend;

    /**
     * Neither ID is checked, so null or empty values are stored as given.
     */
    public AdRequestParams(String mediaId, String positionId) {
        this.mMediaId = mediaId;
        this.mPositionID = positionId;
    }

    public BackUrlInfo getBackUrlInfo() {
        return mBackUrlInfo;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public String getPositionID() {
        return mPositionID;
    }

    public String getSourceAppend() {
        return mSourceAppend;
    }

    public HashMap<String, String> getTrackingExtParams() {
        return mTrackingExtParams;
    }

    /**
     * 是否获取手机的版本信息：版本号、品牌、设备型号
     */
    public boolean isNeedAppStoreVersionCode() {
        return needAppStoreVersionCode;
    }

    public void setBackUrlInfo(BackUrlInfo urlInfo) {
        mBackUrlInfo = urlInfo;
    }

    /**
     * 是否获取手机的版本信息：版本号、品牌、设备型号
     *
     * @param needAppStoreVersionCode
     */
    public void setNeedAppStoreVersionCode(boolean needAppStoreVersionCode) {
        this.needAppStoreVersionCode = needAppStoreVersionCode;
    }

    public void setSourceAppend(String sourceAppend) {
        mSourceAppend = sourceAppend;
    }

    public void setTrackingExtParams(HashMap<String, String> params) {
        mTrackingExtParams = params;
    }
}
