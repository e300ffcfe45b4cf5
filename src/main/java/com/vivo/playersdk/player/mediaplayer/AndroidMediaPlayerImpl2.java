/*
 * Adapts the platform android.media.MediaPlayer to the SDK's BasePlayerImpl contract. Caller
 * commands such as prepareAsync, start, pause and seekTo go straight to the wrapped player, and
 * most of them then update the cached playerState, report it through onStateChanged and pass a
 * PlayCMD to dispatchCommand. MediaPlayer's asynchronous callbacks all arrive at one
 * PlayerListener, which holds this wrapper weakly, writes playerState and bufferPercent on it and
 * forwards the events. Two native-player settings are sent by reflection through MediaPlayer's
 * hidden invoke method, and several track and limit methods are empty or return fixed values.
 */
package com.vivo.playersdk.player.mediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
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
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class AndroidMediaPlayerImpl2 extends BasePlayerImpl {
    /**
     * Static, so every instance shares it; in this class it only guards the MediaPlayer
     * constructor call.
     */
    private static byte[] lock = new byte[0];
    /**
     * Set once by release(); only release, setDisplay and setSurface check it.
     */
    private boolean released = false;
    private MediaPlayer player = null;
    /**
     * Last percentage reported by onBufferingUpdate, read by getBufferedPosition.
     */
    private int bufferPercent = 0;
    /**
     * Cached state written both by command methods and by listener callbacks; getCurrentPlayState
     * returns it without asking MediaPlayer.
     */
    private PlayerState playerState = PlayerState.IDLE;
    /**
     * Only stored and read back through the getter in this class.
     */
    private boolean playWhenReady = false;
    /**
     * Surface this class built in setVideoTextureView; it is released here when replaced or on
     * release().
     */
    private Surface textureSurface = null;

    /**
     * One instance serves all seven callback interfaces registered in registerListeners.
     */
    private final PlayerListener listener;

    @Override
    public void limitVideoMaxBitrate(final float mbps) {

    }

    @Override
    public void seekTo(final long msec) {
        // The cast keeps only the low 32 bits, so 2,147,483,648 ms becomes -2,147,483,648. If
        // MediaPlayer throws, the SEEK command is not dispatched.
        player.seekTo((int) msec);
        dispatchCommand(Constants.PlayCMD.SEEK);
    }

    @Override
    public void setDataSource(final Context context, final Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    @Override
    public void setDataSourceFd(final FileDescriptor descriptor) {

    }

    @Override
    protected void setDataSourceUrl(final String url) {

    }

    @Override
    public void setDataSource(final String path) throws IOException {

        String uriString = path;
        Uri sourceUri = Uri.parse(uriString);
        String sourceScheme = sourceUri.getScheme();
        // Local file URIs are passed to the player as a plain path
        if (!TextUtils.isEmpty(sourceScheme) && sourceScheme.equalsIgnoreCase("file")) {
            player.setDataSource(sourceUri.getPath());
            return;
        }

        player.setDataSource(uriString);

    }

    @Override
    public void clearAllVideoLimit() {

    }

    @Override
    public void limitVideoMaxSize(final int width, final int height) {

    }

    @Override
    public void seekTo(final long seekTime, final int seekMode) {
        // The two-argument MediaPlayer.seekTo takes one of MediaPlayer's SEEK_* modes and exists
        // only from API level 26; the same int cast applies to seekTime.
        player.seekTo((int) seekTime, seekMode);
        dispatchCommand(Constants.PlayCMD.SEEK);
    }

    @Override
    public void setDataSource(final Context context, final Uri uri, final Map<String, String> headers)
        throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(final FileDescriptor fd) throws IOException {
        player.setDataSource(fd);
    }

    @Override
    public void setDataSource(final FileDescriptor fd, final long offset, final long length) throws IOException {
        player.setDataSource(fd, offset, length);
    }

    public AndroidMediaPlayerImpl2(final Context context, final PlayerParams params, final PlayerType playerType, final Handler handler) {
        // With null params the app id falls back to a fixed default string.
        super(context, playerType, params != null ? params.appId() : "com.vivo.popcorn", handler);
        synchronized (lock) {
            player = new MediaPlayer();
        }
        // MediaPlayer requires the stream type before prepare, so it is set while the player is
        // still idle.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        listener = new PlayerListener(this);
        // Runs after listener is assigned, since every registration passes that field.
        registerListeners();
    }

    /**
     * Called from the constructor, reset and release, always with the same listener.
     */
    private void registerListeners() {
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
    }


    @Override
    public long getBufferedPosition() {
        // For example, a duration of 200,000 ms at 45 percent gives 90,000 ms; an unknown duration
        // of -1 gives -45 / 100, which integer division truncates to 0.
        return (getDuration() * bufferPercent) / 100;
    }

    @Override
    public PlayerState getCurrentPlayState() {
        return playerState;
    }

    @Override
    public long getCurrentPosition() {
        // Reading the position in an illegal state, such as after release, yields 0 instead of an
        // exception.
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            LogEx.e("AndroidMediaPlayerImpl", "call getCurrentPosition Error.", e);
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            LogEx.e("AndroidMediaPlayerImpl", "call getDuration Error.", e);
            return 0;
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return null;
    }

    @Override
    public String getVideoFormat() {
        return "unknown";
    }

    @Override
    public int getVideoHeight() {
        // Not guarded like the position getters, so an IllegalStateException reaches the caller.
        return player.getVideoHeight();
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return new ArrayList<VideoTrackInfo>();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public boolean isPlaying() {
        // Reports not playing when MediaPlayer rejects the call in its current state.
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            LogEx.e("AndroidMediaPlayerImpl", "call isPlaying Error.", e);
            return false;
        }
    }

    @Override
    public void pause() {
        // The native call comes first, so if it throws, playerState and listeners are left
        // unchanged.
        player.pause();
        playerState = PlayerState.PAUSED;
        onStateChanged(playerState);
        dispatchCommand(Constants.PlayCMD.PAUSE);
    }

    @Override
    public void prepareAsync() {
        // State becomes PREPARING after the call returns; onPrepared later moves it to PREPARED.
        player.prepareAsync();
        playerState = PlayerState.PREPARING;
        onStateChanged(playerState);
        dispatchCommand(Constants.PlayCMD.OPEN);
    }

    @Override
    public void release() {
        // Repeat calls return here, so the native player and surface are released once.
        if (released) {
            return;
        }
        released = true;
        player.release();
        // Frees the surface built in setVideoTextureView.
        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
        // State END is reported before resetPlayer, notifyPrepared and registerListeners run.
        playerState = PlayerState.END;
        onStateChanged(playerState);
        resetPlayer();
        notifyPrepared();
        registerListeners();
    }

    @Override
    public void reset() {
        try {
            // State change and reporter.onReset happen only if the native reset succeeds;
            // notifyPrepared and registerListeners run either way.
            player.reset();
            playerState = PlayerState.IDLE;
            onStateChanged(playerState);
            reporter.onReset();
        } catch (IllegalStateException e) {
            LogEx.e("AndroidMediaPlayerImpl", "call reset Error.", e);
        }
        notifyPrepared();
        registerListeners();
    }

    @Override
    public void selectAutoVideoTrack() {

    }

    @Override
    public void selectVideoTrack(final VideoTrackInfo info) {

    }

    @Override
    public void setCompensationFrameLevel(final int level) {
        // Sends a private request to the native player through MediaPlayer's hidden invoke()
        int key = 9;
        // Starts null because newRequest may fail before assignment; the finally block recycles
        // only parcels that were obtained.
        Parcel request = null;
        Parcel reponse = null;
        try {
            Class mClass = this.player.getClass();
            Method newRequestMethod = mClass.getDeclaredMethod("newRequest");
            newRequestMethod.setAccessible(true);
            // The request comes from MediaPlayer's hidden newRequest method rather than a plain
            // Parcel.
            request = (Parcel) newRequestMethod.invoke(this.player);
            reponse = Parcel.obtain();
            request.writeInt(key);
            request.writeInt(level);
            Method invokeMethod = mClass.getDeclaredMethod("invoke", Parcel.class, Parcel.class);
            invokeMethod.setAccessible(true);
            invokeMethod.invoke(this.player, request, reponse);
        } catch (Exception e) {
            // Any reflection or native failure is only logged at info level, and the caller gets
            // no signal.
            LogEx.i("AndroidMediaPlayerImpl", "setInsertFrameLevel:", e);
        } finally {
            if (request != null) {
                request.recycle();
            }
            if (reponse != null) {
                reponse.recycle();
            }
        }
    }

    @Override
    public void setDisplay(final SurfaceHolder surfaceHolder) {
        if (released) {
            return;
        }
        player.setDisplay(surfaceHolder);
    }

    @Override
    public void setLooping(final boolean loop) {
        player.setLooping(loop);
    }

    @Override
    public void setPlayWhenReady(final boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void setProxy(final Map<String, String> map) {

    }

    @Override
    public void setScreenOnWhilePlaying(final boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSilence(final boolean silence) {
        // Unmuting always sets full volume, so setVolume(0.5f) followed by setSilence(true) and
        // setSilence(false) ends at 1.0.
        if (silence) {
            player.setVolume(0f, 0f);
        } else {
            player.setVolume(1f, 1f);
        }
    }

    @Override
    public void setSpeed(final float speed) {
        try {
            // Reuses the player's current params so only the speed changes; new PlaybackParams are
            // made when none are returned.
            PlaybackParams playbackParams = player.getPlaybackParams();
            if (null == playbackParams) {
                playbackParams = new PlaybackParams();
            }
            playbackParams.setSpeed(speed);
            player.setPlaybackParams(playbackParams);
        } catch (IllegalStateException e) {
            LogEx.e("AndroidMediaPlayerImpl", "call setSpeed in illegal state ");
        } catch (IllegalArgumentException e) {
            LogEx.e("AndroidMediaPlayerImpl", "call setSpeed int illegal argument");
        }
    }

    @Override
    public void setSuperResolutionEnable(boolean enable) {
        final int superResolutionKey = 8;
        // Both parcels are obtained before the try, so the finally block can recycle them
        // unconditionally.
        Parcel request = Parcel.obtain();
        Parcel reponse = Parcel.obtain();
        try {
            // Unlike setCompensationFrameLevel, the request is built from a plain Parcel with the
            // interface token written here.
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(superResolutionKey);
            // The flag is encoded as 1 for enabled and 0 for disabled.
            request.writeInt(enable ? 1 : 0);
            Method invokeMethod = this.player.getClass().getDeclaredMethod("invoke", Parcel.class, Parcel.class);
            invokeMethod.setAccessible(true);
            invokeMethod.invoke(this.player, request, reponse);
        } catch (Exception e) {
            LogEx.e("AndroidMediaPlayerImpl", "setSuperResolutionEnable:", e);
        } finally {
            request.recycle();
            reponse.recycle();
        }
    }

    @Override
    public void setSurface(final Surface surface) {
        if (released) {
            return;
        }
        player.setSurface(surface);
    }

    @Override
    public void setVideoSurfaceView(final SurfaceView surfaceView) {
        // Delegating to setDisplay keeps its released check.
        setDisplay(surfaceView.getHolder());
    }

    @Override
    public void setVideoTextureView(final TextureView textureView) {
        // The new surface is handed to the player before the old one is released and is then kept,
        // so release() or the next call can free it.
        Surface surface = new Surface(textureView.getSurfaceTexture());
        setSurface(surface);
        if (textureSurface != null) {
            textureSurface.release();
        }
        textureSurface = surface;

    }

    @Override
    public void setVolume(final float volume) {
        // The same gain goes to the left and right channels.
        player.setVolume(volume, volume);
    }

    @Override
    public void setWakeMode(final Context context, final int mode) {
        player.setWakeMode(context, mode);
    }

    @Override
    public void start() {
        // STARTED is reported as soon as start returns, before the rendering-start info arrives.
        player.start();
        playerState = PlayerState.STARTED;
        onStateChanged(playerState);
        dispatchCommand(Constants.PlayCMD.START);
    }

    @Override
    public void stop() {
        // Unlike pause and start, stop leaves playerState unchanged.
        player.stop();
        dispatchCommand(Constants.PlayCMD.STOP);
    }

    @Override
    public void openPlay(PlayerParams mediaSource) {

    }


    /**
     * Static and holding the wrapper weakly, so callbacks do not keep it alive; each callback does
     * nothing once the wrapper is collected.
     */
    private static class PlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnBufferingUpdateListener {
        public final WeakReference<AndroidMediaPlayerImpl2> owner;

        public PlayerListener(final AndroidMediaPlayerImpl2 owner) {
            this.owner = new WeakReference<AndroidMediaPlayerImpl2>(owner);
        }

        @Override
        public void onBufferingUpdate(final MediaPlayer mediaPlayer, final int bufferPercent) {
            AndroidMediaPlayerImpl2 owner = this.owner.get();
            if (owner != null) {
                // Stored before dispatch, so getBufferedPosition called during dispatch sees the
                // new value.
                owner.bufferPercent = bufferPercent;
                owner.dispatchEventCode(bufferPercent);
                owner.dispatchEvent(bufferPercent);
            }
        }

        @Override
        public void onCompletion(final MediaPlayer mediaPlayer) {
            AndroidMediaPlayerImpl2 owner = this.owner.get();
            if (owner != null) {
                // releaseResources runs before PLAYBACK_COMPLETED is reported.
                owner.releaseResources();
                owner.playerState = PlayerState.PLAYBACK_COMPLETED;
                owner.onStateChanged(owner.playerState);
            }
        }

        @Override
        public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
            AndroidMediaPlayerImpl2 owner = this.owner.get();
            if (owner != null) {
                owner.playerState = PlayerState.ERROR;
                owner.onStateChanged(owner.playerState);
                // Default when nothing below matches, for example what MEDIA_ERROR_UNKNOWN with
                // extra 0.
                int errCode = 199999;
                // Maps MediaPlayer's extra codes to SDK codes. It falls back to MEDIA_ERROR_SERVER_DIED
                // (a what code), and any other combination stays at the default code. The extra code
                // is checked before what, so it wins when both match.
                if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    errCode = 100004;
                } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    errCode = 100005;
                } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    errCode = 100006;
                } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                    errCode = 100007;
                } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    errCode = 100008;
                }
                final String TAG = "AndroidMediaPlayerImpl";
                LogEx.e(TAG, "internal onError called, errorCode = " + errCode);
                // The SDK code goes out with an empty message, then the raw what and extra go to
                // sendEventWithMap; if that returns false, MediaPlayer goes on to call
                // onCompletion.
                owner.dispatchEventWithInfo(errCode, "", null);
                return owner.sendEventWithMap(what, extra, null);
            }
            // A collected wrapper also returns false, so MediaPlayer still calls onCompletion.
            return false;
        }

        @Override
        public boolean onInfo(final MediaPlayer mediaPlayer, final int what, final int extra) {
            AndroidMediaPlayerImpl2 owner = this.owner.get();
            if (owner != null) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // Marks STARTED even if start() already set it.
                        owner.playerState = PlayerState.STARTED;
                        owner.onStateChanged(owner.playerState);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        owner.playerState = PlayerState.BUFFERING_START;
                        // finishStats runs before BUFFERING_START is reported.
                        owner.finishStats();
                        owner.onStateChanged(owner.playerState);
                        break;
                    // END and then STARTED are both
                    // reported, so observers see the end of the stall before playback resumes.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        owner.playerState = PlayerState.END;
                        // stopStats runs between the stall ending and the END report.
                        owner.stopStats();
                        owner.onStateChanged(owner.playerState);
                        owner.playerState = PlayerState.STARTED;
                        owner.onStateChanged(owner.playerState);
                        break;
                    default:
                        break;
                }
                // Every info code, including the three handled above, is forwarded raw, and the
                // result tells MediaPlayer whether it was handled.
                return owner.dispatchMapEvent(what, extra, null);
            }
            return false;
        }

        @Override
        public void onPrepared(final MediaPlayer mediaPlayer) {
            AndroidMediaPlayerImpl2 owner = this.owner.get();
            if (owner != null) {
                // Runs on every prepared callback, even when the state below is left alone.
                owner.pauseDispatch();
                // State is kept if reset set IDLE, an error set ERROR, or start() already set
                // STARTED; after prepareAsync's PREPARING it becomes PREPARED.
                if (PlayerState.ERROR != owner.playerState && PlayerState.IDLE != owner.playerState &&
                        PlayerState.STARTED != owner.playerState) {
                    owner.playerState = PlayerState.PREPARED;
                    owner.onStateChanged(owner.playerState);
                }
            }
        }

        @Override
        public void onSeekComplete(final MediaPlayer mediaPlayer) {
            AndroidMediaPlayerImpl2 owner = this.owner.get();
            if (owner != null) {
                // After stopDispatch the state becomes STARTED, even if the player was paused
                // before the seek.
                owner.stopDispatch();
                owner.playerState = PlayerState.STARTED;
                owner.onStateChanged(owner.playerState);
            }
        }

        @Override
        public void onVideoSizeChanged(final MediaPlayer mediaPlayer, final int width, final int height) {
            AndroidMediaPlayerImpl2 owner = this.owner.get();
            if (owner != null) {
                // The new size is dispatched twice, the second time with 0 and 1.0f as extra
                // arguments.
                owner.dispatchEventArgs(width, height);
                owner.dispatchFloatEvent(width, height, 0, 1.0f);
            }
        }
    }
}
