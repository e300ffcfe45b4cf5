/*
 * The counter starts at 1 and is an AtomicInteger, so threads made concurrently by one factory
 * still get distinct numbers; each new factory starts again at 1.
 */
package com.vivo.adsdk.common.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the ad SDK's pool threads "<name>-<n>".
 */
public class AdThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger(1);

    public AdThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + "-" + count.getAndIncrement());
    }
}
