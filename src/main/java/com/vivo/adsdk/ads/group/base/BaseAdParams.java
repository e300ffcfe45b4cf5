/*
 * Serializable set of request parameters shared by ad types: media and position ids, a play
 * condition, back-URL info, tracking extras and a map of extra arguments. Most members are plain
 * accessors; addExtraArgs is the only one that merges its input rather than replacing a field.
 */
package com.vivo.adsdk.ads.group.base;

import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.common.model.BackUrlInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseAdParams implements Serializable {
    private static final String TAG = "BaseAdParams";
    private BackUrlInfo backUrlInfo;
    private String mediaId;
    private PlayCondition mPlayCondition;
    private String positionId;
    /**
     * Null until setTrackingExtParams is called.
     */
    private HashMap<String, String> mTrackingExtParams = null;
    private boolean requestSecureBySdk = true;
    /**
     * Starts empty and is only ever added to in this class. getExtraArgs returns this same map, so
     * changes made through it change these params.
     */
    private HashMap<String, String> extraArgs = new HashMap<>();

    public HashMap<String, String> getTrackingExtParams() {
        return this.mTrackingExtParams;
    }

    public void setTrackingExtParams(HashMap<String, String> trackingExtParams) {
        this.mTrackingExtParams = trackingExtParams;
    }

    public boolean isSecureRequestBySdk() {
        throw null;
    }

    public void setSecureRequestBySdk(boolean requestSecureBySdk) {
        throw null;
    }

    public BaseAdParams(String mediaId, String positionId) {
        this.mediaId = mediaId;
        this.positionId = positionId;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getPositionId() {
        return this.positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public HashMap<String, String> getExtraArgs() {
        return this.extraArgs;
    }

    /**
     * Copies entries, skipping any with a null key or value, and overwrites existing keys: merging
     * {a=1, b=null} into {a=0} gives {a=1}. A null or empty argument does nothing, and any
     * exception during the copy is swallowed, leaving whatever was copied so far.
     */
    public void addExtraArgs(HashMap<String, String> extraArgs) {
        if (extraArgs != null && !extraArgs.isEmpty()) {
            try {
                for (Map.Entry<String, String> entry : extraArgs.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        this.extraArgs.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public BackUrlInfo getBackUrlInfo() {
        return this.backUrlInfo;
    }

    public void setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
    }

    public PlayCondition getPlayCondition() {
        return this.mPlayCondition;
    }

    public void setPlayCondition(PlayCondition playCondition) {
        this.mPlayCondition = playCondition;
    }
}
