package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torviria.widget.selection.VRadioButton;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings' authentication row opens the page; a chosen row is the one checked and is stored. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationSettingsTest {

    @Test
    public void storesTheChosenAuthenticationCycle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AuthenticationSettings.class).putExtra("source", 3);
        AuthenticationSettings activity = Robolectric.buildActivity(AuthenticationSettings.class, intent).setup().get();
        VRadioButton everyTime = activity.findViewById(R.id.vivo_magazine_authentication_everytime);
        VRadioButton someTime = activity.findViewById(R.id.vivo_magazine_authentication_some_time);
        // Nothing stored yet: "sometimes"; the visit is marked.
        assertTrue(someTime.isChecked());
        assertFalse(everyTime.isChecked());
        assertEquals(1, SettingGlobalHolder.getSystemSettingsManager().getInt(app, "authentication_settings", 0));

        activity.findViewById(R.id.every_layout).performClick();
        assertTrue(everyTime.isChecked());
        assertFalse(someTime.isChecked());
        AuthenticationSaver saver = new AuthenticationSaver(app);
        for (int i = 0; i < 100 && saver.getAuthorizeParams().authorizeType != 10001; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2", saver.getAuthorizeType());

        activity.findViewById(R.id.never_layout).performClick();
        for (int i = 0; i < 100 && !saver.isNeverAuthorize(); i++) {
            Thread.sleep(20);
        }
        assertTrue(saver.isNeverAuthorize());
        assertTrue(((VRadioButton) Robolectric.buildActivity(AuthenticationSettings.class, intent).setup().get()
                .findViewById(R.id.vivo_magazine_authentication_never)).isChecked());
    }
}
