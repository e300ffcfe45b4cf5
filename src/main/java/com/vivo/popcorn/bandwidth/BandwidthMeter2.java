package com.vivo.popcorn.bandwidth;

/**
 * A bandwidth metre tracks the current network speed of the local device
 */
public interface BandwidthMeter2 {


    /**
     * Add a new sample
     * @param sample
     */
    void addSample(BandwidthSample sample);

    /**
     * Get the current estimated bandwidth rate of the device(bit/s)
     * @return the rate
     */
    long getBitrateEstimate();

    /**
     * A single sample of bandwidth data
     */
    class BandwidthSample {
        /**
         * Must be greater than 0 for the sample to affect the estimate.
         */
        public long elapsedMs;
        public long bytes;

        public BandwidthSample(long elapsedMs, long bytes) {
            this.elapsedMs = elapsedMs;
            this.bytes = bytes;
        }
    }
}
