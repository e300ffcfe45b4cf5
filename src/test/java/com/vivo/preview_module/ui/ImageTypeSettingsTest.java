package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;

import com.vivo.magazine.service_module.MagazineService;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The image-type settings page lists the wallpaper types of the app's provider, and a tap leaves a type, as stored there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class ImageTypeSettingsTest {

    private static final Uri TYPES = Uri.parse("content://com.vivo.magazine/t_types");

    @Test
    public void tappingATypeLeavesItInTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MagazineService.class),
                service.onBind(new Intent()));

        ImageTypeSettings activity = Robolectric.buildActivity(ImageTypeSettings.class,
                new Intent(app, ImageTypeSettings.class)).setup().get();
        // The types are read off the main thread; the pager and its grid come after.
        GridView grid = null;
        for (int i = 0; (grid == null || grid.getChildCount() == 0) && i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            grid = activity.findViewById(R.id.settings_gridview);
        }
        assertNotNull(grid);
        ScreenShots.render(activity, "ImageTypeSettings");
        assertTrue(ScreenShots.shows(activity.getWindow().getDecorView(), app.getString(R.string.select_image_types)));
        assertTrue(ScreenShots.shows(grid, app.getString(R.string.vivo_magazine_art)));
        assertTrue(ScreenShots.shows(grid, app.getString(R.string.vivo_magazine_fashion)));

        // The first type (art, chosen as every type is at first) is left.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        int choice = -1;
        for (int i = 0; choice != 0 && i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor cursor = app.getContentResolver().query(TYPES, new String[]{"is_choise"}, "type_id = ?",
                    new String[]{"1"}, null)) {
                assertTrue(cursor.moveToFirst());
                choice = cursor.getInt(0);
            }
        }
        assertEquals(0, choice);
        // The left type's box is empty (the page shows through its middle), the chosen one's is filled.
        Bitmap screen = ScreenShots.draw(activity);
        int page = screen.getPixel(screen.getWidth() - 2, screen.getHeight() - 2);
        assertEquals(page, boxCentre(screen, (CheckBox) grid.getChildAt(0)));
        assertNotEquals(page, boxCentre(screen, (CheckBox) grid.getChildAt(1)));
        // The title bar's background spans the page.
        assertEquals(activity.getWindow().getDecorView().getWidth(), activity.findViewById(R.id.title).getWidth());

        // The other types are still chosen, so the page tells its caller that updates stay on.
        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("update_enable_state", false));
    }

    private static int boxCentre(Bitmap screen, CheckBox box) {
        int[] at = new int[2];
        box.getLocationInWindow(at);
        Rect bounds = box.getButtonDrawable().getBounds();
        return screen.getPixel(at[0] + bounds.centerX(), at[1] + bounds.centerY());
    }
}
