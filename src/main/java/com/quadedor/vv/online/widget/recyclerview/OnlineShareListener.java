package com.quadedor.vv.online.widget.recyclerview;

/**
 * Told when the user picks a share target on an item of a video list.
 */
public interface OnlineShareListener {
    /**
     * @param btnName the share target picked
     * @param pos     the item's position in the list
     */
    void onShareClick(String btnName, int pos);
}
