/*
 * Handles taps on the "more" image. A tap within 100 ms of the last accepted one, timed through
 * the area's shared lastClickTime, is dropped. Otherwise, if the area has a clickCallback, a trace
 * is reported and the item, aggregation flag and episode number are forwarded.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import android.view.View;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

public final class CardClickListener implements View.OnClickListener {

    final AggregationCardArea area;
    final SmallVideoDetailPageItem item;
    final boolean flag;
    final int position;

    public CardClickListener(AggregationCardArea area, SmallVideoDetailPageItem item, boolean flag, int position) {
        this.area = area;
        this.item = item;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The timestamp updates on every accepted tap, even when no callback is set.
        if (System.currentTimeMillis() - area.lastClickTime > 100) {
            area.lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        if (area.clickCallback != null) {
            area.reportTrace("004|092|01|203", item);
            area.clickCallback.onMoreItemClick(item, flag, position);
        }
    }
}
