/*
 * Checks the wallpaper detail pages. opensOnTheChosenWallpaper builds a two-entry list, starts the
 * detail page on its second entry through startWallpaperDetailActivity and runs the intent against
 * the class it is given, so the no-animation page and the animated page share one set of extras.
 * It then checks the index and title, saves a screenshot and presses back. The third test gives
 * one wallpaper a group id, serves three group images from a test server, and checks that the page
 * count changes only after the main looper is idled.
 */
package com.vivo.preview_module.pager.view.image;

import com.quadedor.vv.Screens;
import org.robolectric.annotation.GraphicsMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.magazine.server.MagazineServer;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.util.CollectionWallpaperUtilsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The wallpapers' detail pages open on the chosen wallpaper with its title; back closes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionImagePageActivityTest {

    /**
     * The image id "img" plus key and the path "/data/w" plus key .png are both built from the one
     * key, so entries with different keys get different ids and paths.
     */
    private static WallpaperInfo wallpaper(int key, String title) {
        WallpaperInfo info = new WallpaperInfo();
        info.setKeyId(key);
        info.setImageId("img" + key);
        info.setTitle(title);
        info.setImgType(1);
        info.setUrl("/data/w" + key + ".png");
        return info;
    }

    private static void opensOnTheChosenWallpaper(Class<? extends CollectionImagePageActivity> cls) throws Exception {
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        List<WallpaperInfo> list = Arrays.asList(wallpaper(1, "Red hills"), wallpaper(2, "Blue sea"));
        // Choosing list.get(1) asks for the page to open on index 1, "Blue sea".
        CollectionWallpaperUtilsKt.startWallpaperDetailActivity(list, list.get(1), "34");
        Intent intent = shadowOf(preview).getNextStartedActivity();
        // The starter's intent names the no-animation page; its target is then set to cls, so both
        // page classes run on the same extras.
        assertEquals(CollectionImagePageNoAnimActivity.class.getName(), intent.getComponent().getClassName());
        CollectionImagePageActivity activity = Robolectric.buildActivity(cls, intent.setClass(preview, cls)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        ViewPager2 pager = activity.findViewById(R.id.picture_viewpager);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        TextView title = null;
        // Up to 100 polls at 50 ms, about five seconds, until the holder at index 1 has a title
        // view; that holder must exist by the first poll, or the call on it throws.
        for (int i = 0; i < 100 && title == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            title = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wallpaper_title);
        }
        assertEquals("Blue sea", title.getText().toString());
        // The screenshot is named after the page class, so the two runs save separate files.
        Screens.png(activity, "wallpaper_detail_" + cls.getSimpleName());

        // A user's back taps on two pages are further apart than the back button's debounce (500 ms of the machine's clock).
        Thread.sleep(600);
        activity.findViewById(R.id.picture_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAnimPageOpensOnTheChosenWallpaper() throws Exception {
        opensOnTheChosenWallpaper(CollectionImagePageNoAnimActivity.class);
    }

    @Test
    public void animatedPageOpensOnTheChosenWallpaper() throws Exception {
        opensOnTheChosenWallpaper(CollectionImagePageActivity.class);
    }

    @Test
    public void aGroupsWallpapersComeInOnTheMainThread() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // The group's answer lists three image ids, so the page is expected to go from the one
            // wallpaper passed in to three.
            server.put("balance/magazine/activity/imgs.do", "{\"type\":1,\"data\":{\"imgList\":["
                    + "{\"imgLibraryId\":\"img1\"},{\"imgLibraryId\":\"img2\"},{\"imgLibraryId\":\"img3\"}]}}");
            WallpaperInfo one = wallpaper(1, "Red hills");
            // The group id "gna1" is what sets this launch apart from the two above.
            one.setGroupId("gna1");
            Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
            CollectionWallpaperUtilsKt.startWallpaperDetailActivity(Collections.singletonList(one), one, "34");
            CollectionImagePageActivity activity = Robolectric.buildActivity(CollectionImagePageNoAnimActivity.class,
                    shadowOf(preview).getNextStartedActivity()).setup().get();
            RecyclerView pages = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.picture_viewpager)).getChildAt(0);

            // The group's answer comes on the request's thread: the pages the main thread reads stay as they are.
            for (int i = 0; i < 40; i++) {
                // For two seconds, with no looper idling, the adapter must still count one page,
                // so an answer that arrives on another thread has not changed it yet.
                Thread.sleep(50);
                assertEquals(1, pages.getAdapter().getItemCount());
            }
            // Then the main looper is idled between sleeps, for up to about five seconds, until
            // the count reaches three.
            for (int i = 0; i < 100 && pages.getAdapter().getItemCount() != 3; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, pages.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }
}
