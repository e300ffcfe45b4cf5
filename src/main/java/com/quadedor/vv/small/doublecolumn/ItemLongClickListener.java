/*
 * Forwards a long press on a card to the binder's view listener. It passes the card's position,
 * data, cover view, root view and the press point in raw screen coordinates.
 */
package com.quadedor.vv.small.doublecolumn;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;

final class ItemLongClickListener implements ViewUtils2.LongPressListener {
    final UgcDoubleColumnVideoBinder binder;
    final int position;
    final UgcSdkDoubleColumnInfo info;
    final ImageView coverView;
    final View rootView;

    @Override
    public final void onLongPressWithView(MotionEvent e, View view) {
        int x;
        int y;
        // A null event is ignored and the listener is not called.
        if (e == null) {
            return;
        }
        VideoLog.info("UgcSdkDoubleColumnVideoItem", "clickViewWithLong" + e.getRawY());
        // The raw coordinates are absolute on screen, not relative to the view, and the cast
        // truncates them. For example, 120.7 becomes 120.
        x = (int) e.getRawX();
        y = (int) e.getRawY();
        if (this.binder.iViewListener != null) {
            this.binder.iViewListener.onViewLongClick(position, info, view.getId(), coverView, 0, rootView, x, y);
        }
    }

    ItemLongClickListener(UgcDoubleColumnVideoBinder binder, int position, UgcSdkDoubleColumnInfo info, ImageView img, View exposeView) {
        this.binder = binder;
        this.position = position;
        this.info = info;
        this.coverView = img;
        this.rootView = exposeView;
    }
}
