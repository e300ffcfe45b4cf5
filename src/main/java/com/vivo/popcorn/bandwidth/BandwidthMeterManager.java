/*
 * Lazily created singleton holding one BandwidthMeter2, a DefaultBandwidthMeter by default, to
 * which recordSample and getBitrateEstimate forward. The public field can be swapped. While it is
 * null, samples are dropped and the estimate reads 0.
 */
package com.vivo.popcorn.bandwidth;

public class BandwidthMeterManager {
    private volatile static BandwidthMeterManager sInstance = null;

    public BandwidthMeter2 bandwidthMeter;

    public long getBitrateEstimate() {
        if (bandwidthMeter != null) return bandwidthMeter.getBitrateEstimate();
        return 0;
    }

    public void recordSample(BandwidthMeter2.BandwidthSample bandwidthSample) {
        if (bandwidthMeter != null) bandwidthMeter.addSample(bandwidthSample);
    }

    private BandwidthMeterManager() {
        bandwidthMeter = new DefaultBandwidthMeter();
    }

    public static BandwidthMeterManager getInstance() {
        // Double-checked locking. The volatile sInstance lets other threads see the fully
        // constructed instance.
        if (sInstance == null) {
            synchronized (BandwidthMeterManager.class) {
                if (sInstance == null) {
                    sInstance = new BandwidthMeterManager();
                }
            }
        }
        return sInstance;
    }
}
