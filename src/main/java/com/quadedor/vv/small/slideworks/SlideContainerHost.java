package com.quadedor.vv.small.slideworks;

import android.app.Activity;

/**
 * The page fragment that hosts a SlideWorksPresenter: its activity, the slide bar and the slide
 * state the presenter hands back.
 */
public interface SlideContainerHost {
    Activity getHostActivity();

    void setSlideBarVisible(boolean visible);

    void updateSlideState(boolean open, boolean animated, boolean forceRefresh);
}
