/*
 * Binds a CompressService created in this process, writes an image file above 5 MiB and runs one
 * Compressor job on it. A latch waits for the result or error callback. The test then checks that
 * progress was reported for one file, that the job was not cancelled, and that the single saved
 * file is smaller than the input.
 */
package com.vivo.magazine.service_module.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A Compressor binds CompressService, which takes an image of 5 MiB or more, reports progress and hands back its path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressorTest {

    @Test
    public void bindsServiceAndScalesLargeImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("com.vivo.magazine", CompressService.class.getName());
        CompressService service = Robolectric.buildService(CompressService.class).create().get();
        // Robolectric answers a bind to this component name with the created service's binder, so
        // Compressor reaches it without a separate process.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));

        File big = new File(app.getFilesDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            Bitmap.createBitmap(1800, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            // 5 << 20 appends 5,242,880 zero bytes after the PNG data, so the file passes 5 MiB
            // whatever the PNG itself compresses to.
            out.write(new byte[5 << 20]);
        }
        ArrayList<String> files = new ArrayList<>();
        files.add(big.getPath());
        final Bundle[] result = new Bundle[1];
        final int[] count = new int[2];
        // Starts true, so the later assert shows that onCompressResult ran and reported not
        // cancelled; the one-slot arrays let the callbacks write results.
        final boolean[] cancelled = {true};
        final CountDownLatch done = new CountDownLatch(1);
        new Compressor(app, new Compressor.OnCompressStateLisneter() {
            public void onCompressCount(int av, int total) { count[0] = av; count[1] = total; }
            public void onCompressResult(Bundle bundle, boolean c) { result[0] = bundle; cancelled[0] = c; done.countDown(); }
            // The error path also releases the latch, so a failure ends the wait early and the
            // asserts after it fail instead.
            public void onCompressError() { done.countDown(); }
        }).startCompress(files, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertFalse(cancelled[0]);
        assertTrue(count[0] > 0);
        assertEquals(1, count[1]);
        ArrayList<String> saved = result[0].getStringArrayList("boudle_save_paths");
        assertEquals(1, saved.size());
        assertTrue(new File(saved.get(0)).isFile());
        assertTrue(new File(saved.get(0)).length() < big.length());
    }
}
