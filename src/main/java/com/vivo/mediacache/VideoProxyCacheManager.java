package com.vivo.mediacache;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.util.Log;
import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.mediacache.listener.IProxyCacheListener;
import com.vivo.popcorn.bandwidth.BandwidthMeter2.BandwidthSample;
import com.vivo.popcorn.bandwidth.BandwidthMeterManager;
import com.vivo.popcorn.base.FileUtils;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.base.task.TaskScheduler;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.stats.ConnectionListener;
import com.vivo.popcorn.export.proxycache.CacheTask;
import com.vivo.popcorn.export.proxycache.CacheUser;
import com.vivo.popcorn.export.proxycache.ProxyCacheListener;
import com.vivo.popcorn.export.settings.RangeFetchConfig;
import com.vivo.popcorn.export.settings.SourceSettings;
import com.vivo.popcorn.io.cronet.CronetManager;

import usage.stats.SampleCollector;
import usage.stats.StatsResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Class <code>VideoProxyCacheManager</code> to manage
 * configurable local proxy cache. Through this class, user
 * call <code>VideoProxyCacheManager.get()</code>
 * to get the proxy cache manager of an app id.
 */
public class VideoProxyCacheManager {
    /**
     * One manager per app id, created lazily by get(); the map is only written inside the class
     * lock.
     */
    private static final String TAG = "VideoProxyCacheManager";
    private static final Map<String, VideoProxyCacheManager> sManagers = new ConcurrentHashMap<>();
    private Handler mNotifyHandler;
    private VideoCacheConfig mCacheConfig;

    private IProxyCacheListener mGlobalProxyCacheListener;
    private ProxyCacheListener mProxyCacheCallback;
    private String mAppId = "com.vivo.popcorn";

    private VideoProxyCacheManager(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            mAppId = appId;
        }
    }

    /**
     * A null or empty app id maps to the same default key the constructor uses, so both spellings
     * share one manager. The first lookup runs without the lock on a ConcurrentHashMap, and only a
     * miss takes the lock and checks again before inserting.
     */
    public static VideoProxyCacheManager get(String appId) {
        if (TextUtils.isEmpty(appId)) {
            appId = "com.vivo.popcorn";
        }

        VideoProxyCacheManager manager = sManagers.get(appId);
        if (manager == null) {
            synchronized (VideoProxyCacheManager.class) {
                manager = sManagers.get(appId);
                if (manager == null) {
                    sManagers.put(appId, new VideoProxyCacheManager(appId));
                    manager = sManagers.get(appId);
                }
            }
        }

        return manager;
    }

    /**
     * Returns null when the map is null, the key is absent or the value is not a String, so
     * callers must handle a null key.
     */
    public static String getCacheKey(Map<String, Object> cacheInfo) {
        if (cacheInfo == null) {
            return null;
        }
        Object value = cacheInfo.get("cache_key");
        return value instanceof String ? (String) value : null;
    }

    /**
     * Only a boxed Long counts; an Integer stored under "cache_size" reads as 0, which
     * startCacheTask treats as "use the default limit".
     */
    public static long getCacheSize(Map<String, Object> cacheInfo) {
        if (cacheInfo == null) {
            return 0;
        }
        Object value = cacheInfo.get("cache_size");
        return value instanceof Long ? (Long) value : 0;
    }

    /**
     * Only the first config is applied; later calls return at once without touching settings, so a
     * manager cannot be reconfigured.
     */
    public void initConfig(@NonNull VideoCacheConfig config) {
        if (mCacheConfig != null) {
            return;
        }
        mCacheConfig = config;

        // Cronet is initialised before the HTTP settings are pushed so QUIC is ready by the time
        // those settings take effect.
        if (mCacheConfig.supportQuic()) {
            CronetManager.getInstance().init(mCacheConfig.getContext());
        }

        // Flow control is always sent as false below, whatever the builder held.
        PlayerService.get(mAppId).settings().getCacheConfig()
                .setMaxSize(mCacheConfig.getCacheSize())
                .setCacheMode(mCacheConfig.getCacheMode())
                .setPlayedCacheSize(mCacheConfig.getPlayedCacheSize())
                .setNotPlayedCacheSize(mCacheConfig.getNotPlayedCacheSize())
                .setCacheFile(mCacheConfig.getCacheRoot())
                .setExpireTime(mCacheConfig.getExpiredTime());

        // The range options hold the timeouts and the range fetch config; the settings hold no
        // HTTP/2, ping, stream window, HTTP DNS, flow control, proxy, retry or speed switches.
        PlayerService.get(mAppId).settings().getRangeOptions().setTimeouts(
                        mCacheConfig.getReadTimeOut(),
                        mCacheConfig.getConnTimeOut())
                .setConfig(mCacheConfig.getRangeFetchConfig());

        // getCacheRoot() must be non-null here or this throws; mkdir creates only the last level,
        // so a missing parent leaves the directory absent.
        if (!mCacheConfig.getCacheRoot().exists()) {
            mCacheConfig.getCacheRoot().mkdir();
        }
    }

    /**
     * Handler on which listener callbacks are posted by notifyProxyCacheInfo.
     */
    public void setNotifyHandler(Handler handler) {
        this.mNotifyHandler = handler;
    }

    public boolean hasCacheConfig() {
        return mCacheConfig != null;
    }

    /**
     * set global proxy cache listener
     *
     * @param listener listener which listen the single event.
     */
    public synchronized void setGlobalProxyCacheListener(@NonNull IProxyCacheListener listener) {
        this.mGlobalProxyCacheListener = listener;
        if (mProxyCacheCallback != null) {
            return;
        }

        ProxyCacheListener callback = new ProxyCacheListener() {
            @Override
            public void onStart(CacheTask task) {
                if (task == null) {
                    return;
                }
                // Event 212 is raised on every task start.
                notifyProxyCacheInfo(212, transferCacheInfoToMap(task));
            }

            @Override
            public void onSuccess(CacheTask task) {
                if (task == null) {
                    return;
                }

                // Event 8 is only raised when the whole resource is cached, not for each finished
                // range.
                if (task.isComplete()) {
                    Map<String, Object> cacheInfo = transferCacheInfoToMap(task);
                    notifyProxyCacheInfo(8, cacheInfo);
                }

                // A range download of start..end inclusive is end - start + 1 bytes, e.g. range
                // 0..204799 gives 204,800 bytes.
                if (task.isUseRangeRequest()) {
                    long downloadSize = task.getSegment().end - task.getSegment().start + 1;
                    long cost = task.getElapsedMs();
                    // 100KB
                    if (downloadSize > 100 * 1024 && cost > 0) {
                        BandwidthSample sample = new BandwidthSample(cost, downloadSize);
                        BandwidthMeterManager.getInstance().recordSample(sample);
                    }
                }
            }

            @Override
            public void onProgressChanged(CacheTask task) {
                if (task == null) {
                    return;
                }

                if (task.getCacheSegment() != null && task.getSegment() != null) {
                    // the progress tell us when the limited range is cached
                    long progress = task.getProgress();
                    // Fires while progress lies past the limit end but within the task range; e.g.
                    // limit end 2,097,151 and range end 5,000,000 fire for any progress from
                    // 2,097,152 to 5,000,000, so event 6 may be raised on several progress
                    // updates.
                    if (task.getCacheSegment().end < progress && task.getSegment().end >= progress) {
                        Map<String, Object> cacheInfo = transferCacheInfoToMap(task);
                        notifyProxyCacheInfo(6, cacheInfo);

                        String identifier = " limit cache finished !!! " + task.getUrl();
                        Logger.info(TAG, identifier);
                    }
                }
            }

            @Override
            public void onStop(CacheTask task) {

            }

            @Override
            public void onError(CacheTask task) {
                if (task == null) {
                    return;
                }

                Map<String, Object> cacheInfo = transferCacheInfoToMap(task);
                notifyProxyCacheInfo(7, cacheInfo);

                String identifier = " cache error !!! " + task.getUrl();
                Logger.info(TAG, identifier);
            }

            @Override
            public void onFinish(CacheTask task) {
                if (task != null && task.getSegment() != null) {
                    Logger.info(
                            TAG,
                            "onFinish disk = " + task.getUrl() + " range = " + task.getSegment().start + "  - " + task.getSegment().end);
                }
            }
        };

        mProxyCacheCallback = callback;
        PlayerService.get(mAppId).listeners().addProxyListener(callback);
    }

    public void addConnectionListener(ConnectionListener l) {
        PlayerService.get(mAppId).netsdk().addConnectionListener(l);
    }

    /**
     * The listener is read on the notify thread, so a listener set later still receives events
     * queued before it was set.
     */
    public void notifyProxyCacheInfo(final int which, final Map<String, Object> params) {
        WorkerThreadHandler.runOnThread(() -> {
            if (mGlobalProxyCacheListener != null) {
                mGlobalProxyCacheListener.onProxyCacheInfo(which, params);
            }
        }, this.mNotifyHandler);
    }

    /**
     * preConnect
     * @param url str
     * @param ip str
     * @throws Exception exp
     */
    public void preconnect(String url, String ip) throws Exception {
        PlayerService.get(mAppId).netsdk().request(url, ip);
    }

    /**
     * set capture private info enable
     * @param isCapture boolean
     */
    public void setCapturePrivateInfoEnable(boolean isCapture) {
        PlayerService.get(mAppId).settings().http().setCapturePrivateInfoEnable(isCapture);
    }

    /**
     * getCacheDir
     * @return dir
     */
    public File cacheDir() {
        return PlayerService.get(mAppId).proxyCache().cacheDir();
    }

    /**
     * get limit buffer size
     *
     * @return size of limit buffer
     */
    public long getLimitBufferSize() {
        // Without a config the fallback is 819,200 bytes (800 KB), not the 2 MB LIMIT_BUFFER_SIZE
        // used by the builder.
        return mCacheConfig != null ? mCacheConfig.getLimitBufferSize()
                : 819200L;
    }

    /**
     * start cache task
     *
     * @param url url
     * @param headers      header of url
     * @param cacheInfo    cache info holding the cache key and size
     * @param extras       extras of the task
     */
    public synchronized void startCacheTask(
            String url,
            Map<String, String> headers,
            Map<String, Object> cacheInfo,
            Map<String, Object> extras) {
        // The disk id is derived from the cache key, not from the url; a null key from cacheInfo
        // is passed straight to makeDiskId.
        String cacheKey = getCacheKey(cacheInfo);

        String identifier = Utils.makeDiskId(cacheKey);

        // update the limit range
        long limitBufferSize = getCacheSize(cacheInfo);
        // A cache size of 0 in cacheInfo, or no cacheInfo at all, falls back to the manager's
        // limit buffer size.
        if (limitBufferSize == 0) {
            limitBufferSize = getLimitBufferSize();
        }
        // If a task for this url already exists its alert position is moved instead, and no new
        // preload is started.
        boolean update = PlayerService.get(mAppId).proxyCache().updateAlertPositionByUrl(url, limitBufferSize);
        Logger.info(TAG, " startCacheTask  diskId = " + identifier + " update = " + update);

        if (update) {
            return;
        }

        // Caches bytes 0..limitBufferSize - 1 as the preload range and records the same size as the
        // cache size.
        PlayerService.get(mAppId).proxyCache().cache(identifier).setUri(url).preload()
                .setMapHeaders(headers)
                .setExtraParams(extras)
                .setTransParams(cacheInfo)
                .setSegment(new Segment(0, limitBufferSize - 1))
                .setCacheKey(cacheKey)
                .setLimitBufferSize(limitBufferSize)
                .execute();
    }

    /**
     * stop the cache task by the cache key
     *
     * @param cacheKey key of cache
     */
    public synchronized void stopCacheTask(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            Logger.error(TAG, " cacheKey is empty !!!!", new Throwable());
            return;
        }

        String diskId = Utils.makeDiskId(cacheKey);
        Logger.info(TAG, "stopCacheTask == " + diskId);
        // The false argument looks up the existing cache entry for this id rather than opening a
        // new one.
        PlayerService.get(mAppId).proxyCache().cache(diskId, false).preload().cancel();
    }

    /**
     * get the cache filePath by the url
     *
     * @param url url of the cache
     * @return cache file path
     */
    public String getCachePath(String url) {
        String diskId = Utils.makeDiskId(url);
        return PlayerService.get(mAppId).proxyCache().cache(diskId, false).path();
    }

    /**
     * 删除缓存
     * @param url
     */
    public void deleteCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String filePath = getCachePath(url);

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        // The cache file sits in its own directory; removing the parent removes the whole entry. A
        // path with no separator, or one at index 0, is left alone so the root is never deleted.
        int hashIndex = filePath.lastIndexOf(File.separator);
        if (hashIndex <= 0) {
            return; //invalid
        }

        String parentFilePath = filePath.substring(0, hashIndex);
        FileUtils.delete(new File(parentFilePath));

        Log.i(TAG, "delete a invalid cache: " + parentFilePath);
    }

    /**
     * 延时删除缓存
     * @param dir 缓存文件目录
     * @param delay 延时时间
     */
    public void clearCache(final File dir, int delay) {
        TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                FileUtils.delete(dir);
            }
        }, delay);
    }

    /**
     * Task extras go in first so the fixed keys below overwrite any extra with the same name.
     */
    private Map<String, Object> transferCacheInfoToMap(CacheTask info) {
        Map<String, Object> map = new HashMap<>();
        if (info.getExtraParams() != null) {
            map.putAll(info.getExtraParams());
        }

        map.put("url", info.getUri());
        map.put("cache_key", info.getCacheKey());
        map.put("total_length", info.getTotalSize());
        // Only error codes of 1001 and above are reported to the listener.
        if (info.getState() != null && info.getState().code() >= 1001) {
            map.put("cache_err_msg", info.getState().message());
            map.put("cache_err_code", info.getState().code());
        }

        if (!TextUtils.isEmpty(info.getProtocol())) {
            map.put("protocol", info.getProtocol());
        }

        map.put("ts", System.currentTimeMillis());
        // These lookups use the task url directly as the id, not a disk id from makeDiskId.
        String cacheFilePath = PlayerService.get(mAppId).proxyCache().cache(info.getUrl(), false).path();
        map.put("cache_path", cacheFilePath);
        // Replaces the total_length put earlier with the current cached length on disk.
        map.put("total_length", PlayerService.get(mAppId).proxyCache().cache(info.getUrl(), false).length());
        return map;
    }

    public boolean isCacheCompleted(String url) {
        String id = Utils.makeDiskId(url);
        return PlayerService.get(mAppId).proxyCache().cache(id, false).complete();
    }

    public long getVideoCacheSize(String url) {
        String id = Utils.makeDiskId(url);
        return PlayerService.get(mAppId).proxyCache().cache(id, false).length();
    }

    /**
     * Overall estimate from the bandwidth samples recorded in onSuccess.
     */
    public long getBitrateEstimate() {
        return BandwidthMeterManager.getInstance().getBitrateEstimate();
    }

    public StatsResult getBitrateEstimate(int window) {
        return SampleCollector.getInstance().getRecentStats(window);
    }

    /**
     * Stats are keyed by disk id, so the id is converted the same way cache entries are.
     */
    public StatsResult getBitrateEstimate(String id, int window) {
        String diskId = Utils.makeDiskId(id);
        return SampleCollector.getInstance().getStatsByName(diskId, window);
    }

    public void setQuicHostList(List<String> hostList) {
        CronetManager.getInstance().setQuicHosts(hostList);
    }

    public void setKeepAliveSwitch(String url, int mode, int interval) {
        SourceSettings sourceSettings = new SourceSettings(url);
        sourceSettings.configure(mode, interval);
        PlayerService.get(mAppId).settings().putHostSettings(url, sourceSettings);
    }

    /**
     * Returns the cache entry itself so callers can check completion and length together.
     */
    public CacheUser isCacheCompletedByComplex(String url) {
        String id = Utils.makeDiskId(url);
        return PlayerService.get(mAppId).proxyCache().cache(id, false);
    }

    /**
     * Builder for VideoCacheConfig; every field starts from VideoCacheConstants or a false/0
     * value, so unset options keep those defaults.
     */
    public static class Build {
        private Context mContext;
        private File mCacheRoot;
        private long mCacheSize;  // in bytes.

        private boolean mFlowControl = false;
        private boolean mAutoClean = false;
        private boolean mSupportRedirect = false;
        private boolean mCacheMode = false;
        private long mPlayedCacheSize = 0;
        private long mNotPlayedCacheSize = 0;
        private boolean mRetryWhenFailed = false;

        private int mReadTimeOut;
        private int mConnTimeOut;
        private int mSocketTimeOut;

        private long mExpiredTime;
        private long mLimitBufferSize;
        private int mPort;
        private boolean mUseOkHttp;
        private boolean mIgnoreHeader;

        // mp4 support.
        private boolean mMp4Enable;
        private boolean mUseBlockingProxy;
        private boolean mSupportHttp2;
        private boolean mSupportQuic;
        private boolean mSupportProxy;
        private boolean mSupportDnsResolveFailedRetry = false;
        private String mHttpdnsAccountId = VideoCacheConstants.HTTPDNS_ACCOUNT_ID;
        private int mPingInterval;
        private int mStreamWindowSize;
        private boolean mEvaluateNetworkSpeedEnable;
        private RangeFetchConfig mRangeFetchConfig;

        /**
         * Build VideoCacheConfig
         * @param context context
         */
        public Build(Context context) {
            mCacheSize = VideoCacheConstants.MAX_CACHE_SIZE;
            mReadTimeOut = VideoCacheConstants.READ_TIMEOUT;
            mConnTimeOut = VideoCacheConstants.CONN_TIMEOUT;
            mSocketTimeOut = VideoCacheConstants.SOCKET_TIMEOUT;
            mExpiredTime = VideoCacheConstants.EXPIRED_TIME;
            mLimitBufferSize = VideoCacheConstants.LIMIT_BUFFER_SIZE;
            mPort = VideoCacheConstants.DEFAULT_PORT;
            mUseOkHttp = VideoCacheConstants.USE_OKHTTP;
            mIgnoreHeader = VideoCacheConstants.IGNORE_HEADER;
            mMp4Enable = VideoCacheConstants.MP4_ENABLE;
            mUseBlockingProxy = VideoCacheConstants.USE_BLOCKING_PROXY;
            mSupportHttp2 = VideoCacheConstants.SUPPORT_HTTP_2;
            mSupportQuic = VideoCacheConstants.SUPPORT_QUIC;
            mSupportProxy = VideoCacheConstants.SUPPORT_PROXY;
            mSupportDnsResolveFailedRetry = VideoCacheConstants.SUPPORT_DNS_RESOLVE_FAILED_RETRY;
            mHttpdnsAccountId = VideoCacheConstants.HTTPDNS_ACCOUNT_ID;
            mPingInterval = VideoCacheConstants.PING_INTERVAL;
            mStreamWindowSize = VideoCacheConstants.STREAM_WINDOW_SIZE;
            mEvaluateNetworkSpeedEnable = VideoCacheConstants.EVALUATE_NETWORK_SPEED_ENABLE;

            // Empty anonymous subclass, so the default range fetch settings are whatever
            // RangeFetchConfig itself defines.
            mRangeFetchConfig = new RangeFetchConfig() {
            };

            mContext = context;
        }

        /**
         * set cache root dir
         * @param cacheRoot cacheroot
         * @return this
         */
        public Build setCacheRoot(File cacheRoot) {
            mCacheRoot = cacheRoot;
            return this;
        }

        /**
         * set max video cache size
         * @param value value
         * @return this
         */
        public Build setCacheSize(long value) {
            mCacheSize = value;
            return this;
        }

        public Build setAutoClean(boolean autoClean) {
            mAutoClean = autoClean;
            return this;
        }

        /**
         * set request time out
         * @param readTimeOut readTimeOut
         * @param connTimeOut connTimeOut
         * @param socketTimeOut socketTimeOut
         * @return this
         */
        public Build setTimeOut(int readTimeOut, int connTimeOut, int socketTimeOut) {
            mReadTimeOut = readTimeOut;
            mConnTimeOut = connTimeOut;
            mSocketTimeOut = socketTimeOut;
            return this;
        }

        /**
         * set cache expired time
         * @param expiredTime expiredTime
         * @return this
         */
        public Build setExpiredTime(long expiredTime) {
            mExpiredTime = expiredTime;
            return this;
        }

        /**
         * set limit buffer size
         * @param size limit buffer size
         * @return this
         */
        public Build setLimitBufferSize(long size) {
            mLimitBufferSize = size;
            return this;
        }

        /**
         * set proxy server port
         * @param port port
         * @return this
         */
        public Build setPort(int port) {
            mPort = port;
            return this;
        }

        /**
         * set if use okhttp to request source.
         * @param useOkHttp if use okhttp to request source
         * @return this
         */
        public Build setUseOkHttp(boolean useOkHttp) {
            mUseOkHttp = useOkHttp;
            return this;
        }

        /**
         * set use blocking proxy
         * @param useBlockingProxy use blocking proxy
         * @return this
         */
        public Build setUseBlockingProxy(boolean useBlockingProxy) {
            mUseBlockingProxy = useBlockingProxy;
            return this;
        }

        /**
         * set ignore header
         * @param isIgnoreHeader if ignore header
         * @return this
         */
        public Build setIgnoreHeader(boolean isIgnoreHeader) {
            mIgnoreHeader = isIgnoreHeader;
            return this;
        }

        /**
         * set to support mp4 use proxy
         * @param isMp4Enable if support mp4 use proxy
         * @return this
         */
        public Build setMp4Enable(boolean isMp4Enable) {
            mMp4Enable = isMp4Enable;
            return this;
        }

        /**
         * set support http2.
         * @param supportHttp2 whether support http2 or not.
         * @return this
         */
        public Build setSupportHttp2(boolean supportHttp2) {
            mSupportHttp2 = supportHttp2;
            return this;
        }

        /**
         * whether supoport Quic or not.
         * @param isSupportQuic support Quic
         * @return this
         */
        public Build setSupportQuic(boolean isSupportQuic) {
            mSupportQuic = isSupportQuic;
            return this;
        }

        /**
         * whether supoport proxy or not.
         * @param supportProxy if support proxy
         * @return this
         */
        public Build setSupportProxy(boolean supportProxy) {
            mSupportProxy = supportProxy;
            return this;
        }

        /**
         * set support redirect
         * @param isSupportRedirect isSupportRedirect
         * @return this
         */
        public Build setSupportRedirect(boolean isSupportRedirect) {
            mSupportRedirect = isSupportRedirect;
            return this;
        }

        /**
         * set net work flow control
         * @param isFlowControl isFlowControl
         * @return this
         */
        public Build setFlowControl(boolean isFlowControl) {
            mFlowControl = isFlowControl;
            return this;
        }

        /**
         * create VideoCacheConfig object
         * @return VideoCacheConfig object
         */
        public VideoCacheConfig buildConfig() {
            // Argument order must match the VideoCacheConfig constructor exactly; many neighbours
            // share a type, so a swap still compiles.
            return new VideoCacheConfig(mContext, mCacheRoot, mCacheSize,
                    mFlowControl, mAutoClean, mSupportRedirect, mReadTimeOut,
                    mConnTimeOut, mSocketTimeOut, mExpiredTime, mLimitBufferSize, mPort,
                    mUseOkHttp, mIgnoreHeader, mMp4Enable, mUseBlockingProxy, mSupportHttp2,
                    mSupportProxy,
                    mSupportDnsResolveFailedRetry, mHttpdnsAccountId, mPingInterval, mStreamWindowSize,
                    mSupportQuic, mEvaluateNetworkSpeedEnable, mRangeFetchConfig,
                    mPlayedCacheSize, mNotPlayedCacheSize, mCacheMode, mRetryWhenFailed);
        }

        /**
         * set support Dns Resolve Failed Retry Mechanic
         * @param supportDnsResolveFailedRetry whether support dns retry
         * @return this
         */
        public Build setSupportDnsResolveFailedRetry(boolean supportDnsResolveFailedRetry) {
            mSupportDnsResolveFailedRetry = supportDnsResolveFailedRetry;
            return this;
        }

        /**
         * set http dns account id.
         * @param accountId httpdns account id
         * @return this
         */
        public Build setHttpdnsAccountId(String accountId) {
            mHttpdnsAccountId = accountId;
            return this;
        }

        /**
         * set ping interval.
         * @param pingInterval ping interval.
         * @return this
         */
        public Build setPingInterval(int pingInterval) {
            mPingInterval = pingInterval;
            return this;
        }

        /**
         * set stream window size.
         * @param streamWindowSize stream window size.
         * @return this
         */
        public Build setStreamWindowSize(int streamWindowSize) {
            mStreamWindowSize = streamWindowSize;
            return this;
        }

        /**
         * set if evaluate network speed.
         * @param isEnable is enable.
         * @return this
         */
        public Build setEvaluateNetworkSpeedEnable(boolean isEnable) {
            mEvaluateNetworkSpeedEnable = isEnable;
            return this;
        }

        /**
         * set the RangeFetch config.
         * @param rangeFetchConfig RangeFetch Config
         * @return this
         */
        public Build setRangeFetchConfig(RangeFetchConfig rangeFetchConfig) {
            mRangeFetchConfig = rangeFetchConfig;
            return this;
        }

        /**
         * set played cache size
         * @param playedCacheSize played cache size
         * @return this
         */
        public Build setPlayedCacheSize(long playedCacheSize) {
            mPlayedCacheSize = playedCacheSize;
            return this;
        }

        /**
         * set not played cache size
         * @param notPlayedCacheSize not played cache size
         * @return this
         */
        public Build setNotPlayedCacheSize(long notPlayedCacheSize) {
            mNotPlayedCacheSize = notPlayedCacheSize;
            return this;
        }

        /**
         * set cache mode
         * @param value cache mode
         * @return this
         */
        public Build setCacheMode(boolean value) {
            mCacheMode = value;
            return this;
        }

        public Build setRetryWhenFailed(boolean retryWhenFailed) {
            mRetryWhenFailed = retryWhenFailed;
            return this;
        }
    }
}
