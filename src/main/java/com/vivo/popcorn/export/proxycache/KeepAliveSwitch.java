/*
 * Paces keep-alive attempts for one cached source through a FetchGate. updatePosition moves a
 * position that only goes forward and opens the gate. needsKeepAlive and doKeepAlive act only once
 * the caller's time reaches that position, and each attempt closes the gate and waits on it. The
 * SourceSettings value from getSourceType caps the number of attempts, and getTtl bounds the timed
 * wait. stop marks the switch stopped and opens the gate.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.base.sync.FetchGate;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.export.settings.SourceSettings;

public class KeepAliveSwitch {
    private String uniqueKey;

    private FetchGate probe;

    private long position;

    private SourceSettings config;

    private int failureCount;

    private boolean stopped;

    private String cacheKey;

    public KeepAliveSwitch setConfig(SourceSettings config) {
        this.config = config;
        return this;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public KeepAliveSwitch updatePosition(long position) {
        // Only forward moves count; an equal or smaller position neither changes state nor opens
        // the gate.
        if (position > this.position) {
            this.position = position;
            probe.open();
        }
        return this;
    }

    public boolean needsKeepAlive(long now) {
        // With the default sourceType of 0 this is always false, since failureCount starts at 0
        // and 0 < 0 fails.
        return config != null && !stopped && now >= position
                && failureCount < config.getSourceType();
    }

    public boolean doKeepAlive(long now, boolean forceUseBytes) {
        boolean ok = false;
        if (config == null || stopped || now < position) {
            return false;
        }
        final int maxFailed = config.getSourceType();
        if (failureCount >= maxFailed) {
            stop();
            return false;
        }
        try {
            probe.close();
            if (forceUseBytes) {
                ok = probe.await(config.getTtl());
                // The forced path returns the negation of what the timed wait reports.
                return !ok;
            } else {
                probe.await();
                ok = probe.isOpen();
                return ok;
            }
        } catch (Exception e) {
            Logger.warn("KeepAliveSwitch", e.getMessage(), e);
        } finally {
            // Runs on every path past the guards, whether the attempt succeeds, times out or
            // throws, so failureCount counts attempts. With a limit of 3, the fourth call stops
            // the switch and returns false.
            failureCount++;
        }
        return ok;
    }

    public void stop() {
        stopped = true;
        probe.open();
    }

    public KeepAliveSwitch(String uniqueKey, String cacheKey) {
        this.uniqueKey = uniqueKey;
        this.cacheKey = cacheKey;
        position = 0;
        probe = new FetchGate();
    }

}
