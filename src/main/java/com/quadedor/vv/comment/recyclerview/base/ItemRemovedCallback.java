/*
 * Callback that receives the position of an item that has been removed.
 */
package com.quadedor.vv.comment.recyclerview.base;

public interface ItemRemovedCallback {
    void onItemRemoved(int position);
}
