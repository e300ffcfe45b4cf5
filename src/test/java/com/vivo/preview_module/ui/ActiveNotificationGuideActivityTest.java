/*
 * Starts a real MagazineService and makes the application's bindService to it return its binder.
 * It then opens the notification guide with an ActiveNotification extra carrying a title,
 * description and two image names. The test checks that the description is drawn and the guide
 * text is hidden. It clicks enable and expects the activity to finish. Last, it waits up to about
 * 5 s for the service to write user_action into the custom_settings preferences, then checks that
 * recommendation_enable was stored as true.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.vivo.base_library.beans.ActiveNotification;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The guide that the active notification opens shows its description; enabling turns the recommendations on and closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class ActiveNotificationGuideActivityTest {

    @Test
    public void showsTheNotificationsGuideAndEnableTurnsTheRecommendationsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate, so its binder is ready before any bind is
        // answered.
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        // Every bindService call aimed at this component now gets this binder, which is how the
        // activity's enable action reaches the running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MagazineService.class),
                service.onBind(new Intent()));
        ActiveNotification notification = new ActiveNotification();
        notification.setNotificationTitle("New wallpapers");
        notification.setDescription("Fresh wallpapers on your lock screen every day");
        notification.setDisplayImageList(Arrays.asList("a.jpg", "b.jpg"));
        // The explicit component and the "active_notification_info" extra are what the activity
        // reads its notification from; without the extra there would be no description to show.
        Intent intent = new Intent().setComponent(new ComponentName("com.vivo.magazine",
                "com.vivo.preview_module.ui.ActiveNotificationGuideActivity")).putExtra("active_notification_info", notification);
        ActiveNotificationGuideActivity activity = Robolectric.buildActivity(ActiveNotificationGuideActivity.class, intent).setup().get();
        // Draining the main looper runs work posted while the activity starts, before anything is
        // drawn or checked.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenShots.render(activity, "ActiveNotificationGuideActivity");
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenShots.shows(root, "Fresh wallpapers on your lock screen every day"));
        assertFalse(activity.findViewById(R.id.guide_text).isShown());

        activity.findViewById(R.id.notification_guide_enable).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The service stores the user's choice on its worker thread.
        SharedPreferences settings = StorageContextUtils.getStorageContext(app).getSharedPreferences("custom_settings", 0);
        // user_action is polled as the sign that the worker has written; after 100 × 50 ms the
        // loop gives up quietly and the assertion below fails.
        for (int i = 0; i < 100 && !settings.getBoolean("user_action", false); i++) {
            Thread.sleep(50);
        }
        assertTrue(settings.getBoolean("recommendation_enable", false));
    }
}
