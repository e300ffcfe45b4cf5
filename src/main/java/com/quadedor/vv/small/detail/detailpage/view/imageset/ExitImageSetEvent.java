/*
 * Event that carries an activity hash code, so subscribers can match their own activity.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

public final class ExitImageSetEvent {
    int activityHash;

    public ExitImageSetEvent(int i) {
        this.activityHash = i;
    }
}
