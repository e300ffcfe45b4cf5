/*
 * Builds a divider from an attribute set that gives it a solid red colour, checks its background
 * holds that colour, then dispatches a night-mode configuration and checks the colour is
 * unchanged.
 */
package com.torviria.widget.dividerline;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The divider: a colour given in its layout is still painted after the phone switches to night mode. */
@RunWith(RobolectricTestRunner.class)
public class VDividerTest {
    @Test
    public void layoutColourSurvivesANightModeSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VDivider divider = new VDivider(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dividerColor, "#FFFF0000").build());
        assertEquals(0xFFFF0000, ((ColorDrawable) divider.getBackground()).getColor());

        // The copy keeps every other field of the current configuration, so only uiMode is altered
        // in the dispatched change.
        Configuration night = new Configuration(activity.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        divider.dispatchConfigurationChanged(night);

        assertEquals(0xFFFF0000, ((ColorDrawable) divider.getBackground()).getColor());
    }
}
