/*
 * Initialises RemoteDownloadManager with only a context and registers a DownloadListener that
 * records status changes as name:status. It cancels downloads for a package that is not installed
 * and for one the package manager reports installed. It expects status 0 for the first and 4 for
 * the second, in call order. The listener is removed before the assertion, so every status counted
 * was reported during the cancel calls.
 */
package com.vivo.game.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.game.downloader.info.VInitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import p8.DownloadListener;

@RunWith(RobolectricTestRunner.class)
public class RemoteDownloadManagerTest {

    @Test
    public void withoutGameCenterStatusComesFromInstallState() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // installPackage makes the package manager know this name, so only com.example.installed
        // reads as installed.
        shadowOf(context.getPackageManager()).installPackage(installed);
        List<String> seen = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onProgress(String pkgName, float progress) {
            }

            @Override
            public void onStatusChanged(String pkgName, int status) {
                seen.add(pkgName + ":" + status);
            }
        };
        RemoteDownloadManager.INSTANCE.init(new VInitConfig.Builder().context(context).build());
        RemoteDownloadManager.INSTANCE.registerCallback(listener);
        RemoteDownloadManager.INSTANCE.cancelDownload("com.example.game");
        RemoteDownloadManager.INSTANCE.cancelDownload("com.example.installed");
        // The manager is the single INSTANCE, so the listener is removed to keep it out of other
        // tests.
        RemoteDownloadManager.INSTANCE.unregisterCallback(listener);

        assertEquals(Arrays.asList("com.example.game:0", "com.example.installed:4"), seen);
    }
}
