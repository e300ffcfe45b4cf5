/*
 * Shows a BaseTitleContentDialog over a bare FragmentActivity and checks that it is showing and
 * that its Cancel view was bound. It then clicks Cancel and checks that the dialog fragment has
 * left the fragment manager.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.export.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A dialog written in the older form (getLayoutId, initViews, findView) shown and closed by its Cancel. */
@RunWith(RobolectricTestRunner.class)
public class BaseTitleContentDialogTest {
    /**
     * Minimal host activity. The AppCompat theme is set before super.onCreate because a theme must
     * be in place before the window and its views are built.
     */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void cancelClosesTheDialog() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The module's start sets its context first; its sizes are read through it.
        GlobalContext.set(host.getApplication());
        BaseTitleContentDialog dialog = new BaseTitleContentDialog();
        dialog.showSafely(host.getSupportFragmentManager(), "title_content");
        // The show is a fragment transaction posted to the main looper, so idling the looper runs
        // it before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());

        View cancel = dialog.getDialog().findViewById(R.id.dialog_cancel);
        assertNotNull("its layout was inflated and its views bound", cancel);
        cancel.performClick();
        // Dismissal also commits a removal transaction, so the looper is idled again before the
        // tag is looked up.
        ShadowLooper.idleMainLooper();
        assertNull("Cancel dismisses it", host.getSupportFragmentManager().findFragmentByTag("title_content"));
    }
}
