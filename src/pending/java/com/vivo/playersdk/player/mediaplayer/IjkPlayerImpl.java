/*
 * Adapts an IjkMediaPlayer to the BasePlayerImpl contract. Commands such as start, pause, seekTo
 * and prepareAsync go to the native player and are then reported through playerState,
 * onStateChanged and dispatchCommand. The constructor sets decoding and network options and
 * registers one inner IjkEventListener for all player callbacks. That listener moves playerState
 * through the prepared, started, buffering, render, completion and error states and forwards codes
 * to the base class dispatch methods. Video output comes from a SurfaceView holder or from a
 * TextureView's SurfaceTexture, while the released and nativeReleased flags gate surface calls
 * made during and after teardown.
 */
package com.vivo.playersdk.player.mediaplayer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import media.MediaPlayer;
import track.TrackInfo;
import track.VideoTrack;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerImpl extends BasePlayerImpl  {
    /**
     * Static, so it is shared by every instance; it only guards creation of the native player,
     * which serializes constructions across instances.
     */
    private static byte[] LOCK = new byte[0];
    /**
     * Read by onPrepared to decide whether to call start() as soon as preparation finishes.
     */
    private boolean playWhenReady = false; //默认先暂停
    /**
     * Set to true by the SurfaceView and TextureView callbacks; releaseSurface reads its own
     * parameter of the same name, not this field.
     */
    private boolean surfaceReady = false;
    /**
     * Set once, at the start of release(), so that display and surface calls made during teardown
     * are ignored.
     */
    private boolean released = false;//播放器是否释放
    /**
     * Written inside synchronized(this) right after the native release, so setSurface can check it
     * under the same monitor.
     */
    private boolean nativeReleased = false;
    /**
     * Last percent reported by onBufferingUpdate, 0 until the first callback; getBufferedPosition
     * scales the duration by it.
     */
    private int bufferingPercent = 0;
    /**
     * Created from the TextureView's texture and owned here; onSurfaceTextureDestroyed releases
     * it.
     */
    private Surface surface = null;
    private TextureView textureView;
    private SurfaceTexture surfaceTexture;
    private IjkMediaPlayer mediaPlayer;
    /**
     * Mirrors the state last reported through onStateChanged; the event listener also reads it to
     * ignore late callbacks.
     */
    private Constants.PlayerState playerState = Constants.PlayerState.IDLE;
    /**
     * Holds the extra value of the last info code 10101; onInfo tests one bit of it when deciding
     * whether code 10003 marks render start.
     */
    private int renderFlags = 0;
    private Context context;
    /**
     * Cache filled by getVideoTrackList and searched by getSelectedVideoTrack; it stays null until
     * the list is first fetched.
     */
    ArrayList<VideoTrackInfo> videoTracks;
    private final IjkEventListener eventListener;
    private final IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener;

    /**
     * Whitelist of six native codes; the native invoke listener forwards only these to
     * dispatchCodeMap and drops all others.
     */
    private boolean isForwardableNativeEvent(int what) {
        return what == 131073 || what == 131074 || what == 1 || what == 2 || what == 5 || what == 6;
    }

    private String resolveDataSourcePath(String dataSource) {
        android.net.Uri uri = android.net.Uri.parse(dataSource);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return dataSource;
        }
        if ("file".equals(scheme)) {
            return android.net.Uri.decode(dataSource);
        }
        if ("content".equals(scheme)) {
            // Any exception from the lookup, including a null cursor or an empty result, falls
            // back to the raw input string.
            try {
                return getPathFromContentUri(android.net.Uri.parse(android.net.Uri.decode(dataSource)));
            } catch (Exception ignored) {
                return dataSource;
            }
        }
        return dataSource;
    }

    @Override
    public void selectAutoVideoTrack() {
    }

    @Override
    public void setVideoSurfaceView(final SurfaceView surfaceView) {
        // Every surfaceChanged re-attaches the holder, so a resized surface is handed to the
        // player again; surfaceDestroyed does nothing.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
                setDisplay(surfaceholder);
            }

            public void surfaceCreated(SurfaceHolder surfaceholder) {
                setDisplay(surfaceholder);
                surfaceReady = true;
            }

            public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            }

        });
        // When the video size is already known, it is dispatched right away, so a view attached
        // after onVideoSizeChanged still learns the size; otherwise the later size callback
        // delivers it.
        if (this.getVideoWidth() > 0 && this.getVideoHeight() > 0)
        {
            updateVideoSize(this.getVideoWidth(), this.getVideoHeight(),
                    this.mediaPlayer.O(),
                    this.mediaPlayer.N());
        }
    }

    /**
     * Re-attaches the stored surface only when the caller passes true, a TextureView surface
     * exists and release() has not been called; in all other cases it does nothing.
     */
    public void releaseSurface(boolean surfaceReady) {
        if (!released) {
            if (surfaceReady && this.surface != null) {
                mediaPlayer.setSurface(surface);
            }
        }
    }



    @Override
    public void setVideoTextureView(final TextureView textureView) {
        // Kept so that resetBeforeInit can detach the listener installed below.
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                IjkPlayerImpl.this.surfaceTexture = surface;
                // The Surface wraps the texture and is stored so that onSurfaceTextureDestroyed
                // can release it later.
                Surface mySurface = new Surface(IjkPlayerImpl.this.surfaceTexture);
                IjkPlayerImpl.this.surface = mySurface;
                setSurface(mySurface);
                surfaceReady = true;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is detached with setSurface(null) before the old Surface is released,
                // so the native side never renders into a released surface.
                Surface oldSurface = IjkPlayerImpl.this.surface;
                IjkPlayerImpl.this.surface = null;
                setSurface(null);
                if (oldSurface != null) {
                    oldSurface.release();
                }
                // Returning true lets the TextureView release this texture; the stored reference
                // is cleared so doRelease() only releases a texture that is still in use.
                if (IjkPlayerImpl.this.surfaceTexture == surface) {
                    IjkPlayerImpl.this.surfaceTexture = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        if (this.getVideoWidth() > 0 && this.getVideoHeight() > 0) {
            updateVideoSize(this.getVideoWidth(), this.getVideoHeight(),
                    this.mediaPlayer.O(),
                    this.mediaPlayer.N());
        }
    }


    @Override
    public void onPrepare() {
        // The gain is the gap between maximum and current stream volume; for example, max 15 and
        // current 10 produce the filter string "volume=5dB".
        int maxVolume = volumeHelper.getMaxVolume();
        int volume = volumeHelper.getCurrentVolume();
        int gainVolume = maxVolume - volume;

        mediaPlayer.setOption(4, "af",
                "volume=" + gainVolume + "dB");
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // The path is recorded only after the player accepts the source; if setDataSource throws,
        // nothing is recorded.
        mediaPlayer.setDataSource(context, uri);

        sourceRecorder.record(uri.getPath());
    }

    @Override
    public void setDataSourceFd(FileDescriptor fd) {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException {
        mediaPlayer.setDataSource(context, uri, headers);

        sourceRecorder.record(uri.getPath());
    }

    @Override
    public void setDataSource(String path) {
        // Plain paths pass through unchanged, while file and content URIs are resolved first; see
        // resolveDataSourcePath.
        String realPath = resolveDataSourcePath(path);

        // This overload records the resolved path before handing it to the player, whereas the Uri
        // overloads record after.
        sourceRecorder.record(realPath);

        mediaPlayer.setDataSource(realPath);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        // No source is recorded for descriptor sources.
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException {
        // offset and length are ignored
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSourceUrl(String url) {
        // Uses the Context saved by the constructor, so the URL is parsed and opened with that
        // context.
        try {
            // A failure is printed and reported as ERROR; prepareAsync is skipped.
            this.setDataSource(context,android.net.Uri.parse(url));
            this.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            playerState = Constants.PlayerState.ERROR;
            onStateChanged(playerState);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // After release() the holder is ignored, so a late surfaceChanged or surfaceCreated cannot
        // touch a released player.
        if (!released) {
            mediaPlayer.setDisplay(sh);
        }

    }

    /**
     * Registers the same listener object for all eight callback kinds, plus the native invoke
     * listener. It runs at the end of the constructor, after both final listener fields are
     * assigned.
     */
    private void registerListeners() {
        mediaPlayer.q(this.eventListener);
        mediaPlayer.l(this.eventListener);
        mediaPlayer.m(this.eventListener);
        mediaPlayer.r(this.eventListener);
        mediaPlayer.s(this.eventListener);
        mediaPlayer.n(this.eventListener);
        mediaPlayer.p(this.eventListener);
        mediaPlayer.o(this.eventListener);
        mediaPlayer.setOnNativeInvokeListener(this.nativeInvokeListener);
    }


    /**
     * When playerParams is null, the base class receives a fixed fallback app id string instead of
     * playerParams.appId().
     */
    public IjkPlayerImpl(Context context, PlayerParams playerParams, Constants.PlayerType type, Handler handler) {
        super(context, type,
                playerParams != null ? playerParams.appId() : "com.example.player",
                handler);
        this.context = context;
        // Native player construction is serialized across all instances through the static LOCK.
        synchronized(LOCK) {
            mediaPlayer = new IjkMediaPlayer();
        }

        // Default options, many of which setPlayerParams later overwrites under the same keys with
        // values from PlayerParams.
        mediaPlayer.setOption(4,"mediacodec", 0L);
        mediaPlayer.setOption(4, "opensles", 0);
        mediaPlayer.setOption(4, "overlay-format", 842225234L);
        mediaPlayer.setOption(4, "framedrop", 5L);
        mediaPlayer.setOption(4, "reconnect", 5L);
        mediaPlayer.setOption(4, "start-on-prepared", 0L);
        mediaPlayer.setOption(4, "packet-buffering", 0L);
        mediaPlayer.setOption(4, "firstframeloadcount", 2L);
        //播放器核心参数
        mediaPlayer.setOption(2, "skip_loop_filter", 48L);
        mediaPlayer.setOption(1, "http-detect-range-support", 0L);
        // The numeric values passed here are 10,485,760 for probesize, 10,000,000 for timeout and
        // 500,000 for analyzeduration.
        mediaPlayer.setOption(1, "probesize", 1024 * 1024 * 10);
        mediaPlayer.setOption(1, "timeout", 10000_000);
        mediaPlayer.setOption(1, "flush_packets", 1);
        mediaPlayer.setOption(1, "analyzeduration", 500_000);
        mediaPlayer.setOption(1, "analyzeframecount", 2);

        mediaPlayer.setOption(4, "soundtouch", 1L);
        mediaPlayer.Z(3);
        // Both listener fields must be assigned before registerListeners runs, because it passes
        // them straight to the player.
        this.eventListener = new IjkPlayerImpl.IjkEventListener(this);
        nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int what, Bundle bundle) {
                // Whitelisted codes are forwarded without their Bundle; the listener returns false
                // on every call, forwarded or not.
                if (isForwardableNativeEvent(what)) {
                    dispatchCodeMap(what, null);
                }
                return false;
            }
        };
        registerListeners();
    }

    @Override
    public void setPlayerParams(PlayerParams params) {
        // The base class always receives the params, even when they are null; in that case the
        // constructor's default options stay in effect.
        super.setPlayerParams(params);
        if (params == null) {
            return;
        }
        // Overwrites the constructor defaults and adds vn, sei-type and no-pkt-duration-adjust;
        // boolean parameters are sent as 1 or 0.
        mediaPlayer.setOption(1, "probesize", params.getProbeSize());
        mediaPlayer.setOption(1, "analyzeduration",params.getAnalyzeDuration());
        mediaPlayer.setOption(1, "flush_packets", params.shouldFlushPackets() ? 1 : 0);
        mediaPlayer.setOption(1, "analyzeframecount", params.getAnalyzeFrameCount());
        mediaPlayer.setOption(4, "packet-buffering", params.shouldPacketBuffering() ? 1 : 0);
        mediaPlayer.setOption(4, "framedrop", params.frameDropCount());
        mediaPlayer.setOption(4, "firstframeloadcount", params.firstFrameLoadCount());
        mediaPlayer.setOption(2, "skip_loop_filter", params.getSkipLoopFilter());
        mediaPlayer.setOption(1, "timeout", params.getTimeout());
        mediaPlayer.setOption(4, "vn", params.getDisableVideo() ? 1 : 0);
        mediaPlayer.setOption(4, "mediacodec", params.useMediaCodec() ? 1 : 0);
        mediaPlayer.setOption(4, "sei-type", params.getSeiType());
        mediaPlayer.setOption(4, "no-pkt-duration-adjust", params.getNoPktDurationAdjust());
    }

    /**
     * Runs either on the caller's thread or on a worker thread; see release(). The texture kept
     * from the TextureView is released first, unless onSurfaceTextureDestroyed has already cleared
     * it.
     */
    private void doRelease() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        // The native release and the nativeReleased flag change together under this monitor. A
        // concurrent setSurface after release therefore either still finds a live native player or
        // skips it entirely.
        synchronized (this) {
            mediaPlayer.release();
            nativeReleased = true;
        }
        // END is reported after the native release, and then resetPlayer and notifyPrepared run.
        playerState = Constants.PlayerState.END;
        onStateChanged(playerState);
        resetPlayer();
        notifyPrepared();
    }

    /**
     * Reads the DATA column of the first row returned for the URI. A null cursor or an empty
     * result throws, and resolveDataSourcePath catches that and keeps the original string.
     */
    private String getPathFromContentUri(android.net.Uri uri) {
        String filePath;
        String[] filePathColumn = { MediaStore.Video.Media.DATA };

        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        try {
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }

        // The stored path is percent-decoded once more before it is returned.
        String realPath = android.net.Uri.decode(filePath);
        return realPath;
    }


    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return playerState;
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        // Returns null until getVideoTrackList has filled the cache, or when that call found no
        // video tracks.
        if (videoTracks == null || videoTracks.size() == 0) {
            return null;
        }

        // 1 selects the video track type
        int select = mediaPlayer.getSelectedTrack(1);

        // Track IDs are stored as strings and compared as integers, and an ID that does not parse
        // stays -1.
        for (VideoTrackInfo trackInfo : videoTracks) {
            String trackId = trackInfo.getTrackID();
            int trackIndex = -1;
            try {
                trackIndex = Integer.parseInt(trackId);
            } catch (Exception e){}
            if(select == trackIndex) {
                return trackInfo;
            }
        }
        return null;
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        // Builds a fresh list on every call from the tracks whose type is 1.
        ArrayList<VideoTrackInfo> trackList = new ArrayList<>();
        TrackInfo[] tracks;
        // Any exception, such as a null track array or an info object that is not a VideoTrack,
        // ends the scan; the tracks collected so far are still returned.
        try {
            tracks = mediaPlayer.getTrackInfo();
            for (int i = 0; i < tracks.length; i ++) {
                TrackInfo info = tracks[i];
                int trackType = info.getTrackType();
                if(1 == trackType) {
                    VideoTrackInfo trackInfo = new VideoTrackInfo();
                    trackInfo.setBitrate((int) ((VideoTrack) info.getInfo()).stream.h);
                    trackInfo.setHeight(((VideoTrack) info.getInfo()).stream.j);
                    trackInfo.setWidth(((VideoTrack) info.getInfo()).stream.i);
                    // The ID written here is the string that selectVideoTrack and
                    // getSelectedVideoTrack parse back into an integer.
                    trackInfo.setTrackID(String.valueOf(((VideoTrack) info.getInfo()).stream.b));
                    trackList.add(trackInfo);
                }
            }
        } catch (Exception exception) {
        }
        // The cache is replaced on every call, even with an empty list.
        this.videoTracks = trackList;
        return trackList;
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo videoTrack) {
        // A null argument throws NullPointerException. A null or non-numeric ID makes parseInt
        // throw, which leaves trackIndex at -1, so the call returns without selecting anything.
        String trackId = videoTrack.getTrackID();
        int trackIndex = -1;
        try {
            trackIndex = Integer.parseInt(trackId);
        } catch (Exception ignored){}

        if (trackIndex < 0) {
            return;
        }
        mediaPlayer.selectTrack(trackIndex);
    }

    @Override
    public long getBitrate() {
        return mediaPlayer.getBitRate();
    }

    @Override
    public void limitVideoMaxBitrate(float maxBitrate) {
    }

    @Override
    public void clearAllVideoLimit() {
    }

    @Override
    public void limitVideoMaxSize(int width, int height) {
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        mediaPlayer.seekTo(msec);
        dispatchCommand(Constants.PlayCMD.SEEK);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public long getBufferedPosition() {
        // Multiplying before dividing keeps precision in long arithmetic; for example, a duration
        // of 200,000 ms at 40 percent gives 80,000 ms.
        return getDuration() * bufferingPercent / 100;
    }

    @Override
    public long getBufferedDuration() {
        // Returns the smaller of the two buffered values the player reports.
        return Math.min(mediaPlayer.L(), mediaPlayer.E());
    }

    @Override
    public void start() {
        // The state is updated only after the native call returns; if mediaPlayer.start() throws,
        // playerState and listeners are left unchanged. stop, pause and prepareAsync follow the
        // same order.
        mediaPlayer.start();
        playerState = Constants.PlayerState.STARTED;
        onStateChanged(playerState);
        dispatchCommand(Constants.PlayCMD.START);
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        playerState = Constants.PlayerState.STOPPED;
        onStateChanged(playerState);
        dispatchCommand(Constants.PlayCMD.STOP);
        // Stopping also clears collected stats, which pause does not do.
        clearStats();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        playerState = Constants.PlayerState.PAUSED;
        onStateChanged(playerState);
        dispatchCommand(Constants.PlayCMD.PAUSE);
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
        playerState = Constants.PlayerState.PREPARING;
        onStateChanged(playerState);
        dispatchCommand(Constants.PlayCMD.OPEN);
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        // IDLE makes onPrepared ignore a prepare callback that arrives after the reset.
        playerState = Constants.PlayerState.IDLE;
        onStateChanged(playerState);
        statsReporter.reset();
    }

    @Override
    public void release() {
        // This guard makes repeated calls no-ops; the flag is set before any teardown, so display
        // and surface calls made meanwhile are ignored.
        if (released) {
            return;
        }
        released = true;

        // On the main thread the native release is moved to a worker thread, so END is reported
        // asynchronously; on any other thread it happens before this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            WorkerThreadHandler.submitRunnableTask(new Runnable() {
                @Override
                public void run() {
                    doRelease();
                }
            });
        } else {
            doRelease();
        }
    }

    @Override
    public void resetBeforeInit() {
        // Detaches the listener so that later texture callbacks no longer reach this player.
        if(textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setSurface(Surface surface) {
        // After release, any surface passed in is ignored and the player is detached from its
        // output instead, unless the native player has already been released.
        if(!released) {
            mediaPlayer.setSurface(surface);
        } else {
            synchronized (this) {
                if (!nativeReleased) {
                    mediaPlayer.setSurface(null);
                }
            }
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }


    @Override
    public void setVolume(float volume) {
        // The same volume is applied to both channels.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setSilence(boolean mute) {
        // Unmuting restores full volume 1.0, not any value previously passed to setVolume.
        if (mute) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }


    @Override
    public void setProxy(Map<String, String> params) {

    }


    @Override
    public void setSpeed(float speed) {
        mediaPlayer.setSpeed(speed);

    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public long getRecentBufferingSpeed() {
        return mediaPlayer.J();
    }


    @Override
    public String getVideoFormat() {
        // Falls back to "unknown" when there is no codec info or its name is null or empty.
        String codecName = "";
        if (mediaPlayer.G() != null) {
            codecName = mediaPlayer.G().b;
        }
        if (TextUtils.isEmpty(codecName)) {
            codecName = "unknown";
        }

        LogEx.d("IjkPlayerImpl", "getVideoFormat:"+ codecName);
        return codecName;
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    private void updateVideoSize(int width, int height, int sarNum, int sarDen) {
        // The sample aspect ratio defaults to 1.0 unless both parts are non-zero; for example, 4
        // and 3 give about 1.333, while 0 in either part keeps 1.0.
        float sar = 1.0f;
        if (sarDen != 0 && sarNum != 0) {
            sar = sarNum * 1.0f / sarDen;
        }
        // The third argument is always 0.
        dispatchFloatEvent(width, height, 0, sar);
    }

    /**
     * An inner, non-static class, so unqualified names such as bufferingPercent, released and
     * stopStats refer to the enclosing player. The owner passed by the constructor is that same
     * instance.
     */
    private final class IjkEventListener implements MediaPlayer.PreparedListener,
            MediaPlayer.BufferingUpdateListener,
            MediaPlayer.InfoListener,
            MediaPlayer.SeekCompleteListener,
            MediaPlayer.VideoSizeChangedListener,
            MediaPlayer.ErrorListener,
            MediaPlayer.ExtendInfoListener,
            MediaPlayer.CompletionListener {

        public final IjkPlayerImpl owner;

        public IjkEventListener(IjkPlayerImpl owner) {
            this.owner = owner;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (owner != null) {
                // The percent is stored before listeners are notified, so getBufferedPosition
                // already reflects it inside their callbacks.
                bufferingPercent = percent;
                owner.notifyBufferingUpdate(percent);
                owner.dispatchEvent(percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if(owner != null) {
                // Resources are released on every completion; after an error the completion is not
                // reported as PLAYBACK_COMPLETED, so ERROR stays the final state.
                owner.releaseResources();
                if (owner.playerState == Constants.PlayerState.ERROR) {
                    return;
                }
                owner.playerState = Constants.PlayerState.PLAYBACK_COMPLETED;
                owner.onStateChanged(owner.playerState);
            }
        }

        @Override
        public boolean onError(final MediaPlayer mp, int what, int extra, boolean isVivoErrorCode, String errorMsg) {
            LogEx.e("IjkPlayerImpl","onError called");
            LogEx.e("IjkPlayerImpl","ErrorCode： " + what + ";  extra: " + extra);
            if (owner != null) {
                // Code -10001 leaves playerState untouched but is still dispatched below.
                if (what != -10001) {
                    owner.playerState = Constants.PlayerState.ERROR;
                    owner.onStateChanged(owner.playerState);
                }
                // The error-code-origin flag and the message travel as metadata with both
                // dispatches.
                Map<String, Object> metas = new HashMap<>();
                metas.put("is_vivo_error_code", isVivoErrorCode);
                metas.put("error_msg", errorMsg);
                // The extra value is checked before what, so extra -110 with what 100 gives
                // 100004. Only when no extra value matches does what 100 give 100008, and anything
                // else gives 199999.
                int errorCode = 199999;
                if (extra == -110) {
                    errorCode = 100004;
                } else if (extra ==-1010 ) {
                    errorCode = 100005;
                } else if (extra == -1007) {
                    errorCode = 100006;
                } else if (extra == -1004) {
                    errorCode = 100007;
                } else if (what == 100) {
                    errorCode = 100008;
                }
                LogEx.e("IjkPlayerImpl","internal onError called, errorCode = " + errorCode);
                owner.dispatchEventWithInfo(errorCode, "",metas);
                // The return value reported to the player is whatever sendEventWithMap returns.
                return owner.sendEventWithMap(what, extra, metas);
            }
            return false;
        }

        @Override
        public boolean onExtendInfo(MediaPlayer mp, int what, int extra, Object obj) {
            if (owner != null) {
                return owner.sendEventWithObject(what, extra, obj);
            }
            return false;
        }

        private String buildInfoMessage(int what, int extra) {
            StringBuilder sb = new StringBuilder("onInfo Callback, " );
            sb.append("what=" + what + ", extra=" + extra);
            switch (what) {
                case 3:
                    sb.append(", MEDIA_INFO_VIDEO_RENDERING_START");
                    break;
                case 4:
                    sb.append(", MEDIA_INFO_VIDEO_RENDERED_READY");
                    break;
                case 10101:
                    sb.append(", MEDIA_INFO_MEDIA_TRACK_INFO_HINT");
                    break;
                case 10001:
                    sb.append(", MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                    break;
                case 10002:
                    sb.append(", MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                case 10003:
                    sb.append(", MEDIA_INFO_AUDIO_DECODED_START");
                    break;
                case 10004:
                    sb.append(", MEDIA_INFO_VIDEO_DECODED_START");
                    break;
                case 10005:
                    sb.append(", MEDIA_INFO_OPEN_INPUT");
                    break;
                case 10006:
                    sb.append(", MEDIA_INFO_FIND_STREAM_INFO");
                    break;
                case 10007:
                    sb.append(", MEDIA_INFO_COMPONENT_OPEN");
                    break;
                default:
                    sb.append(", UNKNOWN");
            }
            return sb.toString();
        }

        private boolean hasRenderFlag(int flag) {
            // Tests only the bit with value 2; for example, flags 3 give true and flags 1 give
            // false.
            return  (flag & 2) != 0;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Every info code is logged, including those that change no state.
            LogEx.w("IjkPlayerImpl", buildInfoMessage(what, extra));
            if (owner != null) {
                switch (what) {
                    case 801:
                        LogEx.w("IjkPlayerImpl", "MEDIA_INFO_NOT_SEEKABLE");
                        break;
                    case 1:
                        LogEx.i("IjkPlayerImpl", "MEDIA_INFO_UNKNOWN");
                        break;
                    case 802:
                        LogEx.i("IjkPlayerImpl", "MEDIA_INFO_METADATA_UPDATE");
                        break;
                    case 10003:
                        // Code 10003 marks RENDER_STARTED only while the last 10101 extra lacks
                        // bit 2; if no 10101 has arrived, renderFlags is 0 and it always does.
                        if (!hasRenderFlag(owner.renderFlags))
                        {
                            owner.playerState = Constants.PlayerState.RENDER_STARTED;
                            owner.onStateChanged(owner.playerState);
                        }
                        break;
                    case 702:
                        LogEx.i("IjkPlayerImpl", "MEDIA_INFO_BUFFERING_END");
                        // BUFFERING_END is reported and then STARTED straight away, so listeners
                        // see both states; stopStats runs before either notification.
                        owner.playerState = Constants.PlayerState.BUFFERING_END;
                        stopStats();
                        owner.onStateChanged(owner.playerState);
                        owner.playerState = Constants.PlayerState.STARTED;
                        owner.onStateChanged(owner.playerState);
                        break;
                    case 701:
                        LogEx.i("IjkPlayerImpl", "MEDIA_INFO_BUFFERING_START");
                        owner.playerState = Constants.PlayerState.BUFFERING_START;
                        // finishStats runs before listeners hear BUFFERING_START.
                        finishStats();
                        owner.onStateChanged(owner.playerState);

                        break;
                    case 3:
                        owner.playerState = Constants.PlayerState.STARTED;
                        owner.onStateChanged(owner.playerState);
                        break;
                    case 700:
                        LogEx.e("IjkPlayerImpl", "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                        break;
                    case 4:
                        owner.playerState = Constants.PlayerState.RENDER_STARTED;
                        owner.onStateChanged(owner.playerState);
                        break;
                    case 800:
                        LogEx.w("IjkPlayerImpl", "MEDIA_INFO_BAD_INTERLEAVING");
                        break;
                    case 10101:
                        // Stores the flags that decide how a later 10003 is handled; nothing is
                        // reported at this point.
                        owner.renderFlags = extra;
                        break;
                    default:
                        break;
                }

                // Every code is forwarded, including the ones that were only logged, and the
                // dispatch result becomes the return value.
                return owner.dispatchMapEvent(what, extra, null);
            }
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (owner != null) {
                // A prepare callback after release() is ignored, and so is one that arrives once
                // reset or an error has moved the state to IDLE or ERROR.
                if (released) {
                    return;
                }
                // pauseDispatch runs before the state checks, so it still happens when the
                // callback is then ignored.
                owner.pauseDispatch();
                if (Constants.PlayerState.ERROR == owner.playerState
                        || Constants.PlayerState.IDLE == owner.playerState) {
                    return;
                }

                // If playback has already started, PREPARED is not reported, so the state does not
                // step backwards.
                if (Constants.PlayerState.STARTED == owner.playerState) {
                    return;
                }

                if (Constants.PlayerState.STARTED == owner.playerState) {
                    return;
                }

                owner.playerState = Constants.PlayerState.PREPARED;
                owner.onStateChanged(owner.playerState);
                // released is checked again here, because onStateChanged listeners may call
                // release() before auto-start.
                if (owner.playWhenReady && !released) {
                    try {
                        // A failed start is logged and swallowed, which leaves playerState at
                        // PREPARED.
                        owner.start();
                    } catch (IllegalStateException ex) {
                        LogEx.i("IjkPlayerImpl", " start error ! ");
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (owner != null) {
                // stopDispatch runs first, and the state is then set to STARTED whatever state
                // came before the seek.
                owner.stopDispatch();
                owner.playerState = Constants.PlayerState.STARTED;
                owner.onStateChanged(owner.playerState);
            }

        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            if (owner != null) {
                // Size is sent through two dispatch methods, then updateVideoSize computes the
                // sample aspect ratio and dispatches once more.
                owner.dispatchEventArgs(width, height);
                dispatchEventPair(width, height);
                owner.updateVideoSize(width, height, sar_num, sar_den);
            }
        }
    }
}
