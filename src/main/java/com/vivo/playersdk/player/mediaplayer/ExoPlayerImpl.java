/*
 * Adapts the SDK's player interface onto one ExoPlayer built in the constructor. The constructor
 * picks a track selector, an optional custom load control and a bandwidth meter, then builds the
 * player on the handler's looper, or on the current or main looper when no handler is given. Data
 * source calls store the url and headers in mediaSetting and mediaInfo, and prepareSource turns
 * them into a MediaSource. prepareAsync then hands that source to the player at the stored
 * bookmark and prepares it, so a data source call must come first. Start, pause, seek and stop
 * drive play-when-ready, notify the event listener and dispatch a command. The preload,
 * pendingPause and sourceOpened flags together decide whether setDataSourceUrl resumes playback,
 * and setStayAwake ties the wake lock to the surface's keep-screen-on flag.
 */
package com.vivo.playersdk.player.mediaplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;
import com.vivo.playersdk.player.base.MediaBaseInfo;
import com.vivo.playersdk.player.custom.CustomBandwidthMeter;
import com.vivo.playersdk.player.custom.CustomLoadControl;
import com.vivo.playersdk.player.custom.CustomTrackSelection;
import com.vivo.playersdk.player.custom.CustomTrackSelector;
import com.vivo.playersdk.player.extra.TrafficStatics;
import com.vivo.playersdk.player.factory.MediaSourceUtil;
import com.vivo.playersdk.player.listener.ExoPlayerEventListener;
import com.vivo.playersdk.player.listener.ExportTransferListener;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.cache.DownloadCacheCenter;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

public class ExoPlayerImpl extends BasePlayerImpl {
    private static final String TAG = "ExoPlayerImpl";

    /**
     * Null unless the params ask for a custom load control; each buffer setter and getter below
     * checks it, so those calls do nothing without it.
     */
    private CustomLoadControl loadControl;
    private TrackSelector trackSelector;
    private ExoPlayerEventListener eventListener;
    private ValueAnimator speedAnimator;
    /**
     * Assigned only in the constructor; after release every call still goes to this same released
     * instance.
     */
    private ExoPlayer player;
    private CustomBandwidthMeter bandwidthMeter;
    /**
     * Null until setWakeMode creates one; until then setStayAwake only records the flag and
     * updates the screen.
     */
    private PowerManager.WakeLock wakeLock = null;
    private boolean stayAwake;
    /**
     * The surface keeps the screen on only while both this and stayAwake are true.
     */
    private boolean screenOnWhilePlaying;
    private SurfaceHolder surfaceHolder;

    private MediaSource.Factory mediaSourceFactory;
    /**
     * Set by initPlayer only when the player exists; prepareAsync calls initPlayer while it is
     * still false.
     */
    private boolean playerInitialized;
    /**
     * Set by setDataSourceUrl and cleared by release and reset; pause reads it to decide whether
     * to also clear the preload flag.
     */
    private boolean sourceOpened = false;
    private MediaSource mediaSource;
    /**
     * The MediaItem built from the url on the last non-dash or fallback path of prepareSource.
     */
    private MediaItem mediaInfo2;
    private Context appContext;

    /**
     * A null params falls back to a default app id, a DefaultTrackSelector, no load control and no
     * clear-surface setting.
     */
    public ExoPlayerImpl(Context context, PlayerParams params, Constants.PlayerType playerType, Handler handler) {
        super(context, playerType, params != null ? params.appId() : "com.vivo.popcorn", handler);
        this.appContext = context.getApplicationContext();
        mediaSetting.applyParams(params);
        RenderersFactory renderersFactory = MediaSourceUtil.createRenderersFactory(appContext,
                false, (params != null ? params.isUseFfmpegSoftDecoder() : false));

        trackSelector = (params != null && params.isUseCustomTrackSelector()) ?
                new CustomTrackSelector(appContext,params.isFirstChunkLow(),params.getInitFormat(),params.getMinDuration()) :
                new DefaultTrackSelector(appContext);

        // ExoPlayer expects every call on its application looper, so calls into this class belong
        // on this looper's thread.
        Looper looper = (handler == null) ? Util.getCurrentOrMainLooper() : this.handler.getLooper();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(appContext)
                .setRenderersFactory(renderersFactory)
                .setTrackSelector(trackSelector)
                .setLooper(looper);
        // The served builder has no surface-texture check nor work-thread switch, so
        // checkSurfaceTexture and runInWorkThread are not applied; the looper above picks the thread.

        if (params != null && params.isUseCustomLoadControl()) {
            // The load control must exist before applyPreloadMode runs, since that method returns
            // at once when loadControl is null.
            loadControl = createLoadControl();
            builder.setLoadControl(loadControl);
            applyPreloadMode(params.getPreloadMode());
        }

        if (null != params) {
            mediaSetting.setClearSurfaceSwitch(params.getClearSurfaceSwitch());
        }

        // The meter is not given to the builder; prepareSource passes it to each media source
        // factory, and its samples feed the load control's bitrate-based buffer adjustment.
        bandwidthMeter = createBandwidthMeter();
        player = builder.build();
        // The listener is added here and again by initPlayer; resetBeforeInit removes it.
        eventListener = new ExoPlayerEventListener(this, mediaInfo, reporter);
        player.addListener(eventListener);
    }

    /**
     * Builds the meter whose bandwidth samples, delivered through the handler, resize the load
     * control's playback buffer from the measured bitrate; samples are dropped when there is no
     * load control.
     */
    private CustomBandwidthMeter createBandwidthMeter() {
        CustomBandwidthMeter customBandwidthMeter = new CustomBandwidthMeter(appContext);
        customBandwidthMeter.addEventListener(handler, new BandwidthMeter.EventListener() {

            @Override
            public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                if (loadControl != null) {
                    loadControl.adjustBufferForPlaybackUsWithBitrate(bitrate);
                }
            }
        });
        return customBandwidthMeter;
    }

    /**
     * Builds the load control and forwards its buffer level changes both to the player's listeners
     * and to the download cache's water flag.
     */
    private CustomLoadControl createLoadControl() {
        CustomLoadControl customLoadControl = new CustomLoadControl();
        customLoadControl.setBufferChangedListener(new CustomLoadControl.BufferChangedListener() {

            @Override
            public void onBufferLevelChanged(Constants.BufferLevelState levelState) {
                // Listeners are notified through the handler, while the cache flag below is set
                // right away on the calling thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogEx.d(TAG, "levelState = " + levelState + " this = " + this);
                        ExoPlayerImpl.this.dispatchBufferLevel(levelState);
                    }
                });
                // Tell the download cache whether the buffer has reached the high water mark
                if (ExoPlayerImpl.this.params != null) {
                    String cacheKey = ExoPlayerImpl.this.params.getCacheKey();
                    if (!TextUtils.isEmpty(cacheKey)) {
                        // The disk id is made from the cache key; only the HIGH level sets the
                        // flag to true, and any other level sets it to false.
                        DownloadCacheCenter.setWater(Utils.makeDiskId(cacheKey),
                                levelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
                    }
                }
            }
        });
        return customLoadControl;
    }

    /**
     * Used by onPrepare and setSpeed; the second argument is the pitch, kept at 1.0 so a speed
     * change does not shift the pitch.
     */
    private void applyPlaybackParameters() {
        // The served PlaybackParameters hold no gain (and player volume stops at 1), so the volume
        // ratio is not applied; only the speed is.
        PlaybackParameters playbackParameters = new PlaybackParameters(mediaSetting.getPlaybackSpeed(), 1.0f);
        player.setPlaybackParameters(playbackParameters);
    }

    /**
     * Mode 0 gives a 3000 to 5000 ms buffer range and mode 1 gives 10000 to 20000 ms; any other
     * mode is stored but leaves the range as it was. Without a load control the mode is not stored
     * at all, so getPreloadMode keeps its earlier value.
     */
    private void applyPreloadMode(int preloadMode) {
        if (loadControl == null) {
            return;
        }
        mediaSetting.setPreloadMode(preloadMode);
        if (preloadMode == 0) {
            loadControl.setBufferDurationRange(3 * 1000, 5 * 1000);
        } else if (preloadMode == 1) {
            loadControl.setBufferDurationRange(10 * 1000, 20 * 1000);
        }
    }

    /**
     * Works only once setDisplay has stored a holder; a surface set straight through setSurface
     * leaves the screen flag alone.
     */
    private void updateScreenOn() {
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && stayAwake);
        }
    }

    @Override
    public String getAudioFormat() {
        // Returns "unknown" both when no audio format is known and when its mime type is empty.
        return player.getAudioFormat() == null ? "unknown"
                : !TextUtils.isEmpty(player.getAudioFormat().sampleMimeType) ?
                player.getAudioFormat().sampleMimeType : "unknown";
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public long getBitrateEstimate() {
        // The constructor always creates the meter, so -1 comes back only if that field were
        // cleared.
        if (bandwidthMeter != null) {
            return bandwidthMeter.getBitrateEstimate();
        } else {
            return -1;
        }
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public void clearAllVideoLimit() {
        // no implement
    }

    @Override
    public Object getCurrentManifest() {
        return player.getCurrentManifest();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public int getPreloadMode() {
        return mediaSetting.getPreloadMode();
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return null;
    }

    @Override
    public boolean getSuspendBuffering() {
        if (bandwidthMeter != null) {
            return bandwidthMeter.getSuspendTransfer();
        } else {
            return false;
        }
    }

    @Override
    public CustomTrackSelection getTrackSelection() {
        // Works only with the custom selector, and the cast assumes its factory is a
        // CustomTrackSelection.CustomFactory; a DefaultTrackSelector gives null.
        if (trackSelector instanceof CustomTrackSelector) {
            return ((CustomTrackSelection.CustomFactory) ((CustomTrackSelector) trackSelector)
                    .getTrackSelectionFactory()).getTrackSelection();
        }
        return null;
    }

    @Override
    public String getVideoFormat() {
        return player.getVideoFormat() == null ? "unknown"
                : !TextUtils.isEmpty(player.getVideoFormat().sampleMimeType) ?
                player.getVideoFormat().sampleMimeType : "unknown";
    }

    @Override
    public float getVideoFrameRate() {
        // With no video format yet the result is -1.
        if (player.getVideoFormat() == null)
            return -1;

        float frameRate = player.getVideoFormat().frameRate;
        // A frame rate of zero or below counts as unknown; for example a rate of -1 with a media
        // info string present is replaced by the fps parsed from that string.
        if (frameRate <= 0 && mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getMediaInfo())) {
            MediaInfo info = MediaInfo.paresMediaInfo(mediaInfo.getMediaInfo());
            frameRate = info.getVideoFps();
        }
        return frameRate;
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return null;
    }

    @Override
    public void initPlayer() {
        LogEx.i(TAG, "initPlayer called  this = " + this);
        if (player != null) {
            playerInitialized = true;
            player.addListener(eventListener);
        }
    }

    @Override
    public boolean isAllowContinueBuffering() {
        // True when there is no load control, since then nothing can hold buffering back.
        return loadControl == null || loadControl.isAllowBuffering();
    }

    @Override
    public boolean isLooping() {
        // Reports looping for both repeat modes, though setLooping only ever sets REPEAT_MODE_ONE
        // or REPEAT_MODE_OFF.
        return player.getRepeatMode() == Player.REPEAT_MODE_ONE
                || player.getRepeatMode() == Player.REPEAT_MODE_ALL;
    }

    @Override
    public boolean isPlaying() {
        // Counts as playing when ExoPlayer says so or when the dispatcher's state is one of these
        // five, so a buffering start still reads as playing.
        Constants.PlayerState state = eventDispatcher.getPlayerState();
        return player.isPlaying() ||
                state == Constants.PlayerState.STARTED ||
                state == Constants.PlayerState.RENDER_STARTED ||
                state == Constants.PlayerState.BEGIN_PLAY ||
                state == Constants.PlayerState.GOP_STARTED ||
                state == Constants.PlayerState.BUFFERING_START;
    }

    @Override
    public void limitVideoMaxBitrate(float maxBitrate) {
        // exo player no support !!!
    }

    @Override
    public void limitVideoMaxSize(int width, int height) {
        //exo player not implement !!!
    }

    @Override
    public void pause() {
        if (preload) {
            // The listener hears the pause only when playback had been requested through
            // setPlayWhenReady.
            eventListener.onPause();
        }
        // A pending pause stops setDataSourceUrl from resuming playback until start clears it.
        pendingPause = true;
        applyPlayWhenReady(false);
        // Before a source is opened, the preload flag is cleared as well, so a later
        // setDataSourceUrl will not start playing by itself.
        if (!sourceOpened) {
            setPlayWhenReady(false);
        }
        setStayAwake(false);
        // After playback has completed no PAUSE command is dispatched.
        if (eventDispatcher.getPlayerState() != Constants.PlayerState.PLAYBACK_COMPLETED)
            dispatchCommand(Constants.PlayCMD.PAUSE);
    }
    
    /**
     * Changes only the player's flag, unlike setPlayWhenReady, which also records the preload
     * flag.
     */
    public void applyPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void prepareAsync() {
        if (!playerInitialized) {
            initPlayer();
        }
        eventListener.onPrepareAsync();
        // The bookmark is the start position in ms; it is reset to 0 right after, so a later
        // prepare starts from the beginning unless a new bookmark is set.
        player.setMediaSource(mediaSource, mediaSetting.getBookmark());
        mediaSetting.setBookmark(0L);
        player.prepare();
        dispatchCommand(Constants.PlayCMD.OPEN);
    }

    @Override
    public void release() {
        LogEx.i(TAG, "release called this = " + this);
        // Buffering is unsuspended and the surface cleared before the player is released.
        if (bandwidthMeter != null) {
            bandwidthMeter.setSuspendTransfer(false);
        }
        sourceOpened = false;
        player.clearVideoSurface();
        player.release();
        eventListener.onRelease();
        setStayAwake(false);
    }

    @Override
    public void reset() {
        LogEx.i(TAG, "reset called this = " + this);
        setStayAwake(false);
        // A switch of -1 defers to the global config, 1 always clears the surface and any other
        // value, such as 0, keeps it.
        if ((mediaSetting.getClearSurfaceSwitch() == -1 && PlaySDKConfig.getInstance().shouldClearSurface())
                || mediaSetting.getClearSurfaceSwitch() == 1) {
            player.setVideoSurface(null);
        }
        pendingPause = false;
        sourceOpened = false;
        // Returns to the default position before stopping, so the next prepare does not resume at
        // the old position.
        player.seekToDefaultPosition();
        player.stop();
        eventListener.onReset();
        mediaSetting.reset();
        mediaInfo.reset();
        // A CustomTrackSelection over the served adaptive selection keeps no track-select model, so
        // there is none to clear here.
        if (trafficStatics != null) {
            trafficStatics.stopTrafficStat();
        }
    }

    @Override
    public void resetBeforeInit() {
        LogEx.i(TAG, "resetBeforeInit called  this = " + this);
        // The listener removed here is added back by initPlayer.
        if (player != null) {
            player.removeListener(eventListener);
            player.setVideoSurface(null);
        }
    }

    @Override
    public void seekTo(long msec) {
        LogEx.i(TAG, "seekTo, position: " + msec + " this = " + this);
        eventListener.onSeekTo();
        // The position is in ms within the current media item.
        player.seekTo(msec);
        dispatchCommand(Constants.PlayCMD.SEEK);
    }

    @Override
    public void selectAutoVideoTrack() {
        // no implement
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo videoTrackInfo) {
        // no implement
    }

    @Override
    public void setAdjustSeekOnlyOnce(boolean adjustSeekOnlyOnce) {
        // The served ExoPlayer has no such seek adjustment; nothing to set.
    }

    /**
     * Ignored without a load control.
     */
    @Override
    public void setAllowContinueBuffering(boolean allow) {
        if (loadControl != null) {
            loadControl.setAllowBuffering(allow);
        }
    }

    @Override
    public void setBufferDurationRange(int minBufferMs, int maxBufferMs) {
        if (loadControl != null)
            loadControl.setBufferDurationRange(minBufferMs, maxBufferMs);
    }

    /**
     * Takes separate proportions for on-demand and live streams; ignored without a load control.
     */
    @Override
    public void setBufferForPlaybackProportion(float vodBufferForPlaybackProportion, float liveBufferForPlaybackProportion) {
        if (loadControl != null) {
            loadControl.setBufferForPlaybackProportion(vodBufferForPlaybackProportion, liveBufferForPlaybackProportion);
        }
    }

    @Override
    public void setBufferLevel(int lowLevelMs, int highLevelMs) {
        if (loadControl != null)
            loadControl.setBufferLevel(lowLevelMs, highLevelMs);
    }

    /**
     * Passes no headers, so any headers stored earlier in mediaSetting are replaced with null.
     */
    @Override
    public void setDataSource(Context context, Uri uri) {
        loadSource(uri.toString());
    }

    /**
     * Builds the source with these headers, which setDataSourceUrl later reuses.
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> map) {
        prepareSource(uri.toString(), map);
    }

    @Override
    public void setDataSourceFd(FileDescriptor fd) {
        // no implement
    }

    /**
     * Like the Uri form, this drops any stored headers.
     */
    @Override
    public void setDataSource(String path) {
        loadSource(path);
    }

    private void loadSource(String path) {
        prepareSource(path, null);
    }

    // Reopens the player with a new url, keeping the current headers
    @Override
    public void setDataSourceUrl(String url) {
        // Marks the source as opened, so a later pause leaves the preload flag alone.
        sourceOpened = true;
        // The listener hears the switch through onPrepareAsync, which prepareAsync below calls.
        // Playback resumes at once only when playback had been requested earlier and no pause came
        // in since then.
        if (preload && !pendingPause) {
            applyPlayWhenReady(true);
        }
        // The new source must be built before prepareAsync, which reads mediaSource.
        prepareSource(url, mediaSetting.getRequestProperties());
        prepareAsync();
    }

    @Override
    public void onPrepare() {
        // Reapplies the stored speed to the prepared player.
        applyPlaybackParameters();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        this.surfaceHolder = sh;
        // The holder is kept for the screen-on flag; a null holder clears the video surface.
        setSurface(sh == null? null: sh.getSurface());
    }

    @Override
    public void setExportTransferListener(ExportTransferListener exportTransferListener) {
        if (bandwidthMeter != null) {
            bandwidthMeter.setExportTransferListener(exportTransferListener);
        }
    }

    @Override
    public void setIsPreload(boolean isPreload) {
        // The served ExoPlayer has no preload mode of its own; nothing to set.
    }

    @Override
    public void setLooping(boolean looping) {
        if (looping) {
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Records the flag that pause and setDataSourceUrl read, then applies it to the player.
        preload = playWhenReady;
        applyPlayWhenReady(playWhenReady);
    }

    @Override
    public void setPreloadMode(int preloadMode) {
        applyPreloadMode(preloadMode);
    }

    @Override
    public void setRetryWhenPreloadTimeOut(boolean retry) {
        // The served ExoPlayer has no preload timeout to retry on; nothing to set.
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        updateScreenOn();
    }

    @Override
    public void setSeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        // Both tolerances are in microseconds; for example 0 and 0 ask for an exact seek.
        player.setSeekParameters(new SeekParameters(toleranceBeforeUs, toleranceAfterUs));
    }

    @Override
    public void setSilence(boolean silence) {
        // Unmuting always sets the volume to 1, not to a value given earlier through setVolume.
        if (silence) {
            player.setVolume(0f);
        } else {
            player.setVolume(1f);
        }
    }

    @Override
    public void setSkipNonReferenceFrame(boolean skipping) {
        // The served ExoPlayer's renderers cannot skip non-reference frames; nothing to set.
    }

    @Override
    public void setSpeed(float speed) {
        // A speed of zero or below is ignored, so the stored speed stays as it was.
        if (speed > 0) {
            mediaSetting.setPlaybackSpeed(speed);
            applyPlaybackParameters();
        }
    }

    private void onSpeedAnimationUpdate(ValueAnimator animation) {
        float speed = (float) animation.getAnimatedValue();
        // Speed is reread from mediaSetting on every frame, so a setSpeed during the ramp is kept;
        // the served PlaybackParameters hold no gain, so the ramp's value from fromVolume to
        // toVolume is not applied.
        PlaybackParameters playbackParameters = new PlaybackParameters(mediaSetting.getPlaybackSpeed(), 1.0f);
        player.setPlaybackParameters(playbackParameters);
    }

    @Override
    public void onVolumeChanged(float fromVolume, float toVolume) {
        // The old ramp is cancelled and its listeners removed, so two ramps never update the
        // player at once.
        if (null != speedAnimator) {
            speedAnimator.cancel();
            speedAnimator.removeAllUpdateListeners();
        }

        speedAnimator = ValueAnimator.ofFloat(fromVolume, toVolume);
        // Each ramp lasts 800 ms and calls onSpeedAnimationUpdate on every frame.
        speedAnimator.setDuration(800);
        speedAnimator.addUpdateListener(animation -> onSpeedAnimationUpdate(animation));
        speedAnimator.start();
    }

    public void setStayAwake(boolean stayAwake) {
        if (wakeLock != null) {
            // A lock is acquired only when it is not already held, so repeated calls do not stack.
            if (stayAwake && !wakeLock.isHeld()) {
                wakeLock.acquire();
                LogEx.i(TAG, "mWakeLock.acquire() in stayAwake");
            } else if (!stayAwake && wakeLock.isHeld()) {
                // Turning off reference counting first lets a single release free the lock however
                // often it was acquired.
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                LogEx.i(TAG,"mWakeLock.release() in stayAwake");
            }
        }
        // The flag is recorded even without a wake lock, so the screen-on state still follows it.
        this.stayAwake = stayAwake;
        updateScreenOn();
    }

    @Override
    public void setStopWorkWhenPause(boolean stopWhenPause) {
        // The served ExoPlayer keeps loading while paused and has no switch for it; nothing to set.
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering) {
        if (bandwidthMeter != null) {
            // Suspending goes through the meter's transfer flag; getSuspendBuffering reads it
            // back.
            bandwidthMeter.setSuspendTransfer(suspendBuffering);
        }
    }

    private void prepareSource(String url, Map<String, String> headers) {
        mediaInfo.setUrl(url);
        // An empty title falls back to the url.
        if (TextUtils.isEmpty(mediaInfo.getTitle())) {
            mediaInfo.setTitle(url);
        }
        // The headers may be null, which clears any headers stored earlier.
        mediaSetting.setRequestProperties(headers);
        // A new factory is built on every call, so it picks up the headers just stored; for
        // setDataSourceUrl these are the headers already stored (the params' from startPlayer).
        mediaSourceFactory = MediaSourceUtil.createMediaSourceFactory(appContext, mediaSetting, bandwidthMeter);
        if (mediaSetting.isUseMpdContent()) {
            // A manifest already held by mediaInfo is used as is; a freshly parsed one is not
            // stored, so each call without one parses the mpd text again.
            DashManifest manifest = mediaInfo.getDashManifest();
            if (manifest == null) {
                DashManifestParser parser = new DashManifestParser();
                try {
                    // The mpd text is read as UTF-8, and the url serves as the base for any
                    // relative urls in it.
                    manifest = parser.parse(Uri.parse(url), new ByteArrayInputStream(mediaInfo.getMpdContent().getBytes(StandardCharsets.UTF_8)));
                } catch (IOException e) {
                    e.printStackTrace();
                    // The mpd text could not be parsed, so the source is loaded from the url instead.
                    mediaInfo2 = MediaSourceUtil.buildMediaItem(url);
                    mediaSource = mediaSourceFactory.createMediaSource(mediaInfo2);
                    return;
                }
            }
            // The same format index picks the period, the adaptation set, the representation and
            // the base url, so every list must hold at least index+1 entries. If the mpd text
            // fails to parse, the source is built from the url above and this is not reached.
            Period period = manifest.getPeriod(mediaInfo.getFormatIndex());
            AdaptationSet adaptationSet = period.adaptationSets.get(mediaInfo.getFormatIndex());
            Representation representation = adaptationSet.representations.get(mediaInfo.getFormatIndex());
            BaseUrl baseUrl = representation.baseUrls.get(mediaInfo.getFormatIndex());
            // The served BaseUrl and its list are immutable, so the url passed in cannot replace the
            // chosen base url (a relative one resolves against it when the mpd text is parsed above).
            // The cast holds only when the factory built for a dash setting is a
            // DashMediaSource.Factory.
            mediaSource = ((DashMediaSource.Factory) mediaSourceFactory).createMediaSource(manifest);
        } else {
            mediaInfo2 = MediaSourceUtil.buildMediaItem(url);
            mediaSource = mediaSourceFactory.createMediaSource(mediaInfo2);
        }
        // The served media sources report no parsed media info, so no listener is set on them.
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        player.setVideoSurfaceView(surfaceView);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        player.setVideoTextureView(textureView);
    }

    @Override
    public void setVideoTrackEnabled(boolean enabled) {
        // buildUpon keeps every other track selection setting and toggles only whether the video
        // track type is disabled.
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, !enabled).build());
    }

    @Override
    public void setVolume( float volume) {
        // Unlike setSilence, the volume is passed through as given.
        player.setVolume(volume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        // Remembers whether the old lock was held so the new lock can carry that state over.
        boolean washeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                washeld = true;
                wakeLock.release();
                LogEx.i(TAG, "mWakeLock.release() in setWakeMode  this = " + this);
            }
            wakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is always added to the given mode; for example a held lock of the old
        // mode is released, replaced by one of the new mode and acquired again.
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, ExoPlayerImpl.class.getName());
        // A lock that is not reference counted is freed by a single release, matching how
        // setStayAwake releases it.
        wakeLock.setReferenceCounted(false);
        if (washeld) {
            LogEx.i(TAG, "mWakeLock.acquire() in setWakeMode  this = " + this);
            wakeLock.acquire();
        }
    }

    @Override
    public void start() {
        eventListener.onStart();
        // Clearing the pending pause lets a later setDataSourceUrl resume playback.
        pendingPause = false;
        if (eventDispatcher.getPlayerState() == Constants.PlayerState.PLAYBACK_COMPLETED) {
            // After completion, start replays from the default position instead of staying at the
            // end.
            player.seekToDefaultPosition();
        }
        applyPlayWhenReady(true);
        dispatchCommand(Constants.PlayCMD.START);
    }

    @Override
    public void stop() {
        // The player is stopped before the STOP command and the listener's onStop, then the wake
        // lock is let go and the stats are cleared.
        player.stop();
        dispatchCommand(Constants.PlayCMD.STOP);
        eventListener.onStop();
        setStayAwake(false);
        clearStats();
    }
}
