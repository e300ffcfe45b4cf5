package com.vivo.preview_module.pager.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import com.vivo.magazine.start.Phone;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import service.router.BundleBuilder;

/** The preview process reads the switches the settings screen stored in the magazine service (operation 6201). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsManagerTest {

    @After
    public void clearTheSharedService() {
        WallpaperHost.setWallpaper(null);
        SettingsManager.getInstance().reset();
    }

    @Test
    public void previewReadsTheAutoPlaySwitchThroughTheService() throws Exception {
        Application app = Phone.start(PreviewActivity.class.getName(), null, false); // the preview's process
        // the settings screen's side, bound to the magazine service that the phone creates
        IBinder[] bound = new IBinder[1];
        app.bindService(new Intent().setClassName(app, MagazineService.class.getName()), new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder service) { bound[0] = service; }
            @Override public void onServiceDisconnected(ComponentName name) { }
        }, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        IMagazineService binder = (IMagazineService) bound[0].queryLocalInterface("com.vivo.magazine.IMagazineService");

        // the settings screen turns auto play off (MagazineSettings' operation 1100); the preview's reader defaults to on
        boolean autoPlay = false;
        binder.updateSettings(new BundleBuilder(1100).putBoolean("value", autoPlay).putString("key_caller", "settings").build());
        for (int i = 0; i < 50 && ServiceSettings.getInstance().isAutoPlayEnabled() != autoPlay; i++) {
            Thread.sleep(100);
        }

        // the preview binds its shared delegate, as its screens do, and asks its settings manager
        SettingsManager.getInstance().reset();
        WallpaperHost.setWallpaper(new MagazineServiceDelegate2(app, true, true, null));
        ShadowLooper.idleMainLooper();
        assertEquals(autoPlay, ServiceSettings.getInstance().isAutoPlayEnabled());

        assertEquals(autoPlay, SettingsManager.getInstance().isRecommendEnabled());
    }

    @Test
    public void anotherProcessReadsItThroughTheSharedRouter() throws Exception {
        Phone.start(null, null, false); // the main process, where the settings manager reads remotely
        RemoteSettings settings = new RemoteSettings();
        settings.isRecommendEnabled(); // the first read asks the service, which answers once bound
        ShadowLooper.idleMainLooper();
        // auto play is off on this phone until its user turns it on; the reader defaults to on
        assertEquals(false, settings.isRecommendEnabled());
    }
}
