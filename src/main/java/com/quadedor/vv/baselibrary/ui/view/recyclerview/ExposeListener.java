/*
 * Receives each batch of exposed items that ExposeAdapter flushes.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import java.util.List;

public interface ExposeListener {
    void onExpose(List data);
}
