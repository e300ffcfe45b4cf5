package com.quadedor.vv.online.widget.recyclerview;

/**
 * Told when the signed-in user follows or unfollows an uploader, so a list showing that uploader's
 * items can update them.
 */
public interface FollowStateListener {
    void onFollowStateChanged(String userId, int followStatus);
}
