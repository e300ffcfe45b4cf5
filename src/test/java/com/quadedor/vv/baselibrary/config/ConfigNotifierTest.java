package com.quadedor.vv.baselibrary.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnTestActivity;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A config load reaches the module's config fetcher as a load: it asks again for the list config the server did not give. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConfigNotifierTest {

    /** The list config requests the server got, waiting up to ten seconds for the given number. */
    private static long listConfigRequests(MagazineServer server, int expected) throws Exception {
        long count = 0;
        for (int i = 0; i < 200 && count < expected; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            count = server.getRequests().stream().filter(r -> r.startsWith("api/list/config")).count();
        }
        return count;
    }

    @Test
    public void configLoadAsksAgainForTheListConfig() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // The phone: the module's process, its user having agreed to go online; the server has no list config.
            Phone.start(UgcSdkDoubleColumnTestActivity.class.getName(), null, true);
            assertEquals(1, listConfigRequests(server, 1));

            ConfigNotifier.notifyConfigLoaded();

            assertEquals(2, listConfigRequests(server, 2));
        } finally {
            server.stop();
        }
    }
}
