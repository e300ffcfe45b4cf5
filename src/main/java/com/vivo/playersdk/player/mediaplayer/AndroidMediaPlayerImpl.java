/*
 * Wraps the platform MediaPlayer behind the SDK's base player class, keeping its own PlayerState
 * and reporting every change through onStateChanged and the base class's dispatch methods.
 * Opening, stopping and releasing run in order on a private HandlerThread. A data-source call
 * queues an open, which waits on surfaceLock until a SurfaceView or TextureView callback marks a
 * surface ready, then sets the source and calls prepareAsync. From then on the MediaPlayer
 * callbacks drive the state: onPrepared replays a start or seek requested too early, and an
 * AsyncTask reads track formats from a separate MediaExtractor into the audio and video maps.
 */
package com.vivo.playersdk.player.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.Constants.PlayerState;
import com.vivo.playersdk.common.Constants.PlayerType;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static com.vivo.playersdk.common.Constants.PlayerState.END;
import static com.vivo.playersdk.common.Constants.PlayerState.ERROR;
import static com.vivo.playersdk.common.Constants.PlayerState.IDLE;
import static com.vivo.playersdk.common.Constants.PlayerState.PAUSED;
import static com.vivo.playersdk.common.Constants.PlayerState.PREPARED;
import static com.vivo.playersdk.common.Constants.PlayerState.PREPARING;
import static com.vivo.playersdk.common.Constants.PlayerState.STARTED;
import static com.vivo.playersdk.common.Constants.PlayerState.STOPPED;

/**
 * Registers itself for all seven listener interfaces on its own MediaPlayer in the constructor, so
 * every platform callback arrives on this instance.
 */
public class AndroidMediaPlayerImpl extends BasePlayerImpl implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,  MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "AndroidMediaPlayerImpl";
    /**
     * Static monitor shared by all instances and held only while the MediaPlayer and
     * MediaExtractor are created, so instances built on different threads create them one at a
     * time.
     */
    private static byte[] sLock = new byte[0];

    private Context context;
    private MediaPlayer mediaPlayer = null;
    /**
     * Position saved when a SurfaceView surface is destroyed and sought to on the next
     * surfaceCreated, then cleared; 0 means nothing to restore.
     */
    private long savedPosition = 0;
    private Uri uri;
    /**
     * When non-null, openVideo opens this descriptor instead of uri; reset and releasePlayer clear
     * it.
     */
    private FileDescriptor fileDescriptor;

    /**
     * Also read by the worker loop in message 101, which is how a release issued while an open
     * waits for a surface is noticed.
     */
    private Constants.PlayerState playerState = PlayerState.IDLE;

    /**
     * 0 means no seek is pending, so onPrepared never replays a requested seek to position 0.
     */
    private int seekWhenPrepared; // recording the seek position while preparing
    /**
     * Mode for the pending seek; it is set back to SEEK_PREVIOUS_SYNC once a seek has been issued.
     */
    private int seekMode = MediaPlayer.SEEK_PREVIOUS_SYNC;
    /**
     * Set true under surfaceLock by the surface callbacks; the queued open waits until it is true.
     */
    private boolean surfaceReady = false;
    /**
     * Set by start before preparation ends and cleared by pause; onPrepared starts playback when
     * it is true.
     */
    private boolean playWhenReady = false;
    /**
     * Last percentage from onBufferingUpdate (0 to 100), used by getBufferedPosition.
     */
    private int bufferPercent = 0;
    /**
     * True from onPrepared until stop, reset or release; it gates the track maps, track selection
     * and isInPlaybackState.
     */
    private boolean prepared = false;
    /**
     * Makes releasePlayer run only once and blocks surface and display changes after release.
     */
    private boolean released = false;
    private HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper, so messages sent here run on that thread one at a time, in
     * the order sent.
     */
    private Handler workHandler;

    /**
     * Both maps are keyed by extractor track index. They are replaced whole by collectTrackInfo on
     * a background thread; volatile makes each new map visible to readers on other threads.
     */
    private volatile HashMap<Integer, MediaTrackInfo> audioTracks = null;
    private volatile HashMap<Integer, MediaTrackInfo> videoTracks = null;
    /**
     * Maps a media type to the track chosen through selectMediaTrack; a type missing here falls
     * back to MediaPlayer.getSelectedTrack.
     */
    private volatile HashMap<Integer, Integer> selectedTracks = null;
    /**
     * Used only to read track formats; its source comes from setExtractorDataSource, not from the
     * player's data-source calls.
     */
    private MediaExtractor extractor;
    /**
     * Monitor for the surface handshake between the surface callbacks, release and the waiting
     * open in message 101.
     */
    private final Object surfaceLock = new Object();

    /**
     * Uses the appId from params, or a fixed default when params is null. The context must be
     * non-null, and only its application context is kept. Building ends by starting the worker
     * thread, so data-source calls can queue work as soon as the constructor returns.
     */
    public AndroidMediaPlayerImpl(Context context, PlayerParams params, PlayerType type, Handler handler) {
        super(context, type, params != null ?  params.appId() : "com.vivo.popcorn", handler);
        synchronized (sLock) {
            mediaPlayer = new MediaPlayer();
            extractor = new MediaExtractor();
        }
        this.context = context.getApplicationContext();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        initHandlerThread();
    }

    /**
     * The null check keeps a second call from starting another thread.
     */
    private void initHandlerThread() {
        if(handlerThread == null) {
            handlerThread = new HandlerThread("com.vivo.playersdk.mediaplayerHandlerThread");
            handlerThread.start();
            workHandler = new PlayerHandler(handlerThread.getLooper());
        }
    }

    /**
     * Runs message 101 (open once a surface exists), 102 (stop), 103 (release) and 104 (start
     * check) on the worker thread.
     */
    private class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 101:
                    // open only once a surface is available
                    synchronized (surfaceLock) {
                        // Blocks the worker thread until a surface callback sets surfaceReady and
                        // notifies, or release ends the player; the loop rechecks after a spurious or interrupted
                        // wakeup. Until then every later message in the queue, including stop and
                        // release, waits behind this one.
                        while (!surfaceReady && playerState != END) {
                            try {
                                surfaceLock.wait();
                            } catch (InterruptedException e) {
                                // ignore, we will retry.
                            }
                        }
                    }
                    // The wait loop also exits when release sets END; checking again keeps a
                    // released player from being opened.
                    if (playerState != END) {
                        openVideo();
                    }
                    break;
                // Because the queue is ordered, a stop sent after a data-source call runs only
                // after that open has returned.
                case 102:
                    stopPlayer();
                    break;
                case 103:
                    releasePlayer();
                    break;
                case 104:
                    checkPlaybackStarted();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Polls every 100 ms until the position is non-zero, then reports STARTED once if play is
     * still wanted. Example: onPrepared starts playback and sends 104; the position reads 0, so
     * the check runs again 100 ms later; at 40 ms the state becomes STARTED. getCurrentPosition
     * also returns 0 outside the playback states, so polling continues through them, and
     * releasePlayer's quitSafely drops a poll that is still delayed.
     */
    private void checkPlaybackStarted() {
        long cur_pos = getCurrentPosition();
        if (cur_pos == 0) {
            workHandler.sendEmptyMessageDelayed(104, 100);
        } else if (playWhenReady && playerState != PlayerState.STARTED) {
            playerState = PlayerState.STARTED;
            onStateChanged(playerState);
        }
    }

    /**
     * Runs on the worker thread. Each of the three exceptions sets ERROR and sends its own event
     * code without calling onStateChanged, so listeners learn of the failure only through that
     * event.
     */
    private void openVideo() {
        LogEx.i(TAG, "--------openVideo start----------");
        // MediaPlayer accepts setDataSource only in its idle state, so a player that was already
        // used is reset before it is opened again.
        if (playerState != IDLE) {
            mediaPlayer.reset();
            playerState = IDLE;
        }
        try {
            // A stored descriptor wins over uri even when both have been set.
            if(fileDescriptor != null) {
                setDataSource(fileDescriptor);
            } else {
                setDataSource(context, uri);
            }
            prepareAsync();
        } catch (IllegalArgumentException ex) {
            LogEx.w(TAG, "Unable to open content: " + uri);
            playerState = PlayerState.ERROR;
            dispatchEventWithInfo(100001,"",null);
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            LogEx.w(TAG, "Unable to open content: " + uri);
            playerState = PlayerState.ERROR;
            dispatchEventWithInfo(100002,"",null);
            ex.printStackTrace();
        }  catch (IOException ex) {
            LogEx.w(TAG, "Unable to open content: " + uri);
            playerState = PlayerState.ERROR;
            dispatchEventWithInfo(100003,"",null);
            ex.printStackTrace();
        }
        LogEx.i(TAG, "--------openVideo end----------");
    }

    /**
     * Runs on the worker thread. The released flag makes a second release message do nothing. The
     * MediaPlayer is released before the base class's resetPlayer, then the extractor, and the
     * track maps are cleared. quitSafely lets messages that are already due finish, then stops the
     * looper, so later messages and delayed polls are dropped.
     */
    private void releasePlayer() {
        if (released) {
            return;
        }
        released = true;
        fileDescriptor = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            resetPlayer();
        }
        if(extractor != null) {
            extractor.release();
        }
        clearTrackInfo();

        if(handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    /**
     * Runs on the worker thread after any queued open, then reports STOPPED.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            playerState = STOPPED;
            onStateChanged(playerState);
        }
    }
    @Override
    public void setVolume(float vol) {
        // The same gain is used for the left and right channels.
        mediaPlayer.setVolume(vol, vol);
    }

    @Override
    public void setPlayWhenReady(boolean isPlay) {
        playWhenReady = isPlay;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getMediaTrackCount(int type) {
        if (type == 2) {
            if (audioTracks != null) {
                return audioTracks.size();
            }
        }
        if (type == 1) {
            if (videoTracks != null) {
                return videoTracks.size();
            }
        }
        return 0;
    }

    @Override
    public String getMediaFormat(int type, int track) {
        if (type == 2) {
            if (audioTracks != null && audioTracks.containsKey(track)) {
                MediaTrackInfo trackInfo = audioTracks.get(track);
                if (trackInfo != null && trackInfo.getTrackFormat() != null) {
                    return trackInfo.getTrackFormat().getString(MediaFormat.KEY_MIME);
                }
            }
        }
        if (type == 1) {
            if (videoTracks != null && videoTracks.containsKey(track)) {
                MediaTrackInfo trackInfo = videoTracks.get(track);
                if (trackInfo != null && trackInfo.getTrackFormat() != null) {
                    return trackInfo.getTrackFormat().getString(MediaFormat.KEY_MIME);
                }
            }
        }
        return null;
    }

    /**
     * Example: speed 0 or -1 is rejected at once, as is any speed while IDLE, STOPPED or END.
     * Every other state, including PREPARING, passes, and setSpeed's catches handle what the
     * player then refuses.
     */
    private boolean canSetSpeed(float speed) {
        if (speed <= 0) {
            return false;
        }
        if (playerState == PlayerState.IDLE || playerState == PlayerState.STOPPED
                || playerState == PlayerState.END) {
            return false;
        }
        return true;
    }

    @Override
    public void setSpeed(float speed) {
        if (canSetSpeed(speed)) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                if (params == null) {
                    params = new PlaybackParams();
                }
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            } catch (IllegalStateException e) {
                LogEx.e(TAG, "call setSpeed in illegal state ");
            } catch (IllegalArgumentException e) {
                LogEx.e(TAG, "call setSpeed int illegal argument");
            }
        }
    }

    @Override
    public void setSuperResolutionEnable(boolean enable) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // request 8 sent through the hidden MediaPlayer.invoke
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(8);
            request.writeInt(enable == true? 1 : 0);
            Class<?> cl = mediaPlayer.getClass();
            Method m = cl.getDeclaredMethod("invoke", Parcel.class, Parcel.class);
            m.setAccessible(true);
            m.invoke(mediaPlayer, request, reply);
        }catch (Exception e) {
            LogEx.e(TAG, "setSuperResolutionEnable:",e);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    @Override
    public void setCompensationFrameLevel(int level) {
        Parcel request = null;
        Parcel reply = null;
        try {
            // request 9 built with the hidden newRequest and sent through the hidden invoke
            Class<?> cl = mediaPlayer.getClass();
            Method m = cl.getDeclaredMethod("newRequest");
            m.setAccessible(true);
            request = (Parcel)m.invoke(mediaPlayer);
            reply = Parcel.obtain();
            request.writeInt(9);
            request.writeInt(level);
            Method m1 = cl.getDeclaredMethod("invoke", Parcel.class, Parcel.class);
            m1.setAccessible(true);
            m1.invoke(mediaPlayer,request,reply);
        }catch (Exception e) {
            LogEx.i(TAG, "setInsertFrameLevel:",e);
        } finally {
            if (request != null) {
                request.recycle();
            }

            if (reply != null) {
                reply.recycle();
            }
        }
    }

    @Override
    public void limitVideoMaxBitrate(float maxBitrate) {

    }

    @Override
    public void limitVideoMaxSize(int maxWidth, int maxHeight) {

    }

    @Override
    public void clearAllVideoLimit() {

    }

    /**
     * The url argument is not read; the address is taken from mediaInfo, which must already
     * hold it. The actual open happens later on the worker thread.
     */
    @Override
    public void setDataSourceUrl(String url) {
        if (TextUtils.isEmpty(mediaInfo.getUrl())) {
            dispatchEventWithInfo(-1, "url is null", null);
            return;
        }
        try {
            uri = Uri.parse(mediaInfo.getUrl());
        } catch (Exception e) {
            dispatchEventWithInfo(-1, "url parse failed", null);
            LogEx.i(TAG, "uri parse failed");
            return;
        }
        LogEx.i(TAG, "begin open. mSeekWhenPrepared = mSeekWhenPrepared");
        // Only queues the open; the worker thread sets the source after a surface is ready.
        workHandler.sendEmptyMessage(101);
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return playerState;
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return new ArrayList<>();
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return null;
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo track) {

    }

    @Override
    public void selectAutoVideoTrack() {

    }

    @Override
    public String getVideoFormat() {
        return "unknown";
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            mediaPlayer.pause();
            dispatchCommand(Constants.PlayCMD.PAUSE);
            seekWhenPrepared = mediaPlayer.getCurrentPosition();
            playerState = PAUSED;
            onStateChanged(playerState);
        } else {
            playWhenReady = false;
        }
    }

    @Override
    public boolean isPlaying() {
        try{
            return mediaPlayer.isPlaying();
        }catch (IllegalStateException e) {
            LogEx.e(TAG, "call isPlaying Error.", e);
        }
        return false;
    }

    @Override
    public void setSurface(Surface surface) {
        if (!released) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (Exception e) {
                LogEx.e(TAG, "call setSurface Error.", e);
            }
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (!released) {
            try {
                mediaPlayer.setDisplay(surfaceHolder);
            } catch (Exception e) {
                LogEx.e(TAG, "call setDisplay Error.", e);
            }
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSilence(boolean mute) {
        if (mute) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }
    }

    @Override
    public void setProxy(Map<String, String> header) {

    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public void setDataSourceFd(FileDescriptor fd) {
        if (fd == null) {
            dispatchEventWithInfo(-1, "fd is null", null);
            return;
        }
        fileDescriptor = fd;
        workHandler.sendEmptyMessage(101);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                setDisplay(holder);
                // While nothing is prepared, seekTo only stores the position as the pending seek,
                // so it is applied in onPrepared.
                if (savedPosition > 0) {
                    seekTo(savedPosition);
                }
                savedPosition = 0;
                // notify wakes the single open that may be waiting in message 101.
                synchronized (surfaceLock) {
                    surfaceReady = true;
                    surfaceLock.notify();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                setDisplay(null);
                // Outside a playback state getCurrentPosition returns 0, so nothing is restored
                // later.
                savedPosition = getCurrentPosition();
                surfaceReady = false;
            }
        });
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface surfacePool;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                surfacePool = new Surface(surface);
                setSurface(surfacePool);
                synchronized (surfaceLock) {
                    surfaceReady = true;
                    surfaceLock.notify();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                setSurface(null);
                if (surfacePool != null) {
                    surfacePool.release();
                    surfacePool = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    @Override
    public void setExtractorDataSource(Context context, Uri uri) {
        try {
            if(extractor != null) {
                extractor.setDataSource(context,uri,null);
            }
        } catch (IOException e) {
            LogEx.w(TAG, "Unable to extract content: " + uri);
            dispatchEventWithInfo(100009,"",null);
        }
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
        playerState = PREPARING;
        dispatchCommand(Constants.PlayCMD.OPEN);
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            dispatchCommand(Constants.PlayCMD.START);
            playerState = PlayerState.STARTED;
            onStateChanged(playerState);
        } else {
            // a start while the source still prepares plays it once prepared (onPrepared)
            playWhenReady = true;
        }
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mediaInfo.setUrl(uri.getPath());
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mediaPlayer.setDataSource(context, uri, headers);
        mediaInfo.setUrl(uri.getPath());
    }

    @Override
    public void setDataSource(String path) throws IOException {
        Uri uri = Uri.parse(path);
        mediaInfo.setUrl(uri.getPath());
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            mediaPlayer.setDataSource(uri.getPath());
        } else {
            mediaPlayer.setDataSource(path);
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        mediaPlayer.setDataSource(fd, offset, length);
    }

    @Override
    public void stop() {
        prepared = false;
        workHandler.sendEmptyMessage(102);
        dispatchCommand(Constants.PlayCMD.STOP);
    }

    @Override
    public int getSelectedMediaTrack(int type) {
        if (selectedTracks != null && selectedTracks.containsKey(type)) {
            return selectedTracks.get(type);
        } else {
            return mediaPlayer.getSelectedTrack(type);
        }
    }

    @Override
    public void selectMediaTrack(int type, int track) {
        if (prepared && type == 2) {
            if (audioTracks != null && audioTracks.containsKey(track)) {
                mediaPlayer.selectTrack(track);
                if (selectedTracks == null) {
                    selectedTracks = new HashMap<>();
                }
                selectedTracks.put(type, track);
            }
        }
    }

    @Override
    public void seekTo(long second) {
        int pos = (int) second;
        if (isPlayable()) {
            mediaPlayer.seekTo(pos);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = pos;
        }
        dispatchCommand(Constants.PlayCMD.SEEK);
    }

    @Override
    public void seekTo(long second, int mode) {
        int pos = (int) second;
        if (isPlayable()) {
            mediaPlayer.seekTo(pos, mode);
            seekWhenPrepared = 0;
            seekMode = MediaPlayer.SEEK_PREVIOUS_SYNC;
        } else {
            seekWhenPrepared = pos;
            seekMode = mode;
        }
        dispatchCommand(Constants.PlayCMD.SEEK);
    }

    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int type) {
        if (prepared) {
            if (type == 2) {
                return audioTracks;
            }
            if (type == 1) {
                return videoTracks;
            }
        }
        return null;
    }

    @Override
    public long getCurrentPosition() {

        if (!isInPlaybackState()) {
            return 0;
        }
        long time = 0;
        try{
            time = mediaPlayer.getCurrentPosition();
        }catch (IllegalStateException e) {
            LogEx.e(TAG, "call getCurrentPosition Error.", e);
        }
        return time;
    }

    @Override
    public long getBufferedPosition() {
        if (!isInPlaybackState()) {
            return 0;
        }
        return getDuration() * bufferPercent / 100;
    }

    @Override
    public long getDuration() {
        if (!isInPlaybackState() && playerState != STOPPED) {
            return 0;
        }
        long duration = 0;
        try{
            duration = mediaPlayer.getDuration();
        }catch (IllegalStateException e) {
            LogEx.e(TAG, "call getDuration Error.", e);
        }
        return duration;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        LogEx.i(TAG, "onBufferingUpdate called");
        LogEx.i(TAG, "percent:" + percent);
        bufferPercent = percent;
        dispatchEventCode(bufferPercent);
        dispatchEvent(bufferPercent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        releaseResources();
        LogEx.i(TAG, "onCompletion called");
        if (playerState == PlayerState.ERROR) {
            return;
        }
        playerState = PlayerState.PLAYBACK_COMPLETED;
        onStateChanged(playerState);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
        LogEx.e(TAG, "onError called");
        LogEx.e(TAG, "ErrorCode： " + i + ";  extra: " + j);
        playerState = ERROR;
        onStateChanged(playerState);
        String msg = "";
        int errorCode = 199999;
        if (j == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            errorCode = 100004;
        } else if (j == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            errorCode = 100005;
        } else if (j == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            errorCode = 100006;
        } else if (j == MediaPlayer.MEDIA_ERROR_IO) {
            errorCode = 100007;
        } else if (i == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            errorCode = 100008;
        }
        LogEx.e(TAG, "internal onError called, errorCode = " + errorCode);
        dispatchEventWithInfo(errorCode, msg,null);
        return sendEventWithMap(i, j,null);
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int whatInfo, int extra) {
        LogEx.i(TAG, "onInfo called");
        LogEx.i(TAG, "whatInfo ----" + whatInfo + ", extra--------" + extra);
        switch (whatInfo) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                LogEx.i(TAG, "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                LogEx.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START://start缓冲
                LogEx.i(TAG, "MEDIA_INFO_BUFFERING_START");
                playerState = PlayerState.BUFFERING_START;
                finishStats();
                onStateChanged(playerState);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END://end缓冲
                LogEx.i(TAG, "MEDIA_INFO_BUFFERING_END");
                playerState = PlayerState.BUFFERING_END;
                stopStats();
                onStateChanged(playerState);
                LogEx.i(TAG, "mSeekWhenPrepared: "+ seekWhenPrepared);
                playerState = PlayerState.STARTED;
                onStateChanged(playerState);
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                LogEx.w(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                LogEx.w(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                LogEx.i(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                playerState = PlayerState.STARTED;
                onStateChanged(playerState);
                break;
        }
        return dispatchMapEvent(whatInfo, extra,null);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LogEx.i(TAG, "onPrepared called");
        prepared = true;
        new PrepareTask().execute();

        if (ERROR == playerState || IDLE == playerState || END == playerState) {
            return;
        }
        if (STARTED != playerState) {
            playerState = PREPARED;
            onStateChanged(playerState);
        }
        if (seekWhenPrepared > 0) {
            mediaPlayer.seekTo(seekWhenPrepared, seekMode);
            seekWhenPrepared = 0;
            seekMode = MediaPlayer.SEEK_PREVIOUS_SYNC;
        }
        if (playWhenReady) {
            mediaPlayer.start();
            workHandler.sendEmptyMessage(104);
        }
        pauseDispatch();
    }

    /**
     * collectTrackInfo runs on a background thread. onPostExecute runs on the main thread and
     * reports success through onInfo.
     */
    private class PrepareTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                collectTrackInfo();
            } catch (Exception e) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // report that track info is available
                onInfo(mediaPlayer, 1001, 0);
            }
        }
    }

    private void collectTrackInfo() {
        // Does nothing if prepared was cleared in the meantime. A track goes to a map when its
        // MIME string contains "audio" or "video"; tracks with other or missing MIME types are
        // left out. New maps are built and then published whole, and selectedTracks is replaced,
        // which drops any earlier selection.
        if (prepared) {
            HashMap<Integer, MediaTrackInfo> audioMap = new HashMap<>();
            HashMap<Integer, MediaTrackInfo> videoMap = new HashMap<>();
            int n = extractor.getTrackCount();
            for (int i = 0; i < n; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                MediaTrackInfo trackInfo = new MediaTrackInfo(i, format);
                if (format.containsKey(MediaFormat.KEY_MIME) &&
                        format.getString(MediaFormat.KEY_MIME).contains("audio")) {
                    audioMap.put(i, trackInfo);
                }
                if (format.containsKey(MediaFormat.KEY_MIME) &&
                        format.getString(MediaFormat.KEY_MIME).contains("video")) {
                    videoMap.put(i, trackInfo);
                }
            }
            selectedTracks = new HashMap<>();
            videoTracks = videoMap;
            audioTracks = audioMap;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        LogEx.i(TAG, "onSeekComplete called");
        stopDispatch();
        if(playerState == PlayerState.PLAYBACK_COMPLETED) {
            PlayerState state = isPlaying() ? PlayerState.STARTED : PlayerState.PAUSED;
            if(state != playerState) {
                playerState = state;
                onStateChanged(state);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int j) {
        LogEx.i(TAG, "onVideoSizeChanged called");
        LogEx.i(TAG, "video:" + i + "*" + j);
        dispatchFloatEvent(i,j,0,1.0f);
        dispatchEventArgs(i,j);
        if (this.mediaPlayer == null || playerState == ERROR || playerState == IDLE || playerState == PAUSED) {
            return;
        }
        if (i > 0 && j > 0) {
            dispatchEventPair(i,j);
        }
    }

    protected boolean isPlayable() {
        // PREPARING is not included, so a seek made during preparation is stored as the pending
        // seek rather than sent to the player.
        if (mediaPlayer == null) {
            return false;
        }
        if (playerState == PlayerState.PREPARED
                || playerState == PlayerState.STARTED
                || playerState == PlayerState.PAUSED
                || playerState == PlayerState.PLAYBACK_COMPLETED) {
            return true;
        }

        return false;
    }

    protected boolean isInPlaybackState() {
        // Looser than isPlayable: once prepared, any state other than IDLE, ERROR or END counts,
        // for example BUFFERING_START. After stop() it is false because stop clears prepared.
        return (mediaPlayer != null &&
                prepared && playerState != IDLE &&
                playerState != ERROR && playerState != END);
    }

    public void clearTrackInfo() {
        // After this, the count and format getters return 0 and null until the maps are collected
        // again.
        videoTracks = null;
        audioTracks = null;
        selectedTracks = null;
    }

    @Override
    public void release() {
        prepared = false;
        playerState = END;
        onStateChanged(playerState);
        synchronized (surfaceLock) {
            surfaceLock.notify();
        }
        workHandler.sendEmptyMessage(103);
    }

    @Override
    public void reset() {
        prepared = false;
        fileDescriptor = null;
        try {
            mediaPlayer.reset();
            playerState = IDLE;
            onStateChanged(playerState);
            reporter.onReset();
        } catch (IllegalStateException e) {
            LogEx.e(TAG, "call reset Error.", e);
        }
    }
}
