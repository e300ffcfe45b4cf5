/*
 * Tests the forced wallpaper update in MagazineService. A local MagazineServer answers the v4.do
 * list request with one wallpaper and serves that wallpaper's image bytes. Bundle 5106 carries an
 * IDownloader listener and update_wallpaper_scene 1 into updateSettings, which starts the sync in
 * the background. The test polls for the stored wallpaper by id, then checks its title and type
 * name. It also checks that a request logged by the server held typeIds.
 */
package app.wallpaper.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.base_library.beans.ScreenImg;
import com.vivo.base_library.collection.SaveImageHelperKt;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.IDownloader;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.service_module.MagazineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import service.router.BundleBuilder;

/** The update screen's forced update asks the server for a wallpaper list and stores what it answers. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSyncTaskTest {

    @Test
    public void storesTheWallpapersTheServerLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        MagazineServer server = MagazineServer.start(null);
        try {
            server.putBytes("/img/sv-1.jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 7});
            // The reply has stat 200 and one resList entry whose url_img points back at this
            // server, so the image download also stays local.
            server.put("/balance/magazine/imgs/v4.do", "{\"stat\":200,\"msg\":\"ok\",\"algName\":\"alg-3\",\"resList\":[{"
                    + "\"img_id\":\"sv-1\",\"title\":\"Dunes\",\"content\":\"Sand at dusk\",\"type_id\":\"2\",\"type_name\":\"Nature\","
                    + "\"url_img\":\"" + server.getUrl() + "/img/sv-1.jpg\",\"endTime\":\"\"}]}");
            MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
            // queryLocalInterface returns the in-process implementation, so calls reach the
            // service directly without parcelling.
            IMagazineService binder = (IMagazineService) service.onBind(new Intent())
                    .queryLocalInterface("com.vivo.magazine.IMagazineService");
            List<Integer> results = new ArrayList<>();
            IDownloader caller = new IDownloader.DownloaderStub() {
                @Override public void onDownloadStart(int total) { }
                @Override public void onOneDownloadCompleted() { }
                @Override public void onAllDownloadCompleted(int state) { results.add(state); }
                @Override public void onTaskCancel() { }
                @Override public void onDownloadFailed() { }
            };
            // The listener travels as its binder inside the bundle, next to the scene value 1.
            binder.updateSettings(new BundleBuilder(5106).putBinder("listener", caller.asBinder())
                    .putInt("update_wallpaper_scene", 1).build());

            // Polls up to 200 × 50 ms = 10 s, idling the main looper first on each pass, until the
            // wallpaper with id sv-1 is stored.
            for (int i = 0; i < 200 && SaveImageHelperKt.getScreenImgById("sv-1") == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            ScreenImg stored = SaveImageHelperKt.getScreenImgById("sv-1");
            // If the poll ran out, stored is null and this line fails with a NullPointerException
            // rather than a mismatch.
            assertEquals("Dunes", stored.getTitle());
            assertEquals("Nature", stored.getTypeName());
            // Each logged request is read as its path without the leading slash, a space, and the
            // JSON body. The check wants a v4.do request whose body holds a typeIds field.
            assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("balance/magazine/imgs/v4.do {") && r.contains("\"typeIds\"")));
        } finally {
            server.stop();
        }
    }
}
