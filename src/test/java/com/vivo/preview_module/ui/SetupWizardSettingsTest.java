/*
 * Tests SetupWizardSettings by starting it with a "from" extra through open, finding its
 * preference fragment with list, and checking which preferences it holds and which Intents their
 * clicks start. Each test builds its own activity, so the two cases share no state.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import com.vivo.preview_module.R;
import com.vivo.preview_module.privacypolicy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The setup wizard's settings list the service terms and privacy policy and open each page. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardSettingsTest {

    /**
     * Runs the activity through setup with the given "from" extra; "setupwizard" and "settings"
     * are the two values the tests use to pick which entries appear.
     */
    private static SetupWizardSettings open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetupWizardSettings.class).putExtra("from", from);
        return Robolectric.buildActivity(SetupWizardSettings.class, intent).setup().get();
    }

    /**
     * The preferences live in the fragment placed in setting_list, and the cast fails if another
     * fragment type fills that container.
     */
    private static PreferenceFragmentCompat list(SetupWizardSettings activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.setting_list);
    }

    @Test
    public void fromTheWizardOpensTheServiceTermsAndThePolicy() {
        SetupWizardSettings activity = open("setupwizard");

        // getNextStartedActivity returns the recorded Intents oldest first, so the terms Intent is
        // read before the policy click records another.
        list(activity).findPreference("user_service").performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), terms.getComponent().getClassName());
        // The default of true makes this pass only if the extra is present and false; on
        // isSetupWizard the default of false works the other way round.
        assertFalse(terms.getBooleanExtra("isPrivacy", true));
        assertTrue(terms.getBooleanExtra("isSetupWizard", false));

        list(activity).findPreference("privacy_policy").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isPrivacy", false));
    }

    @Test
    public void fromElsewhereListsOnlyThePolicy() {
        PreferenceFragmentCompat list = list(open("settings"));
        // findPreference returns null here, so outside the wizard the service-terms entry is
        // absent from the fragment, not merely hidden.
        assertNull(list.findPreference("user_service"));
        assertNotNull(list.findPreference("privacy_policy"));
    }
}
