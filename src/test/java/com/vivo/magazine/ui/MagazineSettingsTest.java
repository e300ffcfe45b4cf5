package com.vivo.magazine.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.vivo.magazine.service_module.MagazineService;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The wallpaper-setting action opens the settings screen, which shows its list once the service is bound. */
@RunWith(RobolectricTestRunner.class)
public class MagazineSettingsTest {

    @Test
    public void showsTheSettingsListOnceTheServiceConnects() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, MagazineService.class);
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(new Intent()));

        Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting").setPackage(app.getPackageName());
        MagazineSettings activity = Robolectric.buildActivity(MagazineSettings.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<View> titles = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(titles,
                activity.getString(R.string.vivo_magazine_text_setting), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(titles.isEmpty());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settings_container)
                instanceof SettingsContentFragment);
    }
}
