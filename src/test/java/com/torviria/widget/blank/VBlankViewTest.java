/*
 * Builds a VBlankView in a bare Robolectric activity with one text and one centre button, shows it
 * without animation, and checks its visibility, the text, the button's label and that a click runs
 * the given listener.
 */
package com.torviria.widget.blank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.torviria.widget.button.VButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The blank page: built with a text and a centre button, it shows both, and a tap on the button tells the page. */
@RunWith(RobolectricTestRunner.class)
public class VBlankViewTest {
    @Test
    public void showsItsTextAndTappingTheButtonTellsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> taps = new ArrayList<>();
        VBlankView blank = new VBlankView.Builder(activity)
                .setBlankText2("No wallpapers yet")
                .setCenterButtons("Refresh", null, v -> taps.add("refresh"), null)
                .build();
        activity.setContentView(blank);
        blank.showNoAnim();
        // Runs whatever showNoAnim posted to the main looper before anything is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, blank.getVisibility());
        assertEquals("No wallpapers yet", blank.getBlankTextView().getText().toString());
        // getFirstCenterButtonView returns a View; the cast gives access to the button's own text
        // view.
        VButton button = (VButton) blank.getFirstCenterButtonView();
        assertEquals("Refresh", button.getButtonTextView().getText().toString());
        button.performClick();
        // The list holds exactly one entry, so one click ran the listener once.
        assertEquals(Arrays.asList("refresh"), taps);
    }
}
