/*
 * Runs the authorization dialog Activity twice under Robolectric with a secure keyguard. The first
 * run cancels the dialog and the second agrees to it. After each run the test checks three things:
 * whether the Activity is finishing, whether AuthenticationSaver reports a valid authorization,
 * and whether AuthenticUnlockManager would still show its own dialog. open builds the Activity and
 * confirms its dialog is up. settle drains the work looper and the main looper so that a click's
 * effects land before anything is read. The cancel run comes first, so the agree run is the only
 * one that starts with nothing stored.
 */
package com.vivo.preview_module.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Nothing in the program starts this Activity (no code builds its Intent), so it is opened by its class: it shows the
 * authorization dialog; agreeing stores the authorization that AuthenticUnlockManager reads and finishes, cancelling
 * leaves it unauthorized.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationDialogActivityTest {

    @Test
    public void agreeingAuthorizesAndCancellingDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        // The keyguard is marked secure before the manager or the Activity reads it, so every
        // check below runs with a secure lock screen.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        AuthenticUnlockManager manager = AuthenticUnlockManager.getInstance();
        // This is a plain, live host Activity for the manager's calls, kept apart from the dialog
        // Activity under test so that its finishing state plays no part.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        AuthenticationDialogActivity cancelled = open(app);
        ((VDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(cancelled.isFinishing());
        assertFalse(new AuthenticationSaver(app).isAuthorizationValid());
        // a closing Activity can show no dialog, so the caller is not left waiting for one
        assertFalse(manager.tryShowAuthenticDialog(cancelled, "2", null));

        AuthenticationDialogActivity agreed = open(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the agree dialog open but not yet clicked, nothing is stored yet, so the manager
        // still reports that it would show its dialog on the live host.
        assertTrue(manager.tryShowAuthenticDialog(host, "2", null));
        // The positive button must carry the "never" string resource as its label.
        assertEquals(app.getString(R.string.vivo_magazine_authentication_never),
                ((VDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).getButtonTextView().getText().toString());
        ((VDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(agreed.isFinishing());
        assertTrue(new AuthenticationSaver(app).isAuthorizationValid());
        // Once agreement is stored, the same call for the same host and "2" no longer shows a
        // dialog.
        assertFalse(manager.tryShowAuthenticDialog(host, "2", null));
    }

    private static AuthenticationDialogActivity open(Application app) {
        // The "from" extra of 3 travels with the launch Intent just as the test builds it.
        Intent intent = new Intent(app, AuthenticationDialogActivity.class).putExtra("from", 3);
        ActivityController<AuthenticationDialogActivity> controller =
                Robolectric.buildActivity(AuthenticationDialogActivity.class, intent).setup();
        settle();
        // open fails at this point unless a dialog is showing after setup and settling, so the
        // caller can take ShadowDialog.getLatestDialog() as this Activity's dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return controller.get();
    }

    private static void settle() {
        // Each round runs the work looper's queue and then the main looper's. A task that one
        // looper posts to the other therefore runs in a later round, and three rounds cover chains
        // of hand-offs up to that depth.
        for (int i = 0; i < 3; i++) {
            shadowOf(ThreadDispatcher.getInstance().getWorkLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
