package com.vivo.reportsdk;

/**
 * Hears a tracked ad view's exposure: counted as exposed, each tracking check, and tracking stopped.
 */
public interface ExposureEventListener {
    void onExposureSuccess();

    void onTrack();

    void onStop();
}
