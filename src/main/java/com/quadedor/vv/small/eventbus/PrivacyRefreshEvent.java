/*
 * Carries a video's id and its new privacy status as a plain bus event; both fields are public and
 * mutable.
 */
package com.quadedor.vv.small.eventbus;

/** A video's privacy status changed elsewhere. */
public class PrivacyRefreshEvent {
    public String videoId;
    public int privacyStatus;

    public PrivacyRefreshEvent(String videoId, int privacyStatus) {
        this.videoId = videoId;
        this.privacyStatus = privacyStatus;
    }
}
