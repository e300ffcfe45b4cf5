/*
 * Opens the authentication settings page from a started Phone application with source 3. Before
 * anything is stored, it expects the "some time" row to be checked and the authentication_settings
 * value to be 1. Choosing "every time" should move the check, draw the radios differently, and
 * store type "2". Choosing "never" should be stored and shown as checked by a fresh page. The
 * drawn, pixel and painted helpers sample a bitmap of the window to check what is actually painted
 * rather than only widget state.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torviria.widget.selection.VRadioButton;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.start.Phone;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The settings' authentication row opens the page; a chosen row is the one checked, drawn so, and is stored. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthenticationSettingsTest {

    @Test
    public void storesTheChosenAuthenticationCycle() throws Exception {
        // Phone.start returns the application the page runs in, using the same start call as the
        // search test.
        Application app = Phone.start(AuthenticationSettings.class.getName(), null, true);
        Intent intent = new Intent(app, AuthenticationSettings.class).putExtra("source", 3);
        AuthenticationSettings activity = Robolectric.buildActivity(AuthenticationSettings.class, intent).setup().get();
        VRadioButton everyTime = activity.findViewById(R.id.vivo_magazine_authentication_everytime);
        VRadioButton someTime = activity.findViewById(R.id.vivo_magazine_authentication_some_time);
        // Nothing stored yet: "sometimes"; the visit is marked.
        assertTrue(someTime.isChecked());
        assertFalse(everyTime.isChecked());
        // Opening the page writes 1 into the system setting "authentication_settings".
        assertEquals(1, SettingGlobalHolder.getSystemSettingsManager().getInt(app, "authentication_settings", 0));

        // The click goes to the whole row layout, not the radio, so the row must forward it to its
        // radio.
        activity.findViewById(R.id.every_layout).performClick();
        assertTrue(everyTime.isChecked());
        assertFalse(someTime.isChecked());
        // each row's radio is drawn, the chosen one unlike the others, and the rows' words stand in from the screen's edge
        Bitmap screen = drawn(activity.getWindow().getDecorView());
        // A count above zero means the unchosen radio paints at least one pixel that differs from
        // the background at the screen's left edge, so it is not invisible.
        assertTrue(painted(screen, someTime) > 0);
        // The quarter-width samples of the chosen and unchosen radios must differ, so the two
        // states do not look alike.
        assertNotEquals(pixel(screen, everyTime), pixel(screen, someTime));
        int[] at = new int[2];
        activity.findViewById(R.id.never_title).getLocationInWindow(at);
        // An x greater than zero means the "never" title is indented from the window's left edge.
        assertTrue(at[0] > 0);
        AuthenticationSaver saver = new AuthenticationSaver(app);
        // Polls up to 100 × 20 ms, draining the main looper each time, until the saver reports
        // authorizeType 10001.
        for (int i = 0; i < 100 && saver.getAuthorizeParams().authorizeType != 10001; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Choosing "every time" stores the type as the string "2".
        assertEquals("2", saver.getAuthorizeType());

        activity.findViewById(R.id.never_layout).performClick();
        // Polls up to 100 × 20 ms for the "never" choice; this loop only sleeps and does not drain
        // the main looper.
        for (int i = 0; i < 100 && !saver.isNeverAuthorize(); i++) {
            Thread.sleep(20);
        }
        assertTrue(saver.isNeverAuthorize());
        // A second page built from the same intent must read the stored "never" choice back and
        // check that radio.
        assertTrue(((VRadioButton) Robolectric.buildActivity(AuthenticationSettings.class, intent).setup().get()
                .findViewById(R.id.vivo_magazine_authentication_never)).isChecked());
    }

    private static Bitmap drawn(View window) {
        // The bitmap takes the decor's current size; a zero width or height makes createBitmap
        // throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        return screen;
    }

    /** The screen's pixel a quarter into the view, at its middle's height. */
    private static int pixel(Bitmap screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at (40, 200) that is 80×40, this samples pixel (60, 220); a view reaching
        // past the bitmap would make getPixel throw.
        return screen.getPixel(at[0] + view.getWidth() / 4, at[1] + view.getHeight() / 2);
    }

    /** How many of the view's pixels on the screen differ from the page beside its row (the screen's left edge). */
    private static int painted(Bitmap screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int count = 0;
        for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
                // Each pixel in the view's bounds is compared with column 0 of the same row, so a
                // 24×24 radio makes 576 comparisons, and a view drawn exactly like the background
                // counts 0.
                count += screen.getPixel(x, y) != screen.getPixel(0, y) ? 1 : 0;
            }
        }
        return count;
    }
}
