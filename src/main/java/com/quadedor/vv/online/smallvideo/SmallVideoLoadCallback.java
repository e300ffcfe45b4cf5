/*
 * Adds a data-loaded hook with the list, index and a toHead flag.
 */
package com.quadedor.vv.online.smallvideo;

import java.util.List;

public interface SmallVideoLoadCallback extends SmallVideoPageCallback {
    void onDataLoaded(List list, int index, boolean toHead);
}
