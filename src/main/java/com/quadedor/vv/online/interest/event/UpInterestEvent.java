/*
 * Carries one uploader's follow-state change over the event bus: the new followed flag, whether
 * the request succeeded and, for the requester form, who asked for it.
 */
package com.quadedor.vv.online.interest.event;

public final class UpInterestEvent {
    public String upId;

    public boolean interested;

    public boolean opSuccess;

    public int requesterId;

    public int position = -1;

    public UpInterestEvent(String upId, boolean isInterest, boolean opSuccess) {
        this.upId = upId;
        this.interested = isInterest;
        this.opSuccess = opSuccess;
    }

    /**
     * This form always marks the operation as successful. The other form leaves requesterId at 0.
     * CommonInterestView compares requesterId with its own hashCode to tell whether the change was
     * its own request.
     */
    public UpInterestEvent(int requesterId, String upId, boolean isInterest) {
        this(upId, isInterest, true);
        this.requesterId = requesterId;
    }

    @Override
    public String toString() {
        return "UpInterestEvent{" + "mUpId='" + upId + '\'' + ", mInterested=" + interested
                + ", mOpSuccess=" + opSuccess + '}';
    }
}
