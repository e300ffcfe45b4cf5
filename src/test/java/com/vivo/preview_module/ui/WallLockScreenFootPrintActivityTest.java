/*
 * Grants the app all-files access, binds a freshly created magazine service, and opens the
 * footprint activity. It then drains the dispatcher's worker looper and the main looper together
 * and renders a screenshot. It checks that the empty view replaces the nested layout, and that
 * tapping subscribe records a start of the wallpaper tab page with the came-from-mine flag set.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vivo.base_library.utils.ThreadDispatcher;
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

/** With no wallpaper of the user's own the footprint page shows its empty state, whose subscribe button opens the wallpapers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class WallLockScreenFootPrintActivityTest {

    @Test
    public void showsTheEmptyStateWhoseSubscribeOpensTheWallpapers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user has given the app access to all files (Android 11 and later) on its storage.
        ShadowEnvironment.addExternalDir("storage");
        // The shadow AppOpsManager stores this mode for the app's own uid and package, so a
        // storage-permission check made through AppOpsManager reads it as allowed.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Running the service's create step before taking its binder gives the activity an
        // initialised service instead of a bare object.
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        // Robolectric delivers no binder to bindService unless one is registered for the
        // component, so without this the activity's bind would never connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MagazineService.class),
                service.onBind(new Intent()));
        Intent intent = new Intent(app, WallLockScreenFootPrintActivity.class).putExtra("from", 2).putExtra("page_from", "1");
        WallLockScreenFootPrintActivity activity = Robolectric.buildActivity(WallLockScreenFootPrintActivity.class, intent).setup().get();
        // Worker-looper tasks can post results to the main looper, which can post further work;
        // three rounds of idling both loopers let such chains of hand-offs run out.
        for (int i = 0; i < 3; i++) {
            shadowOf(ThreadDispatcher.getInstance().getWorkLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ScreenShots.render(activity, "WallLockScreenFootPrintActivity");

        assertTrue(ScreenShots.shows(activity.getWindow().getDecorView(), app.getString(R.string.vivo_magazine_lockscreen_footprint)));
        assertTrue(activity.findViewById(R.id.empty_blank_view).isShown());
        // The check is exactly INVISIBLE, so a layout hidden with GONE would also fail it.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nested_layout).getVisibility());
        View subscribe = activity.findViewById(R.id.btn_subscribe);
        assertTrue(subscribe.isShown());

        subscribe.performClick();
        // The shadow records the start instead of launching anything, so the test inspects the
        // intent the click produced.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperTabActivity.class.getName(), next.getComponent().getClassName());
        // The default of false makes a missing extra fail the check.
        assertTrue(next.getBooleanExtra("is_come_from_mine", false));
    }
}
