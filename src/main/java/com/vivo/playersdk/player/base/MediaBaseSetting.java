/*
 * Holds the per-playback settings taken from PlayerParams: caching and proxy switches, bookmark,
 * network timeouts, user agent, request headers, and a volume ratio derived from loudness values.
 * applyParams recomputes most of them at each start, setters adjust individual values, and reset
 * restores a subset of defaults.
 */
package com.vivo.playersdk.player.base;

import android.text.TextUtils;

import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.common.ProxyCacheChecker;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.popcorn.config.ServerConfig;

import java.util.Map;

public class MediaBaseSetting {
    private long bookmark = 0;
    private boolean cacheMedia = false;
    private boolean useMpdContent = false;

    /**
     * Default 2, restored by reset.
     */
    private int bufferLevel = 2;
    private int selectedTrack = -1;
    private float playbackSpeed = 1.0f;
    /**
     * Linear gain computed by calcVolumeRatio; 1.0 means no change.
     */
    private float volumeRatio = 1.0f;
    /**
     * Loudness inputs to calcVolumeRatio; applyParams sets both, while setMeanVolume updates only
     * meanVolume.
     */
    protected float meanVolume;
    protected float baseVolume;

    private Map<String, String> requestProperties;
    /**
     * Starts as the global user agent; applyParams may replace it.
     */
    private String userAgent = PlaySDKConfig.getInstance().getUserAgent();

    private boolean disableProxy = false;
    private boolean buffering = true;
    protected boolean useLocalSource;

    private int connectTimeout;
    private int readTimeout;
    private int continueLoadingCheckBytes;
    // 是否启用本地代理解析
    protected boolean useProxyDataSource;
    // Set by the player from its params; -1 defers surface clearing to the global config.
    private int preloadMode;
    private int clearSurfaceSwitch = -1;

    public int getPreloadMode() {
        return preloadMode;
    }

    public void setPreloadMode(int preloadMode) {
        this.preloadMode = preloadMode;
    }

    public int getClearSurfaceSwitch() {
        return clearSurfaceSwitch;
    }

    public void setClearSurfaceSwitch(int clearSurfaceSwitch) {
        this.clearSurfaceSwitch = clearSurfaceSwitch;
    }

    /**
     * Converts the decibel gap to a linear gain: with baseVolume -14 and meanVolume -20, db = 6
     * and the ratio is 10^(6/20), about 1.995. Gaps of 0.01 or less give exactly 1.0.
     */
    private float calcVolumeRatio() {
        if (Math.abs(baseVolume - meanVolume) > 0.01f) {
            float db = baseVolume - meanVolume;
            return (float) Math.pow(10.0f, db / 20.0f);
        }
        return 1.0f;
    }

    public boolean isUseLocalSource() {
        return useLocalSource;
    }

    public int getContinueLoadingCheckBytes() {
        return continueLoadingCheckBytes;
    }

    public boolean isUseProxyDataSource() {
        return useProxyDataSource;
    }

    /**
     * Only the first argument is stored; the ratio is then recomputed from it and the current
     * baseVolume.
     */
    public void setMeanVolume(float currentVolume, float baseVolume) {
        meanVolume = currentVolume;
        volumeRatio = calcVolumeRatio();
    }

    public void setBufferLevel(int bufferLevel) {
        this.bufferLevel = bufferLevel;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public long getBookmark() {
        return bookmark;
    }

    public int getBufferLevel() {
        return bufferLevel;
    }



    public void setRequestProperties(Map<String, String> requestProperties) {
        this.requestProperties = requestProperties;
    }

    public boolean isCacheMedia() {
        return cacheMedia;
    }

    public void setBookmark(long bookmark) {
        this.bookmark = bookmark;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public void setSelectedTrack(int selectedTrack) {
        this.selectedTrack = selectedTrack;
    }

    public int getSelectedTrack() {
        return selectedTrack;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public float getMeanVolume() {
        return meanVolume;
    }

    public float getBaseVolume() {
        return baseVolume;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    /**
     * Recomputes settings from params at each start; a null argument leaves everything unchanged.
     */
    public void applyParams(PlayerParams playerParams) {
        if (playerParams == null) {
            return;
        }
        cacheMedia =  playerParams.isCacheMedia();
        disableProxy = playerParams.isDisableProxy();
        useMpdContent = playerParams.isUseMpdContent();

        // Decided by ProxyCacheChecker and used to switch file caching off below.
        useLocalSource = ProxyCacheChecker.shouldUseProxyCache(playerParams);
        useProxyDataSource = playerParams.useProxyDataSource();
        // 使用本地代理或非 http 地址时，不进行文件缓存
        if (useLocalSource || !TextUtils.isEmpty(playerParams.getPlayUrl()) && !playerParams.getPlayUrl().startsWith("http")) {
            cacheMedia = false;
        }

        // Zero or negative values keep the current bookmark, e.g. one set earlier with
        // setBookmark.
        int playerParamsBookmarkPoint = playerParams.getBookmarkPoint();
        bookmark = playerParamsBookmarkPoint > 0 ? playerParamsBookmarkPoint : bookmark;

        // Both values are replaced, so any ratio from an earlier updateVolume call is recomputed
        // from the new params.
        meanVolume = playerParams.getMeanAudioVolume();
        baseVolume = playerParams.getBaseAudioVolume();
        volumeRatio = calcVolumeRatio();
        LogEx.i("MediaBaseSetting_VolumeChanged", "MeanVolume = " + meanVolume + ", BaseVolume = " + baseVolume + ", ChangeVolume = " + (baseVolume - meanVolume) + " this = " + this);
        connectTimeout = playerParams.getConnectTimeOutMillis();
        readTimeout = playerParams.getReadTimeOutMillis();
        continueLoadingCheckBytes = playerParams.getContinueLoadingCheckIntervalBytes();
        // User agent precedence: an explicit one in the params, then the default for the real app
        // id resolved through ServerConfig, then the global one.
        if (!TextUtils.isEmpty(playerParams.getUserAgent())) {
            userAgent = playerParams.getUserAgent();
        } else if (!TextUtils.isEmpty(playerParams.appId())) {
            userAgent = PlaySDKConfig.getInstance().getDefaultUserAgent(ServerConfig.getInstance(playerParams.appId()).getRealAppId());
        } else {
            userAgent = PlaySDKConfig.getInstance().getUserAgent();
        }
        setRequestProperties(playerParams.getRequestProperties());
    }

    public String getUserAgent() {
        return userAgent;
    }

    public float getVolumeRatio() {
        return volumeRatio;
    }

    public boolean isDisableProxy() {
        return disableProxy;
    }

    public boolean isUseMpdContent() {
        return useMpdContent;
    }

    /**
     * Fields filled by applyParams, such as bookmark, timeouts, cache flags and the loudness
     * values, are left untouched here.
     */
    public void reset() {
        volumeRatio = 1.0f;
        playbackSpeed = 1.0f;
        bufferLevel = 2;
        userAgent = PlaySDKConfig.getInstance().getUserAgent();
        buffering = true;
        requestProperties = null;
    }

}
