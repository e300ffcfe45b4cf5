/*
 * Drives the child-mode screens through their activities. ChildModePwdManagerActivity with
 * extra_key_pwd_type 1 sets a password: enter it, confirm it, then send a phone number to the
 * server. With type 2 it checks the stored password to turn the mode off.
 * ChildModeInAndOutManagerActivity shows the mode's state and links to a web page loaded from the
 * app's assets. Password entry sets the password view's text and advances the main looper, and
 * results are read back from MinorModeManager's stored mode and password.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.export.R;
import com.torviria.widget.button.VButton;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The child-mode screens: the manager page, its message page and the password set/check rule. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChildModeScreensTest {

    /**
     * Type 1 opens the set flow and type 2 the check flow, as the asserted titles show. setup()
     * takes the page to resumed.
     */
    private static ChildModePwdManagerActivity openPwd(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildModePwdManagerActivity.class)
                .putExtra("extra_key_pwd_type", type);
        return Robolectric.buildActivity(ChildModePwdManagerActivity.class, intent).setup().get();
    }

    /** Types a password into the page shown and lets its 100 ms step run. */
    private static void type(Activity activity, String password) {
        ((TextView) activity.findViewById(R.id.password_enter_view)).setText(password);
        // Advances the looper 200 ms of virtual time, twice the page's step, so the delayed step
        // has run before the next check.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingAPasswordTurnsChildModeOn() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/teenager/setPhone", "{\"code\":0,\"data\":true}");
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(ChildModePwdManagerActivity.class.getName(), null, true);
            ChildModePwdManagerActivity activity = openPwd(1);
            assertEquals("Set a password", text(activity, R.id.tv_child_mode_pwd_title));
            // Two digits do not finish the entry, so the title stays at the set prompt.
            type(activity, "12");
            Screens.png(activity, "child_mode_pwd_typing"); // the page draws the digits typed so far
            // Four digits complete the first entry, and the page moves on to confirmation.
            type(activity, "1234");
            assertEquals("Confirm password", text(activity, R.id.tv_child_mode_pwd_title));
            // A confirmation that differs shows the mismatch error.
            type(activity, "4321");
            assertEquals("Passwords don't match. Enter it again", text(activity, R.id.child_mode_pwd_error));
            type(activity, "1234");
            ((TextView) activity.findViewById(R.id.input_edit_mobile)).setText("13812345678");
            // The confirm click sends the phone number to the server. The loop below waits up to
            // 100 rounds of 50 ms of real time for the page to finish.
            activity.findViewById(R.id.btn_confirm).performClick();
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/teenager/setPhone") && r.contains("MTM4MTIzNDU2Nzg=")));
            assertEquals(1002, shadowOf(activity).getResultCode());
            // Success turns child mode on and stores the four digits as the password.
            assertTrue(MinorModeManager.isMinorMode());
            assertEquals("1234", MinorModeManager.getPassword());
        } finally {
            server.stop();
        }
    }

    /**
     * Twelve digits are pasted. The field keeps the first eleven, grouped 3-4-4 with spaces:
     * 138123456789 becomes 138 1234 5678. The cut number still enables confirm.
     */
    @Test
    public void aNumberPastedWithATwelfthDigitIsCutAndCanBeConfirmed() throws Exception {
        Phone.start(ChildModePwdManagerActivity.class.getName(), null, true);
        MinorModeManager.clearPassword(); // no password set yet
        ChildModePwdManagerActivity activity = openPwd(1);
        // The password is set and then confirmed, which shows the phone number field.
        type(activity, "1234");
        type(activity, "1234");
        TextView mobile = activity.findViewById(R.id.input_edit_mobile);
        mobile.setText("138123456789");
        assertEquals("138 1234 5678", mobile.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void onlyTheStoredPasswordTurnsChildModeOff() throws Exception {
        Phone.start(ChildModeInAndOutManagerActivity.class.getName(), null, true);
        // A stored password and mode 1 must be in place before the manager is built, so it opens
        // in the on state.
        MinorModeManager.savePassword("1234");
        MinorModeManager.setCurrentMode(1);
        ChildModeInAndOutManagerActivity manager =
                Robolectric.buildActivity(ChildModeInAndOutManagerActivity.class).setup().get();
        assertEquals("Child mode is on", text(manager, R.id.tv_child_mode_pwd_title));
        assertEquals("Turn off child mode", ((VButton) manager.findViewById(R.id.in_and_out_child_button))
                .getButtonTextView().getText().toString());
        Screens.png(manager, "child_mode_manager");
        View button = manager.findViewById(R.id.in_and_out_child_button);
        // The button must be at least 40 dp tall. density converts dp to pixels, so at density 2.0
        // that is 80 px.
        assertTrue(button.getWidth() + "x" + button.getHeight(), button.getHeight() >= 40 * manager.getResources().getDisplayMetrics().density);

        ChildModePwdManagerActivity activity = openPwd(2);
        // A wrong password shows the mismatch error and leaves child mode on.
        type(activity, "9999");
        assertEquals("Passwords don't match. Enter it again", text(activity, R.id.child_mode_pwd_error));
        assertTrue(MinorModeManager.isMinorMode());
        // The stored password finishes the page, turns child mode off and clears the stored
        // password to empty.
        type(activity, "1234");
        assertTrue(activity.isFinishing());
        assertFalse(MinorModeManager.isMinorMode());
        assertEquals("", MinorModeManager.getPassword());
    }

    @Test
    public void theMessageLinkOpensTheChildModePage() throws Exception {
        Phone.start(ChildModeInAndOutManagerActivity.class.getName(), null, true);
        ChildModeInAndOutManagerActivity manager =
                Robolectric.buildActivity(ChildModeInAndOutManagerActivity.class).setup().get();
        View message = manager.findViewById(R.id.child_mode_message_text);
        // A down and an up at the same point with no time between them count as a click on the
        // message view.
        message.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        message.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The started intent is used to build the web page activity, so it gets whatever the
        // manager put in it.
        Intent next = shadowOf(manager).getNextStartedActivity();
        ChildModeUseMassageWebActivity web =
                Robolectric.buildActivity(ChildModeUseMassageWebActivity.class, next).setup().get();
        WebView webView = (WebView) web.webView.getWebView();
        // The page's WebView must have loaded the child-mode detail page from the app's assets.
        assertEquals("file:///android_asset/minor_mode_detail.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = web.getAssets().open("minor_mode_detail.html")) { // the app's page, with its title
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8)
                    .contains(web.getString(R.string.kxk_sdk_child_mode_manager_message)));
        }
    }
}
