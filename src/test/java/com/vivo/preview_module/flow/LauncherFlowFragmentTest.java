/*
 * Serves canned JSON for the feed types, the feed images and an empty column list, then opens
 * MainPageActivityForUI. The test waits until the tab row holds three tabs and clicks the first
 * one. It then finds the LauncherFlowFragment that is not hidden and reads its list. The first
 * test expects both served images to be bound, with their titles as the content description of
 * info_area, and expects a first-page request with typeId 0. The second test serves one item of
 * viewType 4 and expects the adapter to be empty.
 */
package com.vivo.preview_module.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.magazine.server.MagazineServer;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.MainPageActivityForUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The main page's feed tabs are the server's image types after the recommend tab, and the
 * recommend tab, once chosen, shows the first page of the server's image feed.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherFlowFragmentTest {

    /**
     * Polls up to 100 rounds of a 50 ms sleep plus a 50 ms main-looper advance and returns
     * silently on timeout, so the assertion that follows reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void recommendTabShowsTheFirstPageOfTheFeed() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // A single server type, id 5 named Nature, follows Recommended in the tab row.
            server.put("balance/magazine/flow/types.do", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"typeList\":[{\"id\":5,\"name\":\"Nature\"}]}}");
            // Two images, f1 Dunes and f2 Reef, come with no image URLs. hasNext false leaves no
            // further page. This response's code is the number 0, while the other responses use
            // the string "0".
            server.put("balance/magazine/flow/imgs.do", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"hasNext\":false,\"imgs\":["
                    + "{\"imgId\":\"f1\",\"title\":\"Dunes\",\"content\":\"Sand\"},"
                    + "{\"imgId\":\"f2\",\"title\":\"Reef\",\"content\":\"Coral\"}]}}");
            // An empty column list with hasNext false gives the main page no columns to show or
            // page through.
            server.put("balance/magazine/column/list.do", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"columns\":[],\"hasNext\":false}}");

            Intent start = new Intent(RuntimeEnvironment.getApplication(), MainPageActivityForUI.class);
            MainPageActivityForUI main = Robolectric.buildActivity(MainPageActivityForUI.class, start).setup().get();
            LinearLayout tabs = main.findViewById(R.id.main_page_tabs);
            // One server type yields three tabs. Only the first two are checked: Recommended at
            // index 0 and the server's type at index 1.
            waitFor(() -> tabs.getChildCount() == 3);
            assertEquals("Recommended", ((TextView) tabs.getChildAt(0)).getText().toString());
            assertEquals("Nature", ((TextView) tabs.getChildAt(1)).getText().toString());

            tabs.getChildAt(0).performClick();
            // The filter takes the first LauncherFlowFragment that is not hidden, which is the
            // feed of the chosen tab. get() throws if there is none.
            LauncherFlowFragment feed = (LauncherFlowFragment) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof LauncherFlowFragment && !f.isHidden()).findFirst().get();
            RecyclerView images = feed.getView().findViewById(R.id.waterfall_flows);
            // A bound holder at position 1 means both served images are in the list.
            waitFor(() -> images.findViewHolderForAdapterPosition(1) != null);
            assertEquals("Dunes", images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.info_area).getContentDescription());
            assertEquals("Reef", images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.info_area).getContentDescription());
            // The Recommended feed requests typeId 0 and page 1. The failure message lists every
            // request the server received.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("balance/magazine/flow/imgs.do") && r.contains("typeId=0") && r.contains("page=1")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void firstPageOfOnlyAMoreWonderfulCardShowsAnEmptyFeed() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("balance/magazine/flow/types.do", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"typeList\":[{\"id\":5,\"name\":\"Nature\"}]}}");
            // The only item served is w1, titled More, with viewType 4.
            server.put("balance/magazine/flow/imgs.do", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"hasNext\":false,\"imgs\":["
                    + "{\"imgId\":\"w1\",\"title\":\"More\",\"viewType\":4}]}}");
            server.put("balance/magazine/column/list.do", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"columns\":[],\"hasNext\":false}}");

            Intent start = new Intent(RuntimeEnvironment.getApplication(), MainPageActivityForUI.class);
            MainPageActivityForUI main = Robolectric.buildActivity(MainPageActivityForUI.class, start).setup().get();
            LinearLayout tabs = main.findViewById(R.id.main_page_tabs);
            waitFor(() -> tabs.getChildCount() == 3);

            tabs.getChildAt(0).performClick();
            LauncherFlowFragment feed = (LauncherFlowFragment) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof LauncherFlowFragment && !f.isHidden()).findFirst().get();
            RecyclerView images = feed.getView().findViewById(R.id.waterfall_flows);
            // The wait is for the request only, since an empty list gives no holder to wait on.
            waitFor(() -> server.getRequests().stream().anyMatch(r -> r.startsWith("balance/magazine/flow/imgs.do")));
            for (int i = 0; i < 20; i++) { // the page comes and is laid out
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // Zero items means the viewType 4 card is not shown when it is the whole first page.
            assertEquals(0, images.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }
}
