package com.quadedor.vv.small.slideworks;

/**
 * Told by SlideWorksPresenter when its panel of the uploader's works is loaded or its close state
 * changes.
 */
public interface SlideCallback {
    /** @param closed whether the slide panel is closed now */
    void onSlideCloseChanged(boolean closed);

    /** @param hasData whether the panel has works to show */
    void onSlideLoaded(boolean hasData);
}
