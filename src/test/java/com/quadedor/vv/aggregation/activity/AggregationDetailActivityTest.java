package com.quadedor.vv.aggregation.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.quadedor.vv.Screens;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The aggregation page asks the server for the aggregation it is opened with and shows its name and videos. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AggregationDetailActivityTest {

    @Test
    public void showsTheAggregationTheServerAnswers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/aggregation/detail", "{\"code\":0,\"data\":{\"aggregationId\":\"ag1\",\"aggregationName\":\"Road trips\","
                    + "\"status\":1,\"aggregationVideos\":{\"cursor\":1,\"minCursor\":1,\"hasMore\":false,\"videos\":["
                    + "{\"videoId\":\"v1\",\"type\":1,\"cover\":[],\"user\":{\"userId\":\"u1\"},\"basic\":{\"title\":\"Coast road\"}}]}}}");
            Phone.start(AggregationDetailActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AggregationDetailActivity.class)
                    .putExtra("aggregation_id", "ag1");
            AggregationDetailActivity activity = Robolectric.buildActivity(AggregationDetailActivity.class, intent).setup().get();

            View decor = activity.getWindow().getDecorView();
            Screens.waitFor(() -> Screens.texts(decor).toString().contains("Road trips"));
            Screens.png(activity, "aggregation_detail");
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/aggregation/detail") && r.contains("ag1")));
            String shown = Screens.texts(decor).toString();
            assertTrue(shown, shown.contains(" Road trips") && shown.contains("Coast road"));
        } finally {
            server.stop();
        }
    }
}
