package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torviria.widget.button.VButton;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.preview_module.R;

import app.background.MagazineGlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The lock-screen wallpaper page shows its two captioned cards with the stored pattern applied; applying the other
 * stores it; with no single picture chosen, applying the single picture asks the user to select a wallpaper first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class MineLockscreenWallpaperActivityTest {

    @Test
    public void showsTheStoredPatternAndAppliesTheOther() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MagazineGlobalConfig.setWallpaperShowPattern(app, 1);
        Intent intent = new Intent(app, MineLockscreenWallpaperActivity.class).putExtra("from", 2).putExtra("comp_from", "2-5");
        MineLockscreenWallpaperActivity activity = Robolectric.buildActivity(MineLockscreenWallpaperActivity.class, intent).setup().get();
        settle();

        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenShots.shows(root, app.getString(R.string.vivo_magazine_my_setting)));
        VButton multiple = activity.findViewById(R.id.multiple_pic_apply_state);
        VButton single = activity.findViewById(R.id.single_pic_apply_state);
        assertEquals(app.getString(R.string.vivo_magazine_applied), single.getButtonTextView().getText().toString());
        assertEquals(app.getString(R.string.vivo_magazine_apply), multiple.getButtonTextView().getText().toString());

        multiple.performClick();
        settle();
        assertEquals(app.getString(R.string.vivo_magazine_applied), multiple.getButtonTextView().getText().toString());
        assertEquals(app.getString(R.string.vivo_magazine_apply), single.getButtonTextView().getText().toString());
        assertEquals(0, MagazineGlobalConfig.getWallpaperShowPattern(app));
        ScreenShots.render(activity, "MineLockscreenWallpaperActivity");
        assertTrue(ScreenShots.shows(root, app.getString(R.string.vivo_magazine_multiple_pic)));
        assertTrue(ScreenShots.shows(root, app.getString(R.string.vivo_magazine_single_pic)));

        single.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ScreenShots.shows(dialog.getWindow().getDecorView(), app.getString(R.string.vivo_magazine_single_pic_select_tip)));
        assertEquals(0, MagazineGlobalConfig.getWallpaperShowPattern(app));
    }

    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(ThreadDispatcher.getInstance().getWorkLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
