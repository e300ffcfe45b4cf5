/*
 * Lets a host decide whether an episode may be selected and react when one is.
 */
package com.quadedor.vv.aggregation.aggregationepisode;

public interface EpisodeActionListener {
        boolean isEpisodeSelectable();
        void onEpisodeSelected();
}
