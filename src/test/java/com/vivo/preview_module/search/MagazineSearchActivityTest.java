/*
 * Runs the wallpaper search against a local MagazineServer that serves two PNG wallpapers and a
 * two-item searchImg.do answer. The test opens the activity by component and types a padded query.
 * After the search button is clicked, it polls until the results list has at least two rows. It
 * saves a screenshot, then checks that the request carried the trimmed query and that clearing the
 * box brings the history fragment back. The helpers build the served images and JSON entries and
 * lay out and draw the window. The server is stopped in the finally block even when an assertion
 * fails.
 */
package com.vivo.preview_module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.search.VSearchView2;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.SearchDoubleColumnView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The wallpaper search, opened by its component as the system would (nothing in the program starts it): the history
 * page first, a typed query asks the server's searchImg.do, its wallpapers fill the results, and emptying the box
 * brings the history page back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagazineSearchActivityTest {

    /**
     * Builds a 60×100 image of one solid colour and encodes it as PNG (the quality argument makes
     * no difference for lossless PNG), giving bytes for the server to hand out as a wallpaper
     * file.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String item(String server, String id, String title) {
        // Both img and thumbUrl point at "<server>/<id>.png", so item(url, "w1", ...) resolves to
        // the bytes stored under "w1.png"; the id must match the name passed to putBytes or the
        // picture download finds nothing.
        return "{\"imgId\":\"" + id + "\",\"imgType\":1,\"title\":\"" + title + "\",\"img\":\"" + server + "/" + id
                + ".png\",\"thumbUrl\":\"" + server + "/" + id + ".png\",\"thumbUp\":\"12\",\"cpServiceName\":\"Gallery\"}";
    }

    /** Lays the screen out as a frame would. */
    private static View layout(MagazineSearchActivity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the decor to the full display size; the polling loop calls this
        // every round so that the results list creates its child rows and getChildCount can rise.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        return decor;
    }

    private static void render(MagazineSearchActivity activity, String name) throws Exception {
        View decor = layout(activity);
        // The bitmap takes the decor's laid-out size, so layout must run first; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the
        // "target" directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void searchesTheTypedQueryAndShowsTheFoundWallpapers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.putBytes("w1.png", png(Color.RED));
            server.putBytes("w2.png", png(Color.BLUE));
            // hasNext is false and total equals the two listed items, so the answer is a single
            // complete page.
            server.put("balance/magazine/doublecolumn/searchImg.do", "{\"stat\":200,\"msg\":\"ok\",\"data\":{\"hasNext\":false,"
                    + "\"pageSize\":2,\"total\":2,\"resList\":[" + item(server.getUrl(), "w1", "Red sea") + ","
                    + item(server.getUrl(), "w2", "Blue sky") + "]}}");
            // The phone: the search page's process, its user having agreed to go online.
            Phone.start(MagazineSearchActivity.class.getName(), null, true);
            // A phone tells a connection of its loss only when the service dies, not when it is unbound.
            shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
            // The component is named by string, as an outside launcher would address it, rather
            // than through a class reference.
            Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                    "com.vivo.preview_module.search.MagazineSearchActivity"));
            MagazineSearchActivity activity = Robolectric.buildActivity(MagazineSearchActivity.class, intent).setup().get();
            // Draining the main looper commits the pending fragment transaction, so the history
            // fragment is in place before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.magazine_search_layout)
                    instanceof SearchHistoryFragment);

            VSearchView2 box = activity.findViewById(R.id.search_view);
            // The leading and trailing spaces are deliberate: the request check below expects
            // "query=sea&", so they must be stripped before the search is sent.
            box.getSearchEdit().setText("  sea ");
            // The button has to be both visible and enabled once the box holds text, or
            // performClick would not reach the search.
            assertTrue(box.getSearchButton().isShown() && box.getSearchButton().isEnabled());
            box.getSearchButton().performClick();
            RecyclerView list = null;
            // Polls at most 100 × 50 ms, about 5 s, and stops early once a list exists, has an
            // adapter and shows two rows; the sleep gives the background reply time to arrive
            // before the looper is drained.
            for (int i = 0; i < 100 && (list == null || list.getAdapter() == null || list.getChildCount() < 2); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                layout(activity);
                // The shown fragment is looked up again each round because the search replaces the
                // history fragment, and a list found earlier may belong to a removed view.
                Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.magazine_search_layout);
                // The results view has the same id as the activity's search box, so it is looked
                // up inside the fragment's view to get the SearchDoubleColumnView rather than the
                // box.
                SearchDoubleColumnView results = shown == null || shown.getView() == null ? null
                        : shown.getView().findViewById(R.id.search_view);
                list = results == null ? null : results.getRecyclerView();
            }
            // The screenshot is taken before the assertions, so one exists even when they fail.
            render(activity, "magazine_search");

            assertFalse(activity.isFinishing());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.magazine_search_layout)
                    instanceof SearchFragment);
            // On failure the message lists every request the server received; the trailing "&"
            // makes sure the query value ends exactly at "sea".
            assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r ->
                    r.startsWith("balance/magazine/doublecolumn/searchImg.do") && r.contains("query=sea&")));
            // The message reports the child count, or "null" when no list was ever found, so a
            // timeout can be told apart from too few rows.
            assertTrue(String.valueOf(list == null ? null : list.getChildCount()), list != null && list.getChildCount() >= 2);

            // Emptying the box should switch the content back to the history fragment once the
            // looper is drained.
            box.getSearchEdit().setText("");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.magazine_search_layout)
                    instanceof SearchHistoryFragment);
            assertEquals("", box.getSearchEdit().getText().toString());
        } finally {
            // Stopping here frees the server even when an assertion above has thrown.
            server.stop();
        }
    }
}
