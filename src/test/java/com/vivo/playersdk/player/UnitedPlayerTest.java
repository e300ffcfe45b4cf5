/*
 * Drives the player over Robolectric's ShadowMediaPlayer, whose registered media info gives the
 * path a 3000 ms clip. The first test records the state callbacks through prepare, start and the
 * clip's end while advancing the main looper's clock, and reads the duration and position along
 * the way. The second opens the file through PlayerParams with no view attached, releases it, and
 * polls until the release callback fires. The two tests share no state; each registers its own
 * path.
 */
package com.vivo.playersdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.base.IPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The player SDK plays a local video file: it reports prepared, started and completed, and its position moves on as it plays.
 * Opened with no view to show it in, it is still released when asked.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitedPlayerTest {
    @Test
    public void playsALocalFileToItsEnd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String path = "/sdcard/Movies/clip.mp4";
        // ShadowMediaPlayer plays only data sources registered through addMediaInfo;
        // MediaInfo(3000, 100) sets a 3000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 100));
        UnitedPlayer player = new UnitedPlayer(app, Constants.PlayerType.MEDIA_PLAYER);
        // Each state is appended in arrival order, so the last element is always the latest state
        // reported.
        List<Constants.PlayerState> states = new ArrayList<>();
        player.addPlayListener(new IPlayerListener() {
            @Override public void onCmd(Constants.PlayCMD cmd) { }
            @Override public void onVideoSizeChanged(int width, int height) { }
            @Override public void onBufferingUpdate(int percent) { }
            @Override public void onBufferingSpeedUpdate(long speed) { }
            @Override public void onError(int errorCode, String errorMsg, Map<String, Object> extra) { }
            @Override public void onTrackChanged(int flag) { }
            @Override public void onReleased() { }
            @Override public void onStateChanged(Constants.PlayerState state) {
                states.add(state);
            }
        });

        player.setDataSource(path);
        player.prepareAsync();
        // Idling for 200 ms of looper time passes the 100 ms preparation delay, so the shadow has
        // finished preparing.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The state list is the failure message, so a failing run shows which states did arrive.
        assertTrue(states.toString(), states.contains(Constants.PlayerState.PREPARED));
        assertEquals(3000, player.getDuration());

        player.start();
        // The shadow's position follows the looper clock. After 1000 ms it should be near 1000,
        // and the 900 to 3000 range leaves room for when start took effect.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        long position = player.getCurrentPosition();
        assertTrue(String.valueOf(position), position >= 900 && position < 3000);
        assertTrue(player.isPlaying());

        // 1000 + 2500 = 3500 ms of play passes the 3000 ms duration, so completion must be the
        // last state recorded.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(states.toString(), Constants.PlayerState.PLAYBACK_COMPLETED, states.get(states.size() - 1));
    }

    @Test
    public void opensWithoutAViewAndIsReleased() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String path = "/sdcard/Movies/song.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 100));
        UnitedPlayer player = new UnitedPlayer(app, Constants.PlayerType.MEDIA_PLAYER);
        // AtomicBoolean lets onReleased set the flag from a thread other than the test's and still
        // be seen by the loop.
        AtomicBoolean released = new AtomicBoolean();
        player.addPlayListener(new IPlayerListener() {
            @Override public void onCmd(Constants.PlayCMD cmd) { }
            @Override public void onVideoSizeChanged(int width, int height) { }
            @Override public void onBufferingUpdate(int percent) { }
            @Override public void onBufferingSpeedUpdate(long speed) { }
            @Override public void onError(int errorCode, String errorMsg, Map<String, Object> extra) { }
            @Override public void onTrackChanged(int flag) { }
            @Override public void onStateChanged(Constants.PlayerState state) { }
            @Override public void onReleased() {
                released.set(true);
            }
        });

        PlayerParams params = new PlayerParams(path);
        params.setSupportUrlRedirect(false); // a local file, nothing to resolve
        player.openPlay(params);
        Thread.sleep(100);
        player.release();
        // Up to 40 rounds, each with 50 ms of real sleep and 50 ms of looper time (about 2 s at
        // most), stopping once the flag is set. Advancing both clocks lets the callback arrive
        // whether it is posted to the main looper or sent from another thread.
        for (int i = 0; i < 40 && !released.get(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(released.get());
    }
}
