/*
 * Receives visibility and enabled-state changes for the slide, one boolean each.
 */
package com.quadedor.vv.small.slideworks;

public interface SlideWorksCallback {

    void setSlideVisible(boolean isVisible);

    void setSlideEnabled(boolean isEnabled);
}
