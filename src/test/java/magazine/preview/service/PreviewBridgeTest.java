/*
 * A LockScreenHost with one red wallpaper is shown, and MagazinePreview at first reports that no
 * preview is running. PreviewLinker then starts the preview; the started intent is taken from the
 * shadow application and used to build PreviewActivity, whose static keyguardShowing was set to
 * false beforehand. After about a second of sleeping and idling, MagazinePreview must report the
 * preview running and keyguardShowing must be true.
 */
package magazine.preview.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;

import com.vivo.magazine.classloader.PreviewLinker;
import com.vivo.magazine.classloader.communication.preview.MagazinePreview;
import com.vivo.magazine.start.LockScreenHost;
import com.vivo.preview_module.pager.view.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The preview the lock screen opens registers with it: the lock screen's question whether the preview runs is answered, and its keyguard state reaches the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class PreviewBridgeTest {

    @Test
    public void previewOpenedFromTheLockScreenAnswersIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device is marked provisioned before the host is created.
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        LockScreenHost host = new LockScreenHost(app);
        host.putWallpaper("red-1", "Red", Color.RED);
        host.show();
        MagazinePreview lockScreen = MagazinePreview.get(app);
        assertFalse(lockScreen.isPreviewActivityRunning());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the lock screen starts the preview at most once a second
        PreviewLinker.startPreviewActivityInThread(app, false, false);
        // Robolectric records started activities instead of launching them, so the test reads the
        // intent and builds PreviewActivity from it itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // Setting false first means the final true can come only from the state passed in after
        // the activity is created.
        PreviewActivity.keyguardShowing = false;
        Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        // 20 rounds of a 50 ms sleep plus a looper idle, about 1 s, so both the work on other
        // threads and the work posted to the main thread can finish before the checks.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(lockScreen.isPreviewActivityRunning());
        assertTrue(PreviewActivity.keyguardShowing);
    }
}
