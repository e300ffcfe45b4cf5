package com.vivo.playersdk.player.custom;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

/**
 * The player's track selector: the served DefaultTrackSelector over a CustomTrackSelection.CustomFactory,
 * whose adaptive selections raise quality only after minDuration ms of buffer. The served adaptive
 * selection picks its first track from the bandwidth estimate, so firstChunkLow and initFormat are not
 * applied.
 */
public class CustomTrackSelector extends DefaultTrackSelector {
    private final ExoTrackSelection.Factory trackSelectionFactory;

    public CustomTrackSelector(Context context, boolean firstChunkLow, int initFormat, int minDuration) {
        this(context, new CustomTrackSelection.CustomFactory(minDuration));
    }

    private CustomTrackSelector(Context context, ExoTrackSelection.Factory factory) {
        super(context, factory);
        trackSelectionFactory = factory;
    }

    public ExoTrackSelection.Factory getTrackSelectionFactory() {
        return trackSelectionFactory;
    }
}
