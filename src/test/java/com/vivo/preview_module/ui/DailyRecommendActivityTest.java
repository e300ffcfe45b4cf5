/*
 * Clears the magazine provider's image table and inserts three lock-screen wallpapers, each backed
 * by a PNG in the files directory. It starts and binds MagazineService, then registers a no-op
 * callback with the service verification. It waits until getListInfo(5, false, 0) lists three
 * items. It then opens DailyRecommendActivity and waits for four adapter items: the update row
 * plus the three wallpapers. Clicking the update row's button should start UpdatingActivity with
 * from "settings" and a listener binder inside a bundle extra.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.utils.DateUtils2;
import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The recommended wallpapers page shows the service's daily wallpapers under its update row, whose button starts an update of the wallpapers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class DailyRecommendActivityTest {

    /** A downloaded wallpaper of the lock screen (show type 0), put into the magazine's provider. */
    private static void wallpaper(Application app, int key, String title, int color) throws Exception {
        // The file name and img_id share "daily<key>", so each row's url_local points at its own
        // picture file.
        Bitmap bitmap = Bitmap.createBitmap(90, 195, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), "daily" + key + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put("img_id", "daily" + key);
        row.put("title", title);
        row.put("url_local", file.getAbsolutePath());
        row.put("img_type", 1);
        row.put("show_type", 0);
        row.put("down_status", 1);
        row.put("del_flag", 0);
        // The start and end times are "0" and create_time is today's formatted date, the values
        // these rows are expected to carry.
        row.put("start_time", "0");
        row.put("end_time", "0");
        row.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()));
        // Rows go in through the content resolver and the provider URI, the same path the service
        // reads from.
        app.getContentResolver().insert(MagazineContentProvider.imgsUri, row);
    }

    /**
     * Each call runs 40 rounds of 50 ms, about 2 s, draining the main looper every round so that
     * results posted from background threads are applied.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheDailyWallpapersUnderTheUpdateRowWhoseButtonStartsTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Deleting every row first makes sure that only the three inserted wallpapers can count
        // toward the expected totals.
        app.getContentResolver().delete(MagazineContentProvider.imgsUri, null, null);
        wallpaper(app, 1, "Red hills", Color.RED);
        wallpaper(app, 2, "Green fields", Color.GREEN);
        wallpaper(app, 3, "Blue sea", Color.BLUE);
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        // After this, the activity's bindService to MagazineService gets this same service
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MagazineService.class), binder);
        // the service has been running: the lock screen's plug-in registered with it, and it built its lists
        IMagazineService magazine = IMagazineService.Stub.asInterface(binder);
        // The callback's methods do nothing; what matters is that the registration is accepted
        // with the verification token.
        magazine.registerCallback(new IMagazineCallback.Stub() {
            @Override public void onListChanged(boolean filterTemplete, int opt) { }
            @Override public void update(Bundle bundle) { }
            @Override public void onAdConfigUpdated(Bundle bundle) { }
            @Override public void onAdDataChanged(Bundle bundle) { }
            @Override public void onAdVideoLoaded(String location, String path) { }
        }, CommonUtil.getServiceVerification());
        // Each round calls idle(), so the wait can last up to 100 × 2 s; it ends as soon as the
        // service lists three items.
        for (int i = 0; i < 100 && magazine.getListInfo(5, false, 0).size() < 3; i++) {
            idle();
        }
        Intent intent = new Intent(app, DailyRecommendActivity.class).putExtra("from", 2).putExtra("page_from", "1");
        DailyRecommendActivity activity = Robolectric.buildActivity(DailyRecommendActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.magazine_recycler_view);
        // Four items means the update row plus three wallpapers; up to 50 idle() rounds are
        // allowed.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 4; i++) {
            idle();
        }
        ScreenShots.render(activity, "DailyRecommendActivity"); // (a first frame starts the pictures)
        idle();
        ScreenShots.render(activity, "DailyRecommendActivity");

        // the update row, then the three wallpapers
        assertEquals(4, list.getAdapter().getItemCount());
        // View type 2 at position 0 identifies the update row, which sits above the wallpapers.
        assertEquals(2, list.getAdapter().getItemViewType(0));
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the last wallpaper must already be on screen.
        assertTrue(list.findViewHolderForAdapterPosition(3).itemView.isShown());
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        assertNotNull(header);
        // findViewHolderForAdapterPosition can return null, so the header is checked before its
        // button is clicked.
        header.itemView.findViewById(R.id.update_wallpaper).performClick();

        // The shadow records the started intent instead of launching UpdatingActivity, so only the
        // intent's contents are checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdatingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("settings", next.getStringExtra("from"));
        // getBundleExtra returns null when "wall_using_bundle" is absent, so a missing bundle
        // fails here with a NullPointerException.
        assertNotNull(next.getBundleExtra("wall_using_bundle").getBinder("wall_using_listener"));
    }
}
