package com.quadedor.vv.small.eventbus;

/**
 * Posted to hide the uploader page of an activity once (after the user returns to the feed off the main tab).
 */
public class UploaderHideEvent {
    public final int activityHashCode;
    private boolean hide;

    public UploaderHideEvent(int activityHashCode) {
        this.activityHashCode = activityHashCode;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isHide() {
        return hide;
    }
}
