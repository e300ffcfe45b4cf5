package com.vivo.popcorn.mp4;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** MovieProxy reads the movie's seed from the server on a thread of its own. */
@RunWith(RobolectricTestRunner.class)
public class MovieProxyTest {

    @Test
    public void seedServerDownEndsTheWaitForSegments() throws Exception {
        // a port that nothing listens on: the seed's connection is refused
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        MovieProxy proxy = new MovieProxy(
                new ServerSeedSource("http://127.0.0.1:" + port + "/seed", "com.vivo.popcorn"), null, null);

        FutureTask<Integer> count = new FutureTask<>(proxy::getSegmentCount);
        Thread player = new Thread(count);
        player.setDaemon(true);
        player.start();
        assertEquals(Integer.valueOf(0), count.get(10, TimeUnit.SECONDS));
    }
}
