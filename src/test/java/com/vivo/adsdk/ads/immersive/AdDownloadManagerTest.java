/*
 * Downloads a small file from a local test server through the ad download manager, then checks the
 * finished record. It expects the same id, status 200, full progress, saved contents equal to what
 * was served, and the same download found by package name.
 */
package com.vivo.adsdk.ads.immersive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.adsdk.ads.api.download.browser.BrowserDownloadData;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadManagerTest {

    @Test
    public void adAppDownloadReachesItsCallbackAndIsFoundByPackage() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("/apk/game.apk", "{\"apk\":\"bytes\"}");
            AdDownloadInfo info = new AdDownloadInfo();
            info.downloadUrl = server.getUrl() + "/apk/game.apk";
            info.packageName = "com.example.game";
            // done is a one-slot array so the anonymous callback can write to it. The latch opens
            // on either an error or the first info update, whichever comes first.
            final DownloadInfo[] done = new DownloadInfo[1];
            final CountDownLatch latch = new CountDownLatch(1);
            long id = AdDownloadManager.startDownload(info, new DownloadCallback() {
                public void onDownloadStart() { }
                public void onDownloadError(int errCode) { latch.countDown(); }
                public void onDownloadProgress(long current, long total) { }
                public void onDownloadInfoUpdate(DownloadInfo dinfo) { done[0] = dinfo; latch.countDown(); }
                public void onDownloadPause() { }
                public void onDownloadStateChanged(int state) { }
            });
            // Waits up to ten seconds. If the error callback opened the latch, done[0] stays null
            // and the next line fails with a NullPointerException.
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            assertEquals(id, done[0].getId());
            assertEquals(200, done[0].getStatus());
            assertEquals("a finished download is at 100%", 100, new BrowserDownloadData(done[0]).getProgress());
            assertEquals("{\"apk\":\"bytes\"}", new String(Files.readAllBytes(new File(done[0].getFileName()).toPath()), "UTF-8"));
            assertEquals(id, AdDownloadManager.getDownloadInfoByPkgName("com.example.game").getId());
        } finally {
            server.stop();
        }
    }
}
