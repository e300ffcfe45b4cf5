package com.quadedor.vv.small.detail.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.fragment.UserVisibleOwner;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.PlayerWrapperImpl;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.small.fullplayer.SharedPlayerWidget;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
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
 * The detail page's full-screen switch (what its "full screen" label calls on the page's player controller,
 * SmallPlayControlView, once the unlock check passes) takes a playing video into the landscape full-screen pager
 * (VideoDetailFullScreenFragment), the same player and picture still playing there; its back icon brings the
 * player back to the page in portrait, still playing; paused, a long press plays it at twice its speed until released.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SmallPlayControlViewFullScreenTest {

    @Test
    public void aPlayingVideoGoesFullScreenAndBack() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.putBytes("video/v1.mp4", new byte[4096]);
            String url = server.getUrl() + "/video/v1.mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 100));
            Phone.start(SmallVideoDetailUgcActivity.class.getName(), null, true);
            // The process's own set-up sets the player SDK up anew on worker threads (the module as the process starts
            // and again with the consent, then the ad SDK); once it is done and stays so, the SDK's switch for phones
            // without ExoPlayer: its MediaPlayer, which Robolectric plays.
            Object config;
            do {
                config = PlaySDKConfig.getInstance().getPlayerTypeConfig();
                waitFor(() -> PlayContext.getCtxByModule("com.vivo.adsdk") != null
                        && PlayContext.getCtxByModule("com.kaixinkan.ugc.video") != null);
                for (int i = 0; i < 30; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            } while (config != PlaySDKConfig.getInstance().getPlayerTypeConfig());
            PlaySDKConfig.getInstance().getPlayerTypeConfig().exoEnable = false;

            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FrameLayout page = new FrameLayout(activity);
            page.setId(R.id.detail_container);
            activity.setContentView(page);
            OnlineVideo video = new OnlineVideo();
            video.videoId = "v1";
            video.setPlayUrls(Collections.singletonList(url));
            PlayerBean bean = VideoPlayerConverter.toPlayerBean(video);
            SmallPlayControlView controls = new SmallPlayControlView(activity, bean, null);
            controls.videoDetailItem.video = video;
            controls.setEntryInfo(video.getType(), video.getVideoId()); // as the detail page's controller binds it
            controls.setIVisibleStatus(new UserVisibleOwner() { // the detail page's fragment, shown to the user
                @Override
                public boolean getUserVisiableInternal() {
                    return true;
                }

                @Override
                public boolean getUserVisibleHint() {
                    return true;
                }
            });
            PlayerWrapper player = new PlayerWrapperImpl(controls);
            player.startPlayInContainer(page, bean, true);
            find(controls, TextureView.class).getSurfaceTextureListener()
                    .onSurfaceTextureAvailable(new SurfaceTexture(1), 1280, 720);
            waitFor(() -> player.getCurrentPosition() > 500);
            assertTrue(player.isPlaying());

            View surface = controls.getPlayerView();
            controls.switchToFullScreen(1, video, 0);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Fragment full = activity.getSupportFragmentManager()
                    .findFragmentByTag(VideoDetailFullScreenFragment.FULL_SCREEN_FRAGMENT_TAG);
            assertNotNull(full);
            assertTrue(full.isVisible());
            assertTrue(ScreenOrientationUtils.isFullScreen());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
            SharedPlayerWidget widget = find(full.getView(), SharedPlayerWidget.class);
            assertTrue(widget.isShown());
            assertSame(controls.getPlayController(), widget.getPlayController()); // the same player and picture, handed over
            assertSame(surface, widget.getPlayerView());
            int at = player.getCurrentPosition();
            waitFor(() -> player.getCurrentPosition() > at + 500);
            assertTrue(player.isPlaying());

            tap(full.getView().findViewById(R.id.iv_back_icon));
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoDetailFullScreenFragment.FULL_SCREEN_FRAGMENT_TAG));
            assertFalse(ScreenOrientationUtils.isFullScreen());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
            assertSame(widget.getPlayController(), controls.getPlayController()); // the page's controller has its player back
            assertSame(controls, surface.getParent());
            int back = player.getCurrentPosition();
            waitFor(() -> player.getCurrentPosition() > back + 500);
            assertTrue(player.isPlaying());

            // a tap pauses the video; a long press (which the page's play area hands the controls) then plays it at
            // twice its speed, the speed the page keeps for the video not taking its place as it starts again, until
            // the finger lifts
            tap(controls);
            waitFor(() -> !player.isPlaying());
            assertFalse(player.isPlaying());
            controls.handleLongClick(1, null);
            int pressed = player.getCurrentPosition();
            waitFor(() -> player.getCurrentPosition() > pressed + 500);
            assertTrue(player.isPlaying());
            assertEquals(2.0f, controls.getPlayController().getSpeed(), 0f);
            controls.handleLongClick(2, null);
            assertEquals(1.0f, controls.getPlayController().getSpeed(), 0f);
            player.release();
        } finally {
            server.stop();
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
