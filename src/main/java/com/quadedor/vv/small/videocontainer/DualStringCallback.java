/*
 * Receives a pair of string updates, primary first, then secondary.
 */
package com.quadedor.vv.small.videocontainer;

public interface DualStringCallback {
    void onPrimaryChanged(String string);
    void onSecondaryChanged(String string);
}
