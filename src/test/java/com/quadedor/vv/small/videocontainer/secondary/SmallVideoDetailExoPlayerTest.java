/*
 * Starts a local server that answers the double-column feed with one video backed by a 4096-byte
 * file, then starts the phone process on a connected Wi-Fi network. It opens the feed and taps the
 * card to get the detail page's intent. It builds the detail page from that intent and pumps the
 * main looper until the play-address request arrives. Then it checks how often the file was read
 * and that the player is not playing.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnTestActivity;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;
import com.vivo.playengine.model.PlayContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * A video's page on a phone whose player SDK plays with ExoPlayer (the SDK's default): the page's player opens the
 * video at the server (after the SDK's redirect check of its address); the server's file is no video, so the player
 * fails and the page asks the server for the video's play address anew.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SmallVideoDetailExoPlayerTest {

    @Test
    public void thePagesExoPlayerOpensTheVideo() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            String v1 = server.getUrl() + "/video/v1.mp4";
            server.putBytes("video/v1.mp4", new byte[4096]);
            // playUrlsStr holds a JSON array written as a string, hence the escaped quotes: its
            // value reads ["<server>/video/v1.mp4"].
            server.put("api/home/feeds/recommend/v2", "{\"code\":0,\"data\":{\"doubleColumnList\":[{\"title\":\"Cats at play\","
                    + "\"uploadName\":\"Ann\",\"coverUrl\":\"" + server.getUrl() + "/img/c1.png\",\"onlineVideo\":{\"videoId\":\"v1\","
                    + "\"title\":\"Cats at play\",\"nickname\":\"Ann\",\"videoType\":2,\"duration\":10,\"playWidth\":720,"
                    + "\"playHeight\":1280,\"playUrlsStr\":\"[\\\"" + v1 + "\\\"]\"}}]}}");
            Phone.start(SmallVideoDetailUgcActivity.class.getName(), null, true);
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // The feed opens only once the process set-up has created the player context for this
            // module.
            Screens.waitFor(() -> PlayContext.getCtxByModule("com.kaixinkan.ugc.video") != null);

            Activity feed = Robolectric.buildActivity(UgcSdkDoubleColumnTestActivity.class).setup().get();
            View decor = feed.getWindow().getDecorView();
            // The feed loads from the server off the main thread, so the test polls until the
            // card's title is among the window's texts.
            Screens.waitFor(() -> Screens.texts(decor).contains("Cats at play"));
            View card = find(decor, "Cats at play");
            // Climbs from the title's TextView to the RecyclerView's direct child, the card item
            // itself, so the touch events reach the view that handles the click.
            while (!(card.getParent() instanceof RecyclerView)) {
                card = (View) card.getParent();
            }
            long now = SystemClock.uptimeMillis();
            // A down and an up 50 ms apart at (20, 20) in the card's own coordinates make a tap.
            // Idling the main looper for 400 ms lets the click run and the next activity start.
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            // Robolectric records the started activity instead of launching it, so the detail page
            // is built from the recorded intent.
            Intent intent = shadowOf(feed).getNextStartedActivity();
            assertNotNull(intent);
            SmallVideoDetailUgcActivity detail = Robolectric.buildActivity(SmallVideoDetailUgcActivity.class, intent).setup().get();
            VideoContainerState pages = ((SecondaryVideoContainerFragment)
                    detail.getSupportFragmentManager().findFragmentById(R.id.second_fragment_container)).delegate;
            // The player's threads work on the phone's clock, so it runs on with the wait.
            for (int i = 0; i < 200 && server.getRequests().stream().noneMatch(r -> r.startsWith("api/video/playUrl/v2")); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            // Counts every request whose path starts with the video file's path, query strings
            // included.
            long opened = server.getRequests().stream().filter(r -> r.startsWith("video/v1.mp4")).count();
            assertTrue("the video was read " + opened + " times", opened >= 2); // the redirect check, then the player
            assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("api/video/playUrl/v2")));
            PlayerWrapper player = pages.getDetailDelegate().playerBean;
            assertFalse(player.isPlaying());
            player.release(); // its engine threads end with the test
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given text, or null
     * when none matches. contentEquals compares directly against the CharSequence.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
