/*
 * Base class for the SDK's player implementations. The constructor builds the per-player helpers
 * (traffic statistics, media info, settings, reporter and event dispatcher) around one shared
 * Handler. openPlay reports the request, optionally resolves a redirected URL, and then calls
 * startPlayer. startPlayer copies the params into mediaInfo and mediaSetting, resets the
 * dispatcher, runs the onPrepare hook and gives the data source to the subclass. Listener setters
 * and dispatch helpers forward to eventDispatcher. Many IMediaPlayer methods here are no-ops or
 * return fixed defaults for subclasses to override. Traffic statistics start and stop with
 * playback state and are reset on errors and release.
 */
package com.vivo.playersdk.player.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.mediabase.proxy.ProxyInfoManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.UrlRedirectUtil;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.extra.TrafficStatics;
import com.vivo.playersdk.player.mediaplayer.ExoPlayerImpl;
import com.vivo.playersdk.report.MediaLoadingInfo;
import com.vivo.playersdk.stats.PlayerReporter;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePlayerImpl implements IMediaPlayer {
    private Constants.PlayerType playerType;
    private String appId;

    protected MediaBaseInfo mediaInfo;
    protected MediaBaseSetting mediaSetting;
    protected MediaStateControl eventDispatcher;
    protected TrafficStatics trafficStatics;
    protected PlayerReporter reporter;
    /**
     * Cleared by every startPlayer call and reported unchanged by pendingPause().
     */
    protected boolean pendingPause = false;
    /**
     * The params from the last openPlay call, kept even while a redirect is still pending; appId()
     * prefers them once set.
     */
    protected PlayerParams params;
    protected Handler handler;
    /**
     * Passed to the reporter on each openPlay; setIsPreload in this class does not change it.
     */
    protected boolean preload = false;

    public BasePlayerImpl(Context context, Constants.PlayerType playerType, String appId, Handler handler) {
        this.playerType = playerType;
        this.appId = appId;
        // A null handler falls back to the main looper, so traffic statistics, the dispatcher and
        // runOnWorkerThread all share one handler.
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        this.handler = handler;
        // trafficListener is a field initializer, and Java runs those before the constructor body,
        // so it is already non-null here even though it is declared below.
        trafficStatics = new TrafficStatics(context, handler, trafficListener);
        mediaInfo = new MediaBaseInfo();
        mediaSetting = new MediaBaseSetting();
        reporter = new PlayerReporter(appId);
        eventDispatcher = new MediaStateControl(this, reporter, handler);
    }

    /**
     * Forwards each measured buffering speed to the dispatcher, reading eventDispatcher at
     * callback time rather than capturing it.
     */
    TrafficStatics.TrafficStaticsListener trafficListener = new TrafficStatics.TrafficStaticsListener() {
        @Override
        public void onBufferingSpeedUpdate(long speed) {
            eventDispatcher.dispatchBufferingSpeedUpdate(speed);
        }
    };

    @Override
    public void openPlay(final PlayerParams param) {
        // Reporting and traffic configuration happen before any redirect, so they are recorded
        // even when the redirect later fails.
        reporter.openPlay(param, playerType, preload);
        trafficStatics.applyPlayerParams(param);
        params = param;
        if (param.isSupportUrlRedirect()) {
            // The redirect answers on the main thread; the open goes on on the thread that asked for
            // it, the looper that the served ExoPlayer takes calls on.
            final Looper opener = Looper.myLooper();
            UrlRedirectUtil urlRedirect = new UrlRedirectUtil(new UrlRedirectUtil.UrlRedirectListener() {
                @Override
                public void onUrlRedirected(String url) {
                    // If the opening thread had no looper, opener is null and the callback goes on
                    // running on whatever thread delivered it.
                    if (opener != null && opener != Looper.myLooper()) {
                        new Handler(opener).post(() -> onUrlRedirected(url));
                        return;
                    }
                    // An empty redirected URL is an error: ExoPlayerImpl instances report sub-code
                    // 202500 under main code 200000, and all other players report 100003 for both
                    // codes.
                    if (!TextUtils.isEmpty(url)) {
                        param.setPlayUrl(url);
                        startPlayer(param);
                        // Traffic counting begins only after the data source has been handed over,
                        // in the redirect path as well as the direct path.
                        trafficStatics.startTrafficStat();
                    } else {
                        if(BasePlayerImpl.this instanceof ExoPlayerImpl) {
                            eventDispatcher.dispatchError(202500, "UrlRedirect Fail", null);
                            sendEventWithMap(200000, 202500, null);
                        } else {
                            eventDispatcher.dispatchError(100003, "UrlRedirect Fail", null);
                            sendEventWithMap(100003, 100003, null);
                        }
                    }
                }
            });
            urlRedirect.startRedirect(param.getPlayUrl());
        } else {
            startPlayer(param);
            trafficStatics.startTrafficStat();
        }
    }

    /**
     * Applies the params and opens the source; a null param does nothing. mediaInfo must be filled
     * first, because the URL it yields may be the proxy URL rather than the play URL.
     */
    protected void startPlayer(PlayerParams param) {
        if (param == null) {
            return;
        }
        LogEx.i("BasePlayerImpl", "PlayerState ---> onPlayerStart this = " + this);
        mediaInfo.applyParams(param);
        mediaSetting.applyParams(param);
        // Dispatcher flags and pendingPause are cleared before onPrepare, so a reused player does
        // not carry state over from the previous item.
        eventDispatcher.resetFlags();
        pendingPause = false;
        onPrepare();
        // A file descriptor takes precedence over any URL; if both are missing, no data source is
        // set and only onPrepare has run.
        if (!TextUtils.isEmpty(mediaInfo.getUrl()) || param.getFileDescriptor() != null) {
            if (param.getFileDescriptor() != null) {
                setDataSourceFd(param.getFileDescriptor());
            } else {
                setDataSourceUrl(mediaInfo.getUrl());
            }
        }
    }

    /**
     * Stored in mediaSetting; a later openPlay replaces it only when the params carry a positive
     * bookmark point, otherwise this value is kept.
     */
    public void setBookmark(long bookmark) {
        mediaSetting.setBookmark(bookmark);
    }

    /**
     * Hook called by startPlayer after settings are applied and before setDataSourceFd or
     * setDataSourceUrl; empty here.
     */
    public void onPrepare() {

    }

    protected abstract void setDataSourceUrl(String url);

    protected abstract void setDataSourceFd(FileDescriptor fd);

    @Override
    public void addLocalProxyListener(ILocalProxyListener listener) {
        eventDispatcher.setLocalProxyListener(listener);
    }

    @Override
    public void addPlayListener(IPlayerListener listener) {
        eventDispatcher.setPlayerListener(listener);
    }

    @Override
    public void addPlayListener(IPlayerListener listner, String appId) {
        eventDispatcher.replacePlayerListener(listner, appId);
    }

    @Override
    public void addPlayerViewListener(IPlayerViewListener listener) {
        eventDispatcher.addViewListener(listener);
    }

    @Override
    public void addReportParams(Map<String, String> params) {
        reporter.addParams(params);
    }

    @Override
    public String appId() {
        if (params != null) {
            return params.appId();
        }
        return appId;
    }

    @Override
    public void clearCachedPosition() {

    }

    @Override
    public void clearPlayerViewListener() {
        eventDispatcher.clearViewListeners();
    }

    public void clearStats() {
        trafficStatics.resetTrafficStatFlag();
    }

    /**
     * The dispatch methods below are thin wrappers that pass straight to eventDispatcher, so their
     * names do not describe the dispatcher method each one calls.
     */
    protected void dispatchEventCode(int eventCode) {
        eventDispatcher.dispatchBufferingUpdate(eventCode);
    }

    public void dispatchPlayState(Constants.PlayerState state) {
        eventDispatcher.setPlayerState(state);
    }


    public void dispatchEventPair(int width, int height) {
        eventDispatcher.dispatchPlayingVideoSize(width, height);
    }

    public void dispatchEventWithInfo(int what, String extra, Map<String, Object> map) {
        eventDispatcher.dispatchError(what, extra, map);
    }

    public void dispatchFloatEvent(int what, int width, int height, float progress) {
        eventDispatcher.dispatchVideoSizeChanged(what, width, height, progress);
    }

    public void dispatchCodeMap(int code, Map<String, String> map) {
        eventDispatcher.dispatchNetworkEvent(code, map);
    }

    public void dispatchBool(boolean show) {
        eventDispatcher.setSuspended(show);
    }

    public void dispatchCommand(Constants.PlayCMD cmd) {
        eventDispatcher.dispatchCmd(cmd);
    }

    public final boolean dispatchMapEvent(int mainEventCode, int subEventCode, Map<String, String> info) {
        return eventDispatcher.dispatchInfo(mainEventCode, subEventCode, info);
    }

    public final void dispatchEvent(int eventCode) {
        eventDispatcher.notifyBufferingUpdate(eventCode);
    }

    public final void dispatchEventArgs(int width, int height) {
        eventDispatcher.notifyVideoSizeChanged(width, height);
    }

    /**
     * Resets the traffic statistics flag before notifying the error; the redirect failure path in
     * openPlay goes through this.
     */
    public final boolean sendEventWithMap(int mainCode, int subCode, Map<String, Object> info) {
        trafficStatics.resetTrafficStatFlag();
        return eventDispatcher.notifyError(mainCode, subCode, info);
    }

    protected final boolean sendEventWithObject(int mainCode, int subCode, Object object) {
        return eventDispatcher.notifyExtendInfo(mainCode, subCode, object);
    }

    protected final boolean dispatchBufferLevel(Constants.BufferLevelState bufferLevelState) {
        return eventDispatcher.notifyBufferLevelChanged(bufferLevelState);
    }

    /**
     * Only STARTED and PAUSED affect traffic counting; every other state is only dispatched.
     */
    public void onStateChanged(Constants.PlayerState state) {
        eventDispatcher.dispatchStateChanged(state);
        if (state == Constants.PlayerState.STARTED) {
            trafficStatics.startTrafficStat();
        } else if (state == Constants.PlayerState.PAUSED) {
            trafficStatics.stopTrafficStat();
        }
    }

    /**
     * Calls onBufferingStart on the reporter; stopStats below calls onBufferingEnd.
     */
    public final void finishStats() {
        if (reporter != null) {
            reporter.onBufferingStart();
        }
    }

    public final void stopStats() {
        if (reporter != null) {
            reporter.onBufferingEnd();
        }
    }

    protected void runOnWorkerThread(Runnable runnable) {
        WorkerThreadHandler.runOnThread(runnable, handler);
    }

    /**
     * Dispatches completion and resets traffic statistics; resetPlayer does the same with a
     * released event.
     */
    public final void releaseResources() {
        eventDispatcher.dispatchCompletion();
        trafficStatics.resetTrafficStatFlag();
    }

    public final void pauseDispatch() {
        eventDispatcher.dispatchPrepared();
    }

    public final void stopDispatch() {
        eventDispatcher.dispatchSeekComplete();
    }

    public void notifyPrepared() {
        eventDispatcher.resetListeners();
    }

    @Override
    public void initPlayer() {

    }

    @Override
    public void resetBeforeInit() {

    }

    @Override
    public String getAudioFormat() {
        return "unknown";
    }

    @Override
    public long getBitrate() {
        return mediaInfo.getBitrate();
    }

    /**
     * The defaults from here on (0, -1, null, false, true, 2) are fixed values that do not follow
     * the matching setters, most of which are empty in this class.
     */
    @Override
    public long getBufferedDuration() {
        return 0;
    }

    @Override
    public long getCachedPosition() {
        return 0;
    }

    @Override
    public String getContainerFormat() {
        return mediaInfo.getContainerFormat();
    }

    @Override
    public int getCurrentBufferedPercent() {
        return 0;
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return eventDispatcher.getPlayerState();
    }

    @Override
    public MediaLoadingInfo getLoadingInfo() {
        return reporter != null ? reporter.getLoadingInfo() : null;
    }

    @Override
    public Map<String, String> getMediaFirstFrameInfo() {
        return reporter != null ? reporter.getFirstFrameInfo() : null;
    }

    @Override
    public String getMediaFormat(int track_type, int index) {
        return null;
    }

    @Override
    public String getMediaInfo() {
        return mediaInfo.getMediaInfo();
    }

    @Override
    public int getMediaTrackCount(int track_type) {
        return 0;
    }

    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int track_type) {
        return null;
    }

    @Override
    public String getPlayingVideoTitle() {
        return mediaInfo.getTitle();
    }

    /**
     * Always 2 here; setPreloadMode in this class stores nothing, so this value does not follow
     * it.
     */
    @Override
    public int getPreloadMode() {
        return 2;
    }

    @Override
    public String getProxyUrl() {
        return null;
    }

    @Override
    public long getRecentBufferingSpeed() {
        return trafficStatics.getBufferingSpeed();
    }

    @Override
    public int getSelectedMediaTrack(int track_type) {
        return -1;
    }

    @Override
    public String getSharedThirdPartyUrl() {
        return null;
    }

    @Override
    public boolean getSuspendBuffering() {
        return false;
    }

    @Override
    public float getVideoFrameRate() {
        return  -1;
    }

    @Override
    public int getVideoHeight() {
        return mediaInfo.getVideoHeight();
    }

    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        // Null until mediaInfo.updateVideoSize has run at least once since the last reset.
        return mediaInfo == null ? null : mediaInfo.getVideoSizeInfo();
    }

    @Override
    public int getVideoWidth() {
        return mediaInfo.getVideoWidth();
    }

    @Override
    public boolean isAllowContinueBuffering() {
        return true;
    }

    @Override
    public void replacePlayerParams(PlayerParams params) {

    }

    @Override
    public boolean pendingPause() {
        return pendingPause;
    }

    @Override
    public void removePlayListener(IPlayerListener listener) {
        eventDispatcher.removePlayerListener(listener);
    }

    @Override
    public void removePlayerViewListener(IPlayerViewListener listener) {
        eventDispatcher.removeViewListener(listener);
    }

    public void resetPlayer() {
        eventDispatcher.dispatchReleased();
        trafficStatics.resetTrafficStatFlag();
    }

    @Override
    public void seekTo(long msec, int mode) {

    }

    @Override
    public void selectMediaTrack(int track_type, int index) {

    }

    @Override
    public void setAllowContinueBuffering(boolean allow) {

    }

    @Override
    public void setBufferDurationRange(int minBufferDuration, int maxBufferDuration) {

    }

    @Override
    public void setBufferForPlaybackProportion(float minProportion, float maxProportion) {

    }

    @Override
    public void setBufferLevel(int lowerBufferLevel, int higherBufferLevel) {

    }

    @Override
    public void setOnBufferChangedListener(IMediaPlayer.OnBufferChangedListener listener) {
        eventDispatcher.setBufferChangedListener(listener);
    }

    @Override
    public void setCompensationFrameLevel(int level) {

    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {

    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {

    }

    @Override
    public void setExtractorDataSource(Context context, Uri uri) {

    }

    @Override
    public void setIsPreload(boolean preload) {

    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        eventDispatcher.setBufferingUpdateListener(listener);
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        eventDispatcher.setCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        eventDispatcher.setErrorListener(listener);
    }

    @Override
    public void setOnExtendInfoListener(IMediaPlayer.OnExtendInfoListener listener) {
        eventDispatcher.setExtendInfoListener(listener);
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        eventDispatcher.setInfoListener(listener);
    }

    @Override
    public void setOnMediaInfoReportListener(IMediaPlayer.OnMediaInfoReportListener listener) {

    }

    @Override
    public void setOnNetworkEventListener(IMediaPlayer.OnNetworkEventListener listener) {
        eventDispatcher.setNetworkEventListener(listener);
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        eventDispatcher.setPreparedListener(listener);
    }

    @Override
    public void setOnProxyCacheListener(IMediaPlayer.OnProxyCacheListener listener) {

    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        eventDispatcher.setSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        eventDispatcher.setVideoSizeChangedListener(listener);
    }

    @Override
    public void setPlayerParams(PlayerParams params) {

    }

    @Override
    public void setPreloadMode(int mode) {

    }

    @Override
    public void setProxy(Map<String, String> config) {
        ProxyInfoManager.getInstance().setProxy(config);
    }

    @Override
    public void setRetryWhenPreloadTimeOut(boolean retry) {

    }

    @Override
    public void setSeekParameters(long before, long after) {

    }

    @Override
    public void setStopWorkWhenPause(boolean stop) {

    }

    @Override
    public void setSuperResolutionEnable(boolean enable) {

    }

    @Override
    public void setSuspendBuffering(boolean suspend) {

    }

    /**
     * The ratio is read before and after the update so that onVolumeChanged receives both values,
     * e.g. 1.0 before and about 2.0 after a 6 dB shift.
     */
    @Override
    public void updateVolume(float leftVol, float rightVol) {
        if (mediaSetting != null) {
            float lastVolumeRatio = mediaSetting.getVolumeRatio();
            mediaSetting.setMeanVolume(leftVol, rightVol);
            onVolumeChanged(lastVolumeRatio, mediaSetting.getVolumeRatio());
        }
    }

    /**
     * Hook for subclasses to apply a new volume ratio; empty in this class.
     */
    protected void onVolumeChanged(float lastVolumeRatio, float volumeRatio) {

    }
}
