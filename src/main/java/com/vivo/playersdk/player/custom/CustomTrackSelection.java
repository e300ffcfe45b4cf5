package com.vivo.playersdk.player.custom;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * The player's adaptive track selection over the served ExoPlayer's; IMediaPlayer hands it out
 * where the player has one.
 */
public class CustomTrackSelection extends AdaptiveTrackSelection {

    public CustomTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter) {
        super(group, tracks, bandwidthMeter);
    }
}
