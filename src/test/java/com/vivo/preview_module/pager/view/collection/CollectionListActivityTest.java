package com.vivo.preview_module.pager.view.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A wallpaper's collection page shows the collection's name and description and asks the server for its wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

    @Test
    public void showsTheCollectionAndAsksForItsWallpapers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
            BaseWallpaperInfo info = new BaseWallpaperInfo();
            info.setImageId("img1");
            info.setCollectionBean(new CollectionBean(42, "Mountains", "Peaks", "", "", 1000L, 2, null, 0, "img1",
                    null, null, 0, null, 0, false, 0, 0));
            CollectionListActivity.startCollectionList(preview, 0, 60, "2-5", "-100", true, info, "2", "2", "");
            Intent intent = shadowOf(preview).getNextStartedActivity();
            CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
            boolean asked = false;
            for (int i = 0; i < 100 && !asked; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                asked = server.getRequests().stream().anyMatch(r ->
                        r.startsWith("balance/magazine/doublecolumn/v2/collection.do") && r.contains("collectionId=42"));
            }

            assertFalse(activity.isFinishing());
            assertEquals("Mountains", ((TextView) activity.findViewById(R.id.magazine_collection_title)).getText().toString());
            assertEquals("Peaks", ((TextView) activity.findViewById(R.id.magazine_collection_description)).getText().toString());
            assertTrue(server.getRequests().toString(), asked);
        } finally {
            server.stop();
        }
    }
}
