/*
 * Writes two coloured pictures, wraps them as view states and puts them in the shared list holder.
 * It opens the preview on the second one, so it reads 2/2, and checks that the menu bar spans the
 * bottom. It taps the menu's remove entry, picks the first row of the list dialog, and expects
 * 1/1. After finish, the result must be OK with the refresh flag set.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperListHolder;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperViewState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The preview of the local wallpapers pages through them; removing one asks, drops it and tells the list to reload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class WallpaperPreviewTest {

    @Test
    public void removingTheShownWallpaperDropsItAndAsksForAReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Keys and image ids run 1 and 2, and each state points at its own red or blue file by
        // path.
        List<WallpaperViewState> local = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File image = new File(app.getFilesDir(), "local" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap picture = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
                picture.eraseColor(i == 1 ? Color.RED : Color.BLUE);
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            WallpaperInfo info = new WallpaperInfo();
            info.keyId = i;
            info.imageId = "img" + i;
            info.urlLocal = image.getPath();
            local.add(new WallpaperViewState(info));
        }
        // The holder is reached through getInstance, and its list is replaced before the activity
        // is built, so the preview pages over exactly these two.
        WallpaperListHolder.getInstance().replaceWallpapers(local);
        // Position 1 is the second wallpaper, which the counter shows as 2/2.
        Intent intent = new Intent(app, WallpaperPreview.class).putExtra("activity_from", 1).putExtra("disable_share", "yes")
                .putExtra("from", 2).putExtra("pos", 1);
        WallpaperPreview activity = Robolectric.buildActivity(WallpaperPreview.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenShots.render(activity, "WallpaperPreview");
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenShots.shows(root, "2/2"));

        VLinearMenuView menu = activity.findViewById(R.id.tab_layout);
        // The menu is a bar across the bottom of the screen (above the navigation bar), over the wallpaper.
        View screen = activity.findViewById(R.id.root_view);
        // Integer arithmetic. On this 780dp xhdpi screen a 1560 px root gives 1560 * 3 / 4 = 1170,
        // so the menu's top must lie below 1170 px and its width must equal the root's.
        assertTrue(menu.getTop() > screen.getHeight() * 3 / 4 && menu.getWidth() == screen.getWidth());
        RecyclerView bar = menu.getRecyclerView();
        // Every bar child whose text includes the remove label gets a click, sent to its item_root
        // view rather than to the child itself.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (ScreenShots.shows(bar.getChildAt(i), app.getString(R.string.cm_remove))) {
                bar.getChildAt(i).findViewById(com.torviria.widget.vlinearmenu.R.id.item_root).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Before ROM 13 the page asks with a list of "Remove" and "Cancel".
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The dialog's content view must hold a ListView as its first child; otherwise the cast
        // throws.
        ListView rows = (ListView) ((ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.cm_remove), rows.getAdapter().getItem(0));
        // The click on row 0 passes no view and an id of 0; only the position selects the entry.
        rows.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // With one of two wallpapers gone, the counter reads 1/1.
        assertTrue(ScreenShots.shows(root, "1/1"));

        // The result is read only after finish, so whatever the activity sets before and during
        // finishing is what gets checked.
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("need_refresh", false));
    }
}
