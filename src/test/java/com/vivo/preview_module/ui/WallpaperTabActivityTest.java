package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.preview.wallpaper.WallpaperTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab page shows the wallpaper list fragment, opened from the tab by default; its More button opens the categories. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabActivityTest {

    @Test
    public void showsTheWallpaperTabFragmentWhoseMoreOpensTheCategories() {
        WallpaperTabActivity activity = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertTrue(fragment instanceof WallpaperTabFragment);
        assertTrue(fragment.getArguments().getBoolean("is_come_from_tab"));
        assertEquals("69", fragment.getArguments().getString("from"));

        activity.findViewById(R.id.more_categories).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_come_from_tab", false));
    }
}
