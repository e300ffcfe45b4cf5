/*
 * A helper, run for the activity and its UI subclass, serves two one-colour PNGs from a local
 * server and builds the JSON list a web page would pass. It lets ActivityUtils.openSynoLor start
 * the intent from a plain activity and builds the detail page from that captured intent. It then
 * polls until the chosen page's PhotoView holds a bitmap, checks its colour, and checks the layout
 * of the photo, title, title bar, indicator and first-run guide. A third test passes a list with a
 * null entry. Native graphics mode gives real pixels that can be encoded and decoded.
 */
package com.vivo.preview_module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.Screens;
import com.vivo.base_library.business.photoview.PhotoView;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.view.CommonViewPager2;
import com.vivo.preview_module.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** The topic page a web page opens (its JS bridge's openWallpaper) shows the page's images from the chosen one on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SynoLorDetailActivityTest {

    /**
     * Each image is 40x80 in one colour. PNG is lossless, so a decoded pixel is exactly the colour
     * given.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void showsTheChosenImage(Class<? extends SynoLorDetailActivity> cls) throws Exception {
        MagazineServer server = MagazineServer.start(null);
        // The finally block stops the server even when an assertion fails.
        try {
            Phone.start(cls.getName(), null, true); // the page's process, its user having agreed
            server.putBytes("a1.png", png(Color.RED));
            server.putBytes("a2.png", png(Color.BLUE));
            // The list order sets the page index: index 0 is "a1" (red, "First") and index 1 is
            // "a2" (blue, "Second").
            String json = "[{\"imgId\":\"a1\",\"img\":\"" + server.getUrl() + "/a1.png\",\"title\":\"First\"},"
                    + "{\"imgId\":\"a2\",\"img\":\"" + server.getUrl() + "/a2.png\",\"title\":\"Second\"}]";
            Activity web = Robolectric.buildActivity(Activity.class).setup().get();
            // Index 1 chooses the second entry. The started intent is captured, not launched.
            ActivityUtils.openSynoLor(web, 1, json, null, false);
            Intent intent = shadowOf(web).getNextStartedActivity();
            // setClass retargets the captured intent, so the same extras open either class.
            SynoLorDetailActivity activity = Robolectric.buildActivity(cls, intent.setClass(web, cls)).setup().get();

            assertFalse(activity.isFinishing());
            CommonViewPager2<?> pager = activity.findViewById(R.id.image_view_pager);
            assertEquals(1, pager.getCurrentItem());
            // A ViewPager2's first child is its internal RecyclerView, whose view holders give
            // access to each page.
            RecyclerView pages = (RecyclerView) pager.getViewPager().getChildAt(0);
            Bitmap shown = null;
            // Up to 100 rounds of 50 ms sleep plus a main-looper idle, about 5 s of real time,
            // while the image loads from the server. The holder is null until the page is laid
            // out, and the drawable is not a bitmap until loading ends.
            for (int i = 0; i < 100 && shown == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(1);
                Drawable drawable = holder == null ? null : ((PhotoView) holder.itemView.findViewById(R.id.image)).getDrawable();
                shown = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
            }
            // (20, 40) is the centre of the 40x80 image. Blue shows page 1 holds "a2", not "a1".
            assertEquals(Color.BLUE, shown.getPixel(20, 40));

            // The picture fills its page, the page's title stands whole at the bottom under the title bar, and the page
            // indicator is a thin bar, not a shape over the picture.
            Screens.png(activity, cls.getSimpleName());
            View photo = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image);
            View screen = activity.getWindow().getDecorView();
            assertEquals(screen.getWidth(), photo.getWidth());
            assertEquals(screen.getHeight(), photo.getHeight());
            TextView title = activity.findViewById(R.id.wallpaper_info_title);
            assertTrue(title.isShown());
            assertEquals("Second", title.getText().toString());
            int[] at = new int[2];
            title.getLocationInWindow(at);
            View bar = activity.findViewById(R.id.image_detail_sub_page_title_layout);
            // The title's top must sit at or below the bar's bottom and in the lower half of the
            // screen.
            assertTrue(at[1] >= bar.getBottom() && at[1] > screen.getHeight() / 2);
            // The title's bottom must stay on screen, and getEllipsisCount(0) == 0 means its first
            // line was not cut short with an ellipsis.
            assertTrue(at[1] + title.getHeight() <= screen.getHeight() && title.getLayout().getEllipsisCount(0) == 0);
            // The indicator must be under one fiftieth of the screen height (integer division),
            // e.g. under 40 px on a 2000 px screen.
            assertTrue(activity.findViewById(R.id.view_pager_indicator).getHeight() < screen.getHeight() / 50);
            // the first opening shows the slide guide over the pages
            ArrayList<View> guide = new ArrayList<>();
            screen.findViewsWithText(guide, activity.getString(R.string.vivo_magazine_image_detail_slide_tip),
                    View.FIND_VIEWS_WITH_TEXT);
            // The guide's text must be found and on screen.
            assertTrue(!guide.isEmpty() && guide.get(0).isShown());
        } finally {
            server.stop();
        }
    }

    @Test
    public void showsTheChosenImageOfTheWebPage() throws Exception {
        showsTheChosenImage(SynoLorDetailActivity.class);
    }

    @Test
    public void forUiShowsTheChosenImageToo() throws Exception {
        showsTheChosenImage(SynoLorDetailActivityForUI.class);
    }

    /** A page's list may hold an empty (null) entry: the topic page still opens on the chosen image. */
    @Test
    public void aListWithAnEmptyEntryStillShowsTheChosenImage() throws Exception {
        // No server is started: these entries have no img field, and only the title is checked.
        Phone.start(SynoLorDetailActivity.class.getName(), null, true);
        // The raw index 2 counts the null entry, so it points at "a2".
        String json = "[{\"imgId\":\"a1\",\"title\":\"First\"},null,{\"imgId\":\"a2\",\"title\":\"Second\"}]";
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.openSynoLor(web, 2, json, null, false);
        Intent intent = shadowOf(web).getNextStartedActivity();
        SynoLorDetailActivity activity = Robolectric.buildActivity(SynoLorDetailActivity.class,
                intent.setClass(web, SynoLorDetailActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The title "Second" shows that raw index 2, counted with the null in place, still reaches
        // the "a2" entry.
        assertEquals("Second", ((TextView) activity.findViewById(R.id.wallpaper_info_title)).getText().toString());
    }
}
