/*
 * Calls SaveImageHelper.saveWallpaperInfoToDb through runBlocking twice: first for a wallpaper
 * whose image the local server serves, then for one whose image it does not. The first save must
 * return true and leave a ScreenImg row with the title and a file in the unlock directory holding
 * the served bytes. The second save must return false and leave no path. Before any save, the
 * worker looper is idled, external storage is mounted and the all-files permission is granted.
 */
package com.vivo.base_library.collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.vivo.base_library.beans.ScreenImg;
import com.vivo.base_library.utils.StorageUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** A wallpaper the user keeps from the preview is stored in the gallery's table with its downloaded file. */
@RunWith(RobolectricTestRunner.class)
public class SaveImageHelperTest {

    /**
     * The suspend function is called from a lambda that passes on the continuation runBlocking
     * supplies, so the Java test waits for it. Its result comes back as a plain Object.
     */
    private static Object save(BaseWallpaperInfo info) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> SaveImageHelper.INSTANCE.saveWallpaperInfoToDb(app, info, continuation));
    }

    /**
     * Sets only the id, the image url and a title built from the id, which the stored row's title
     * is later checked against.
     */
    private static BaseWallpaperInfo wallpaper(String id, String url) {
        BaseWallpaperInfo info = new BaseWallpaperInfo();
        info.imageId = id;
        info.url = url;
        info.title = "Lake " + id;
        return info;
    }

    @Test
    public void storesTheWallpaperAndItsImageAndRefusesOneWhoseImageCantBeFetched() throws Exception {
        // the app has started (its worker is done) when the user gives the preview the all-files access it asks for
        shadowOf(ThreadDispatcher.getInstance().getWorkLooper()).idle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MagazineServer server = MagazineServer.start(null);
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A real 4 by 6 PNG is encoded, so the served bytes form a valid image and the saved
            // file can be compared with them byte for byte.
            ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", png);
            byte[] image = png.toByteArray();
            server.putBytes("/img/kept-1.png", image);
            assertEquals(true, save(wallpaper("kept-1", server.getUrl() + "/img/kept-1.png")));

            ScreenImg saved = SaveImageHelperKt.getScreenImgById("kept-1");
            assertEquals("Lake kept-1", saved.getTitle());
            // in the magazine's folder on the external storage
            assertEquals(StorageUtils.getUnlockDir(RuntimeEnvironment.getApplication()), new File(saved.getPath()).getParentFile());
            // The stored file must match the served bytes exactly.
            assertArrayEquals(image, Files.readAllBytes(new File(saved.getPath()).toPath()));

            // Nothing is put at this path on the server, so the download fails and the save is
            // expected to return false.
            assertEquals(false, save(wallpaper("gone-2", server.getUrl() + "/img/gone-2.png")));
            // The lookup still returns an object for the refused id, but its path is null.
            assertEquals(null, SaveImageHelperKt.getScreenImgById("gone-2").getPath());
        } finally {
            server.stop();
        }
    }
}
