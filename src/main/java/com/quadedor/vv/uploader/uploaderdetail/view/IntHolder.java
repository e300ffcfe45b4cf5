/*
 * Mutable wrapper around a single int, so its value can be shared and changed.
 */
package com.quadedor.vv.uploader.uploaderdetail.view;

public final class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
