package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.utils.DateUtils2;
import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.classloader.util.CommonUtil;

import com.vivo.magazine.service_module.MagazineService;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.adapter.LocalWallpaperAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The local wallpapers page shows the user's pictures as tiles and its add button, which opens the gallery's multi-pick for as many images as the 1000 local ones allowed leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class WallUsingLocalActivityTest {

    @Test
    public void theAddButtonOpensTheGalleryPick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user has given the app access to all files (Android 11 and later) on its storage.
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MagazineService.class), binder);
        // Giving the package manager an activity with this action, the default category and an
        // image MIME type means resolving the pick intent finds a handler, as it would on a device
        // with that picker installed.
        ComponentName gallery = new ComponentName("com.vivo.gallery", "com.vivo.gallery.Pick");
        IntentFilter pick = new IntentFilter("com.vivo.gallery.ACTION_PICK_MULTI");
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, pick);

        // Two pictures the user added before, in the app's own provider as the import puts them.
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(90, 195, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            File file = new File(app.getFilesDir(), "local" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues image = new ContentValues();
            // The file name serves as the image id, so the two rows get distinct ids, "local0.png"
            // and "local1.png".
            image.put("img_id", file.getName());
            image.put("url_local", file.getAbsolutePath());
            image.put("img_type", 2);
            image.put("down_status", 1);
            image.put("del_flag", 0);
            image.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()));
            // The rows go in through the provider's content URI as text, with img_type 2, rather
            // than through the provider class's URI constant.
            app.getContentResolver().insert(Uri.parse("content://com.vivo.magazine/t_imgs"), image);
        }
        // the service has been running: the lock screen's plug-in registered with it, and it built its lists
        IMagazineService magazine = IMagazineService.Stub.asInterface(binder);
        magazine.registerCallback(new IMagazineCallback.Stub() {
            @Override public void onListChanged(boolean filterTemplete, int opt) { }
            @Override public void update(Bundle bundle) { }
            @Override public void onAdConfigUpdated(Bundle bundle) { }
            @Override public void onAdDataChanged(Bundle bundle) { }
            @Override public void onAdVideoLoaded(String location, String path) { }
        }, CommonUtil.getServiceVerification());
        // Each round sleeps 50 ms of real time and then idles the main looper, for at most 100
        // rounds. The loop stops early once list 3 reports both pictures.
        for (int i = 0; i < 100 && magazine.getListInfo(3, true, 0).size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WallUsingLocalActivity activity = Robolectric.buildActivity(WallUsingLocalActivity.class,
                new Intent(app, WallUsingLocalActivity.class).putExtra("from", 2)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.grid);
        for (int i = 0; i < 100 && grid.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ScreenShots.render(activity, "WallUsingLocalActivity"); // (a first frame starts the tiles' pictures)
        // Forty rounds, about two seconds, give the tile pictures that the first frame started
        // time to decode before the second render.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ScreenShots.render(activity, "WallUsingLocalActivity");
        assertTrue(ScreenShots.shows(activity.getWindow().getDecorView(), app.getString(R.string.vivo_magazine_local_wallpaper)));
        // the two pictures are the grid's tiles (after them, the spacer row)
        assertEquals(2, ((LocalWallpaperAdapter) grid.getAdapter()).getWallpapers().size());
        // Child 1 is the second picture's tile, and its image view must be visible.
        assertTrue(grid.getChildAt(1).findViewById(R.id.item_image).isShown());
        assertTrue(activity.findViewById(R.id.bt_add_local_wallpaper).isShown());

        activity.findViewById(R.id.bt_add_local_wallpaper).performClick();
        // The count of local images is read off the main thread before the gallery opens.
        ShadowActivity.IntentForResult picked = null;
        // Each round consumes any recorded start-for-result, so the loop ends on the first one. It
        // gives up after 200 rounds, about ten seconds, and leaves the null to assertNotNull.
        for (int i = 0; picked == null && i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            picked = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(picked);
        // The start must carry request code 1101.
        assertEquals(1101, picked.requestCode);
        Intent next = picked.intent;
        assertEquals("com.vivo.gallery.ACTION_PICK_MULTI", next.getAction());
        // The limit is what remains of the 1000 allowed after the two stored pictures: 1000 − 2 =
        // 998. The default of 0 makes a missing extra fail.
        assertEquals(998, next.getIntExtra("get-multi-limit", 0));
    }
}
