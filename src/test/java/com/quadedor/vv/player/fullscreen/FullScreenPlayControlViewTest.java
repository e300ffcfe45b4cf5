/*
 * Plays a served video through PlayerWrapperImpl inside the full-screen control layout and drives
 * its controls with clicks, seek bar callbacks and touch events. A MagazineServer serves 4096 zero
 * bytes at the video url, and ShadowMediaPlayer is told that url lasts 10000 ms, so Robolectric's
 * MediaPlayer plays it. The test waits for the app's start-up to settle the player SDK's
 * configuration, turns ExoPlayer off in it, then checks pause and resume, a seek to 7000 ms and
 * the lock that keeps taps from showing the controls. waitFor and tap move the main looper's clock
 * on while the engine's own threads answer.
 */
package com.quadedor.vv.player.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.PlayerWrapperImpl;
import com.quadedor.vv.player.R;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.PlaySDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The full-screen player's controls (vv_player_fragment_full_screen) drive a video the server replacement serves:
 * the play button pauses and resumes it, the seek bar moves it, the lock button hides the controls from taps.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FullScreenPlayControlViewTest {

    @Test
    public void theControlsPlayPauseSeekAndLock() throws Exception {
        // The server is stopped in finally even when an assertion fails.
        MagazineServer server = MagazineServer.start(null);
        try {
            server.putBytes("video/v1.mp4", new byte[4096]);
            String url = server.getUrl() + "/video/v1.mp4";
            // MediaInfo(10000, 100) is a 10000 ms duration with a 100 ms preparation delay, which
            // is why getDuration must return 10000.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 100));
            Phone.start(SmallVideoDetailUgcActivity.class.getName(), null, true);
            // The process's own set-up sets the player SDK up anew on worker threads (the module as the process starts
            // and again with the consent, then the ad SDK); once it is done and stays so, the SDK's switch for phones
            // without ExoPlayer: its MediaPlayer, which Robolectric plays.
            Object config;
            // The loop repeats while the config object read at the start of a pass differs from
            // the one read at its end; each pass waits for both play contexts and then idles about
            // 1.5 s (30 rounds of 50 ms), so exoEnable is set on the object that stays in use.
            do {
                config = PlaySDKConfig.getInstance().getPlayerTypeConfig();
                waitFor(() -> PlayContext.getCtxByModule("com.vivo.adsdk") != null
                        && PlayContext.getCtxByModule("com.kaixinkan.ugc.video") != null);
                for (int i = 0; i < 30; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            } while (config != PlaySDKConfig.getInstance().getPlayerTypeConfig());
            PlaySDKConfig.getInstance().getPlayerTypeConfig().exoEnable = false;

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.setContentView(R.layout.vv_player_fragment_full_screen);
            FullScreenPlayControlView controls = activity.findViewById(R.id.player_full_screen_controller_view);
            OnlineVideo video = new OnlineVideo();
            video.videoId = "v1";
            video.setPlayUrls(Collections.singletonList(url));
            PlayerWrapper player = new PlayerWrapperImpl(controls);
            // VideoPlayerConverter turns the OnlineVideo with its single play url into the bean
            // the player takes.
            player.startPlayInContainer((ViewGroup) controls.getParent(), VideoPlayerConverter.toPlayerBean(video), true);
            // The display hands the player's texture view its surface, as the phone's renderer does once it is drawn.
            TextureView texture = find(controls, TextureView.class);
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 1280, 720);
            // A position past 500 ms shows playback actually moving, not only started.
            waitFor(() -> player.getCurrentPosition() > 500);
            assertTrue(player.isPlaying());
            assertEquals(10000, player.getDuration());

            View controller = controls.getControllerView();
            View play = controls.findViewById(R.id.player_iv_play_state);
            play.performClick();
            waitFor(() -> !player.isPlaying());
            assertTrue(player.isPaused());
            assertEquals(View.VISIBLE, controller.getVisibility());
            int pausedAt = player.getCurrentPosition();
            // With the player paused, 1000 ms of looper time must leave the position exactly where
            // it stopped.
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            assertEquals(pausedAt, player.getCurrentPosition());
            play.performClick();
            // Resuming must carry the position at least 300 ms past the pause point.
            waitFor(() -> player.isPlaying() && player.getCurrentPosition() > pausedAt + 300);
            assertTrue(player.isPlaying());

            SeekBar seekBar = controls.findViewById(R.id.player_seek_bar);
            SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
            // The listener is called by hand in the order a drag gives: start tracking, a user
            // change to 700, stop tracking; the test expects 700 to land at 7000 ms of the 10000
            // ms video.
            drag.onStartTrackingTouch(seekBar);
            seekBar.setProgress(700);
            drag.onProgressChanged(seekBar, 700, true);
            drag.onStopTrackingTouch(seekBar);
            waitFor(() -> player.getCurrentPosition() >= 7000);
            int position = player.getCurrentPosition();
            // The upper bound of 8500 leaves room for playback going on while waitFor idles.
            assertTrue(String.valueOf(position), position >= 7000 && position < 8500);
            // 7000 ms reads 00:07 in the current time label.
            assertEquals("00:07", ((TextView) controls.findViewById(R.id.player_tv_current_time)).getText().toString());

            controls.findViewById(R.id.player_iv_lock).performClick();
            View unlock = controls.findViewById(R.id.video_control_lock);
            assertTrue(unlock.isShown());
            // Locking hides the controller and shows only the unlock button.
            assertEquals(View.GONE, controller.getVisibility());
            tap(controls);
            tap(controls);
            // Two taps while locked leave the controller hidden and the unlock button shown.
            assertEquals(View.GONE, controller.getVisibility());
            assertTrue(unlock.isShown());
            unlock.performClick();
            assertEquals(View.VISIBLE, controller.getVisibility());
            assertFalse(unlock.isShown());
            tap(controls); // unlocked, a tap hides the controls and the next shows them
            assertEquals(View.GONE, controller.getVisibility());
            tap(controls);
            assertEquals(View.VISIBLE, controller.getVisibility());
            assertTrue(player.isPlaying());
            player.release(); // its engine threads end with the test
        } finally {
            server.stop();
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (100, 300) inside the view; the 400 ms idle then runs
        // whatever the tap posted before the caller checks visibility.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /**
     * Depth-first search that checks the view before its children and returns the first match of
     * the type, or null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The engine works on threads of its own; the main looper's clock moves on while they answer. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 800 rounds of 10 ms real sleep and 50 ms of looper time, about 8 s real and 40 s
        // of looper time; when the condition never holds it returns without failing, and the next
        // assertion reports it.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
