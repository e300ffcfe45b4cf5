package com.vivo.preview_module.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.widget.dialog.VDialog;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.frament.SubscribeManagerClassifyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.vivo.base_library.utils.SettingGlobalHolder;

import permission.NetPermissionHelper;

/** Without the network permission the categories page asks first and shows its categories on consent. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeManagerActivityTest {

    @Before
    public void provisioned() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 1);
        // A settings screen started by an earlier test leaves these keys cached in the process-wide wrapper,
        // observed on that test's resolver; this test's process starts without them.
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(RuntimeEnvironment.getApplication(),
                Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
    }

    @Test
    public void consentStoresThePermissionAndShowsTheCategories() {
        SubscribeManagerActivity activity = Robolectric.buildActivity(SubscribeManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout));

        ((VDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NetPermissionHelper.hasPermission());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout)
                instanceof SubscribeManagerClassifyFragment);
    }
}
