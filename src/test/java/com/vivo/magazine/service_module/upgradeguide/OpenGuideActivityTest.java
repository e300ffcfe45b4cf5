/*
 * Opens OpenGuideActivity twice on a 360 × 780 dp xhdpi screen with native graphics: once to check
 * its text and that Skip finishes it, and once to press Turn on. After Turn on the test polls
 * until auto play is on, then until the work looper has decoded the three animation pictures, then
 * until the Lottie composition has loaded. Finally it draws the whole window to a bitmap to see
 * the animation painted over the page. LazyApplication defers building the Application until it is
 * first used.
 */
package com.vivo.magazine.service_module.upgradeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.R;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The recall guide shows the magazine's story with Skip and Turn on, at the display's density; Skip closes it, Turn on
 * switches auto play on and shows the completion page with its animation's pictures and Done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class OpenGuideActivityTest {

    /**
     * Each call builds a new activity and takes it through create, start and resume with setup,
     * with both switches given as off in the intent.
     */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenGuideActivity.class)
                .putExtra("autoPlayEnable", false).putExtra("magazineSlideEnable", false);
        return Robolectric.buildActivity(OpenGuideActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGuideAndSkipsOrTurnsTheMagazineOn() throws Exception {
        // The Application used for the string lookups below comes from Phone.start.
        Application app = Phone.start(OpenGuideActivity.class.getName(), null, false);
        float density = Resources.getSystem().getDisplayMetrics().density; // 2: the display's xhdpi
        // Auto play starts off, so finding it on later shows that Turn on switched it.
        ServiceSettings.getInstance().setAutoPlayStateGlobal(false, "test");

        Activity guide = open();
        TextView subtitle = guide.findViewById(R.id.subtitle);
        assertEquals(app.getString(R.string.vivo_magazine_lock_screen_story), subtitle.getText().toString());
        TextView turnOn = ((VButton) guide.findViewById(R.id.guideExit)).getButtonTextView();
        assertEquals("Turn on", turnOn.getText().toString());
        // 16 sp at density 2 is 32 px, and the 0.5 tolerance absorbs rounding.
        assertEquals(16 * density, turnOn.getTextSize(), 0.5f); // the button's 16sp at the display's density
        // resetSystem is the Skip control.
        guide.findViewById(R.id.resetSystem).performClick();
        assertTrue(guide.isFinishing());

        guide = open();
        // The completion view is not there until Turn on is pressed.
        assertEquals(null, guide.findViewById(R.id.complete));
        guide.findViewById(R.id.guideExit).performClick();
        // Up to 30 rounds of 100 ms, three seconds, for the switch to be set.
        for (int i = 0; i < 30 && !ServiceSettings.getInstance().isAutoPlayEnabled(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ServiceSettings.getInstance().isAutoPlayEnabled());
        VButton complete = guide.findViewById(R.id.complete);
        assertEquals(View.VISIBLE, complete.getVisibility());
        assertEquals(app.getString(R.string.vivo_complete), complete.getButtonTextView().getText().toString());
        // the completion animation's three pictures, decoded from the app's art and scaled to the animation's size
        for (int i = 0; i < 30 && ReflectionHelpers.getField(guide, "guideBitmap3") == null; i++) {
            shadowOf(ThreadDispatcher.getInstance().getWorkLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
        for (String field : new String[] {"guideBitmap1", "guideBitmap2", "guideBitmap3"}) {
            Bitmap picture = ReflectionHelpers.getField(guide, field);
            // All three pictures share one size, 540 × 1200 px.
            assertEquals(540, picture.getWidth());
            assertEquals(1200, picture.getHeight());
        }
        // the animation shows on the completion page, above its background, once its composition has loaded
        LottieAnimationView animation = guide.findViewById(R.id.options_image);
        for (int i = 0; i < 30 && animation.getComposition() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Window coordinates of the animation's top-left corner, used with its size to find its
        // centre in the drawn page.
        int[] at = new int[2];
        animation.getLocationInWindow(at);
        View page = guide.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(screen));
        // The centre pixel must differ from the opaque colour 0xFF101828, so something was painted
        // there over the page.
        assertNotEquals(0xFF101828, screen.getPixel(at[0] + animation.getWidth() / 2, at[1] + animation.getHeight() / 2));
        // The guide stays open until Done is pressed.
        assertFalse(guide.isFinishing());
        complete.performClick();
        assertTrue(guide.isFinishing());
    }
}
