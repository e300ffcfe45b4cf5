/*
 * Single-method callback that is handed a boolean through onChange.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage;

public interface ImmersedStyleListener {

    void onChange(boolean show);
}
