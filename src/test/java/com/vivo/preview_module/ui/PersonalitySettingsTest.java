package com.vivo.preview_module.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.prefs.PersonalitySettingsSaver;
import com.vivo.preview_module.R;
import com.vivo.preview_module.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The personalisation switch starts on; turning it off asks first and stores "off" only on confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PersonalitySettingsTest {

    /** The settings cache is process-wide: the switch starts on, as in a new process, whatever an earlier test stored. */
    @Before
    public void settingStartsOn() {
        new PersonalitySettingsSaver(RuntimeEnvironment.getApplication()).setPersonalityEnabled(true);
    }

    @Test
    public void turningOffAsksAndStoresOnlyOnConfirmation() {
        PersonalitySettings activity = Robolectric.buildActivity(PersonalitySettings.class).setup().get();
        SwitchButton switchButton = activity.findViewById(R.id.wallpaper_switch).findViewById(R.id.switch_btn);
        assertTrue(switchButton.isChecked());

        // Cancelled: the switch goes back on and the setting stays on.
        switchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((VDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(switchButton.isChecked());
        assertTrue(new PersonalitySettingsSaver(RuntimeEnvironment.getApplication()).isPersonalityEnabled());

        switchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((VDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(switchButton.isChecked());
        assertFalse(new PersonalitySettingsSaver(RuntimeEnvironment.getApplication()).isPersonalityEnabled());
    }
}
