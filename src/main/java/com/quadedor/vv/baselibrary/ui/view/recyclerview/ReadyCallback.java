/*
 * Callback whose single onReady method does nothing unless overridden.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

public interface ReadyCallback {
    default void onReady() {

    }
}
