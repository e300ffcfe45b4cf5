/*
 * Tests the About screen's personalized-recommendations switch through the real AboutActivity and
 * AboutSettingsFragment. The @Before step stores the setting as on, because
 * PersonalitySettingsSaver's cache outlives a single test. Each test taps the switch that switchOf
 * finds, answers the VDialog that appears, and compares the switch with the value read back
 * through a new PersonalitySettingsSaver. Confirming stores off, and a new activity also shows
 * off. Cancelling keeps both on, and the next tap shows a new dialog.
 */
package androidx.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.listitem.VListContent;
import com.vivo.base_library.prefs.PersonalitySettingsSaver;
import com.vivo.preview_module.about.AboutActivity;
import com.vivo.preview_module.about.AboutSettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The About screen's recommendation switch: turning it off asks first; confirming stores it off, and it stays off. */
@RunWith(RobolectricTestRunner.class)
public class TwoStatePreferenceTest {

    /** The settings cache is process-wide: the switch starts on, as in a new process, whatever an earlier test stored. */
    @Before
    public void settingStartsOn() {
        new PersonalitySettingsSaver(RuntimeEnvironment.getApplication()).setPersonalityEnabled(true);
    }

    @Test
    public void switchingRecommendationsOffAsksThenStoresAndKeepsIt() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        VLoadingMoveBoolButton toggle = switchOf(activity);
        assertTrue(toggle.isChecked());

        // The tap does not flip the switch at once. The idle lets the confirmation dialog show
        // first.
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue("nothing stored before the answer", new PersonalitySettingsSaver(activity).isPersonalityEnabled());

        ((VDialog) ask).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new PersonalitySettingsSaver(activity).isPersonalityEnabled());
        assertFalse(toggle.isChecked());

        // A fresh activity reads the stored value. This proves the setting persisted and is not
        // just the old switch's state.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertFalse(switchOf(again).isChecked());
    }

    @Test
    public void cancellingKeepsRecommendationsOnAndTheNextTapAsksAgain() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        VLoadingMoveBoolButton toggle = switchOf(activity);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();

        ((VDialog) first).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        // The negative answer leaves the switch checked and stores nothing.
        assertTrue(toggle.isChecked());
        assertTrue(new PersonalitySettingsSaver(activity).isPersonalityEnabled());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A different dialog instance appears, so each tap builds its own dialog instead of
        // reshowing the dismissed one.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Idles first so the fragment is attached and its list laid out. It then scrolls the
     * preference's row into view, idles 100 ms for layout, and takes the switch from the
     * VListContent row.
     */
    private static VLoadingMoveBoolButton switchOf(AboutActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        AboutSettingsFragment fragment = (AboutSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.vivo.preview_module.R.id.vigour_preference_container);
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition("personalized_recommendations");
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return (VLoadingMoveBoolButton) ((VListContent) row).getSwitchView();
    }
}
