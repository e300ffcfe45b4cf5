package com.quadedor.vv.search.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quadedor.vv.Screens;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

/** The search page, opened with a word, asks the server to search it and lists the videos found (their uploader shown). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class UgcSearchActivityTest {

    @Test
    public void searchListsTheServersResults() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/oxygen/search", "{\"code\":0,\"data\":{\"data\":[{\"type\":3,\"video\":{\"videoId\":\"v1\",\"type\":1,\"cover\":[],"
                    + "\"basic\":{\"title\":\"Cat plays piano\"},\"user\":{\"nickname\":\"Mia\",\"userId\":\"u1\"}}}]}}");
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(UgcSearchActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcSearchActivity.class)
                    .putExtra("key_search_input", "cats");
            UgcSearchActivity activity = Robolectric.buildActivity(UgcSearchActivity.class, intent).setup().get();

            Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("Mia"));
            Screens.png(activity, "ugc_search");
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/oxygen/search") && r.contains("query=cats")));
            assertTrue(Screens.texts(activity.getWindow().getDecorView()).toString(),
                    Screens.texts(activity.getWindow().getDecorView()).containsAll(
                            Arrays.asList("cats", "Mia")));
        } finally {
            server.stop();
        }
    }
}
