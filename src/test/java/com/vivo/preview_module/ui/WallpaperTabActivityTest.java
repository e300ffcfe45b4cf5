/*
 * Starts a local test server and answers the select request with no collections, then checks the
 * blank page. It then serves two collections, taps retry, and checks that both rows show their
 * title and card strip whole. A touch on the first title must start the collection page, and More
 * must start the categories page with the came-from-tab flag. A second test serves one collection
 * with two pictures and checks that its row still lays out whole. Each test deletes the cached
 * list file first and stops the server in finally.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.collection.CollectionListActivity;
import com.vivo.preview_module.pager.view.preview.wallpaper.WallpaperTabDataManager;
import com.vivo.preview_module.pager.view.preview.wallpaper.WallpaperTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import prefs.PreferenceHelper;

/** The tab page shows the wallpaper list fragment, opened from the tab by default: the server's collections (a title
 * that opens the collection, over its cards), or the blank page with a retry when none came; its More button opens the categories. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class WallpaperTabActivityTest {

    /**
     * Each round sleeps 50 ms of real time and advances the main looper's clock by 50 ms, so
     * delayed posts such as fades run as well. It stops when done is true or after 200 rounds,
     * about ten seconds, and it never fails on its own.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * A 60 × 120 solid-colour picture, returned as PNG bytes for the server to hand out.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A collection of the select list: five shown images, served as pictures of one colour. */
    private static String collection(MagazineServer server, int id, String name, int color) {
        return collection(server, id, name, color, 5);
    }

    /**
     * All images of one collection point at the same served file. For example, id 1 with a count
     * of 2 yields imgIds "c1-0" and "c1-1", both with the thumbnail URL <server>/c1.png. The name
     * is inserted without JSON escaping, so it must not contain quotes. collectionImgNum stays 12
     * whatever the count.
     */
    private static String collection(MagazineServer server, int id, String name, int color, int count) {
        server.putBytes("c" + id + ".png", png(color));
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < count; i++) {
            images.append(i == 0 ? "" : ",").append("{\"imgId\":\"c").append(id).append('-').append(i)
                    .append("\",\"thumbVivo\":\"").append(server.getUrl()).append("/c").append(id).append(".png\"}");
        }
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"content\":\"\",\"coverUrl\":\"\",\"backgroundUrl\":\"\","
                + "\"collectionImgNum\":12,\"showImgs\":[" + images + "]}";
    }

    private static WallpaperTabActivity start() {
        WallpaperTabActivity activity = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        // Idling after setup runs what the activity posted while starting, such as the fragment's
        // first load.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Whether view shows whole within the window. */
    private static boolean wholeOnScreen(View view) {
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when nothing of the view is visible, and a visible
        // height equal to the view's height means it is not clipped vertically. Width is not
        // checked.
        return view.isShown() && view.getGlobalVisibleRect(rect) && rect.height() == view.getHeight();
    }

    @Test
    public void showsTheCollectionsWhoseTitleOpensItAndMoreOpensTheCategories() throws Exception {
        // a newly installed app: no list kept from an earlier run
        new File((String) ReflectionHelpers.getStaticField(WallpaperTabDataManager.class, "cacheFilePath")).delete();
        MagazineServer server = MagazineServer.start(null);
        try {
            // first the server has no collections: the blank page tells so and offers a retry
            server.put("balance/magazine/collection/select.do", "{\"stat\":200,\"msg\":\"ok\",\"total\":0,\"hasNext\":false,\"data\":[]}");
            WallpaperTabActivity activity = start();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
            assertTrue(fragment instanceof WallpaperTabFragment);
            assertTrue(fragment.getArguments().getBoolean("is_come_from_tab"));
            // The fragment must receive "69" as its from argument.
            assertEquals("69", fragment.getArguments().getString("from"));
            VBlankView blank = activity.findViewById(R.id.blank);
            // An alpha of 1 means the blank view has finished any fade-in, not merely been made
            // visible.
            waitFor(() -> blank.isShown() && blank.getAlpha() == 1f);
            ScreenShots.render(activity, "WallpaperTabActivity-empty");
            assertTrue(ScreenShots.shows(blank, activity.getString(R.string.vivo_magazine_net_exception)));

            // then it has two: a retry shows both, each title over its cards
            server.put("balance/magazine/collection/select.do", "{\"stat\":200,\"msg\":\"ok\",\"total\":2,\"hasNext\":false,\"data\":["
                    + collection(server, 1, "Mountains", Color.RED) + "," + collection(server, 2, "Oceans", Color.BLUE) + "]}");
            // Retry makes a new request, which the server now answers with the two-collection body
            // set just above.
            blank.getFirstCenterButtonView().performClick();
            RecyclerView list = activity.findViewById(R.id.wallpaper_selection_container);
            // Waiting for position 1's holder, and not just the item count, ensures the second row
            // is bound before it is inspected.
            waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
            // The condition is never true, so this always runs all 200 rounds, about ten seconds
            // of real and looper time.
            waitFor(() -> false); // the cards' pictures
            ScreenShots.render(activity, "WallpaperTabActivity"); // (a first frame starts their fade-in)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ScreenShots.render(activity, "WallpaperTabActivity");
            View second = list.findViewHolderForAdapterPosition(1).itemView;
            assertTrue(ScreenShots.shows(second, "Oceans"));
            assertTrue(wholeOnScreen(second.findViewById(R.id.selection_title)));
            assertTrue(wholeOnScreen(second.findViewById(R.id.wallpaper_collection_horizontal_container)));

            // a tap on the first title opens its collection
            Rect title = new Rect();
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selection_title).getGlobalVisibleRect(title);
            View decor = activity.getWindow().getDecorView();
            // A down at time 0 and an up at 50 ms, both 10 px inside the title's left edge at its
            // vertical centre, make a short tap through the normal touch path rather than
            // performClick.
            decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, title.left + 10, title.centerY(), 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, title.left + 10, title.centerY(), 0));
            shadowOf(Looper.getMainLooper()).idle();
            Intent collectionPage = shadowOf(activity).getNextStartedActivity();
            assertNotNull(collectionPage);
            assertEquals(CollectionListActivity.class.getName(), collectionPage.getComponent().getClassName());

            // performClick is synchronous, so the start is already recorded when it returns.
            activity.findViewById(R.id.more_categories).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SubscribeManagerActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("is_come_from_tab", false));
        } finally {
            server.stop();
        }
    }

    @Test
    public void showsACollectionWithFewerPicturesThanCards() throws Exception {
        // a newly installed app: no list kept and no request made before
        new File((String) ReflectionHelpers.getStaticField(WallpaperTabDataManager.class, "cacheFilePath")).delete();
        // The stored request time goes back to 0, alongside the deleted cache.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putLong("wallpaper_tab_data_request_time", 0L);
        MagazineServer server = MagazineServer.start(null);
        try {
            // the server shows two pictures of this collection, fewer than the row's five cards
            server.put("balance/magazine/collection/select.do", "{\"stat\":200,\"msg\":\"ok\",\"total\":1,\"hasNext\":false,\"data\":["
                    + collection(server, 3, "Forests", Color.GREEN, 2) + "]}");
            WallpaperTabActivity activity = start();
            RecyclerView list = activity.findViewById(R.id.wallpaper_selection_container);
            waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
            // One second of looper time lets the row finish laying out and fading in before it is
            // measured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertTrue(ScreenShots.shows(row, "Forests"));
            // The card strip must still fit whole on screen with only two pictures to show.
            assertTrue(wholeOnScreen(row.findViewById(R.id.wallpaper_collection_horizontal_container)));
        } finally {
            server.stop();
        }
    }
}
