package com.torviria.core.blur;

/** Told how far (0 to 1) the top and bottom bars' blur has come as the content scrolls. */
public interface ScrollBlurCallback {
    void onScrollTopCalculated(float done);

    void onScrollBottomCalculated(float done);
}
