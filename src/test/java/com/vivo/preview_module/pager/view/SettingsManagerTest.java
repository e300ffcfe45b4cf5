package com.vivo.preview_module.pager.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import service.router.BundleBuilder;

/** The preview process reads the switches the settings screen stored in the magazine service (operation 6201). */
@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    private static void setProcess(String name) throws Exception {
        ShadowApplication.setProcessName(name);
        Field cached = CommonUtil2.class.getDeclaredField("mProcessName");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @After
    public void backToTheMainProcess() throws Exception {
        setProcess("com.vivo.magazine");
        WallpaperHost.setWallpaper(null);
        SettingsManager.getInstance().reset();
    }

    @Test
    public void previewReadsTheAutoPlaySwitchThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        Intent bind = new Intent().setClassName(app, MagazineService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, MagazineService.class), service.onBind(bind));
        IMagazineService binder = (IMagazineService) service.onBind(bind).queryLocalInterface("com.vivo.magazine.IMagazineService");

        // the settings screen turns auto play off (MagazineSettings' operation 1100); the preview's reader defaults to on
        boolean autoPlay = false;
        binder.updateSettings(new BundleBuilder(1100).putBoolean("value", autoPlay).putString("key_caller", "settings").build());
        for (int i = 0; i < 50 && ServiceSettings.getInstance().isAutoPlayEnabled() != autoPlay; i++) {
            Thread.sleep(100);
        }

        // the preview process binds its shared delegate, as its screens do, and asks its settings manager
        setProcess("com.vivo.magazine:preview");
        SettingsManager.getInstance().reset();
        WallpaperHost.setWallpaper(new MagazineServiceDelegate2(app, true, true, null));
        ShadowLooper.idleMainLooper();
        assertEquals(autoPlay, ServiceSettings.getInstance().isAutoPlayEnabled());

        assertEquals(autoPlay, SettingsManager.getInstance().isRecommendEnabled());
    }
}
