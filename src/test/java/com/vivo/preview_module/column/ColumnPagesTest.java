/*
 * Runs the three column pages against a local MagazineServer. The server holds canned JSON for the
 * column list, a topic's images and the feed types, plus three solid-colour PNGs. The test walks
 * from the main page to a column page to an image page. Robolectric only records each started
 * Intent, so the test builds each next Activity from the Intent the previous one started. Between
 * steps, waitFor lets background loads finish and render writes a screenshot under target.
 * Assertions cover the shown texts, the request sent for the clicked column and the colour of the
 * image shown. The server is stopped in finally.
 */
package com.vivo.preview_module.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.business.photoview.PhotoView;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.view.CommonViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The main page lists the server's special columns; a column's card opens the column's page with
 * its images, and an image's card opens the column's image pages at that image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColumnPagesTest {

    /**
     * Builds a 40x80 PNG of a single colour, so that sampling any pixel later tells which served
     * image was decoded. PNG is lossless, so the quality argument of 100 has no effect.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Polls up to 100 rounds, stopping as soon as done is true. Each round sleeps 50 ms of real
     * time so background network threads can progress, then advances the paused main looper by 50
     * ms. After about 5 s it returns without failing, so the assertions that follow report the
     * failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Returns false while no holder is bound at that position, for example before layout or when
     * the row is off screen, and also while the image view has no drawable yet.
     */
    private static boolean thumbnailShown(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && ((ImageView) holder.itemView.findViewById(R.id.image)).getDrawable() != null;
    }

    /**
     * The decor view is measured and laid out at exactly the display's pixel size, because nothing
     * else lays it out here. The drawing is written to target/<name>.png, and FileOutputStream
     * throws if the target directory does not exist.
     */
    private static void render(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The thumbnails cross-fade in from their first drawing on: draw once, let the fade run, draw again.
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Clearing the first drawing keeps the second frame from being composited over it.
        bitmap.eraseColor(Color.TRANSPARENT);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void mainPageOpensAColumnAndItsImagePages() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            String url = server.getUrl();
            // c1 (red) serves as the background thumbnail of both columns. i1 (green) and i2
            // (blue) let the final pixel check tell the two topic images apart.
            server.putBytes("c1.png", png(Color.RED));
            server.putBytes("i1.png", png(Color.GREEN));
            server.putBytes("i2.png", png(Color.BLUE));
            // Two columns with topicIds 7 and 8 are served. hasNext false means the main page has
            // no further page to request.
            server.put("balance/magazine/column/list.do", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"columns\":["
                    + "{\"title\":\"Mountains\",\"synopsis\":\"High places\",\"backThumb\":\"" + url + "/c1.png\",\"topicId\":7},"
                    + "{\"title\":\"Seas\",\"synopsis\":\"Deep water\",\"backThumb\":\"" + url + "/c1.png\",\"topicId\":8}],"
                    + "\"hasNext\":false,\"preLastColumnFlag\":0}}");
            // The topic has two images, each using the same file for its full url and its
            // thumbUrl.
            server.put("balance/magazine/topic/imgs.do", "{\"stat\":200,\"msg\":\"ok\",\"data\":["
                    + "{\"imgId\":\"i1\",\"title\":\"Peak\",\"content\":\"Snow\",\"url\":\"" + url + "/i1.png\",\"thumbUrl\":\"" + url + "/i1.png\"},"
                    + "{\"imgId\":\"i2\",\"title\":\"Ridge\",\"content\":\"Wind\",\"url\":\"" + url + "/i2.png\",\"thumbUrl\":\"" + url + "/i2.png\"}]}");
            // three feeds: with Recommended and Discover, five tabs, more than the screen's width holds
            server.put("balance/magazine/flow/types.do", "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"typeList\":["
                    + "{\"id\":3,\"name\":\"Landscapes\"},{\"id\":4,\"name\":\"Animals\"},{\"id\":5,\"name\":\"Architecture\"}]}}");

            Intent start = new Intent(RuntimeEnvironment.getApplication(), MainPageActivityForUI.class);
            MainPageActivityForUI main = Robolectric.buildActivity(MainPageActivityForUI.class, start).setup().get();
            RecyclerView columns = main.findViewById(R.id.waterfall_flows);
            LinearLayout tabs = main.findViewById(R.id.main_page_tabs);
            // The test proceeds once the second column's holder is bound, the first column's
            // thumbnail is drawn and all five tabs are added.
            waitFor(() -> columns.findViewHolderForAdapterPosition(1) != null && thumbnailShown(columns, 0)
                    && tabs.getChildCount() == 5);
            render(main, "column-main-page");
            // a tab a feed, each named once, each name on one line
            assertEquals(5, tabs.getChildCount());
            Set<String> names = new HashSet<>();
            for (int i = 0; i < tabs.getChildCount(); i++) {
                TextView tab = (TextView) tabs.getChildAt(i);
                assertTrue(tab.getText() + " twice", names.add(tab.getText().toString()));
                // A line count of 1 means that no tab label wraps onto a second line.
                assertEquals(tab.getText().toString(), 1, tab.getLineCount());
            }
            RecyclerView.ViewHolder first = columns.findViewHolderForAdapterPosition(0);
            assertEquals("Mountains", ((TextView) first.itemView.findViewById(R.id.title)).getText().toString());
            assertEquals("Seas", ((TextView) columns.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());

            // Clicking the first card (Mountains) only records the Intent for
            // SpecialColumnActivityForUI. The test builds that Activity itself on the next lines.
            first.itemView.performClick();
            Intent columnIntent = shadowOf(main).getNextStartedActivity();
            assertEquals(SpecialColumnActivityForUI.class.getName(), columnIntent.getComponent().getClassName());
            SpecialColumnActivityForUI column = Robolectric.buildActivity(SpecialColumnActivityForUI.class, columnIntent).setup().get();
            RecyclerView images = column.findViewById(R.id.column_page_list);
            waitFor(() -> images.getAdapter().getItemCount() == 2 && thumbnailShown(images, 0));
            render(column, "column-special-column");
            assertEquals("Mountains", ((TextView) column.findViewById(R.id.column_page_title)).getText().toString());
            // The column page must request the images of topicId 7, the clicked column's id, and
            // not those of 8. The failure message lists every request the server received.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("balance/magazine/topic/imgs.do") && r.contains("topicId=7")));

            // Scrolling makes sure the second image, i2 in blue, gets a bound holder that can be
            // clicked.
            images.scrollToPosition(1);
            waitFor(() -> images.findViewHolderForAdapterPosition(1) != null);
            images.findViewHolderForAdapterPosition(1).itemView.performClick();
            // The column page starts the image pages for a result rather than with a plain start,
            // using request code 6001.
            ShadowActivity.IntentForResult forResult = shadowOf(column).getNextStartedActivityForResult();
            assertNotNull(forResult);
            assertEquals(6001, forResult.requestCode);
            Intent detailIntent = forResult.intent;
            assertEquals(SpecialColumnDetailActivityForUI.class.getName(), detailIntent.getComponent().getClassName());
            SpecialColumnDetailActivityForUI detail = Robolectric.buildActivity(SpecialColumnDetailActivityForUI.class, detailIntent).setup().get();
            assertFalse(detail.isFinishing());
            CommonViewPager2<?> pager = detail.findViewById(R.id.image_view_pager);
            // The pager opens at index 1, which is the image that was clicked, not the first one.
            assertEquals(1, pager.getCurrentItem());
            // The child at index 0 of the ViewPager2 is its internal RecyclerView, whose holders
            // hold the PhotoViews.
            RecyclerView pages = (RecyclerView) pager.getViewPager().getChildAt(0);
            // A one-element array lets the lambda hand back the bitmap it found, because a lambda
            // can only capture effectively final locals.
            Bitmap[] shown = new Bitmap[1];
            waitFor(() -> {
                RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(1);
                Drawable drawable = holder == null ? null : ((PhotoView) holder.itemView.findViewById(R.id.image)).getDrawable();
                shown[0] = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                return shown[0] != null;
            });
            render(detail, "column-special-column-detail");
            assertNotNull(shown[0]);
            // (20, 40) lies inside the 40x80 source image. Blue is i2's colour, so the page at
            // index 1 shows the second image and not the first.
            assertEquals(Color.BLUE, shown[0].getPixel(20, 40));
        } finally {
            // Stopping the server in finally keeps it from outliving a failed assertion.
            server.stop();
        }
    }
}
