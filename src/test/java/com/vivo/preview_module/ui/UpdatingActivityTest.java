package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.IDownloader;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.preview_module.ui.dialogs.NoNetworkDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Without a network the update page says so and tells its caller the run is over. */
@RunWith(RobolectricTestRunner.class)
public class UpdatingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void consentedAndBound() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app,
                Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MagazineService.class),
                service.onBind(new Intent()));
    }

    /** The Intent the recommended wallpapers page builds (InstantUpdateController). */
    private UpdatingActivity start() {
        IDownloader caller = new IDownloader.DownloaderStub() {
            @Override public void onDownloadStart(int total) { }
            @Override public void onOneDownloadCompleted() { }
            @Override public void onAllDownloadCompleted(int state) { results.add(state); }
            @Override public void onTaskCancel() { }
            @Override public void onDownloadFailed() { }
        };
        Bundle extras = new Bundle();
        extras.putBinder("wall_using_listener", caller.asBinder());
        Intent intent = new Intent(app, UpdatingActivity.class).putExtra("from", "settings").putExtra("wall_using_bundle", extras);
        return Robolectric.buildActivity(UpdatingActivity.class, intent).setup().get();
    }

    @Test
    public void withoutANetworkSaysSoAndEndsTheCallersWait() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        UpdatingActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof NoNetworkDialog);
        assertEquals(List.of(3), results);
    }
}
