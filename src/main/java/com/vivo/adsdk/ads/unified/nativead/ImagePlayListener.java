/*
 * Single-method callback; implementers receive onImageCompletion with no arguments.
 */
package com.vivo.adsdk.ads.unified.nativead;

public interface ImagePlayListener {

    void onImageCompletion();

}
