/*
 * Holds one bidding ad load as plain mutable fields that a caller fills through the setters and
 * loaders read back through the getters. Several getters expose one field under a second name, so
 * readers using either name see the same value. There is no validation or copying: each getter
 * returns exactly what was last set, or the field's starting value.
 */
package config;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;

import java.util.HashMap;

/**
 * The load config a bidding ad request hands to the third-party feed loaders: the winning dsp, its
 * position ids, the bid's load param and uuids, and the switches the loaders and native ads read.
 */
public class AdConfig {
    private boolean biddingEnabled;
    private String requestId;
    /** The third-party SDK's position (code) id. */
    private String sdkPositionId;
    private String loadParam;
    private String dspId;
    /** The bid's display type; the loader picks its ad type by it. */
    private int biddingDisplayType;
    private String packageName;
    private String positionId;
    private String token;
    private String adUuid;
    private String materialUuid;
    private HashMap<String, String> trackingExtParams;
    private boolean sdkInteraction;
    /**
     * Starts at Integer.MIN_VALUE rather than 0, so getCustomizedDownload returns MIN_VALUE until
     * setCustomizedDownload is called, which differs from an explicit 0.
     */
    private int customizedDownload = Integer.MIN_VALUE;
    private String ksBackUrl;
    private String tag;
    private String preloadKey;
    private boolean skipPreload;
    private int showLiveStatus;
    private int showLiveStyle;
    private boolean downloadEnabled;
    private boolean selfReport;
    private boolean needReport;
    private IActionDismiss actionDismiss;
    private IActionSwitch actionSwitch;

    public void setBiddingEnabled(boolean biddingEnabled) {
        this.biddingEnabled = biddingEnabled;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSdkPositionId(String sdkPositionId) {
        this.sdkPositionId = sdkPositionId;
    }

    public void setLoadParam(String loadParam) {
        this.loadParam = loadParam;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

    public void setBiddingDisplayType(int biddingDisplayType) {
        this.biddingDisplayType = biddingDisplayType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAdUuid(String adUuid) {
        this.adUuid = adUuid;
    }

    public void setMaterialUuid(String materialUuid) {
        this.materialUuid = materialUuid;
    }

    public void setTrackingExtParams(HashMap<String, String> trackingExtParams) {
        // Keeps the caller's map itself, so later changes to that map show through
        // getTrackingExtParams.
        this.trackingExtParams = trackingExtParams;
    }

    public void setSdkInteraction(boolean sdkInteraction) {
        this.sdkInteraction = sdkInteraction;
    }

    public void setCustomizedDownload(int customizedDownload) {
        this.customizedDownload = customizedDownload;
    }

    public void setKsBackUrl(String ksBackUrl) {
        this.ksBackUrl = ksBackUrl;
    }

    public String getDspId() {
        return dspId;
    }

    /**
     * Returns the bid's display type under the loaders' ad-type name; nothing maps one type to
     * another here.
     */
    public int getAdType() {
        return biddingDisplayType;
    }

    /**
     * getCodeId and getThirdSdkPstId both return the third-party position id set by
     * setSdkPositionId.
     */
    public String getCodeId() {
        return sdkPositionId;
    }

    public String getThirdSdkPstId() {
        return sdkPositionId;
    }

    public String getLoadParam() {
        return loadParam;
    }

    /**
     * getPositionId and getPuuid both return the same positionId.
     */
    public String getPositionId() {
        return positionId;
    }

    public String getPuuid() {
        return positionId;
    }

    /**
     * The ad and material uuids come back as getUuid and getMuuid.
     */
    public String getUuid() {
        return adUuid;
    }

    public String getMuuid() {
        return materialUuid;
    }

    public String getToken() {
        return token;
    }

    public int getCustomizedDownload() {
        return customizedDownload;
    }

    public HashMap<String, String> getTrackingExtParams() {
        return trackingExtParams;
    }

    public boolean isSdkInteraction() {
        return sdkInteraction;
    }

    /**
     * Returns the value set by setKsBackUrl.
     */
    public String getBackUrl() {
        return ksBackUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getPreloadKey() {
        return preloadKey;
    }

    public boolean isSkipPreload() {
        return skipPreload;
    }

    public int getShowLiveStatus() {
        return showLiveStatus;
    }

    public int getShowLiveStyle() {
        return showLiveStyle;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    public boolean isSelfReport() {
        return selfReport;
    }

    public boolean needReport() {
        return needReport;
    }

    public IActionDismiss getActionDismiss() {
        return actionDismiss;
    }

    public IActionSwitch getActionSwitch() {
        return actionSwitch;
    }
}
