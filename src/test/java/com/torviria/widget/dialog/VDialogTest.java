/*
 * Builds a confirm dialog with a title, message and two buttons, shows it and reads the texts back
 * from its views, then taps the positive button and checks that only its listener ran, with the
 * positive button constant as which, and that the dialog closed.
 */
package com.torviria.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The confirm dialog: it shows the title, message and buttons it was built with; a tap on a button tells which and closes it. */
@RunWith(RobolectricTestRunner.class)
public class VDialogTest {
    @Test
    public void tappingAButtonTellsWhichAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> said = new ArrayList<>();
        // Each listener records its label with the which value it is given, so one string shows
        // both which listener ran and which button id it received.
        VDialog dialog = new VDialog.Builder(activity, 0)
                .setTitle("Delete this wallpaper?")
                .setMessage("It leaves your lock screen.")
                .setNegativeButton("Cancel", (d, which) -> said.add("cancel " + which))
                .setPositiveButton("Delete", (d, which) -> said.add("delete " + which))
                .create();
        dialog.show();
        // Idling the looper lets the show finish before visibility and the views are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals("Delete this wallpaper?", dialog.getTitleView().getText().toString());
        assertEquals("It leaves your lock screen.", dialog.getMessageView().getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getButtonTextView().getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets any posted dismissal run before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("delete " + DialogInterface.BUTTON_POSITIVE), said);
        assertFalse(dialog.isShowing());
    }
}
