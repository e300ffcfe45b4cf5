/*
 * prepare builds a new player, releasing any earlier one, and the player's IVideoCallback events
 * set the readiness and playing flags that startPlay, pause and resume read. A start asked for
 * before the player is ready is held in startWhenPrepared and run from onPrepared. The Surface
 * comes from the texture callbacks and is handed to whichever player exists, whether the texture
 * or the player turns up first. release ends the player and clears the play flags, so the next
 * startPlay prepares again. The progress task reposts itself on the main-looper handler only while
 * playing is true.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.common.model.ADModel;

/**
 * The video of a list, express or patch video ad: a texture the SDK's media player draws into, the
 * play calls its ad view makes, and the mobile-data tip shown instead of playing when the video
 * would use mobile data and the media did not start it. Its events go to the ad view's
 * IMediaCallback, with the progress every half second while it plays.
 */
public class VVideoView extends FrameLayout {
    /**
     * Milliseconds between progress reports, so a 10 s video gets about 20 onProgress calls.
     */
    private static final long PROGRESS_INTERVAL = 500L;

    /**
     * Told each time the mobile-data tip is shown, whether startPlay shows it or a caller does
     * directly.
     */
    public interface NetworkTrafficTipsListener {
        void onShowedNetworkTrafficTips();
    }

    /**
     * True when the media controls playback; startPlay then never shows the mobile-data tip.
     */
    private final boolean isMediaControl;
    /**
     * May be null; when set, allowPlay returning false makes startPlay return at once with nothing
     * changed.
     */
    private final PlayCondition playCondition;
    private final VSurfaceView surfaceView;
    private final TextView trafficTips;
    /**
     * Bound to the main looper, so progress reports reach the media callback on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by each prepare and set to null by release; while it is null, the play calls do
     * nothing to a player.
     */
    private BaseVideoPlayer player;
    private IMediaCallback mediaCallback;
    private NetworkTrafficTipsListener trafficTipsListener;
    /**
     * Kept so that a player built after the texture appeared still gets it; null once the texture
     * is destroyed.
     */
    private Surface surface;
    private String videoPath;
    /**
     * prepared means a player was built and asked to prepare; playerReady means it has since
     * reported onPrepared.
     */
    private boolean prepared;
    private boolean playerReady;
    /**
     * Set by onStart and cleared by pause, completion, error and release.
     */
    private boolean playing;
    /**
     * Set when a start is asked for before the player is ready; onPrepared uses it up, and pause
     * and release drop it.
     */
    private boolean startWhenPrepared;
    /**
     * Not cleared by release, so after a tap on the tip later startPlay calls skip the mobile-data
     * check.
     */
    private boolean mediaTrigger;
    private boolean mute;
    /**
     * Position in ms for the first start after prepare; onStart sets it back to 0.
     */
    private long startPosition;

    /**
     * First run right after onStart, then every PROGRESS_INTERVAL; once playing is false it
     * reports nothing and posts itself no more.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playing && player != null && mediaCallback != null) {
                mediaCallback.onProgress(player.getCurrentPosition(), player.getDuration());
            }
            // The loop ends on its own after a pause or error, even if removeCallbacks is missed.
            if (playing) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VVideoView(Context context, AttributeSet attrs, ADModel adModel, boolean isMediaControl, PlayCondition playCondition) {
        super(context, attrs);
        this.isMediaControl = isMediaControl;
        this.playCondition = playCondition;
        surfaceView = new VSurfaceView(context, VSurfaceView.V_TEXTURE);
        surfaceView.setSurfaceListener(new SurfaceListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // The current player gets the new Surface at once; a player built later gets it in
                // prepare.
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Releases the Surface made from the dead texture; the next texture brings a new
                // one.
                if (surface != null) {
                    surface.release();
                }
                surface = null;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        addView(surfaceView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        trafficTips = new TextView(context);
        // A full-size overlay kept hidden until showNetworkTrafficTips makes it visible.
        trafficTips.setText("Playing uses mobile data. Tap to play");
        trafficTips.setTextColor(Color.WHITE);
        trafficTips.setBackgroundColor(Color.parseColor("#99000000"));
        trafficTips.setGravity(Gravity.CENTER);
        trafficTips.setVisibility(GONE);
        trafficTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the tip and marks playback as asked for by the media before retrying, so
                // the data check in startPlay passes this time.
                hideAdExceptionLay();
                setMediaTrigger(true);
                startPlay();
            }
        });
        // Added after the surface view, so it is drawn above the video.
        addView(trafficTips, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMediaCallback(IMediaCallback callback) {
        mediaCallback = callback;
    }

    public void setNetworkTrafficTipsListener(NetworkTrafficTipsListener listener) {
        trafficTipsListener = listener;
    }

    /** The video's url; the position and request ids name the ad it belongs to. */
    public void setVideoPath(String url, String positionId, String reqId) {
        // Only the url is kept; it reaches a player at the next prepare, so a player already built
        // keeps its old path.
        videoPath = url;
    }

    /** The media itself asked for playback, so mobile data needs no tip. */
    public void setMediaTrigger(boolean mediaTrigger) {
        this.mediaTrigger = mediaTrigger;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            // Applied at once to a live player; prepare applies the same volume to any later one.
            player.setVolume(mute ? 0f : 1f);
        }
    }

    public void setScreenOn(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    public boolean needPrepare() {
        // True before the first prepare and again after release.
        return !prepared;
    }

    public void prepare() {
        prepare(0);
    }

    /** Prepares the video to start at this position (ms). */
    public void prepare(long position) {
        startPosition = position;
        // The old player is released first, so this view holds at most one player.
        if (player != null) {
            player.release();
        }
        player = new MediaVideoPlayer();
        player.setVideoCallback(videoCallback);
        player.setVideoPath(videoPath);
        player.setVolume(mute ? 0f : 1f);
        if (surface != null) {
            player.setSurface(surface);
        }
        // The flags are set before player.prepare, so an onPrepared raised during that call is not
        // overwritten by playerReady = false.
        prepared = true;
        playerReady = false;
        player.prepare();
    }

    /**
     * Plays once the player is ready, unless the play condition refuses or the video would use
     * mobile data that the media did not ask for (then the tip shows).
     */
    public void startPlay() {
        // The checks run in order: the play condition, then mobile data, then the player's state.
        if (playCondition != null && !playCondition.allowPlay()) {
            return;
        }
        // The tip shows only when a network is up, it is not Wi-Fi, and neither the media nor a
        // tap asked; with no network at all the call goes on to prepare or play.
        if (!mediaTrigger && !isMediaControl && NetUtils.isNetworkAvailable(getContext())
                && !NetUtils.isWifiConnected(getContext())) {
            showNetworkTrafficTips();
            return;
        }
        // First call: prepares with the stored position and falls through to set
        // startWhenPrepared. Call after onPrepared: starts at startPosition and returns. Call
        // while still preparing: only sets the flag.
        if (needPrepare()) {
            prepare(startPosition);
        } else if (playerReady && player != null) {
            // A second start is skipped while already playing.
            if (!playing) {
                player.start(startPosition);
            }
            return;
        }
        startWhenPrepared = true;
    }

    public void pause(boolean isManualPause) {
        // A pending start is dropped even when nothing plays, so pausing during preparation keeps
        // the video from starting once ready.
        startWhenPrepared = false;
        if (player != null && playing) {
            player.pause();
            playing = false;
            if (mediaCallback != null) {
                mediaCallback.onVideoPause(isManualPause);
            }
        }
    }

    public void resume() {
        // Acts only on a prepared player that is neither marked playing nor waiting on a pending
        // start, which startPlay handles instead.
        if (player != null && prepared && !playing && !startWhenPrepared) {
            // start with no position continues from where the player stands.
            player.start();
            if (mediaCallback != null) {
                mediaCallback.onVideoResume();
            }
        }
    }

    public void release() {
        // Progress reports stop first, so none read from a released player.
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        // mediaTrigger, mute, startPosition and the Surface stay, so the next prepare reuses them.
        prepared = false;
        playerReady = false;
        playing = false;
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        // 0 with no player; the long position is cast to int.
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    /** The video surface's size: {width, height} in px. */
    public void setDimension(int[] dimension) {
        // Needs at least {width, height}; a null or shorter array is ignored.
        if (dimension == null || dimension.length < 2) {
            return;
        }
        View view = surfaceView.getView();
        // The surface view was added with FrameLayout params, so the cast holds; gravity centres
        // it in this view.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = dimension[0];
        params.height = dimension[1];
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    public void showNetworkTrafficTips() {
        trafficTips.setVisibility(VISIBLE);
        if (trafficTipsListener != null) {
            trafficTipsListener.onShowedNetworkTrafficTips();
        }
    }

    public void hideAdExceptionLay() {
        trafficTips.setVisibility(GONE);
    }

    /**
     * Given to every player built in prepare; turns player events into this view's flags and media
     * callback calls.
     */
    private final IVideoCallback videoCallback = new IVideoCallback() {
        @Override
        public void onPrepared() {
            // Ready is recorded before the media hears of it; then a pending start runs from
            // startPosition.
            playerReady = true;
            if (mediaCallback != null) {
                mediaCallback.onVideoPrepared();
            }
            if (startWhenPrepared && player != null) {
                startWhenPrepared = false;
                player.start(startPosition);
            }
        }

        @Override
        public void onInfo(int videoWidth, int videoHeight) {
            // The size is not used here; the event only tells the media the cover may go.
            if (mediaCallback != null) {
                mediaCallback.removeCover();
            }
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onLoadEnd() {
        }

        @Override
        public void onError(int what, int extra) {
            // Progress stops, then the network is checked at the moment of failure: a plain error
            // when one is up, a no-network error otherwise.
            playing = false;
            handler.removeCallbacks(progressTask);
            if (mediaCallback != null) {
                if (NetUtils.isNetworkAvailable(getContext())) {
                    mediaCallback.onVideoError(what, extra, "play error");
                } else {
                    mediaCallback.onVideoNoNetError(what, extra, "no network");
                }
            }
        }

        @Override
        public void onCompletion() {
            playing = false;
            handler.removeCallbacks(progressTask);
            if (mediaCallback != null) {
                mediaCallback.onVideoCompletion();
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (mediaCallback != null) {
                mediaCallback.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onStart() {
            playing = true;
            // The start position is used once; a later start resumes where the video stands.
            startPosition = 0;
            if (mediaCallback != null) {
                mediaCallback.onVideoStart();
            }
            // Removing first keeps a repeated onStart from running two progress loops at once.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }

        @Override
        public void onPause() {
            // Only stops progress reports; the next onStart posts the task again.
            handler.removeCallbacks(progressTask);
        }

        @Override
        public void onRelease() {
            playing = false;
        }
    };
}
