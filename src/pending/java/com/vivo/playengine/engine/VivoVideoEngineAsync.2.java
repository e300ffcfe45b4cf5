package com.vivo.playengine.engine;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.AsyncMsg;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.PlayerSdkProxyBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.popcorn.config.ServerConfig;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode {
    private interface Callable<T> {
        T call();
    }

    private void executeAsyncStart(final CancelableRunnable runnable) {
        executeAsyncInternal(runnable, () -> createSubScribeAsyncMsg(PlayMessage.ASYNC_PLAYER_START).setRunnable(runnable));
    }

    private void executeAsyncEnd(final CancelableRunnable runnable) {
        executeAsyncInternal(runnable, () -> createSubScribeAsyncMsg(PlayMessage.ASYNC_PLAYER_END).setRunnable(runnable));
        // Clearing mLastMsg after an end message means the next start message begins a new chain
        // instead of being linked after this one.
        mLastMsg = null;
    }

    private void executeAsyncInternal(final Runnable runnable, Callable<AsyncMsg> callble) {
        // When already on the async handler's looper the runnable runs inline, so it is neither
        // queued nor linked into the mLastMsg chain; this avoids posting to our own queue and
        // waiting behind later messages.
        if (Looper.myLooper() == mPlayContext.getAsyncHandler().getLooper()) {
            runnable.run();
        } else {
            AsyncMsg msg = callble.call();
            // The message was already linked and stored by createSubScribeAsyncMsg, so this links
            // it to itself as its own successor before mLastMsg is set again.
            if (mLastMsg != null) {
                mLastMsg.setNextMsg(msg);
            }
            mLastMsg = msg;
            mPlayContext.getAsyncHandler().sendMessage(msg.createMessage(mPlayContext.getAsyncHandler()));
        }
    }

    private void executeOnUIThread(Runnable runnable) {
        ThreadUtils.runOnUIThread(runnable);
    }

    /**
     * Each new message becomes the successor of the previous one, so async messages form a singly
     * linked chain in creation order, tagged with mPrivateTraceId.
     */
    private AsyncMsg createSubScribeAsyncMsg(String desc) {
        AsyncMsg msg = new AsyncMsg(mPrivateTraceId, desc);
        if (mLastMsg != null) {
            mLastMsg.setNextMsg(msg);
        }
        mLastMsg = msg;
        return msg;
    }
    /**
     * Copies only the proxy timing and error fields; if either bean is null nothing is copied.
     */
    private void copyProxyInfo(VivoEngineReportBean reportBean, PlayerSdkProxyBean proxyInfo) {
        if (reportBean == null || proxyInfo == null) {
            return;
        }
        reportBean.proxyAddTask = proxyInfo.proxyAddTask;
        reportBean.proxyStartTask = proxyInfo.proxyStartTask;
        reportBean.proxyReady = proxyInfo.proxyReady;

        reportBean.proxyFinished = proxyInfo.proxyFinished;
        reportBean.proxyError = proxyInfo.proxyError;
        reportBean.proxyErrorMsg = proxyInfo.proxyErrorMsg;
        reportBean.proxyForbidden = proxyInfo.proxyForbidden;
        reportBean.proxyPlayError = proxyInfo.proxyPlayError;
    }
    /**
     * Returns null when impl or model is null, when the model address is null or empty, or when no
     * real play URL can be resolved from it. Only the unresolved URL case notifies the error
     * listener, with code "20000".
     */
    private static PlayerParams createParams(SinglePlayerFullBean reportBean, IPlayModel model, VivoVideoEngineAsync impl, boolean isPreload, String traceId) {

        if (impl == null || model == null) {
            return null;
        }
        final String address = model.address();
        if (!StringUtils.isNullOrEmpty(address)) {
            String startPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(address));
            if (!isPreload) {
                printDLog("startPlay url:" + model, impl);
            } else {
                printDLog("prepare Play url:" + model, impl);
            }
            if (StringUtils.isNullOrEmpty(startPlayUrl)) {
                if (impl.mErrorListener != null) {
                    impl.mErrorListener.onError(impl.mPlayerWrapper,
                            new com.vivo.playengine.engine.listener.ErrorInfo("20000", -1));
                }
                return null;
            }

            String cacheKey = model.playVideoUniqId();
            String originId = model.videoId();

            PlayerParams playerParams = new PlayerParams(startPlayUrl);
            playerParams.setContentId(model.videoId());
            String localProxyUrl = model.getShareUrl();
            if (!TextUtils.isEmpty(localProxyUrl)) {
                BBKLog.i("VivoVideoEngineAsync", "localProxyUrl");
                playerParams.setShareUrl(localProxyUrl);
            }
            playerParams.setIsPreload(isPreload);
            playerParams.setOpenTrafficStat(true);
            playerParams.setTraceId(traceId);
            // Proxy buffer bounds of 128 KiB and 512 KiB, in bytes.
            playerParams.setProxyBufferSizeBytes(131072L, 524288L);
            playerParams.setAppId(model.ctx().getModule());
            playerParams.setUseRangeRequest(model.useRangeDownload());
            String ua = null;
            if (model.extras() != null) {
                ua = (String)model.extras().get("User-Agent");
            }
            if (!TextUtils.isEmpty(ua)) {
                playerParams.setUserAgent(ua);
            }
            // The continue-loading check runs every 128 KiB.
            playerParams.setContinueLoadingCheckIntervalBytes(131072);
            playerParams.setUsePcdn(model.isUsePcdn());
            int startPosition = model.getCurrentPosition();
            // A bookmark is set only for positive positions, so zero starts from the beginning.
            // For images, the image position set below overrides it.
            if (startPosition > 0) {
                playerParams.setBookmarkPoint(startPosition);
                impl.getReportPlayerBean().startCurrentPosition = startPosition;
            }
            if (model.isImage()) {
                playerParams.setBookmarkPoint(model.getImagePosition());
            }
            // The proxy cache is used only when the model can be cached and proxying is enabled
            // for this module in the server config; otherwise the origin player is used and the
            // report marks useProxy as "0".
            if (!model.canCache() || !ServerConfig.getInstance(impl.mPlayContext.getModule()).isProxyEnabled()) {
                printDLog("use origin player", impl);
                impl.mUseProxy = false;
                // local files are not cached again
                playerParams.setCacheMedia(!(!TextUtils.isEmpty(model.address()) && model.address().startsWith("file")));
                reportBean.useProxy = "0";
            } else {
                printDLog("use proxy cache", impl);
                // With the player timeout enabled, reads give up after 10 s and a preload timeout
                // is not retried; otherwise reads effectively never time out. The 3 s connect
                // timeout applies in both cases.
                if (model.ctx().isEnablePlayerTimeout()) {
                    playerParams.setRetryWhenPreloadTimeOut(false);
                    playerParams.setReadTimeoutMillis(10000);
                } else {
                    playerParams.setReadTimeoutMillis(Integer.MAX_VALUE);
                }
                playerParams.setConnectTimeoutMillis(3000);
                impl.mUseProxy = true;
                playerParams.setUseProxyCache(true);
                playerParams.setUseProxyDataSource(impl.mPlayContext.isUseProxyDataSource());
                reportBean.useProxy = "1";
            }
            playerParams.setDisableProxy(model.ctx().getPlayRuntimeConfig().disableProxy());
            playerParams.setCacheKey(cacheKey);
            playerParams.setSeedUrl(model.seedAddress());
            BBKLog.d("VivoVideoEngineAsync", "play by videoId, count:" + sCount + ",originId:" + originId
                    + ",cachekey:" + cacheKey);
            VivoVideoEngineUtils.addSharedFileDir(model);
            playerParams.setUseCustomLoadControl(true);
            //mpd
            playerParams.setUseMpdContent(model.useMpdContent());
            playerParams.setMpdContent(model.getMpdContent());
            playerParams.setDashManifest(model.getDashManifest());
            playerParams.setFormatIndex(model.getFormatIndex());
            //buffer
            Pair<Integer, Integer> pair = model.ctx().getPlayRuntimeConfig().getWaterBufferRange(model, impl);
            impl.mBufferControl.init(impl, model, pair.first, pair.second, model.videoId());
            Pair<Integer, Integer> pair2 = model.ctx().getPlayRuntimeConfig().getWaterBufferLevel(model, impl);
            impl.mPlayerImpl.setBufferLevel(pair2.first, pair2.second);
            Pair<Float, Float> pair3 = model.ctx().getPlayRuntimeConfig().getBufferForPlaybackProportion();
            impl.mPlayerImpl.setBufferForPlaybackProportion(pair3.first, pair3.second);
            //volume
            if (impl.mEnableOptVolume) {
                // Volume strings may end in " dB", for example "-12.5 dB" becomes -12.5f. A parse
                // failure is caught and only printed, leaving the mean and max volumes unset while
                // the base volume stays applied.
                try {
                    playerParams.setBaseAudioVolume(impl.mBaseAudioVolume);
                    String meanVolume = model.meanVolume();
                    if (!TextUtils.isEmpty(meanVolume)) {
                        playerParams.setMeanAudioVolume(Float.parseFloat(meanVolume.replace(" dB", "")));
                    }
                    String maxVolume = model.maxVolume();
                    if (!TextUtils.isEmpty(maxVolume)) {
                        playerParams.setMaxAudioVolume(Float.parseFloat(maxVolume.replace(" dB", "")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            printDLog("base volume:" + playerParams.getBaseAudioVolume()
                    + ",mean volume:" + playerParams.getMeanAudioVolume()
                    + ",max volume:" + playerParams.getMaxAudioVolume(), impl);
            return playerParams;
        }
        return null;
    }

    private static int sCount = 0;
    public UnitedPlayer mPlayerImpl;
    private String mPrivateTraceId;
    private AsyncMsg mLastMsg;
    private PlayContext mPlayContext;
    protected OnPlayerErrorListener mErrorListener;
    private float mBaseAudioVolume;
    private boolean mEnableOptVolume = false;
    private BufferControl mBufferControl = new BufferControl();
    private boolean mUseProxy = true;
}
