/*
 * Checks that network requests waiting for a thread are taken in order of their requested
 * priority, lowest first. Four blocking requests are submitted, and the test waits until all four
 * have started. Six more requests, with priorities 5, 1, 4, 0, 3, 2, are then submitted. Releasing
 * only the first blocker lets the queued requests run one after another, each recording its
 * priority, and the recorded list must come out sorted.
 */
package com.vivo.adsdk.vivohttp;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolManagerTest {

    @Test
    public void requestsQueuedBehindBusyThreadsRunInPriorityOrder() throws Exception {
        ThreadPoolManager pool = ThreadPoolManager.getInstance();
        CountDownLatch started = new CountDownLatch(4), first = new CountDownLatch(1), rest = new CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            CountDownLatch gate = i == 0 ? first : rest;
            // The first blocker waits on its own latch and the other three share one, so the first
            // can be released alone. Each blocker waits at most 5 s.
            pool.submitNetwork(request(0, () -> { started.countDown(); return gate.await(5, TimeUnit.SECONDS); }), null);
        }
        // All four blockers must be running before the prioritised requests are submitted.
        started.await(5, TimeUnit.SECONDS);
        List<Integer> ran = Collections.synchronizedList(new ArrayList<>());
        List<Future<Boolean>> queued = new ArrayList<>();
        for (int priority : new int[]{5, 1, 4, 0, 3, 2}) {
            queued.add(pool.submitNetwork(request(priority, () -> ran.add(priority)), null));
        }
        first.countDown();
        // Waits for each queued future in turn, at most 5 s apiece, before the remaining blockers
        // are released.
        for (Future<Boolean> f : queued) f.get(5, TimeUnit.SECONDS);
        rest.countDown();
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), ran);
    }

    /**
     * Wraps a callable in a Request with the given priority. If the callable throws, call returns
     * null. parseNetworkResponse just returns null, since these requests do their work in call.
     */
    private static Request<Boolean> request(int priority, Callable<Boolean> work) {
        return new Request<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    return work.call();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public Boolean parseNetworkResponse(int code, InputStream in, Map<String, String> headers) {
                return null;
            }
        }.setRequestedPriority(priority);
    }
}
