/*
 * Checks how preference categories render in two real screens. The first test binds a real
 * MagazineService and opens MagazineSettings with the wallpaper-setting action. It checks that the
 * lock-screen category shows a visible heading with the lock-screen story title and that the
 * poster row follows it directly. The second test opens AboutActivity and checks that its about
 * category heading is GONE. rowOf finds a row by preference key through the adapter's
 * PreferencePositionCallback, then scrolls and idles so the row's view holder exists.
 */
package androidx.preference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.ui.MagazineSettings;
import com.vivo.magazine.ui.SettingsContentFragment;
import com.vivo.preview_module.about.AboutActivity;
import com.vivo.preview_module.about.AboutSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A category shows its title as a heading with its rows under it; one without a title shows no heading. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceCategoryTest {

    @Test
    public void categoryShowsItsHeadingAboveItsRows() {
        Application app = RuntimeEnvironment.getApplication();
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        // The settings screen binds to MagazineService. Registering the service's binder lets that
        // bind succeed in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MagazineService.class), service.onBind(new Intent()));
        // setPackage makes the action intent explicit to this app.
        Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting").setPackage(app.getPackageName());
        MagazineSettings activity = Robolectric.buildActivity(MagazineSettings.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The content fragment sits in settings_container. Its list has one row per preference,
        // category rows included.
        RecyclerView list = ((SettingsContentFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.vivo.preview_module.R.id.settings_container)).getListView();

        VListHeading heading = rowOf(list, "lockscreen_poster_category").findViewById(R.id.preference_heading);
        String title = activity.getString(com.vivo.preview_module.R.string.vivo_magazine_lock_screen_story);
        assertEquals(View.VISIBLE, heading.getVisibility());
        assertEquals(title, heading.getTitleView().getText().toString());

        PreferenceGroup.PreferencePositionCallback adapter = (PreferenceGroup.PreferencePositionCallback) list.getAdapter();
        // The poster row sits at the adapter position right after the category, so the heading is
        // directly above it.
        assertEquals(adapter.getPreferenceAdapterPosition("lockscreen_poster_category") + 1,
                adapter.getPreferenceAdapterPosition("lockscreen_poster"));
        VListContent first = (VListContent) rowOf(list, "lockscreen_poster");
        // The first row under the heading shows the same title as the heading.
        assertEquals(title, first.getTitleView().getText().toString());
        assertEquals(activity.getString(com.vivo.preview_module.R.string.vivo_magazine_manage_lockscreen_wallpaper),
                ((VListContent) rowOf(list, "manage_lockscreen_wallpaper")).getTitleView().getText().toString());
    }

    @Test
    public void untitledCategoryHidesItsHeading() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((AboutSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.vivo.preview_module.R.id.vigour_preference_container)).getListView();

        // The about category row keeps its heading view but hides it with GONE, so the heading
        // takes no space.
        assertEquals(View.GONE, rowOf(list, "about_category").findViewById(R.id.preference_heading).getVisibility());
    }

    private static View rowOf(RecyclerView list, String key) {
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        // Rows off screen have no view holder, and findViewHolderForAdapterPosition returns null
        // for them, so the list scrolls first.
        list.scrollToPosition(position);
        // 100 ms of main-looper time lets the scroll and layout finish before the holder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
