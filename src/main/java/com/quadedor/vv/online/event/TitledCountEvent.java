/*
 * Event pairing a label with a count, both set by the constructor.
 */
package com.quadedor.vv.online.event;

public final class TitledCountEvent {

    public String label;
    public int count;

    public TitledCountEvent(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
