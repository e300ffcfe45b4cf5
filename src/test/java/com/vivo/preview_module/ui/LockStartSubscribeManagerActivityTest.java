/*
 * Marks the device as provisioned and stores the network consent before anything opens. It serves
 * two categories and an empty collections answer from a local MagazineServer. It then opens the
 * categories page by component with from = 4, as the lock screen's guide does. The test expects no
 * dialog, the classify fragment in content_layout, the no-data message, a sub-classify child
 * fragment, and both category names. The server is stopped in the finally block.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.frament.SubscribeManagerClassifyFragment;
import com.vivo.preview_module.ui.frament.SubscribeManagerSubClassifyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import permission.NetPermissionHelper;

/** The lock screen's guide opens the categories page, which with the consent given shows its categories at once;
 * a category whose collections the server answers empty shows the no-data message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class LockStartSubscribeManagerActivityTest {

    @Test
    public void withConsentShowsTheCategoriesAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes DEVICE_PROVISIONED as 1 before the global settings manager's keys are
        // unregistered.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app,
                Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        // The consent is stored before the activity starts, which is what the no-dialog check
        // below relies on.
        NetPermissionHelper.updateSpPermission(app, true, false, "test");
        MagazineServer server = MagazineServer.start(null);
        try {
            // The endpoint paths are shared with SubscribeManagerActivityTest, so both tests
            // answer the same requests.
            server.put(SubscribeManagerActivityTest.CATEGORIES,
                    "{\"stat\":200,\"data\":[{\"id\":\"3\",\"name\":\"Animals\"},{\"id\":\"4\",\"name\":\"Space\"}]}");
            // An empty data list with total 0 and hasNext false is the answer that should lead to
            // the no-data message.
            server.put(SubscribeManagerActivityTest.COLLECTIONS, "{\"stat\":200,\"hasNext\":false,\"total\":0,\"data\":[]}");
            // The Intent DrameLinGuideController.jump builds.
            Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(),
                    "com.vivo.preview_module.ui.LockStartSubscribeManagerActivity")).putExtra("from", 4);
            LockStartSubscribeManagerActivity activity =
                    Robolectric.buildActivity(LockStartSubscribeManagerActivity.class, intent).setup().get();
            // Draining the main looper lets the activity's startup work and fragment commits run
            // before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            // Passes either when no dialog was ever created or when the latest one is not showing.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            Fragment classify = activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
            assertTrue(classify instanceof SubscribeManagerClassifyFragment);
            View root = activity.getWindow().getDecorView();
            String noData = app.getString(R.string.vivo_magazine_subscribe_no_data);
            // Waits until the no-data message is drawn, because the collections answer arrives
            // asynchronously.
            SubscribeManagerActivityTest.waitFor(() -> ScreenShots.shows(root, noData));
            // The screenshot is taken only after the wait, so it includes the no-data message.
            ScreenShots.render(activity, "LockStartSubscribeManagerActivity");
            // The sub-classify fragment lives in the classify fragment's child manager, not the
            // activity's manager.
            assertTrue(classify.getChildFragmentManager().findFragmentById(R.id.fragment_layout)
                    instanceof SubscribeManagerSubClassifyFragment);
            assertTrue(ScreenShots.shows(root, "Animals"));
            assertTrue(ScreenShots.shows(root, "Space"));
            assertTrue(ScreenShots.shows(root, noData));
        } finally {
            // Stopping here frees the server even when an assertion above has thrown.
            server.stop();
        }
    }
}
