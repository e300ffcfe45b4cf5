/*
 * Opens the favourites page with nothing liked and idles the main looper so loading can finish. It
 * then checks that the empty view's button is visible and the list view is gone. Finally it clicks
 * the button and checks that the recorded Intent targets WallpaperTabActivity with
 * is_come_from_mine set to true.
 */
package com.vivo.preview_module.favorite.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.WallpaperTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With no favourites the page shows its empty view, whose button opens the wallpaper tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void emptyListShowsTheEmptyViewThatOpensTheTab() {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Running the main looper's queue lets posted work that picks the empty or list state
        // finish before visibilities are read.
        shadowOf(Looper.getMainLooper()).idle();

        View more = activity.findViewById(R.id.btn_view_more_wallpaper);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_new_favourite_view).getVisibility());
        more.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperTabActivity.class.getName(), next.getComponent().getClassName());
        // The default of false makes this assertion fail when the extra is missing, not only when
        // it is false.
        assertTrue(next.getBooleanExtra("is_come_from_mine", false));
    }
}
