/*
 * Seeds the wallpaper provider with two downloaded wallpapers and starts MagazineService with a
 * registered callback so it builds its lists. It then opens DailyRecommendActivity and waits until
 * its RecyclerView holds both wallpapers plus one extra row. wallpaper writes a real PNG file and
 * a row pointing at it. idle is the sleep-and-drain step both polling loops use. The order
 * matters: rows before the service, and the service's list before the activity.
 */
package preload.pool;

import static org.junit.Assert.assertEquals;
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
import com.vivo.preview_module.ui.DailyRecommendActivity;
import com.vivo.preview_module.ui.adapter.DailyRecommendItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The recommended wallpapers page loads the service's downloaded recommendations on the preload pool and shows them. */
@RunWith(RobolectricTestRunner.class)
public class MagazinePreloadThreadPoolTest {

    /**
     * Writes a 9x19 green PNG named r<key>.png into the files directory and inserts a row whose
     * url_local is that file's absolute path; key also builds img_id, so keys 1 and 2 give
     * distinct ids img1 and img2.
     */
    private static void wallpaper(Application app, int key, String title) throws Exception {
        File file = new File(app.getFilesDir(), "r" + key + ".png");
        Bitmap picture = Bitmap.createBitmap(9, 19, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put("img_id", "img" + key);
        row.put("title", title);
        row.put("url_local", file.getAbsolutePath());
        // Every row gets the same type, status, delete flag and time values; only img_id, title
        // and the file differ between calls.
        row.put("img_type", 1);
        row.put("show_type", 2);
        row.put("down_status", 1);
        row.put("del_flag", 0);
        row.put("start_time", "0");
        row.put("end_time", "0");
        // create_time is the current time in DateUtils2's cached format.
        row.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()));
        app.getContentResolver().insert(MagazineContentProvider.imgsUri, row);
    }

    /**
     * 20 rounds of a 50 ms sleep followed by a main looper drain, about one second: the sleep lets
     * worker threads progress and the drain runs what they posted back.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void recommendedPageShowsTheServicesDownloadedWallpapers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the provider's database stays open across the tests of one JVM
        app.getContentResolver().delete(MagazineContentProvider.imgsUri, null, null);
        wallpaper(app, 1, "Green hills");
        wallpaper(app, 2, "Green sea");
        // the wallpaper service has been running: the lock screen registered with it and it built its lists
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        ComponentName name = new ComponentName(app, MagazineService.class);
        // The component is set on the intent so the binder is registered for the same name the app
        // binds to.
        IBinder binder = service.onBind(new Intent().setComponent(name));
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        IMagazineService magazine = IMagazineService.Stub.asInterface(binder);
        // Every callback method is empty; only the registration with the verification token is
        // needed.
        magazine.registerCallback(new IMagazineCallback.Stub() {
            @Override public void onListChanged(boolean filterTemplete, int opt) { }
            @Override public void update(Bundle bundle) { }
            @Override public void onAdConfigUpdated(Bundle bundle) { }
            @Override public void onAdDataChanged(Bundle bundle) { }
            @Override public void onAdVideoLoaded(String location, String path) { }
        }, CommonUtil.getServiceVerification());
        // Up to 20 idle rounds, about 20 seconds, until getListInfo(5, false, 0) returns at least
        // both rows.
        for (int i = 0; i < 20 && magazine.getListInfo(5, false, 0).size() < 2; i++) {
            idle();
        }

        // The page reads the extras from=2 and page_from="1"; both are passed as the page's
        // launcher would.
        Intent intent = new Intent(app, DailyRecommendActivity.class).putExtra("from", 2).putExtra("page_from", "1");
        DailyRecommendActivity activity = Robolectric.buildActivity(DailyRecommendActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.magazine_recycler_view);
        // Waits for three items, since the adapter adds one row besides the two wallpapers.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() < 3; i++) {
            idle();
        }

        DailyRecommendItemAdapter adapter = (DailyRecommendItemAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount()); // the update row and the two wallpapers
        // The first wallpaper is the one inserted first; appending "" compares the title as a
        // String.
        assertEquals("Green hills", adapter.getWallpaperAt(0).getTitle() + "");
    }
}
