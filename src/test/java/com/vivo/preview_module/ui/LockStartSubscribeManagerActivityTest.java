package com.vivo.preview_module.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.frament.SubscribeManagerClassifyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import permission.NetPermissionHelper;

/** The lock screen's guide opens the categories page, which with the consent given shows its categories at once. */
@RunWith(RobolectricTestRunner.class)
public class LockStartSubscribeManagerActivityTest {

    @Test
    public void withConsentShowsTheCategoriesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app,
                Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        NetPermissionHelper.updateSpPermission(app, true, false, "test");
        // The Intent DrameLinGuideController.jump builds.
        Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(),
                "com.vivo.preview_module.ui.LockStartSubscribeManagerActivity")).putExtra("from", 4);
        LockStartSubscribeManagerActivity activity =
                Robolectric.buildActivity(LockStartSubscribeManagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout)
                instanceof SubscribeManagerClassifyFragment);
    }
}
