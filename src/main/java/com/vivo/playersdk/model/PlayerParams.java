/*
 * Holds one play's settings as plain fields behind getters and setters, with no checks and no
 * derived values, so each value reaches the player exactly as it was set. Unset fields keep Java's
 * defaults (null, 0, false), except those given a starting value: the two network timeouts, the
 * loading-check interval, the clear-surface switch, URL redirect support and the retry after a
 * preload timeout. The object is mutable and unsynchronised, so anyone holding the same instance
 * sees every later setter call.
 */
package com.vivo.playersdk.model;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * What one play needs: the URL (or the local proxy's URL for it), the ids it is cached and
 * reported under, the network timeouts, the MPD and buffer choices and the volumes the player
 * levels by. UnitedPlayer hands it to the player it opens.
 */
public class PlayerParams {
    /**
     * May hold the address the player opens directly or a local proxy's address for it; this class
     * stores either as a plain string.
     */
    private String playUrl;
    private String appId;
    private String contentId;
    private String cacheKey;
    private String proxyUrl;
    private String userAgent;
    private String traceId;
    private String seedUrl;
    private int bookmarkPoint;
    /**
     * Both timeouts default to 8000 ms, eight seconds each, until the matching setter replaces
     * them.
     */
    private int connectTimeoutMillis = 8000;
    private int readTimeoutMillis = 8000;
    /**
     * 1024 * 1024 gives 1,048,576 bytes, one MiB, stored as an int, so the setter accepts at most
     * Integer.MAX_VALUE.
     */
    private int continueLoadingCheckIntervalBytes = 1024 * 1024;
    /**
     * Starts at -1, unlike the other int fields, which start at 0, so getClearSurfaceSwitch
     * returns -1 until setClearSurfaceSwitch runs.
     */
    private int clearSurfaceSwitch = -1;
    private int initFormat;
    private int minDuration;
    private int formatIndex;
    private String mpdContent;
    /**
     * Stored by reference, so the object passed to setDashManifest is the one getDashManifest
     * returns, and changes made to it later are visible through both.
     */
    private DashManifest dashManifest;
    private float baseAudioVolume;
    private float meanAudioVolume;
    private float maxAudioVolume;
    private boolean useMpdContent;
    private boolean cacheMedia;
    private boolean disableProxy;
    private boolean useProxyCache;
    private boolean useProxyDataSource;
    private boolean openTrafficStat;
    private boolean preload;
    /**
     * Starts true, so redirects are allowed unless setSupportUrlRedirect(false) is called.
     */
    private boolean supportUrlRedirect = true;
    private boolean useCustomLoadControl;
    private boolean useCustomTrackSelector;
    private boolean useFfmpegSoftDecoder;
    private boolean firstChunkLow;
    private boolean checkSurfaceTexture;
    private boolean runInWorkThread;
    private boolean startProxyCache;
    /**
     * Also starts true, so a retry after a preload timeout stays on unless it is switched off.
     */
    private boolean retryWhenPreloadTimeOut = true;
    private boolean usePcdn;
    private boolean useRangeRequest;
    /**
     * The two proxy buffer bounds are written only together, by setProxyBufferSizeBytes.
     */
    private long proxyMinBufferBytes;
    private long proxyMaxBufferBytes;
    private FileDescriptor fileDescriptor;
    private Map<String, String> requestProperties;
    private String title;
    private int preloadMode;

    /**
     * Leaves playUrl null and every other field at its declared starting value.
     */
    public PlayerParams() {
    }

    /**
     * Sets playUrl and nothing else; the remaining fields keep the same starting values as with
     * the empty constructor.
     */
    public PlayerParams(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Unlike most getters here it has no get prefix. It reads only this object's field and is
     * distinct from UnitedPlayer.appId, which asks the player implementation.
     */
    public String appId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    /**
     * Stores into proxyUrl, so the value passed here is exactly what getProxyUrl later returns.
     */
    public void setShareUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setSeedUrl(String seedUrl) {
        this.seedUrl = seedUrl;
    }

    public int getBookmarkPoint() {
        return bookmarkPoint;
    }

    public void setBookmarkPoint(int bookmarkPoint) {
        this.bookmarkPoint = bookmarkPoint;
    }

    /**
     * The getter is spelled TimeOut and the setter Timeout, but both refer to
     * connectTimeoutMillis; the read timeout pair below is spelled the same way.
     */
    public int getConnectTimeOutMillis() {
        return connectTimeoutMillis;
    }

    public void setConnectTimeoutMillis(int connectTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
    }

    public int getReadTimeOutMillis() {
        return readTimeoutMillis;
    }

    public void setReadTimeoutMillis(int readTimeoutMillis) {
        this.readTimeoutMillis = readTimeoutMillis;
    }

    public int getContinueLoadingCheckIntervalBytes() {
        return continueLoadingCheckIntervalBytes;
    }

    public void setContinueLoadingCheckIntervalBytes(int continueLoadingCheckIntervalBytes) {
        this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
    }

    public int getClearSurfaceSwitch() {
        return clearSurfaceSwitch;
    }

    public void setClearSurfaceSwitch(int clearSurfaceSwitch) {
        this.clearSurfaceSwitch = clearSurfaceSwitch;
    }

    public int getInitFormat() {
        return initFormat;
    }

    public void setInitFormat(int initFormat) {
        this.initFormat = initFormat;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public void setFormatIndex(int formatIndex) {
        this.formatIndex = formatIndex;
    }

    public String getMpdContent() {
        return mpdContent;
    }

    /**
     * Stores the MPD text as given. Whether it is used depends on the separate useMpdContent flag,
     * which this setter leaves unchanged.
     */
    public void setMpdContent(String mpdContent) {
        this.mpdContent = mpdContent;
    }

    public DashManifest getDashManifest() {
        return dashManifest;
    }

    public void setDashManifest(DashManifest dashManifest) {
        this.dashManifest = dashManifest;
    }

    public float getBaseAudioVolume() {
        return baseAudioVolume;
    }

    public void setBaseAudioVolume(float baseAudioVolume) {
        this.baseAudioVolume = baseAudioVolume;
    }

    public float getMeanAudioVolume() {
        return meanAudioVolume;
    }

    public void setMeanAudioVolume(float meanAudioVolume) {
        this.meanAudioVolume = meanAudioVolume;
    }

    public float getMaxAudioVolume() {
        return maxAudioVolume;
    }

    public void setMaxAudioVolume(float maxAudioVolume) {
        this.maxAudioVolume = maxAudioVolume;
    }

    public boolean isUseMpdContent() {
        return useMpdContent;
    }

    public void setUseMpdContent(boolean useMpdContent) {
        this.useMpdContent = useMpdContent;
    }

    public boolean isCacheMedia() {
        return cacheMedia;
    }

    public void setCacheMedia(boolean cacheMedia) {
        this.cacheMedia = cacheMedia;
    }

    public boolean isDisableProxy() {
        return disableProxy;
    }

    public void setDisableProxy(boolean disableProxy) {
        this.disableProxy = disableProxy;
    }

    /**
     * This boolean getter and three others (useProxyDataSource, checkSurfaceTexture,
     * runInWorkThread) have no is prefix; search by these names when tracing their callers.
     */
    public boolean useProxyCache() {
        return useProxyCache;
    }

    public void setUseProxyCache(boolean useProxyCache) {
        this.useProxyCache = useProxyCache;
    }

    public boolean useProxyDataSource() {
        return useProxyDataSource;
    }

    public void setUseProxyDataSource(boolean useProxyDataSource) {
        this.useProxyDataSource = useProxyDataSource;
    }

    public boolean isOpenTrafficStat() {
        return openTrafficStat;
    }

    public void setOpenTrafficStat(boolean openTrafficStat) {
        this.openTrafficStat = openTrafficStat;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * Setter for the preload field, paired with the isPreload getter above.
     */
    public void setIsPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isSupportUrlRedirect() {
        return supportUrlRedirect;
    }

    public void setSupportUrlRedirect(boolean supportUrlRedirect) {
        this.supportUrlRedirect = supportUrlRedirect;
    }

    public boolean isUseCustomLoadControl() {
        return useCustomLoadControl;
    }

    public void setUseCustomLoadControl(boolean useCustomLoadControl) {
        this.useCustomLoadControl = useCustomLoadControl;
    }

    public boolean isUseCustomTrackSelector() {
        return useCustomTrackSelector;
    }

    public void setUseCustomTrackSelector(boolean useCustomTrackSelector) {
        this.useCustomTrackSelector = useCustomTrackSelector;
    }

    public boolean isUseFfmpegSoftDecoder() {
        return useFfmpegSoftDecoder;
    }

    public void setUseFfmpegSoftDecoder(boolean useFfmpegSoftDecoder) {
        this.useFfmpegSoftDecoder = useFfmpegSoftDecoder;
    }

    public boolean isFirstChunkLow() {
        return firstChunkLow;
    }

    public void setFirstChunkLow(boolean firstChunkLow) {
        this.firstChunkLow = firstChunkLow;
    }

    public boolean checkSurfaceTexture() {
        return checkSurfaceTexture;
    }

    public void setCheckSurfaceTexture(boolean checkSurfaceTexture) {
        this.checkSurfaceTexture = checkSurfaceTexture;
    }

    public boolean runInWorkThread() {
        return runInWorkThread;
    }

    public void setRunInWorkThread(boolean runInWorkThread) {
        this.runInWorkThread = runInWorkThread;
    }

    public void setStartProxyCache(boolean startProxyCache) {
        this.startProxyCache = startProxyCache;
    }

    public void setRetryWhenPreloadTimeOut(boolean retryWhenPreloadTimeOut) {
        this.retryWhenPreloadTimeOut = retryWhenPreloadTimeOut;
    }

    public void setUsePcdn(boolean usePcdn) {
        this.usePcdn = usePcdn;
    }

    public void setUseRangeRequest(boolean useRangeRequest) {
        this.useRangeRequest = useRangeRequest;
    }

    /**
     * Stores both bounds exactly as passed and does not enforce an order between them, so a call
     * of (2097152, 1048576) keeps min at 2 MiB and max at 1 MiB.
     */
    public void setProxyBufferSizeBytes(long minBytes, long maxBytes) {
        this.proxyMinBufferBytes = minBytes;
        this.proxyMaxBufferBytes = maxBytes;
    }

    public FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads the preloadMode of these params only. UnitedPlayer.getPreloadMode asks the live player
     * implementation, so the two can differ.
     */
    public int getPreloadMode() {
        return preloadMode;
    }
}
