/*
 * Robolectric test of the aggregate page against a local MagazineServer that serves the
 * aggregate's detail and a three-video list. The test opens the page with the id extras and polls
 * until the title and three like counts show, then checks them against what was served. It then
 * taps grid cells to open video pages and checks each pager's order and start index. On the second
 * page it checks the shown texts, the video being played, and a swipe to the next video. The
 * helpers shown, played and likes read the current state that the polling and assertions use, and
 * video builds the JSON of each served item.
 */
package com.quadedor.vv.small.aggregate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The aggregate page opened on an id asks the server for the aggregate (its name; the answer has no description)
 * and for its videos, and shows the name over the grid of the videos; a tap on a video opens that video's page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class AggregateActivityTest {

    @Test
    public void showsTheAggregateAndItsVideos() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // The detail answer has a topicName and no description field, so aggregate_desc is
            // expected to stay empty.
            server.put("api/aggregate/detail", "{\"code\":0,\"data\":{\"aggregateId\":\"a5\",\"topicName\":\"Winter walks\"}}");
            // Three videos with like counts 7, 3 and 5. hasMore is false, so the list is complete.
            server.put("api/aggregate/video", "{\"code\":0,\"data\":{\"hasMore\":false,\"videos\":["
                    + video("v1", 7) + "," + video("v2", 3) + "," + video("v3", 5) + "]}}");
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(AggregateActivity.class.getName(), null, true);
            // The extra aggregateId a5 is what the detail request must carry. aggregateType is
            // passed as the string "1".
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AggregateActivity.class)
                    .putExtra("aggregateId", "a5").putExtra("aggregateType", "1");
            AggregateActivity activity = Robolectric.buildActivity(AggregateActivity.class, intent).setup().get();

            TextView title = activity.findViewById(R.id.aggregate_title);
            RecyclerView grid = activity.findViewById(R.id.aggregate_video_list);
            // likes() lays the page out on each poll, so the count rises as soon as the grid has
            // bound the served videos.
            Screens.waitFor(() -> title.getText().length() > 0 && likes(grid).size() == 3);
            Screens.png(activity, "aggregate");
            // The list of requests is the failure message, so a miss shows which paths were asked
            // for.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/aggregate/detail") && r.contains("a5")));
            assertEquals("Winter walks", title.getText().toString());
            assertEquals("", ((TextView) activity.findViewById(R.id.aggregate_desc)).getText().toString());
            // The counts must come in the served order.
            assertEquals("[7, 3, 5]", likes(grid).toString());

            // a tap on the first video opens its page, which swipes through the aggregate's videos
            SmallVideoDetailUgcActivity detail = UgcUploaderActivityTest.tapToVideo(activity, grid.getChildAt(0));
            // idsOf gives the pager's ids and its current index. A tap on cell 0 must hand the
            // page all three videos, starting at 0.
            assertEquals("[v1, v2, v3] at 0", UgcUploaderActivityTest.idsOf(detail));
            Screens.png(detail, "aggregate-video");

            // a tap on the second video opens its own page, whose video plays; a swipe walks on to the third
            SmallVideoDetailUgcActivity second = UgcUploaderActivityTest.tapToVideo(activity, grid.getChildAt(1));
            assertEquals("[v1, v2, v3] at 1", UgcUploaderActivityTest.idsOf(second));
            // The pager state lives in the fragment held by second_fragment_container.
            VideoContainerState pages = ((SecondaryVideoContainerFragment) second.getSupportFragmentManager()
                    .findFragmentById(R.id.second_fragment_container)).delegate;
            // The texts and the player are awaited together, since the wait must cover both the
            // page's texts and its playing video.
            Screens.waitFor(() -> shown(pages).contains("Walk v2") && "v2".equals(played(pages)));
            Screens.png(second, "aggregate-second-video");
            // "3" is the like count served for v2.
            assertTrue(shown(pages).toString(), shown(pages).containsAll(Arrays.asList("Walk v2", "3")));
            assertEquals("v2", played(pages));
            // After the swipe, the pager must stand at index 2 with v3 both shown and played.
            SmallVideoDetailUgcActivityTest.swipeUp(pages.viewPager);
            Screens.waitFor(() -> shown(pages).contains("Walk v3") && "v3".equals(played(pages)));
            assertEquals(2, pages.viewPager.getCurrentItem());
            assertTrue(shown(pages).toString(), shown(pages).containsAll(Arrays.asList("Walk v3", "5")));
            assertEquals("v3", played(pages));
        } finally {
            server.stop();
        }
    }

    /** The texts of the video page that the pager shows now. */
    private static List<String> shown(VideoContainerState pages) {
        // currentView is the page view that the adapter shows now.
        return Screens.texts((View) ((SmallVideoDetailViewAdapter) pages.pagerAdapter).currentView);
    }

    /** The id of the video that the shown page's player holds. */
    private static String played(VideoContainerState pages) {
        SmallVideoDetailDelegate page = pages.getDetailDelegate();
        // Each link can be null while the page is loading. Returning null keeps waitFor polling
        // until the player holds a video.
        return page == null || page.playerBean == null || page.playerBean.getPlayerBean() == null
                ? null : page.playerBean.getPlayerBean().videoId;
    }

    /** The like counts the grid's cells show, in order. */
    private static List<String> likes(RecyclerView grid) {
        int width = grid.getResources().getDisplayMetrics().widthPixels;
        int height = grid.getResources().getDisplayMetrics().heightPixels;
        View decor = grid.getRootView();
        // Measuring and laying out the whole window at the display's size makes the RecyclerView
        // create cells for the data it holds, without waiting for a frame.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        List<String> likes = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView like = grid.getChildAt(i).findViewById(R.id.tv_find_channel_content_star);
            // Cells that lack the like view, or hide it, are left out of the list.
            if (like != null && like.isShown()) {
                likes.add(like.getText().toString());
            }
        }
        return likes;
    }

    private static String video(String id, int likes) {
        // For example, video("v2", 3) gives the title "Walk v2", likedCount 3 and user id "u-v2",
        // which the second page shows as "Walk v2" and "3".
        return "{\"videoId\":\"" + id + "\",\"type\":1,\"videoType\":2,"
                + "\"basic\":{\"title\":\"Walk " + id + "\",\"duration\":10,\"status\":1,\"likedCount\":" + likes + "},"
                + "\"user\":{\"nickname\":\"Ann\",\"userId\":\"u-" + id + "\"},\"cover\":[]}";
    }
}
