package com.vivo.magazine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.preference.CheckBoxPreference;

import com.quadedor.vv.Screens;
import com.vivo.magazine.service_module.favorite.model.db.FavoriteDataHelper;
import com.vivo.magazine.service_module.favorite.model.db.FavoriteWallpaper;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import com.vivo.magazine.start.Phone;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.NewFavouriteView;
import com.vivo.preview_module.favorite.ui.activity.FavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;

/** The wallpaper-setting action opens the settings screen, which shows its list once the service is bound; for a user
 * who agreed and turned the story on, the mobile-data switch shows and sets the update's own setting, and "My favourites" opens the favourites page with the wallpapers they liked. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MagazineSettingsTest {

    @Test
    public void showsTheSettingsListAndMyFavouritesOpensTheLikedWallpapers() throws Exception {
        Application app = Phone.start(MagazineSettings.class.getName(), null, true);
        FavoriteDataHelper favourites = new FavoriteDataHelper(); // two wallpapers the user liked before
        for (String id : new String[]{"wp-1", "wp-2"}) {
            favourites.addFavoriteWallpaper(new FavoriteWallpaper(id, "http://127.0.0.1:9/" + id + ".jpg", "Title " + id,
                    "", "", "", "", "0", true, 0, 0, null, null, null, 0, null, null, null, null, 0, null, null, 0,
                    "1", null, null, 0, null, 0, 0, null, null, null, null));
        }
        Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting").setPackage(app.getPackageName());
        MagazineSettings activity = Robolectric.buildActivity(MagazineSettings.class, intent).setup().get();
        idle();

        ArrayList<View> titles = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(titles,
                activity.getString(R.string.vivo_magazine_text_setting), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(titles.isEmpty());
        SettingsContentFragment rows = (SettingsContentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        rows.findPreference("lockscreen_poster").callChangeListener(true); // the user turns the story's switch on
        idle();
        CheckBoxPreference mobileData = rows.findPreference("update_wallpapers"); // shows the user's choice, not the story's
        assertFalse(mobileData.isChecked());
        mobileData.getSwitchLoadingButton().performClick(); // the user allows the scheduled update over mobile data, which DownloadTask reads
        Screens.waitFor(() -> mobileData.isChecked() && ServiceSettings.getInstance().isUseDataNetwork()); // a busy machine takes longer
        assertTrue(mobileData.isChecked());
        assertTrue(ServiceSettings.getInstance().isUseDataNetwork());
        rows.findPreference("my_favourites").performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), next.getComponent().getClassName());
        FavoriteActivity page = Robolectric.buildActivity(FavoriteActivity.class, next).setup().get();
        idle();
        NewFavouriteView list = page.findViewById(R.id.layout_new_favourite_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getRecyclerView().getAdapter().getItemCount()); // the two liked wallpapers and the list's end
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
