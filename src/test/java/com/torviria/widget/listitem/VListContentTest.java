/*
 * Starts the settings activity with its service bound in-process, finds the favourites row in the
 * settings fragment's list, and checks it is a list-content row with the expected title that is
 * disabled while the lock-screen poster switch is off, and that clicking it starts no activity and
 * opens no dialog.
 */
package com.torviria.widget.listitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.ui.MagazineSettings;
import com.vivo.magazine.ui.SettingsContentFragment;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A settings row is a list item showing its title; while the lock-screen story is off its entries are greyed out and open nothing. */
@RunWith(RobolectricTestRunner.class)
public class VListContentTest {

    @Test
    public void favouritesRowShowsItsTitleAndOpensNothingWhileTheLockScreenStoryIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by Robolectric and its binder registered with the shadow
        // application, so when the activity binds to that component it receives this binder.
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MagazineService.class), service.onBind(new Intent()));
        // The intent carries the settings action and is limited to this app's package.
        Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting").setPackage(app.getPackageName());
        MagazineSettings activity = Robolectric.buildActivity(MagazineSettings.class, intent).setup().get();
        // Idling the main looper lets posted work such as the fragment transaction run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsContentFragment fragment = (SettingsContentFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // The poster switch starting off is the precondition for the disabled-row checks below.
        assertFalse(fragment.getLockScreenPosterPreference().isChecked());

        VListContent row = (VListContent) rowOf(fragment.getListView(), "my_favourites");
        assertEquals("My favourites", row.getTitleView().getText().toString());
        assertFalse("greyed out while the lock-screen story is off", row.isEnabled());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click, neither a started activity nor a latest dialog may appear.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Maps a preference key to its adapter position through the preference adapter, scrolls there
     * and idles 100 ms so the row is bound, then returns that row's item view.
     */
    private static android.view.View rowOf(RecyclerView list, String key) {
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
