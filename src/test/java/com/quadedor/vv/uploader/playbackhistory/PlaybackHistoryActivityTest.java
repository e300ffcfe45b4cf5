package com.quadedor.vv.uploader.playbackhistory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

import java.util.ArrayList;

/** The playback history page asks the server for the first page of watched videos and lists them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackHistoryActivityTest {

    @Test
    public void listsTheWatchedVideosTheServerAnswers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/video/playback/history", "{\"code\":0,\"data\":{\"hasMore\":false,\"videoList\":[{\"timestamp\":"
                    + System.currentTimeMillis() + ",\"videoBO\":{\"videoId\":\"v1\",\"type\":1,\"cover\":[],\"user\":{\"userId\":\"u1\"},\"basic\":{\"title\":\"Sunset ride\",\"likedCount\":7}}}]}}");
            ZenveNix.getInstance().init(new VConfig.Builder().context(RuntimeEnvironment.getApplication())
                    .debug(false).setCustomizeToast(true).setProtocolAccess(true).build());
            ReflectionHelpers.setStaticField(FontManager.class, "customFontTarget", "");
            PlaybackHistoryActivity activity = Robolectric.buildActivity(PlaybackHistoryActivity.class).setup().get();

            View decor = activity.getWindow().getDecorView();
            ArrayList<View> found = new ArrayList<>();
            Screens.waitFor(() -> {
                decor.findViewsWithText(found, "Sunset ride", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return !found.isEmpty();
            });
            Screens.png(activity, "playback_history");
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/video/playback/history")));
            assertFalse(found.isEmpty());
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).contains("7"));
        } finally {
            server.stop();
        }
    }
}
