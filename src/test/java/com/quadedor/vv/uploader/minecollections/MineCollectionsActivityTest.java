/*
 * Runs the user's collections screen against a local MagazineServer whose answers are registered
 * by request path before the activity is built. Each test starts the server, registers the
 * category list and the list for each tab, builds the activity, then polls with laidOut until the
 * expected texts appear. Taps climb from a title to its RecyclerView row, and the intent the row
 * started is read from the activity's shadow and checked or built into the next page. Requests
 * logged by the server are checked for the path and query the screen sent. The server is always
 * stopped in finally.
 */
package com.quadedor.vv.uploader.minecollections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.Screens;
import com.quadedor.vv.aggregation.activity.AggregationDetailActivity;
import com.quadedor.vv.small.topic.OperationTopicActivity;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.uploader.R;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The user's collections screen asks the server for its categories, shows the videos page for the
 * videos category, and that page asks for the collected videos and lists them; the collections
 * category lists the collected aggregations, and a row opens that aggregation's page; a kept video opens its video
 * page and a kept topic its topic page; an empty kept list reads its tip; a page of only closed collections, with
 * more behind it, asks for the next page; with the location on, the places page lists the kept places.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineCollectionsActivityTest {
    static {
        // The module's server addresses are read once a process (static constants): each test's server listens on
        // the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Opening a ServerSocket on port 0 gets a free port from the system; the socket is
            // closed before any server binds it, and only the number is kept in the property.
            System.setProperty(MagazineServer.PORT, String.valueOf(socket.getLocalPort()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void listsTheCollectedVideos() throws Exception {
        // A fresh server per test; its registered answers start empty, so every path the screen
        // needs is put before the activity is built.
        MagazineServer server = MagazineServer.start(null);
        try {
            // The order of the category list sets the tab order: here Videos is tab 0 and
            // Collections tab 1.
            server.put("api/collection/category", "{\"code\":0,\"data\":{\"categoryList\":["
                    + "{\"categoryId\":10000,\"title\":\"Videos\"},{\"categoryId\":10002,\"title\":\"Collections\"}]}}");
            server.put("api/collection/aggregation/list", "{\"code\":0,\"data\":{\"hasMore\":false,\"aggregations\":["
                    + "{\"aggregationId\":\"ag1\",\"aggregationName\":\"Road trips\",\"status\":1},"
                    + "{\"aggregationId\":\"ag2\",\"aggregationName\":\"Night cooking\",\"status\":1}]}}");
            server.put("api/aggregation/detail", "{\"code\":0,\"data\":{\"aggregationId\":\"ag1\",\"aggregationName\":\"Road trips\","
                    + "\"status\":1,\"aggregationVideos\":{\"cursor\":1,\"minCursor\":1,\"hasMore\":false,\"videos\":["
                    + "{\"videoId\":\"v9\",\"type\":1,\"cover\":[],\"user\":{\"userId\":\"u1\"},\"basic\":{\"title\":\"Coast road\"}}]}}}");
            // Of the two videos, the one with status 0 is expected to stay off the list, as the
            // assertion on "Gone video" below checks.
            server.put("api/collection/video/list", "{\"code\":0,\"data\":{\"hasMore\":0,\"videos\":["
                    + "{\"videoId\":\"v1\",\"videoType\":2,\"type\":10,\"basic\":{\"title\":\"Harbour at dawn\",\"status\":1},\"user\":{\"userId\":\"u7\"},\"cover\":[{\"url\":\"\"}]},"
                    + "{\"videoId\":\"v2\",\"videoType\":2,\"type\":10,\"basic\":{\"title\":\"Gone video\",\"status\":0},\"user\":{\"userId\":\"u7\"},\"cover\":[{\"url\":\"\"}]}]}}");
            // Called with the activity's class name before the activity is built, in every test of
            // this class.
            Phone.start(MineCollectionsActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineCollectionsActivity.class);
            MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class, intent).setup().get();
            View decor = activity.getWindow().getDecorView();

            // waitFor keeps calling laidOut, which also runs the main looper, until the video
            // title is laid out.
            Screens.waitFor(() -> laidOut(activity).contains("Harbour at dawn"));
            List<String> texts = Screens.texts(decor);
            assertTrue(texts.toString(), texts.contains("Harbour at dawn"));
            assertTrue(texts.toString(), texts.contains("Videos"));
            assertTrue(texts.toString(), !texts.contains("Gone video"));
            // The videos page asks for its first page with pageNum=1 in the query.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/collection/video/list") && r.contains("pageNum=1")));
            Screens.png(activity, "mine_collections_videos");

            // The Collections tab lists the collected aggregations; a row opens the aggregation page with its id.
            ((ViewPager) activity.findViewById(R.id.collections_view_pager)).setCurrentItem(1);
            Screens.waitFor(() -> laidOut(activity).contains("Night cooking"));
            // The click listener sits on the row, the RecyclerView's direct child, so the climb
            // starts from the title's TextView and walks up to it.
            View row = find(decor, "Road trips");
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performClick();
            // Robolectric records the started intent instead of launching it; the aggregation page
            // is then built from that intent by hand.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(AggregationDetailActivity.class.getName(), opened.getComponent().getClassName());
            AggregationDetailActivity page = Robolectric.buildActivity(AggregationDetailActivity.class, opened).setup().get();
            Screens.waitFor(() -> Screens.texts(page.getWindow().getDecorView()).toString().contains("Coast road"));
            // The aggregation id from the tapped row has to appear in the detail request, here
            // "ag1" for "Road trips".
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/aggregation/detail") && r.contains("ag1")));
            String shown = Screens.texts(page.getWindow().getDecorView()).toString();
            assertTrue(shown, shown.contains("Coast road"));
            Screens.png(page, "mine_collections_aggregation");
        } finally {
            server.stop();
        }
    }

    /**
     * Two kept videos and one kept topic; tapping the second video and then the topic checks the
     * intent each row starts and what the video page shows.
     */
    @Test
    public void aKeptVideoOrTopicOpensItsPage() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/collection/category", "{\"code\":0,\"data\":{\"categoryList\":["
                    + "{\"categoryId\":10000,\"title\":\"Videos\"},{\"categoryId\":10001,\"title\":\"Topics\"}]}}");
            // kept builds each video with a play address on this server, so the page's later play
            // request can be answered.
            server.put("api/collection/video/list", "{\"code\":0,\"data\":{\"hasMore\":0,\"videos\":["
                    + kept(server, "v1", "Red kite over the cliffs", 12, "Ivy") + ","
                    + kept(server, "v2", "Pancakes flipped in the air", 64, "Max") + "]}}");
            server.put("api/collection/topic/list", "{\"code\":0,\"data\":{\"hasMore\":false,\"topics\":["
                    + "{\"topicId\":\"t1\",\"topicName\":\"Alpine lakes\",\"status\":1}]}}");
            // 4096 bytes served at the play address that kept gives "v2", so fetching that address
            // gets an answer.
            server.putBytes("video/v2.mp4", new byte[4096]);
            Phone.start(MineCollectionsActivity.class.getName(), null, true);
            MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class).setup().get();
            View decor = activity.getWindow().getDecorView();
            Screens.waitFor(() -> laidOut(activity).contains("Pancakes flipped in the air"));

            // The second kept video opens its video page: its title, author and likes, its play address asked.
            rowOf(find(decor, "Pancakes flipped in the air")).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the tap opened nothing", opened);
            assertEquals(SmallVideoDetailUgcActivity.class.getName(), opened.getComponent().getClassName());
            // The opened page gets the tapped row's video id as its "videoId" extra, "v2" for the
            // second row.
            assertEquals("v2", opened.getStringExtra("videoId"));
            SmallVideoDetailUgcActivity page = Robolectric.buildActivity(SmallVideoDetailUgcActivity.class, opened).setup().get();
            Screens.waitFor(() -> laidOut(page).contains("64"));
            List<String> shown = laidOut(page);
            // The author shows with a "By " prefix and the like count as plain text, here 64.
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Pancakes flipped in the air", "By Max", "64")));
            Screens.waitFor(() -> server.getRequests().stream().anyMatch(r -> r.startsWith("api/video/playUrl/v2")));
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/video/playUrl/v2")));
            Screens.png(page, "mine_collections_video_page");
            // Back leaves the page for the list.
            page.onBackPressed();
            // Back finishes the page through the main looper, so 500 ms are run before isFinishing
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(page.isFinishing());

            // A kept topic opens its topic page.
            ((ViewPager) activity.findViewById(R.id.collections_view_pager)).setCurrentItem(1);
            Screens.waitFor(() -> laidOut(activity).contains("Alpine lakes"));
            rowOf(find(decor, "Alpine lakes")).performClick();
            Intent topic = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the topic opened nothing", topic);
            assertEquals(OperationTopicActivity.class.getName(), topic.getComponent().getClassName());
            // The topic page gets the topic's id under the "topic_id" extra.
            assertEquals("t1", topic.getStringExtra("topic_id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEmptyKeptListReadsItsTip() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/collection/category", "{\"code\":0,\"data\":{\"categoryList\":["
                    + "{\"categoryId\":10000,\"title\":\"Videos\"}]}}");
            server.put("api/collection/video/list", "{\"code\":0,\"data\":{\"hasMore\":0,\"videos\":[]}}");
            Phone.start(MineCollectionsActivity.class.getName(), null, true);
            MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class).setup().get();
            // An empty videos array with hasMore 0 makes the page show the "No content" tip
            // instead of rows.
            Screens.waitFor(() -> laidOut(activity).contains("No content"));
            List<String> shown = laidOut(activity);
            assertTrue(shown.toString(), shown.contains("No content"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCategoryOfUnknownIdBeforeTheVideosLeavesTheVideosTabWorking() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // The unrecognised category comes first, so Videos ends up as tab 1 and is selected by
            // index below.
            server.put("api/collection/category", "{\"code\":0,\"data\":{\"categoryList\":["
                    + "{\"categoryId\":10009,\"title\":\"Live\"},{\"categoryId\":10000,\"title\":\"Videos\"}]}}");
            server.put("api/collection/video/list", "{\"code\":0,\"data\":{\"hasMore\":0,\"videos\":["
                    + kept(server, "v1", "Red kite over the cliffs", 12, "Ivy") + "]}}");
            Phone.start(MineCollectionsActivity.class.getName(), null, true);
            MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class).setup().get();
            // Waiting on the tab title "Videos" ensures the tab list exists before the pager is
            // switched.
            Screens.waitFor(() -> laidOut(activity).contains("Videos"));

            ((ViewPager) activity.findViewById(R.id.collections_view_pager)).setCurrentItem(1);
            Screens.waitFor(() -> laidOut(activity).contains("Red kite over the cliffs"));
            assertTrue(laidOut(activity).toString(), laidOut(activity).contains("Red kite over the cliffs"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPageOfOnlyClosedCollectionsAsksForTheNextPage() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/collection/category", "{\"code\":0,\"data\":{\"categoryList\":["
                    + "{\"categoryId\":10002,\"title\":\"Collections\"}]}}");
            // The single aggregation has status 2 and hasMore is true, so the first page shows
            // nothing and the screen must ask again.
            server.put("api/collection/aggregation/list", "{\"code\":0,\"data\":{\"hasMore\":true,\"aggregations\":["
                    + "{\"aggregationId\":\"ag3\",\"aggregationName\":\"Closed trips\",\"status\":2}]}}");
            Phone.start(MineCollectionsActivity.class.getName(), null, true);
            MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class).setup().get();

            // The first page holds only a closed collection and the server has more: the next page is asked for.
            Screens.waitFor(() -> {
                // laidOut is called inside the wait so the main looper runs and the screen can
                // send its next request.
                laidOut(activity);
                return asked(server).size() >= 2;
            });
            List<String> asked = asked(server);
            // Aggregation pages use pageNo in the query: the first request carries pageNo=1 and
            // the second pageNo=2.
            assertTrue(asked.toString(), asked.size() >= 2 && asked.get(0).contains("pageNo=1") && asked.get(1).contains("pageNo=2"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheLocationOnThePlacesPageListsTheKeptPlaces() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/collection/category", "{\"code\":0,\"data\":{\"categoryList\":["
                    + "{\"categoryId\":10003,\"title\":\"Places\"}]}}");
            server.put("api/collection/location/list", "{\"code\":0,\"data\":{\"hasMore\":false,\"locationDetailDTOList\":["
                    + "{\"poiId\":\"p1\",\"name\":\"Old lighthouse\",\"cityName\":\"Brest\"}]}}");
            Phone.start(MineCollectionsActivity.class.getName(), null, true);
            // The user lets the app use the location, and the location is on.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(true);
            MineCollectionsActivity activity = Robolectric.buildActivity(MineCollectionsActivity.class).setup().get();

            Screens.waitFor(() -> laidOut(activity).contains("Old lighthouse"));
            assertTrue(laidOut(activity).toString(), laidOut(activity).contains("Old lighthouse"));
        } finally {
            server.stop();
        }
    }

    /** The requests for the collected aggregations, in order. */
    private static List<String> asked(MagazineServer server) {
        return server.getRequests().stream().filter(r -> r.startsWith("api/collection/aggregation/list"))
                .collect(Collectors.toList());
    }

    /**
     * Builds one kept video's JSON: status 1, duration 10, userId "u" plus the id, and a play URL
     * at this server's /video/ID.mp4. For example, kept(server, "v2", title, 64, "Max") gives
     * userId "uv2" and likedCount 64. The title and author go in unescaped, so they must hold no
     * quotes or backslashes.
     */
    private static String kept(MagazineServer server, String id, String title, int likes, String author) {
        return "{\"videoId\":\"" + id + "\",\"videoType\":2,\"type\":1,\"basic\":{\"title\":\"" + title
                + "\",\"status\":1,\"likedCount\":" + likes + ",\"duration\":10},\"user\":{\"userId\":\"u" + id
                + "\",\"nickname\":\"" + author + "\"},\"cover\":[{\"url\":\"\"}],\"play\":{\"width\":720,\"height\":1280,"
                + "\"timeout\":3600,\"urls\":[\"" + server.getUrl() + "/video/" + id + ".mp4\"]}}";
    }

    /**
     * The view must lie inside a RecyclerView; otherwise the climb leaves the view tree and the
     * cast or the next getParent fails.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first and pre-order, it returns the first TextView whose text exactly equals the given
     * string, or null when none matches.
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

    /** Lets 20 ms of frames pass, lays the window out at the screen's size and gives its texts. */
    private static List<String> laidOut(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        return Screens.texts(decor);
    }
}
