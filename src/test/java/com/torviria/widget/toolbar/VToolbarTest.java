/*
 * Sets the title bar up the way the pages do, with the items added between startAddMenu and
 * endAddMenu. It checks that the title is laid out with a width and that the bar measures a
 * height. It also checks that the share item carries the alpha set on it, that clicks on the back
 * button and both items reach their listeners in order, and that removing an item drops its view.
 */
package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The title bar as the magazine pages set it up: back button, title, a share item and a text item; taps reach the page. */
@RunWith(RobolectricTestRunner.class)
public class VToolbarTest {
    @Test
    public void titleNavigationAndMenuReachThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.magazine_title_bar_os12);
        VToolbar toolbar = activity.findViewById(R.id.title);
        List<Object> taps = new ArrayList<>();
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(v -> taps.add("back"));
        toolbar.setTitle("Wallpapers");
        toolbar.startAddMenu();
        assertEquals(3861, toolbar.addMenuItem(3861));
        toolbar.addMenuTextItem("Skip", 10081);
        toolbar.endAddMenu();
        toolbar.setMenuItemClickListener(item -> taps.add(item.getItemId()));
        // Alpha is set by item id and read back from that item's view after the looper has run,
        // within a 0.001 tolerance.
        toolbar.setMenuItemAlpha(3861, 0.5f);
        ShadowLooper.idleMainLooper();

        assertEquals("Wallpapers", toolbar.getTitleTextView().getText().toString());
        assertTrue(toolbar.getTitleTextView().getWidth() > 0);
        assertTrue(toolbar.getVToolbarMeasureHeight() > 0);
        View share = toolbar.getMenuItemView(3861);
        assertNotNull(share);
        assertEquals(0.5f, share.getAlpha(), 0.001f);
        // performClick calls the listeners directly, so no looper idle is needed before the list
        // is checked.
        toolbar.getNavButtonView().performClick();
        share.performClick();
        toolbar.getMenuItemView(10081).performClick();
        assertEquals(List.of("back", 3861, 10081), taps);

        toolbar.removeMenuItem(3861);
        ShadowLooper.idleMainLooper();
        assertEquals(null, toolbar.getMenuItemView(3861));
    }
}
