/*
 * Drives UpdatingActivity inside a started Phone environment, handing it a stub IDownloader as a
 * binder in the launch extras; each onAllDownloadCompleted state is appended to results. One test
 * removes the active network and expects the no-network dialog and state 3; the other serves an
 * empty list, then two wallpapers from Phone.server, and checks the toast, the activity finishing,
 * the rows in t_imgs and the recorded states. answer builds the wallpapers answer and downloaded
 * polls the content provider; both are public static.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.magazine.IDownloader;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import com.vivo.magazine.start.Phone;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.dialogs.NoNetworkDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The user's wallpaper update: the page asks the magazine service for new wallpapers, says what came of it and closes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdatingActivityTest {

    /**
     * JUnit makes a new instance per test, so each test sees only its own states; the second
     * test's two starts append here in order.
     */
    private final List<Integer> results = new ArrayList<>();

    /** The Intent the recommended wallpapers page builds (InstantUpdateController). */
    private UpdatingActivity start(Application app) {
        IDownloader caller = new IDownloader.DownloaderStub() {
            @Override public void onDownloadStart(int total) { }
            @Override public void onOneDownloadCompleted() { }
            // Only the final state is recorded; the other callbacks do nothing.
            @Override public void onAllDownloadCompleted(int state) { results.add(state); }
            @Override public void onTaskCancel() { }
            @Override public void onDownloadFailed() { }
        };
        Bundle extras = new Bundle();
        // The listener goes in as a binder inside a nested Bundle, which is itself put under
        // wall_using_bundle.
        extras.putBinder("wall_using_listener", caller.asBinder());
        Intent intent = new Intent(app, UpdatingActivity.class).putExtra("from", "settings").putExtra("wall_using_bundle", extras);
        return Robolectric.buildActivity(UpdatingActivity.class, intent).setup().get();
    }

    @Test
    public void withoutANetworkSaysSoAndEndsTheCallersWait() throws Exception {
        Application app = Phone.start(UpdatingActivity.class.getName(), null, true);
        // A null active network makes ConnectivityManager report the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        UpdatingActivity activity = start(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof NoNetworkDialog);
        // Exactly one state, 3, reached the caller for the offline case.
        assertEquals(List.of(3), results);
    }

    /** An imgs/v4.do answer of the wallpapers' server listing the given wallpapers, their pictures on the same server. */
    public static String answer(MagazineServer server, String... ids) throws Exception {
        StringBuilder list = new StringBuilder();
        for (String id : ids) {
            // A 9 by 16 JPEG whose first pixel comes from the id's hash, so different ids usually
            // give different bytes and thus different MD5 sums.
            BufferedImage image = new BufferedImage(9, 16, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, id.hashCode());
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", jpeg);
            byte[] picture = jpeg.toByteArray();
            // Served at /imgs/ID.jpg, the same path written into url_img below.
            server.putBytes("/imgs/" + id + ".jpg", picture);
            StringBuilder md5 = new StringBuilder();
            // Hex MD5 of the exact bytes served, two lowercase digits per byte, sent as imgMd5.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(picture)) {
                md5.append(String.format("%02x", b));
            }
            // A comma goes before every entry but the first; type, title pattern and empty endTime
            // are the same for each entry.
            list.append(list.length() == 0 ? "" : ",").append("{\"img_id\":\"").append(id).append("\",\"title\":\"Title ")
                    .append(id).append("\",\"type_id\":\"2\",\"type_name\":\"Nature\",\"url_img\":\"").append(server.getUrl())
                    .append("/imgs/").append(id).append(".jpg\",\"imgMd5\":\"").append(md5).append("\",\"endTime\":\"\"}");
        }
        return "{\"stat\":200,\"msg\":\"ok\",\"algName\":\"alg-1\",\"resList\":[" + list + "]}";
    }

    /** How many of the wallpapers t_imgs holds as downloaded, once the service's download is over (up to ten seconds). */
    public static int downloaded(Application app, int expected, String... ids) throws Exception {
        // -1 never equals an expected count, so the loop runs at least once.
        int count = -1;
        // Up to 100 rounds of 50 ms sleep plus 100 ms of main-looper time, each querying t_imgs
        // through the provider for rows among the ids with down_status 1, until that count equals
        // expected.
        for (int i = 0; i < 100 && count != expected; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // One placeholder per id: for two ids, "?," repeated once plus "?" gives "?,?".
            try (Cursor cursor = app.getContentResolver().query(MagazineContentProvider.imgsUri, new String[]{"img_id"},
                    "down_status = 1 and img_id in (" + "?,".repeat(ids.length - 1) + "?)", ids, null)) {
                count = cursor.getCount();
            }
        }
        for (int i = 0; i < 20; i++) { // the page's result and close, and its end of the download state to the service
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Returns the last count seen, which differs from expected if the polling ran out.
        return count;
    }

    @Test
    public void downloadsTheNewWallpapersAndSaysWhenNoneIsNew() throws Exception {
        // Starts the phone with a fresh temporary directory; Phone.server then answers the
        // wallpaper list path.
        Application app = Phone.start(UpdatingActivity.class.getName(), Files.createTempDirectory("server").toFile(), true);
        // An empty resList means nothing is new, so the first start should end with the no-update
        // toast.
        Phone.server.put("/balance/magazine/imgs/v4.do", "{\"stat\":200,\"msg\":\"ok\",\"resList\":[]}");
        UpdatingActivity activity = start(app);
        // With expected 0 and no up-1 row yet, the first poll matches, so this mainly runs the 20
        // follow-up rounds for the toast and close.
        downloaded(app, 0, "up-1");
        assertEquals(app.getString(R.string.msg_no_update), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        Phone.server.put("/balance/magazine/imgs/v4.do", answer(Phone.server, "up-1", "up-2"));
        activity = start(app);
        // Both pictures must be stored as downloaded, the count reaching 2 within the polling.
        assertEquals(2, downloaded(app, 2, "up-1", "up-2"));
        // Each expected request entry is the picture path followed by a space.
        assertTrue(Phone.server.getRequests().containsAll(List.of("imgs/up-1.jpg ", "imgs/up-2.jpg ")));
        // the phone is on mobile data: the first update says it went over mobile data (IgnoreMobileDataCheckStrategy)
        assertEquals(app.getString(com.vivo.base_library.R.string.vivo_magazine_allow_data_net_not_wifi_tip),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // One state per start, in order: 0 for the start with nothing new, 1 for the start that
        // downloaded two wallpapers.
        assertEquals(List.of(0, 1), results);
    }
}
