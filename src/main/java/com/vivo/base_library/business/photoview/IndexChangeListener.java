/*
 * Callback that receives a single int index when notified of a change.
 */
package com.vivo.base_library.business.photoview;

public interface IndexChangeListener {
    void onIndexChanged(int index);
}
