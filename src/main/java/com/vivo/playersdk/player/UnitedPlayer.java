/*
 * Picks one IMediaPlayer implementation at construction and forwards every interface call to it
 * unchanged, returning whatever it returns. The requested type first goes through
 * enabledPlayerType, which falls back to defaultPlayerType for null, IJK_PLAYER or an ExoPlayer
 * the config turns off. createPlayerImpl then maps MEDIA_PLAYER_ORI and MEDIA_PLAYER to the two
 * Android MediaPlayer implementations and any other type to ExoPlayerImpl. Both fields are final,
 * so the type and the implementation never change for this object's lifetime; reset and release
 * reach that same instance. State checks, exceptions and threading are left entirely to the
 * implementation, since this class adds no checks or locks.
 */
package com.vivo.playersdk.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.ILocalProxyListener;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.player.base.IPlayerViewListener;
import com.vivo.playersdk.player.mediaplayer.AndroidMediaPlayerImpl;
import com.vivo.playersdk.player.mediaplayer.AndroidMediaPlayerImpl2;
import com.vivo.playersdk.player.mediaplayer.ExoPlayerImpl;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The player SDK's facade: it builds the IMediaPlayer implementation that its player type names
 * and hands every call on to it, so it stands wherever an IMediaPlayer is wanted. Listeners are
 * set on that implementation, so a callback's player argument is getPlayerImpl(), not this facade.
 */
public class UnitedPlayer implements IMediaPlayer {
    /**
     * The type after fallback, which may differ from the type the caller passed to the
     * constructor.
     */
    private final Constants.PlayerType playerType;
    /**
     * Built once in the constructor and never reassigned; every forwarding method below reads it.
     */
    private final IMediaPlayer playerImpl;

    /**
     * Uses the config's default type, no params and a null handler.
     */
    public UnitedPlayer(Context context) {
        this(context, defaultPlayerType(), null, null);
    }

    /**
     * Default type with the caller's params and a null handler.
     */
    public UnitedPlayer(Context context, PlayerParams params) {
        this(context, defaultPlayerType(), params, null);
    }

    /**
     * The caller's type, still subject to fallback, with no params and a null handler.
     */
    public UnitedPlayer(Context context, Constants.PlayerType playerType) {
        this(context, playerType, null, null);
    }

    /**
     * A type that PlaySDKConfig's PlayerTypeConfig turns off falls back to the default type. A
     * null handler lets the implementation post its events on the main looper.
     */
    public UnitedPlayer(Context context, Constants.PlayerType playerType, PlayerParams params, Handler handler) {
        // The type must be resolved before the implementation is built, because createPlayerImpl
        // switches on the resolved value. For example, IJK_PLAYER becomes EXO_PLAYER, or
        // MEDIA_PLAYER when the config turns ExoPlayer off.
        this.playerType = enabledPlayerType(playerType);
        // Passes the resolved type rather than the caller's, so the implementation and
        // getPlayerType report the same type.
        this.playerImpl = createPlayerImpl(context, this.playerType, params, handler);
    }

    /**
     * ExoPlayer while the config leaves it on (the default, also before PlaySDKConfig.init), else
     * the SDK's MediaPlayer.
     */
    private static Constants.PlayerType defaultPlayerType() {
        // Reads the config each time it is called instead of caching it; the result is then fixed
        // into each player when it is constructed.
        PlaySDKConfig.PlayerTypeConfig config = PlaySDKConfig.getInstance().getPlayerTypeConfig();
        // A null config gives EXO_PLAYER, exoEnable true gives EXO_PLAYER, and exoEnable false
        // gives MEDIA_PLAYER.
        return config == null || config.exoEnable ? Constants.PlayerType.EXO_PLAYER : Constants.PlayerType.MEDIA_PLAYER;
    }

    /**
     * No ijk library is built, so IJK_PLAYER has no implementation here and takes the default type
     * as a turned-off type does.
     */
    private static Constants.PlayerType enabledPlayerType(Constants.PlayerType playerType) {
        PlaySDKConfig.PlayerTypeConfig config = PlaySDKConfig.getInstance().getPlayerTypeConfig();
        // The && binds tighter than ||, so the three EXO_PLAYER tests form one group. EXO_PLAYER
        // falls back only when a config exists and turns ExoPlayer off; with no config, EXO_PLAYER
        // is kept.
        if (playerType == null || playerType == Constants.PlayerType.IJK_PLAYER
                || playerType == Constants.PlayerType.EXO_PLAYER && config != null && !config.exoEnable) {
            // For a turned-off ExoPlayer this yields MEDIA_PLAYER, so the fallback never lands
            // back on the type it left. For null or IJK_PLAYER it yields whatever the config
            // allows.
            return defaultPlayerType();
        }
        // MEDIA_PLAYER, MEDIA_PLAYER_ORI and any other non-null type other than EXO_PLAYER and
        // IJK_PLAYER pass through untouched, whatever the config says.
        return playerType;
    }

    private static IMediaPlayer createPlayerImpl(Context context, Constants.PlayerType type, PlayerParams params, Handler handler) {
        // A switch on null would throw NullPointerException, but the only caller passes
        // enabledPlayerType's result, which is never null because defaultPlayerType always returns
        // a constant.
        switch (type) {
            case MEDIA_PLAYER_ORI:
                return new AndroidMediaPlayerImpl2(context, params, type, handler);
            case MEDIA_PLAYER:
                return new AndroidMediaPlayerImpl(context, params, type, handler);
            // Reached by EXO_PLAYER and by any type not matched above; params and the handler
            // (possibly null) go to each implementation unchanged.
            default:
                return new ExoPlayerImpl(context, params, type, handler);
        }
    }

    /**
     * Reports the resolved type, so a caller that asked for IJK_PLAYER reads back EXO_PLAYER or
     * MEDIA_PLAYER here.
     */
    public Constants.PlayerType getPlayerType() {
        return playerType;
    }

    /**
     * Returns the same instance on every call, since playerImpl is final. Use it for identity
     * checks against a callback's player argument.
     */
    public IMediaPlayer getPlayerImpl() {
        return playerImpl;
    }

    @Override
    public String appId() {
        // Asks the implementation rather than any PlayerParams; the facade keeps no copy of the
        // params it was built with.
        return playerImpl.appId();
    }

    @Override
    public void setPlayerParams(PlayerParams params) {
        // The constructor's params went to the implementation when it was built. This call and the
        // two below pass later params straight through, with no merging done here.
        playerImpl.setPlayerParams(params);
    }

    @Override
    public void replacePlayerParams(PlayerParams params) {
        playerImpl.replacePlayerParams(params);
    }

    @Override
    public void openPlay(PlayerParams params) {
        playerImpl.openPlay(params);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // Each setDataSource overload forwards its arguments as given, and any IOException from
        // the implementation propagates unchanged to the caller.
        playerImpl.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        playerImpl.setDataSource(context, uri);
    }

    @Override
    public void setExtractorDataSource(Context context, Uri uri) {
        playerImpl.setExtractorDataSource(context, uri);
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        playerImpl.setVideoSurfaceView(surfaceView);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        playerImpl.setVideoTextureView(textureView);
    }

    @Override
    public void setSurface(Surface surface) {
        playerImpl.setSurface(surface);
    }

    @Override
    public void setWakeMode(Context context, int wakeMode) {
        playerImpl.setWakeMode(context, wakeMode);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        playerImpl.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void prepareAsync() {
        // Any required order of data source, prepare and start is kept by the implementation
        // alone, because the facade tracks no player state.
        playerImpl.prepareAsync();
    }

    @Override
    public void start() {
        playerImpl.start();
    }

    @Override
    public void pause() {
        playerImpl.pause();
    }

    @Override
    public void stop() {
        playerImpl.stop();
    }

    @Override
    public void reset() {
        playerImpl.reset();
    }

    @Override
    public void release() {
        // After release the facade still holds the same implementation and keeps forwarding to it;
        // no replacement implementation is built here.
        playerImpl.release();
    }

    @Override
    public void seekTo(long msec) {
        // Both seekTo overloads forward their values unchecked, so a negative position or frame
        // difference reaches the implementation as is.
        playerImpl.seekTo(msec);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        playerImpl.setPlayWhenReady(playWhenReady);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playerImpl.getPlayWhenReady();
    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering) {
        playerImpl.setSuspendBuffering(suspendBuffering);
    }

    @Override
    public boolean isPlaying() {
        return playerImpl.isPlaying();
    }

    @Override
    public void setLooping(boolean isLooping) {
        playerImpl.setLooping(isLooping);
    }

    @Override
    public boolean isLooping() {
        return playerImpl.isLooping();
    }

    @Override
    public void setSpeed(float speed) {
        playerImpl.setSpeed(speed);
    }

    @Override
    public void setVolume(float volume) {
        playerImpl.setVolume(volume);
    }

    @Override
    public void updateVolume(float leftVolume, float rightVolume) {
        playerImpl.updateVolume(leftVolume, rightVolume);
    }

    @Override
    public void setBufferDurationRange(int minBufferDuration, int maxBufferDuration) {
        playerImpl.setBufferDurationRange(minBufferDuration, maxBufferDuration);
    }

    @Override
    public void setBufferLevel(int rateType, int rateLevel) {
        playerImpl.setBufferLevel(rateType, rateLevel);
    }

    @Override
    public void setBufferForPlaybackProportion(float bufferForPlaybackProportion, float bufferForPlaybackAfterRebufferProportion) {
        playerImpl.setBufferForPlaybackProportion(bufferForPlaybackProportion, bufferForPlaybackAfterRebufferProportion);
    }

    @Override
    public void setSkipNonReferenceFrame(boolean skipNonReferenceFrames) {
        playerImpl.setSkipNonReferenceFrame(skipNonReferenceFrames);
    }

    @Override
    public void setVideoTrackEnabled(boolean videoTrackEnabled) {
        playerImpl.setVideoTrackEnabled(videoTrackEnabled);
    }

    @Override
    public long getCurrentPosition() {
        return playerImpl.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerImpl.getDuration();
    }

    @Override
    public long getBufferedPosition() {
        return playerImpl.getBufferedPosition();
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return playerImpl.getCurrentPlayState();
    }

    @Override
    public MediaLoadingInfo getLoadingInfo() {
        return playerImpl.getLoadingInfo();
    }

    @Override
    public int getVideoWidth() {
        return playerImpl.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return playerImpl.getVideoHeight();
    }

    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        return playerImpl.getVideoSizeInfo();
    }

    @Override
    public long getBitrate() {
        return playerImpl.getBitrate();
    }

    @Override
    public String getVideoFormat() {
        return playerImpl.getVideoFormat();
    }

    @Override
    public float getVideoFrameRate() {
        return playerImpl.getVideoFrameRate();
    }

    @Override
    public String getAudioFormat() {
        return playerImpl.getAudioFormat();
    }

    @Override
    public int getAudioSessionId() {
        return playerImpl.getAudioSessionId();
    }

    @Override
    public String getContainerFormat() {
        return playerImpl.getContainerFormat();
    }

    @Override
    public String getMediaInfo() {
        return playerImpl.getMediaInfo();
    }

    @Override
    public String getProxyUrl() {
        return playerImpl.getProxyUrl();
    }

    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int trackType) {
        return playerImpl.getMediaTrackMap(trackType);
    }

    @Override
    public int getMediaTrackCount(int trackType) {
        return playerImpl.getMediaTrackCount(trackType);
    }

    @Override
    public String getMediaFormat(int trackIndex, int infoType) {
        return playerImpl.getMediaFormat(trackIndex, infoType);
    }

    @Override
    public int getSelectedMediaTrack(int trackType) {
        return playerImpl.getSelectedMediaTrack(trackType);
    }

    @Override
    public void selectMediaTrack(int trackType, int trackIndex) {
        playerImpl.selectMediaTrack(trackType, trackIndex);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Each listener setter hands the listener straight to the implementation and keeps no copy
        // here, so the facade has nothing of its own to clear on release.
        playerImpl.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        playerImpl.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        playerImpl.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        playerImpl.setOnInfoListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        playerImpl.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        playerImpl.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        playerImpl.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        playerImpl.setOnBufferChangedListener(listener);
    }

    @Override
    public void setOnNetworkEventListener(OnNetworkEventListener listener) {
        playerImpl.setOnNetworkEventListener(listener);
    }

    @Override
    public void addPlayListener(IPlayerListener listener) {
        // The keyed overload lets the implementation file listeners under a key;
        // removePlayListener below takes only the listener.
        playerImpl.addPlayListener(listener);
    }

    @Override
    public void addPlayListener(IPlayerListener listener, String key) {
        playerImpl.addPlayListener(listener, key);
    }

    @Override
    public void removePlayListener(IPlayerListener listener) {
        playerImpl.removePlayListener(listener);
    }

    @Override
    public void addPlayerViewListener(IPlayerViewListener listener) {
        playerImpl.addPlayerViewListener(listener);
    }

    @Override
    public void removePlayerViewListener(IPlayerViewListener listener) {
        playerImpl.removePlayerViewListener(listener);
    }

    @Override
    public void clearPlayerViewListener() {
        playerImpl.clearPlayerViewListener();
    }

    @Override
    public void initPlayer() {
        // initPlayer and resetBeforeInit are forwarded as they are; any order between them and the
        // other calls is the implementation's concern.
        playerImpl.initPlayer();
    }

    @Override
    public void resetBeforeInit() {
        playerImpl.resetBeforeInit();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        playerImpl.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        playerImpl.setDataSource(fd);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        playerImpl.setDataSource(fd, offset, length);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        playerImpl.setDisplay(surfaceHolder);
    }

    @Override
    public void setAllowContinueBuffering(boolean allowContinueLoading) {
        playerImpl.setAllowContinueBuffering(allowContinueLoading);
    }

    @Override
    public boolean isAllowContinueBuffering() {
        // Returns the implementation's own flag, so it reflects setAllowContinueBuffering only if
        // the implementation stores the value it was given.
        return playerImpl.isAllowContinueBuffering();
    }

    @Override
    public boolean getSuspendBuffering() {
        return playerImpl.getSuspendBuffering();
    }

    @Override
    public void setCompensationFrameLevel(int compensationFrameRate) {
        playerImpl.setCompensationFrameLevel(compensationFrameRate);
    }

    @Override
    public void seekTo(long msec, int diffFrames) {
        playerImpl.seekTo(msec, diffFrames);
    }

    @Deprecated
    @Override
    public long getCachedPosition() {
        // The deprecated members still forward like the others, so existing callers keep reaching
        // the implementation.
        return playerImpl.getCachedPosition();
    }

    @Deprecated
    @Override
    public void clearCachedPosition() {
        playerImpl.clearCachedPosition();
    }

    @Deprecated
    @Override
    public void setOnMediaInfoReportListener(OnMediaInfoReportListener listener) {
        playerImpl.setOnMediaInfoReportListener(listener);
    }

    @Deprecated
    @Override
    public void setOnProxyCacheListener(OnProxyCacheListener listener) {
        playerImpl.setOnProxyCacheListener(listener);
    }

    @Override
    public void setOnExtendInfoListener(OnExtendInfoListener listener) {
        playerImpl.setOnExtendInfoListener(listener);
    }

    @Override
    public void setSilence(boolean isMute) {
        playerImpl.setSilence(isMute);
    }

    @Override
    public void setStopWorkWhenPause(boolean stopWorkWhenPause) {
        playerImpl.setStopWorkWhenPause(stopWorkWhenPause);
    }

    @Override
    public void setSuperResolutionEnable(boolean enable) {
        playerImpl.setSuperResolutionEnable(enable);
    }

    @Override
    public int getCurrentBufferedPercent() {
        return playerImpl.getCurrentBufferedPercent();
    }

    @Override
    public long getBufferedDuration() {
        return playerImpl.getBufferedDuration();
    }

    @Override
    public long getRecentBufferingSpeed() {
        return playerImpl.getRecentBufferingSpeed();
    }

    @Override
    public void setPreloadMode(int preloadMode) {
        // Sets the live player's preload mode, which is separate from the preloadMode field of any
        // PlayerParams.
        playerImpl.setPreloadMode(preloadMode);
    }

    @Override
    public int getPreloadMode() {
        return playerImpl.getPreloadMode();
    }

    @Override
    public void setIsPreload(boolean isPreload) {
        playerImpl.setIsPreload(isPreload);
    }

    @Override
    public void setProxy(Map<String, String> proxy) {
        // The proxy map is handed over as is; copying it, if done at all, is up to the
        // implementation.
        playerImpl.setProxy(proxy);
    }

    @Override
    public void addReportParams(Map<String, String> reportParams) {
        playerImpl.addReportParams(reportParams);
    }

    @Override
    public void addLocalProxyListener(ILocalProxyListener localProxyListener) {
        playerImpl.addLocalProxyListener(localProxyListener);
    }

    @Override
    public void setSeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        playerImpl.setSeekParameters(toleranceBeforeUs, toleranceAfterUs);
    }

    @Override
    public void setRetryWhenPreloadTimeOut(boolean retryWhenPreloadTimeOut) {
        playerImpl.setRetryWhenPreloadTimeOut(retryWhenPreloadTimeOut);
    }

    @Override
    public String getSharedThirdPartyUrl() {
        return playerImpl.getSharedThirdPartyUrl();
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        // The track queries and choices from here to the end of the class go to the
        // implementation, which alone holds the track list and any bitrate or size limits.
        return playerImpl.getSelectedVideoTrack();
    }

    @Override
    public void limitVideoMaxBitrate(float bitrateMax) {
        playerImpl.limitVideoMaxBitrate(bitrateMax);
    }

    @Override
    public void limitVideoMaxSize(int maxWidth, int maxHeight) {
        playerImpl.limitVideoMaxSize(maxWidth, maxHeight);
    }

    @Override
    public void clearAllVideoLimit() {
        playerImpl.clearAllVideoLimit();
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo info) {
        playerImpl.selectVideoTrack(info);
    }

    @Override
    public void selectAutoVideoTrack() {
        playerImpl.selectAutoVideoTrack();
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return playerImpl.getVideoTrackList();
    }

    @Override
    public String getPlayingVideoTitle() {
        // Like every other query here, the title comes from the implementation, not from the
        // params this facade was built with.
        return playerImpl.getPlayingVideoTitle();
    }
}
