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
import android.net.Uri;
import android.os.Looper;

import com.vivo.magazine.service_module.MagazineService;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The local wallpapers page shows its add button, which opens the gallery's multi-pick for as many images as the 1000 local ones allowed leave. */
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
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MagazineService.class),
                service.onBind(new Intent()));
        ComponentName gallery = new ComponentName("com.vivo.gallery", "com.vivo.gallery.Pick");
        IntentFilter pick = new IntentFilter("com.vivo.gallery.ACTION_PICK_MULTI");
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, pick);

        // Two images the user added before, in the app's own provider.
        for (int i = 0; i < 2; i++) {
            ContentValues image = new ContentValues();
            image.put("img_type", 2);
            app.getContentResolver().insert(Uri.parse("content://com.vivo.magazine/t_imgs"), image);
        }
        WallUsingLocalActivity activity = Robolectric.buildActivity(WallUsingLocalActivity.class,
                new Intent(app, WallUsingLocalActivity.class).putExtra("from", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenShots.render(activity, "WallUsingLocalActivity");
        assertTrue(ScreenShots.shows(activity.getWindow().getDecorView(), app.getString(R.string.vivo_magazine_local_wallpaper)));
        assertTrue(activity.findViewById(R.id.bt_add_local_wallpaper).isShown());

        activity.findViewById(R.id.bt_add_local_wallpaper).performClick();
        // The count of local images is read off the main thread before the gallery opens.
        ShadowActivity.IntentForResult picked = null;
        for (int i = 0; picked == null && i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            picked = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(picked);
        assertEquals(1101, picked.requestCode);
        Intent next = picked.intent;
        assertEquals("com.vivo.gallery.ACTION_PICK_MULTI", next.getAction());
        assertEquals(998, next.getIntExtra("get-multi-limit", 0));
    }
}
