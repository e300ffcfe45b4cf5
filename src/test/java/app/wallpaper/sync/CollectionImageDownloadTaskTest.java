/*
 * Exercises the subscribed-collection image download of MagazineService against a local
 * MagazineServer. Each test sets the provisioning and lock-screen setup flags, mounts emulated
 * external storage with all-files access, and serves a small byte array. It also inserts an image
 * row for collection 7 whose collection_spliced_image_url points at that server. Calling
 * startSubscribeDownloadTask with "7" downloads into the append-image folder, which the tests poll
 * on disk. The second test also seeds that folder, to check that a file of a collection with no
 * stored row is deleted while the file of collection 7 stays.
 */
package app.wallpaper.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A subscribed collection the preview asks for has its collection image downloaded from the server into the collection image folder. */
@RunWith(RobolectricTestRunner.class)
public class CollectionImageDownloadTaskTest {

    @Test
    public void downloadsTheCollectionsImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        // the user gave the app the all-files access it asks for
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Fails early if the storage setup gives getDownloadDir no folder, rather than later as a
        // timeout in the poll.
        assertFalse(TextUtils.isEmpty(WallpaperFileUtils.getDownloadDir(app)));
        // The server is stopped in the finally block, so a failed assertion still shuts it down.
        MagazineServer server = MagazineServer.start(null);
        try {
            // The saved file is compared byte for byte with this array, so the download must store
            // the served bytes unchanged.
            byte[] image = {(byte) 0xFF, (byte) 0xD8, 3, 1, 4};
            server.putBytes("/img/collection-7.jpg", image);
            ContentValues row = new ContentValues();
            row.put("img_id", "c7-1");
            row.put("title", "Harbour");
            row.put("down_status", 0);
            row.put("img_type", 0);
            row.put("del_flag", 0);
            // collection_id 7 matches the id string passed to startSubscribeDownloadTask. The
            // saved file's name carries it after collection_append_image_.
            row.put("collection_id", 7);
            row.put("collection_spliced_image_url", server.getUrl() + "/img/collection-7.jpg");
            app.getContentResolver().insert(MagazineContentProvider.imgsUri, row);
            MagazineService service = Robolectric.buildService(MagazineService.class).create().get();

            // The task runs asynchronously. Its result is found only by polling the folder below.
            IMagazineService.Stub.asInterface(service.onBind(new Intent())).startSubscribeDownloadTask("7");
            File[] saved = null;
            // Images land in the append-image folder, which is separate from the download folder
            // checked above.
            File dir = new File(WallpaperFileUtils.getAppendImageDir(app));
            // Each pass sleeps 100 ms and then idles the main looper so posted steps of the task
            // run. The loop stops as soon as one matching file appears, or after 50 passes.
            for (int i = 0; i < 50 && (saved == null || saved.length == 0); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                // The part of the name after collection_append_image_7_ varies, so only the prefix
                // and the .jpg ending are matched.
                saved = dir.listFiles((d, name) -> name.startsWith("collection_append_image_7_") && name.endsWith(".jpg"));
            }
            // Exactly one matching file is required, so a second save of the same image would fail
            // here.
            assertTrue(dir + " holds nothing", saved != null && saved.length == 1);
            assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void cleanupKeepsImagesOfStoredCollectionsAndRemovesTheRest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MagazineServer server = MagazineServer.start(null);
        try {
            server.putBytes("/img/collection-7.jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, 3, 1, 4});
            ContentValues row = new ContentValues();
            row.put("img_id", "c7-1");
            row.put("title", "Harbour");
            row.put("down_status", 0);
            row.put("img_type", 0);
            row.put("del_flag", 0);
            row.put("collection_id", 7);
            row.put("collection_spliced_image_url", server.getUrl() + "/img/collection-7.jpg");
            app.getContentResolver().insert(MagazineContentProvider.imgsUri, row);
            // an image saved earlier for collection 7, which is still stored, and one for
            // collection 9, which no longer is
            File dir = new File(WallpaperFileUtils.getAppendImageDir(app));
            // mkdirs runs only when the folder is missing. The test fails if the folder cannot be
            // made, because the seeded files need it.
            assertTrue(dir.isDirectory() || dir.mkdirs());
            File kept = new File(dir, "collection_append_image_7_0a1b.jpg");
            // Collection 9 has no row in the database, while collection 7 has the row inserted
            // above.
            File stale = new File(dir, "collection_append_image_9_2c3d.jpg");
            Files.write(kept.toPath(), new byte[]{1, 2});
            Files.write(stale.toPath(), new byte[]{3, 4});
            MagazineService service = Robolectric.buildService(MagazineService.class).create().get();

            IMagazineService.Stub.asInterface(service.onBind(new Intent())).startSubscribeDownloadTask("7");
            File[] saved = null;
            // The seeded kept file is excluded by name, so the poll waits for the freshly
            // downloaded image instead of ending at once.
            for (int i = 0; i < 50 && (saved == null || saved.length == 0); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                saved = dir.listFiles((d, name) -> name.startsWith("collection_append_image_7_") && !name.equals(kept.getName()) && name.endsWith(".jpg"));
            }
            assertTrue(dir + " holds no new image", saved != null && saved.length == 1);
            // These checks run once the new image exists. By then the collection-7 file must
            // remain and the collection-9 file must be gone.
            assertTrue(kept + " was deleted", kept.exists());
            assertFalse(stale + " was kept", stale.exists());
        } finally {
            server.stop();
        }
    }
}
