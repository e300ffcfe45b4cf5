/*
 * Callback contract that receives a count when a like is added or removed.
 */
package com.quadedor.vv.online.like;

public interface LikeCallback {
    void onLikeAdded(int count);

    void onLikeRemoved(int count);
}
