/*
 * Holds one share target's settings; isValid rejects an item whose subId or sortOrder is -1. The
 * three-argument constructor leaves subId at 0, so only its sortOrder can make it invalid.
 */
package com.quadedor.vv.share;

public final class ShareItem {
    public int shareId;

    public int sortOrder;

    public float weight;

    public int subId;

    public String label;

    public boolean selected;

    public String iconName;

    public int priority;

    public boolean enabled;

    public String extraData;

    public ShareItem(int id, int sort, float weight) {
        this.shareId = id;
        this.sortOrder = sort;
        this.weight = weight;
    }

    public ShareItem(int shareId, int sortOrder, int subId, String label, String iconName) {
        this.shareId = shareId;
        this.sortOrder = sortOrder;
        this.subId = subId;
        this.label = label;
        this.iconName = iconName;
        this.extraData = null;
    }

    public final boolean isValid() {
        boolean valid = true;
        if (-1 == subId || -1 == sortOrder) {
            valid = false;
        }

        return valid;
    }
}
