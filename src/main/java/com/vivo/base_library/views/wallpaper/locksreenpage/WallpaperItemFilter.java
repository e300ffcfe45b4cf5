/*
 * Per-object queries for visibility, label, index and pinned state, plus an availability check on
 * a head flag.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage;

public interface WallpaperItemFilter {

    boolean isVisible(Object object);

    String getLabel(Object object);

    int getIndex(Object object);

    boolean isAvailable(Object headFlag);

    boolean isPinned(Object object);
}
