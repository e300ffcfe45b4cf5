/*
 * Callback receiving an object, a boolean flag and two float scroll values.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage;

public interface ScrollProgressListener {
    void onProgressChanged(Object object, boolean toScrollTopPage, float countScroll, float percent);
}
