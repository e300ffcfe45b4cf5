/*
 * Single-method contract for views and holders that can be recycled.
 */
package com.vivo.base_library.views.wallpaper;

public interface Recyclable {
    void recycle();
}
