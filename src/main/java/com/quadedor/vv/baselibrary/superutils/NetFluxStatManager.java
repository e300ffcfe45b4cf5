/*
 * Times keyed network requests: addStatItem stores a start time per key in a shared map, and
 * finishStatItem removes it and logs a NetOptionBean holding the body size and elapsed
 * milliseconds. Both methods lock the single instance, and a key must be added before it can be
 * finished.
 */
package com.quadedor.vv.baselibrary.superutils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.NetOptionBean;

import java.util.concurrent.ConcurrentHashMap;

// Collects statistics on network traffic: remembers when a request started and computes its duration.
public class NetFluxStatManager {
    private static volatile NetFluxStatManager instance;
    /**
     * Maps each pending key to its start time as a Long.
     */
    private final ConcurrentHashMap startTimes = new ConcurrentHashMap<>();
    private boolean notified = false;

    private NetFluxStatManager() {
    }

    public static NetFluxStatManager getInstance() {
        if (instance == null) {
            synchronized (NetFluxStatManager.class) {
                if (instance == null) {
                    instance = new NetFluxStatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keys that were never added, or were already finished, are ignored. For example, a start of
     * 1000 and a finish at 1250 gives 250 ms, and removing the key lets it be added again.
     */
    public final synchronized void finishStatItem(String key, int size) {
        if (!startTimes.containsKey(key)) {
            return;
        }
        NetOptionBean netOptionBean = new NetOptionBean(key, size);
        netOptionBean.responseBodySize = size;
        netOptionBean.durationTime = System.currentTimeMillis() - (Long) startTimes.get(key);
        startTimes.remove(key);
        notified = true;
        VideoLog.i("NetFluxStatManager", "notifyNetLoader netOptionBean:" + netOptionBean.toString());
    }

    public final synchronized void addStatItem(String key, long start) {
        // A key that is already pending keeps its first start time.
        if (startTimes.containsKey(key)) {
            return;
        }
        startTimes.put(key, Long.valueOf(start));
        VideoLog.i("NetFluxStatManager", "addNetFluxStatItem key:" + key);
    }
}
