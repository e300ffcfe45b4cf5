/*
 * Puts FontSettingsLayout in a plain activity and idles the looper. A click on the end icon must
 * then show the last name of the font menu array in the summary, and a click on the start icon the
 * first.
 */
package com.vivo.preview_module.pager.view.webview.text;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The text-size panel: its large and small text icons pick the highest and lowest font level, and the level's name shows. */
@RunWith(RobolectricTestRunner.class)
public class FontSettingsLayoutTest {
    @Test
    public void iconsPickTheEndLevelsAndNameThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FontSettingsLayout layout = new FontSettingsLayout(activity);
        activity.setContentView(layout);
        // Idling runs anything the layout posted while being attached, before the clicks.
        ShadowLooper.idleMainLooper();
        String[] names = activity.getResources().getStringArray(R.array.vivo_magazine_font_setting_menu_item);
        TextView summary = layout.findViewById(android.R.id.summary);

        // The end icon gives the array's last name; the start icon below gives index 0, so both
        // ends are covered from either starting level.
        layout.findViewById(R.id.drawable_end).performClick();
        assertEquals(names[names.length - 1], summary.getText().toString());

        layout.findViewById(R.id.drawable_start).performClick();
        assertEquals(names[0], summary.getText().toString());
    }
}
