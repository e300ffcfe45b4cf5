package com.quadedor.vv.small.eventbus;

/**
 * Posted when the video pages' fragment is shown, hidden or paged: the hash of the Activity that
 * holds it (subscribers in other Activities ignore it), whether it is visible and whether the right
 * (uploader) page is the one showing.
 */
public class FragmentVisibilityEvent {

    private final int targetId;

    public boolean visible;

    public boolean isRightPage;

    public FragmentVisibilityEvent(int targetId) {
        this.targetId = targetId;
    }

    public int getTargetId() {
        return targetId;
    }
}
