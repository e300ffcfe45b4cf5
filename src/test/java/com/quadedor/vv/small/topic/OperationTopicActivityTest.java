package com.quadedor.vv.small.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The topic page asks the server for the topic it is opened with and shows its name, then asks for the topic's
 * videos and shows them in the grid below (one without a cover image; one without its cover list, which is left out);
 * a tap on a video opens its page, and a swipe there walks on to the next video.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class OperationTopicActivityTest {
    static {
        // The server's address is read once a process (NetConfig's static base URL): each test's server listens
        // on the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(MagazineServer.PORT, String.valueOf(socket.getLocalPort()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void showsTheTopicAndItsVideosTheServerAnswers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // v3 comes without its cover list, which drops it from the list
            String videos = "[" + video("v1", "Cats at play", 7, ",\"cover\":[{\"url\":\"" + server.getUrl() + "/img/c1.png\"}],"
                    + "\"play\":{\"width\":720,\"height\":1280,\"timeout\":3600,\"urls\":[\"" + server.getUrl() + "/video/v1.mp4\"]}")
                    + "," + video("v2", "Dogs in snow", 3, ",\"cover\":[]") + "," + video("v3", "Birds", 5, "")
                    + "," + video("v4", "Ducks on ice", 9, ",\"cover\":[]") + "]";
            server.put("api/topic/detail/v2/light", "{\"code\":0,\"data\":{\"topicId\":\"t7\",\"topicName\":\"Cats\",\"status\":1,"
                    + "\"description\":\"Cats and dogs at play\",\"topicVideos\":{\"hasMore\":false,\"videos\":" + videos + "}}}");
            server.put("api/topic/videos/v2/light", "{\"code\":0,\"data\":{\"hasMore\":false,\"videos\":" + videos + "}}");
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(OperationTopicActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationTopicActivity.class)
                    .putExtra("topic_id", "t7");
            ActivityController<OperationTopicActivity> topic = Robolectric.buildActivity(OperationTopicActivity.class, intent).setup();
            OperationTopicActivity activity = topic.get();

            TextView title = activity.findViewById(R.id.tv_topic_main_title);
            for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/topic/detail/v2/light") && r.contains("t7")));
            assertEquals("  Cats", title.getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_data_layout).getVisibility());

            // the grid below the header asks for the topic's videos and shows the three
            RecyclerView grid = activity.videoRecyclerView;
            TextView description = activity.findViewById(R.id.tv_topic_des);
            Screens.waitFor(() -> likes(grid).size() == 3 && description.getText().length() > 0);
            Screens.png(activity, "operation-topic");
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/topic/videos/v2/light") && r.contains("topicId=t7")));
            assertEquals("[7, 3, 9]", likes(grid).toString());
            assertEquals(View.GONE, activity.findViewById(R.id.no_data_view).getVisibility());
            assertEquals("Cats and dogs at play", description.getText().toString());

            // a tap on the first video opens its page, which swipes through the topic's videos
            SmallVideoDetailUgcActivity detail = UgcUploaderActivityTest.tapToVideo(activity, grid.getChildAt(0));
            assertEquals("[v1, v2, v4] at 0", UgcUploaderActivityTest.idsOf(detail));
            // opened light, the page draws its title and author see-through until its player reports (here: the
            // video fails to play), then asks for the video's detail and shows them
            VideoContainerState pages = ((SecondaryVideoContainerFragment) detail.getSupportFragmentManager()
                    .findFragmentById(R.id.second_fragment_container)).delegate;
            List<String> page = Arrays.asList("Cats at play", "By Ann");
            Screens.waitFor(() -> drawn((View) ((SmallVideoDetailViewAdapter) pages.pagerAdapter).currentView)
                    .containsAll(page));
            List<String> drawn = drawn((View) ((SmallVideoDetailViewAdapter) pages.pagerAdapter).currentView);
            assertTrue(drawn.toString(), drawn.containsAll(page));
            Screens.png(detail, "operation-topic-video");

            // back on the topic, a tap on the second video opens the page on that video, which plays it; its
            // detail answered, the page asks for the topic's videos again
            server.put("api/video/detail", "{\"code\":0,\"data\":{\"currentVideo\":" + video("v2", "Dogs in snow", 3, ",\"cover\":[]") + "}}");
            server.put("api/topic/videos/v2", "{\"code\":0,\"data\":{\"hasMore\":false,\"videos\":" + videos + "}}");
            topic.pause().resume();
            SmallVideoDetailUgcActivity second = UgcUploaderActivityTest.tapToVideo(activity, grid.getChildAt(1));
            assertEquals("[v1, v2, v4] at 1", UgcUploaderActivityTest.idsOf(second));
            VideoContainerState secondPages = ((SecondaryVideoContainerFragment) second.getSupportFragmentManager()
                    .findFragmentById(R.id.second_fragment_container)).delegate;
            List<String> secondPage = Arrays.asList("Dogs in snow", "By Ann", "3");
            Screens.waitFor(() -> drawn((View) ((SmallVideoDetailViewAdapter) secondPages.pagerAdapter).currentView)
                    .containsAll(secondPage));
            drawn = drawn((View) ((SmallVideoDetailViewAdapter) secondPages.pagerAdapter).currentView);
            assertTrue(drawn.toString(), drawn.containsAll(secondPage));
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/video/detail") && r.contains("videoId=v2")));
            // its answer replaces the pages' videos, which ends the third page's placeholder (mLoadUiType 2)
            Screens.waitFor(() -> server.getRequests().stream().anyMatch(r -> r.startsWith("api/topic/videos/v2") && !r.startsWith("api/topic/videos/v2/light"))
                    && secondPages.getPageItem(2).video.mLoadUiType != 2);

            // a swipe up walks on to the third video, which shows
            SmallVideoDetailUgcActivityTest.swipeUp(secondPages.viewPager);
            assertEquals(2, secondPages.viewPager.getCurrentItem());
            List<String> thirdPage = Arrays.asList("Ducks on ice", "By Ann", "9");
            Screens.waitFor(() -> drawn((View) ((SmallVideoDetailViewAdapter) secondPages.pagerAdapter).currentView)
                    .containsAll(thirdPage));
            drawn = drawn((View) ((SmallVideoDetailViewAdapter) secondPages.pagerAdapter).currentView);
            assertTrue(drawn.toString(), drawn.containsAll(thirdPage));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTabWithNoVideosShowsItsEmptyPage() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // the topic is shown in tabs (all and new), and the server has no videos for it
            server.put("api/topic/detail/v2/light", "{\"code\":0,\"data\":{\"topicId\":\"t7\",\"topicName\":\"Cats\","
                    + "\"status\":1,\"tabShow\":[0,1]}}");
            server.put("api/topic/videos/v2/light", "{\"code\":0,\"data\":{\"hasMore\":false,\"videos\":[]}}");
            Phone.start(OperationTopicActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationTopicActivity.class)
                    .putExtra("topic_id", "t7");
            OperationTopicActivity activity = Robolectric.buildActivity(OperationTopicActivity.class, intent).setup().get();

            Screens.waitFor(() -> server.getRequests().stream().anyMatch(r -> r.startsWith("api/topic/videos/v2/light"))
                    && tab(activity) != null && tab(activity).findViewById(R.id.small_video_immersive_loading_layout)
                    .getVisibility() == View.GONE);
            assertTrue(server.getRequests().toString(), tab(activity) != null);
            assertEquals(View.GONE, tab(activity).findViewById(R.id.small_video_immersive_loading_layout).getVisibility());
            assertEquals(View.VISIBLE, tab(activity).findViewById(R.id.topic_no_data_view).getVisibility());
        } finally {
            server.stop();
        }
    }

    /** The view of the first tab's page, once it has one. */
    private static View tab(OperationTopicActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicVideoFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The texts under view that draw: shown, with no see-through (alpha 0) view over them. */
    private static List<String> drawn(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown() || view.getAlpha() == 0f) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(drawn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The like counts the grid's shown cells show, in order. */
    private static List<String> likes(RecyclerView grid) {
        int width = grid.getResources().getDisplayMetrics().widthPixels;
        int height = grid.getResources().getDisplayMetrics().heightPixels;
        View decor = grid.getRootView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        List<String> likes = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView like = grid.getChildAt(i).findViewById(R.id.tv_find_channel_content_star);
            if (like != null && like.isShown()) {
                likes.add(like.getText().toString());
            }
        }
        return likes;
    }

    private static String video(String id, String title, int likes, String cover) {
        return "{\"videoId\":\"" + id + "\",\"type\":1,\"videoType\":2,"
                + "\"basic\":{\"title\":\"" + title + "\",\"duration\":10,\"status\":1,\"likedCount\":" + likes + "},"
                + "\"user\":{\"nickname\":\"Ann\",\"userId\":\"u-" + id + "\"}" + cover + "}";
    }
}
