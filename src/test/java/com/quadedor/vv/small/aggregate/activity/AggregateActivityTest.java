package com.quadedor.vv.small.aggregate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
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
import java.util.List;

/**
 * The aggregate page opened on an id asks the server for the aggregate (its name; the answer has no description)
 * and for its videos, and shows the name over the grid of the videos.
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
            server.put("api/aggregate/detail", "{\"code\":0,\"data\":{\"aggregateId\":\"a5\",\"topicName\":\"Winter walks\"}}");
            server.put("api/aggregate/video", "{\"code\":0,\"data\":{\"hasMore\":false,\"videos\":["
                    + video("v1", 7) + "," + video("v2", 3) + "]}}");
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(AggregateActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AggregateActivity.class)
                    .putExtra("aggregateId", "a5").putExtra("aggregateType", "1");
            AggregateActivity activity = Robolectric.buildActivity(AggregateActivity.class, intent).setup().get();

            TextView title = activity.findViewById(R.id.aggregate_title);
            RecyclerView grid = activity.findViewById(R.id.aggregate_video_list);
            Screens.waitFor(() -> title.getText().length() > 0 && likes(grid).size() == 2);
            Screens.png(activity, "aggregate");
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/aggregate/detail") && r.contains("a5")));
            assertEquals("Winter walks", title.getText().toString());
            assertEquals("", ((TextView) activity.findViewById(R.id.aggregate_desc)).getText().toString());
            assertEquals("[7, 3]", likes(grid).toString());

            // a tap on the first video opens its page, which swipes through the aggregate's videos
            SmallVideoDetailUgcActivity detail = UgcUploaderActivityTest.tapToVideo(activity, grid.getChildAt(0));
            assertEquals("[v1, v2] at 0", UgcUploaderActivityTest.idsOf(detail));
            Screens.png(detail, "aggregate-video");
        } finally {
            server.stop();
        }
    }

    /** The like counts the grid's cells show, in order. */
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

    private static String video(String id, int likes) {
        return "{\"videoId\":\"" + id + "\",\"type\":1,\"videoType\":2,"
                + "\"basic\":{\"title\":\"Walk " + id + "\",\"duration\":10,\"status\":1,\"likedCount\":" + likes + "},"
                + "\"user\":{\"nickname\":\"Ann\",\"userId\":\"u-" + id + "\"},\"cover\":[]}";
    }
}
