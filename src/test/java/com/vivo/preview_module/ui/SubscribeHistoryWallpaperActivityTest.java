/*
 * Seeds the collection database through CollectionDbHelper with two subscribed collections and
 * unsubscribes one. It then opens SubscribeHistoryWallpaperActivity and checks that its list holds
 * only the unsubscribed collection and that tapping it starts CollectionListActivity for that
 * collection. Native graphics and a fixed 360 by 780 dp screen let the window be drawn to a
 * picture and searched for visible text.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.collection.CollectionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The history lists the collections the user unsubscribed, not those still playing, and a tap opens the collection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SubscribeHistoryWallpaperActivityTest {

    /**
     * Only the id and name differ between the two collections; every other constructor argument is
     * the same fixed value for both.
     */
    private static CollectionBean collection(int id, String name) {
        return new CollectionBean(id, name, "", "", "", 0L, 12, null, 4, null, null, null, 0, null, 0, false, 0, 0);
    }

    @Test
    public void showsTheUnsubscribedCollectionsAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CollectionBean harbour = collection(7, "Harbour");
        CollectionDbHelper.instance.subscribeCollection(app, harbour);
        CollectionDbHelper.instance.subscribeCollection(app, collection(8, "Meadow"));
        // The user unsubscribes the harbour: it leaves the playing list for the history.
        CollectionDbHelper.instance.unsubscribeCollection(app, harbour);

        Intent intent = new Intent(app, SubscribeHistoryWallpaperActivity.class);
        SubscribeHistoryWallpaperActivity activity =
                Robolectric.buildActivity(SubscribeHistoryWallpaperActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.subscribe_wallpaper_recycler_view);
        // The list fills after setup, so this polls up to 50 times, 100 ms apart (about 5 s),
        // idling the main looper after each sleep, and stops at the first child; if none ever
        // appears, the checks below fail.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Writes target/SubscribeHistoryWallpaperActivity.png before the assertions, so the
        // picture is there even when a check fails.
        ScreenShots.render(activity, "SubscribeHistoryWallpaperActivity");

        View decor = activity.getWindow().getDecorView();
        assertTrue(ScreenShots.shows(decor, app.getString(R.string.vivo_magazine_already_subscribe_history)));
        // One item: of ids 7 and 8 only 7 was unsubscribed, so Meadow, still subscribed, stays out
        // of the history.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(ScreenShots.shows(decor, "Harbour"));
        assertFalse(ScreenShots.shows(decor, "Meadow"));

        // Harbour is the adapter's only item, so the first child is its row.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionListActivity.class.getName(), next.getComponent().getClassName());
        // The collection travels inside a BaseWallpaperInfo parcelable; id 7 ties it back to
        // Harbour.
        BaseWallpaperInfo info = next.getParcelableExtra("WALLPAPER_INFO");
        assertEquals(7, info.getCollectionBean().getId());
    }
}
