/*
 * Turns transfer samples into a bitrate estimate. Each sample with positive duration adds its bits
 * per second to a SlidingPercentile, weighted by the square root of its bytes. The estimate
 * becomes the weighted median once the running totals reach 2000 ms or 512 KiB. Until then it
 * stays at the initial value, -1 by default.
 */
package com.vivo.popcorn.bandwidth;

import com.vivo.mediabase.LogEx;

public final class DefaultBandwidthMeter implements BandwidthMeter2 {

    private static final String TAG = "DefaultBandwidthMeter";

    private static final int ELAPSED_MILLIS_FOR_ESTIMATE = 2000;
    private static final int BYTES_TRANSFERRED_FOR_ESTIMATE = 512 * 1024;

    private final SlidingPercentile slidingPercentile;
    private long bitrateEstimate;

    private long totalElapsedMs;
    private long totalBytes;

    public DefaultBandwidthMeter() {
        // ELAPSED_MILLIS_FOR_ESTIMATE doubles here as the percentile weight cap, so retained
        // samples sum to at most 2000.
        this(ELAPSED_MILLIS_FOR_ESTIMATE, /* initialBitrateEstimate= */ -1);
    }

    /**
     * @param maxWeight is the maximum weight of sliding percentile
     * @param initialBitrateEstimate
     */
    public DefaultBandwidthMeter(int maxWeight, long initialBitrateEstimate) {
        slidingPercentile = new SlidingPercentile(maxWeight);
        bitrateEstimate = initialBitrateEstimate;
    }

    @Override
    public synchronized void addSample(BandwidthSample sample) {
        if (sample == null) return;
        totalElapsedMs += sample.elapsedMs;
        totalBytes += sample.bytes;
        if(sample.elapsedMs > 0) {
            // Integer division happens before the float conversion. Example: 100000 bytes over 400
            // ms gives 100000 * 8000 / 400 = 2000000 bit/s, stored with weight 316.
            float bitsPerSecond = sample.bytes * 8000 / sample.elapsedMs;
            slidingPercentile.addSample((int)Math.sqrt(sample.bytes), bitsPerSecond);
            // The totals are never reset, so after the threshold is first reached every later
            // positive-duration sample refreshes the estimate.
            if (totalElapsedMs >= ELAPSED_MILLIS_FOR_ESTIMATE|| totalBytes >= BYTES_TRANSFERRED_FOR_ESTIMATE) {
                bitrateEstimate = (long)slidingPercentile.getPercentile(0.5F);
            }
        }
        LogEx.i(TAG,  " bitrateEstimate = " + bitrateEstimate + "bit/s  speed = " + bitrateEstimate / 8 / 1024 + "kB/s");
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }
}
