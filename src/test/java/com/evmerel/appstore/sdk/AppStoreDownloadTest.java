/*
 * Checks the app store SDK's download flow against an in-process AppStoreService. Binding is
 * routed by intent, so the SDK's bind returns the service's binder, and init connects once the
 * main looper is idled. A callback registered for com.example.game records the status and progress
 * events that downloadApp triggers before it returns. From the first connected event on, the list
 * must hold exactly those two events, each with 0.
 */
package com.evmerel.appstore.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evmerel.appstore.AppStoreService;
import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.core.DownloadServerListener;
import com.evmerel.appstore.sdk.core.IDownloadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStoreDownloadTest {

    @Test
    public void downloadRequestDeliversStatusCallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        // This action and package must match the SDK's bind intent, or the shadow routes no binder
        // to it.
        Intent bind = new Intent("com.evmerel.appstore.openinterface.IServiceInterfaceV2").setPackage("com.evmerel.appstore");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.evmerel.appstore", AppStoreService.class.getName()),
                Robolectric.buildService(AppStoreService.class).create().get().onBind(bind));
        List<String> events = new ArrayList<>();
        AppStore.getInstance().init(app, false, new DownloadServerListener() {
            public void onConnected() { events.add("connected"); }
            public void onDisConnected() { events.add("disconnected"); }
        });
        // The service connection is delivered through the main looper, so connected is recorded
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        AppStore.getInstance().registerDownloadCallback("com.example.game", new IDownloadCallback() {
            public void syncPackageStatus(String packageName, int status) { events.add("status " + packageName + " " + status); }
            public void syncPackageStatusBrowser(String packageName, int status, String browserPackage) { }
            public void onPackageStatusChange(int status, DownloadPackageData data) { events.add("progress " + data.mPackageName + " " + status); }
        });
        PackageData game = new PackageData();
        game.mPackageName = "com.example.game";
        // The package has only its name set and null goes as the second argument, yet the call
        // must return 1. No idle follows, so the callbacks must already have run.
        assertEquals(1, AppStore.getInstance().downloadApp(game, null));
        // The connect starts with an unbind, which Robolectric reports as a disconnect.
        assertEquals("[connected, status com.example.game 0, progress com.example.game 0]",
                events.subList(events.indexOf("connected"), events.size()).toString());
    }
}
