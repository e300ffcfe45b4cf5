/*
 * Drives the aggregation page against a local test server loaded with canned JSON for the
 * aggregation detail and its video list. The page is opened with an aggregation id, and the test
 * waits until the answer is shown. The first test taps episodes and checks which ids the opened
 * video page holds and at which position, then swipes on and triggers a load-more. The second
 * leaves the list request unanswered and expects the network error text on the video page. Both
 * tests share the static port choice and the find helper, which searches the view tree for shown
 * text.
 */
package com.quadedor.vv.aggregation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivityTest;
import com.quadedor.vv.small.videocontainer.secondary.VideoContainerState;
import com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivityTest;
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

/** The aggregation page asks the server for the aggregation it is opened with and shows its name and videos. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AggregationDetailActivityTest {
    static {
        // The server's address is read once a process (NetConfig's static base URL): each test's server listens
        // on the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 makes the system pick a free port. The socket is closed when the try block
            // ends, so that port is free again when a test's server binds it.
            System.setProperty(MagazineServer.PORT, String.valueOf(socket.getLocalPort()));
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped; the class then fails to load and no test runs.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void showsTheAggregationTheServerAnswers() throws Exception {
        // Each test starts its own server and stops it in finally, so a failed assertion still
        // releases the port for the next test.
        MagazineServer server = MagazineServer.start(null);
        try {
            // One video list is used twice: inside the detail answer as aggregationVideos and as
            // the whole data of the videos answer. The first page and any list request therefore
            // agree on v1, v2 and v3.
            String videos = "{\"cursor\":1,\"minCursor\":1,\"hasMore\":false,\"videos\":["
                    + "{\"videoId\":\"v1\",\"type\":1,\"currentNum\":1,\"cover\":[],\"user\":{\"userId\":\"u1\"},\"basic\":{\"title\":\"Coast road\",\"likedCount\":9}},"
                    + "{\"videoId\":\"v2\",\"type\":1,\"currentNum\":2,\"cover\":[],\"user\":{\"userId\":\"u1\"},\"basic\":{\"title\":\"Hill road\",\"likedCount\":11}},"
                    + "{\"videoId\":\"v3\",\"type\":1,\"currentNum\":3,\"cover\":[],\"user\":{\"userId\":\"u1\"},\"basic\":{\"title\":\"Lake road\",\"likedCount\":23}}]}";
            server.put("api/aggregation/detail", "{\"code\":0,\"data\":{\"aggregationId\":\"ag1\",\"aggregationName\":\"Road trips\","
                    + "\"status\":1,\"aggregationVideos\":" + videos + "}}");
            server.put("api/aggregation/videos", "{\"code\":0,\"data\":" + videos + "}");
            // Phone.start is called before the activity is built, so its setup is already in place
            // when onCreate runs.
            Phone.start(AggregationDetailActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AggregationDetailActivity.class)
                    .putExtra("aggregation_id", "ag1");
            AggregationDetailActivity activity = Robolectric.buildActivity(AggregationDetailActivity.class, intent).setup().get();

            View decor = activity.getWindow().getDecorView();
            // The server's answer is shown only after setup() returns, so the test waits until the
            // aggregation name appears among the decor view's texts before checking or capturing
            // anything.
            Screens.waitFor(() -> Screens.texts(decor).toString().contains("Road trips"));
            // Screens.png saves the current screen under the given name; shownAt in
            // CommentGifDetailActivityTest reads such a file back from target/.
            Screens.png(activity, "aggregation_detail");
            // The server records every path it was asked for, and the check needs a detail request
            // that carries ag1, the intent's aggregation_id. The full request list is the failure
            // message.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/aggregation/detail") && r.contains("ag1")));
            String shown = Screens.texts(decor).toString();
            assertTrue(shown, shown.contains(" Road trips") && shown.contains("Coast road"));

            // a tap on the first episode opens its page, which swipes through the series, not the recommend feed
            SmallVideoDetailUgcActivity detail = UgcUploaderActivityTest.tapToVideo(activity, find(decor, "Coast road"));
            // idsOf reports the opened page's video ids and its current position. "[v1, v2, v3] at
            // 0" means the whole series was handed over with Coast road, the first episode,
            // selected.
            assertEquals("[v1, v2, v3] at 0", UgcUploaderActivityTest.idsOf(detail));
            Screens.png(detail, "aggregation_detail_video");

            // a tap on a later episode opens the series on that episode's page
            server.put("api/aggregation/videos", "{\"code\":0,\"data\":" + videos.replace("\"hasMore\":false", "\"hasMore\":true") + "}");
            SmallVideoDetailUgcActivity later = UgcUploaderActivityTest.tapToVideo(activity, find(decor, "Hill road"));
            assertEquals("[v1, v2, v3] at 1", UgcUploaderActivityTest.idsOf(later));
            // The fragment in second_fragment_container holds a delegate state with the pager, its
            // adapter and the loaded items; the rest of the test reads and drives these directly.
            VideoContainerState state = ((SecondaryVideoContainerFragment) later.getSupportFragmentManager()
                    .findFragmentById(R.id.second_fragment_container)).delegate;
            SmallVideoDetailViewAdapter pages = (SmallVideoDetailViewAdapter) state.pagerAdapter;
            // Hill road has likedCount 11, so finding 11 among the current page's texts shows the
            // pager really sits on the second episode's view, not only that the id list says 1.
            assertTrue(Screens.texts(pages.currentView).toString(), Screens.texts(pages.currentView).contains("11"));

            // a swipe walks on to the third episode, and the series' next page, pulled up from there, keeps it shown
            server.put("api/aggregation/videos", "{\"code\":0,\"data\":{\"pullType\":2,\"hasMore\":false,\"videos\":["
                    + "{\"videoId\":\"v4\",\"type\":1,\"currentNum\":4,\"cover\":[],\"user\":{\"userId\":\"u1\"},\"basic\":{\"title\":\"Dune road\",\"likedCount\":5}}]}}");
            // Swiping up moves from v2 at index 1 to v3 at index 2. The answer holding only v4 is
            // already in place for the load-more that follows.
            SmallVideoDetailUgcActivityTest.swipeUp(state.viewPager);
            assertEquals("[v1, v2, v3] at 2", UgcUploaderActivityTest.idsOf(later));
            // the pull-up's release (the layout's load-more listener; the page's layout has no footer to pull)
            state.onLoadMore();
            // The load-more result arrives later, so waiting until there are more than three items
            // means v4 has been added.
            Screens.waitFor(() -> state.items.size() > 3);
            // v4 is appended after v3 and the position stays at 2, so the added page does not move
            // the episode being watched.
            assertEquals("[v1, v2, v3, v4] at 2", UgcUploaderActivityTest.idsOf(later));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedSeriesListShowsTheErrorPage() throws Exception {
        // This server gets only a detail answer, because api/aggregation/videos is never put.
        MagazineServer server = MagazineServer.start(null);
        try {
            // the series is answered, its list (api/aggregation/videos) is not: that answer fails
            server.put("api/aggregation/detail", "{\"code\":0,\"data\":{\"aggregationId\":\"ag2\",\"aggregationName\":\"Ferries\","
                    + "\"status\":1,\"aggregationVideos\":{\"cursor\":1,\"minCursor\":1,\"hasMore\":false,\"videos\":["
                    + "{\"videoId\":\"f1\",\"type\":1,\"currentNum\":1,\"cover\":[],\"user\":{\"userId\":\"u1\"},\"basic\":{\"title\":\"Pier\"}}]}}}");
            Phone.start(AggregationDetailActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AggregationDetailActivity.class)
                    .putExtra("aggregation_id", "ag2");
            AggregationDetailActivity activity = Robolectric.buildActivity(AggregationDetailActivity.class, intent).setup().get();
            View decor = activity.getWindow().getDecorView();
            // Waiting until Pier is shown means the detail answer was applied before the tap.
            Screens.waitFor(() -> find(decor, "Pier") != null);

            // The error is expected on the video page the tap opens, so that page's decor view is
            // searched, not the aggregation page's.
            View page = UgcUploaderActivityTest.tapToVideo(activity, find(decor, "Pier")).getWindow().getDecorView();
            // The error text is read from resources, so the check holds in whatever language the
            // test runs.
            String error = activity.getString(R.string.vv_base_origin_net_error);
            Screens.waitFor(() -> Screens.texts(page).contains(error));
            assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains(error));
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first search for the first shown TextView whose text contains the given text. Views
     * that are not shown are skipped even when they match, and null comes back when nothing in the
     * tree matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        // The loop condition checks instanceof on every pass, so a leaf that is not a ViewGroup
        // runs no iterations and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
