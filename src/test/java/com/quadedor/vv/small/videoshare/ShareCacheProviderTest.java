/*
 * Turns on the share-cache switch in the shared config and registers video v1's metadata with the
 * share cache. It then writes a player cache file and its ".des" descriptor and passes both to the
 * share cache for module "com.kaixinkan.ugc.video". Next it polls the content provider's
 * small_video list until v1 appears with its title. Finally it reads the file back through the
 * provider by cache key, video id and querywhat=video.
 */
package com.quadedor.vv.small.videoshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.UgcVideoShareCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

/**
 * A video the player cached is shared: another app lists it through the provider and reads its
 * bytes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCacheProviderTest {

    @Test
    public void servesTheVideoThePlayerCached() throws Exception {
        UgcSdkConfigOutput config = new UgcSdkConfigOutput();
        config.shareCacheSwitch = 1;
        // The config object is installed on the singleton, so every later lookup in this test sees
        // shareCacheSwitch set to 1.
        MagazineConfig.getInstance().config = config;
        OnlineVideo video = new OnlineVideo();
        video.videoId = "v1";
        video.title = "Cats at play";
        video.hostSource = "1";
        // The title given here, "Cats at play", is what the list query is later checked for.
        UgcVideoShareCache.getInstance().cacheVideos(Collections.singletonList(video));
        // The player's cache file of the video and its segment descriptor.
        File played = new File(RuntimeEnvironment.getApplication().getCacheDir(), "played");
        byte[] bytes = "video bytes".getBytes();
        Files.write(played.toPath(), bytes);
        // The descriptor's path is the cache file's path plus ".des", here the cache directory's
        // "played.des".
        Files.write(new File(played.getPath() + ".des").toPath(), "des".getBytes());
        ShareVideoCache.getInstance("com.kaixinkan.ugc.video")
                .cacheVideo(6, "v1", played.getPath(), Collections.singletonMap("cache_key", "k1"));

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String list = "";
        // Up to 100 rounds of 50 ms plus a main-looper idle, about five seconds, until the first
        // column of the first row mentions v1.
        for (int i = 0; i < 100 && !list.contains("v1"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor cursor = resolver.query(Uri.parse(
                    "content://com.vivo.magazine.sharevideo/?videotype=small_video"), null, null, null, null)) {
                cursor.moveToFirst();
                list = cursor.getString(0);
            }
        }
        assertTrue(list, list.contains("\"code\":1") && list.contains("Cats at play"));
        // Left open: closing a ParcelFileDescriptor under Robolectric on JDK 17 needs java.io opened.
        InputStream in = resolver.openInputStream(Uri.parse("content://com.vivo.magazine.sharevideo/"
                + "?cachekey=com.kaixinkan.ugc.video&videoid=v1&querywhat=video"));
        // The stream must yield exactly the 11 bytes of "video bytes" written to the cache file.
        assertArrayEquals(bytes, in.readAllBytes());
    }
}
