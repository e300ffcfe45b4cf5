package com.torviria.widget.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The bottom sheet dialog: it shows its title over the page's content, as wide as the phone's screen, and the close button
 * slides it away and closes it. */
@RunWith(RobolectricTestRunner.class)
public class VBottomSheetDialogTest {
    @Test
    public void closeButtonSlidesTheSheetAwayAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VBottomSheetDialog sheet = new VBottomSheetDialog(activity);
        sheet.setTitleText("Share to");
        TextView content = new TextView(activity);
        content.setText("Wallpaper 1");
        sheet.setContentView(content);
        sheet.attachContent();
        sheet.show();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(sheet.isShowing());
        assertEquals("Share to", sheet.getTitleText().getText().toString());
        // a phone's sheet spans the screen's width
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, sheet.getSheetLayout().getWidth());

        sheet.getCloseButton().performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(sheet.isShowing());
    }
}
