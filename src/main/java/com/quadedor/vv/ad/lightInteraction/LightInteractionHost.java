/*
 * Lets a host receive a display mode, expose its card listener and take pause state.
 */
package com.quadedor.vv.ad.lightInteraction;

import com.quadedor.vv.ad.listener.AdCardViewListener;

public interface LightInteractionHost {

    void setDisplayMode(int displayMode);

    AdCardViewListener getListener();

    void setPaused(boolean isPaused);
}
