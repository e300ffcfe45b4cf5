package com.quadedor.vv.baselibrary.event;

/**
 * Posted when the user's actions on a video (like, collect, follow) changed what the recommender is told.
 */
public final class AlgActionChangedEvent {
}
