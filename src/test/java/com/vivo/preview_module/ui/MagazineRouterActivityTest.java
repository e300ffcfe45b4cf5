/*
 * Drives the launcher activity under Robolectric and checks the outcome through shadows: the
 * latest dialog, the next started intent, the finishing flag and the permission read back from
 * NetPermissionHelper. A before-hook writes the provisioned flag and drops cached keys first,
 * since the process-wide wrapper would otherwise keep values from an earlier test. The tests
 * differ only in whether the permission is stored up front and which dialog buttons are pressed.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import com.torviria.widget.dialog.VDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.vivo.base_library.utils.SettingGlobalHolder;

import permission.NetPermissionHelper;

/** The launcher asks for consent without the network permission and opens the wallpaper tab. */
@RunWith(RobolectricTestRunner.class)
public class MagazineRouterActivityTest {

    /**
     * The Robolectric application: its resolver holds the global setting, and it is passed to
     * NetPermissionHelper when a test stores the permission before building the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void provisioned() {
        // Written before each test builds its activity, so the activity's setup reads the value 1.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        // A settings screen started by an earlier test leaves these keys cached in the process-wide wrapper,
        // observed on that test's resolver; this test's process starts without them.
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app,
                Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
    }

    @Test
    public void consentStoresThePermissionAndOpensTheTab() {
        MagazineRouterActivity activity = Robolectric.buildActivity(MagazineRouterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // getNextStartedActivity consumes the recorded intent, so null here proves nothing started
        // before consent, and the later call sees only what the click started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((VDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NetPermissionHelper.hasPermission());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningTwiceClosesWithoutThePermission() {
        MagazineRouterActivity activity = Robolectric.buildActivity(MagazineRouterActivity.class).setup().get();
        ((VDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // idleFor moves the paused main looper's clock 300 ms ahead, so tasks posted with a delay
        // up to that long also run before the second dialog is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.isFinishing());

        Dialog retention = ShadowDialog.getLatestDialog();
        assertTrue(retention.isShowing());
        ((VDialog) retention).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(NetPermissionHelper.hasPermission());
    }

    @Test
    public void withThePermissionOpensTheTabAtOnceMarkedFromTheme() {
        // Because the permission is stored before building, setup itself starts the tab, with no
        // looper idle or dialog click needed.
        NetPermissionHelper.updateSpPermission(app, true, false, "test");
        Intent start = new Intent(app, MagazineRouterActivity.class).putExtra("comp_from", "theme");
        MagazineRouterActivity activity = Robolectric.buildActivity(MagazineRouterActivity.class, start).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("89", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
        // Written as a negated conjunction so it passes both when no dialog was ever created and
        // when one exists but is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
