/*
 * Allows exposure reporting exactly when the area's isExpandAllowed does.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;

public final class PlayableChecker implements ExposeAdapter.ExposeChecker {

    final AggregationCardArea area;

    public PlayableChecker(AggregationCardArea area) {
        this.area = area;
    }

    @Override
    public final boolean canExpose() {
        return area.isExpandAllowed();
    }
}
