/*
 * Opens a MagazineShareMenu built with a null container and an empty WallpaperInfo. It then calls
 * updateMenuLayout with the activity's configuration, as on a screen turn, and checks that the
 * menu is still showing once the main looper has run.
 */
package magazine.menu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The share menu shown in its bottom sheet, as on a page that gives it no container. */
@RunWith(RobolectricTestRunner.class)
public class MagazineShareMenuTest {

    @Test
    public void staysOpenWhenTheScreenTurns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MagazineShareMenu menu = new MagazineShareMenu(activity, null);
        menu.setWallpaperInfo(new WallpaperInfo());
        menu.show();
        // The looper runs after show and again after the layout update, so work posted by each
        // step has finished before isShowing is checked.
        ShadowLooper.idleMainLooper();

        menu.updateMenuLayout(activity.getResources().getConfiguration());
        ShadowLooper.idleMainLooper();

        assertTrue(menu.isShowing());
    }
}
