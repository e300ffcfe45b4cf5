/*
 * Wraps ExoPlayer's AdaptiveTrackSelection so that one setting, the buffer needed before quality
 * is raised, can be chosen per player. Every other adaptation parameter keeps the library default.
 * CustomFactory builds selections through the package-private constructor and keeps the latest one
 * for getTrackSelection.
 */
package com.vivo.playersdk.player.custom;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The player's adaptive track selection over the served ExoPlayer's; IMediaPlayer hands it out
 * where the player has one.
 */
public class CustomTrackSelection extends AdaptiveTrackSelection {

    public CustomTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter) {
        super(group, tracks, bandwidthMeter);
    }

    CustomTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter,
                         long minDurationForQualityIncreaseMs, List<AdaptationCheckpoint> adaptationCheckpoints) {
        // Only minDurationForQualityIncreaseMs and the checkpoints differ from the library
        // defaults, and timing uses the system clock.
        super(group, tracks, type, bandwidthMeter, minDurationForQualityIncreaseMs,
                DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS, DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
                DEFAULT_MAX_WIDTH_TO_DISCARD, DEFAULT_MAX_HEIGHT_TO_DISCARD, DEFAULT_BANDWIDTH_FRACTION,
                DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE, adaptationCheckpoints, Clock.DEFAULT);
    }

    /**
     * Builds CustomTrackSelections that raise quality only after minDurationMs of buffer (the
     * served defaults otherwise) and keeps the last one built.
     */
    public static class CustomFactory extends AdaptiveTrackSelection.Factory {
        private final long minDurationMs;
        /**
         * Volatile so that getTrackSelection, from any thread, sees the last selection built; it
         * is null until the first build.
         */
        private volatile CustomTrackSelection trackSelection;

        public CustomFactory(int minDurationMs) {
            // A value of 0 or less falls back to the library default, so CustomFactory(0) and
            // CustomFactory(-5) behave alike.
            this.minDurationMs = minDurationMs > 0 ? minDurationMs : DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS;
        }

        public CustomTrackSelection getTrackSelection() {
            return trackSelection;
        }

        @Override
        protected AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, int[] tracks, int type,
                BandwidthMeter bandwidthMeter, ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint> adaptationCheckpoints) {
            // Each build overwrites the stored selection, so when several adaptive selections are
            // built, only the last one is returned by getTrackSelection.
            trackSelection = new CustomTrackSelection(group, tracks, type, bandwidthMeter, minDurationMs, adaptationCheckpoints);
            return trackSelection;
        }
    }
}
