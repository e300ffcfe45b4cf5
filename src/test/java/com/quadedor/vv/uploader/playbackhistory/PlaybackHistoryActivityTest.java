package com.quadedor.vv.uploader.playbackhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.export.VConfig;
import com.quadedor.vv.export.ZenveNix;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The playback history page asks the server for the first page of watched videos and shows each one's cover and likes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackHistoryActivityTest {

    @Test
    public void listsTheWatchedVideosTheServerAnswers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.putBytes("img/red.png", png(Color.RED));
            server.putBytes("img/blue.png", png(Color.BLUE));
            long now = System.currentTimeMillis();
            // Two videos watched today; the second one's server record has no likes.
            server.put("api/video/playback/history", "{\"code\":0,\"data\":{\"hasMore\":false,\"videoList\":["
                    + "{\"timestamp\":" + now + ",\"videoBO\":{\"videoId\":\"v1\",\"type\":1,\"cover\":[{\"url\":\""
                    + server.getUrl() + "/img/red.png\"}],\"user\":{\"userId\":\"u1\"},\"basic\":{\"title\":\"Sunset ride\",\"likedCount\":7}}},"
                    + "{\"timestamp\":" + (now - 1000) + ",\"videoBO\":{\"videoId\":\"v2\",\"type\":1,\"cover\":[{\"url\":\""
                    + server.getUrl() + "/img/blue.png\"}],\"user\":{\"userId\":\"u2\"},\"basic\":{\"title\":\"Harbour at dawn\"}}}]}}");
            ZenveNix.getInstance().init(new VConfig.Builder().context(RuntimeEnvironment.getApplication())
                    .debug(false).setCustomizeToast(true).setProtocolAccess(true).build());
            ReflectionHelpers.setStaticField(FontManager.class, "customFontTarget", "");
            PlaybackHistoryActivity activity = Robolectric.buildActivity(PlaybackHistoryActivity.class).setup().get();
            // Once the first page is asked for, the server has no further page: an empty list.
            for (int i = 0; i < 200 && server.getRequests().stream().noneMatch(r -> r.startsWith("api/video/playback/history")); i++) {
                Thread.sleep(50);
            }
            Thread.sleep(300);
            server.put("api/video/playback/history", "{\"code\":0,\"data\":{\"hasMore\":false,\"videoList\":[]}}");

            View decor = activity.getWindow().getDecorView();
            ArrayList<View> first = new ArrayList<>();
            ArrayList<View> second = new ArrayList<>();
            Screens.waitFor(() -> {
                first.clear();
                second.clear();
                decor.findViewsWithText(first, "Sunset ride", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                decor.findViewsWithText(second, "Harbour at dawn", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return !first.isEmpty() && !second.isEmpty() // the covers downloaded
                        && ((ImageView) first.get(0)).getDrawable() instanceof BitmapDrawable
                        && ((ImageView) second.get(0)).getDrawable() instanceof BitmapDrawable;
            });
            Screens.png(activity, "playback_history");
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/video/playback/history")));
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).containsAll(Arrays.asList("7", "0")));
            assertEquals(1, first.size());
            assertEquals(1, second.size());
            assertEquals(Color.RED, shownAt("playback_history", first.get(0)));
            assertEquals(Color.BLUE, shownAt("playback_history", second.get(0)));
        } finally {
            server.stop();
        }
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The colour drawn at the centre of view in the screen written to target/NAME.png. */
    private static int shownAt(String name, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Bitmap screen = BitmapFactory.decodeFile("target/" + name + ".png");
        return screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }
}
