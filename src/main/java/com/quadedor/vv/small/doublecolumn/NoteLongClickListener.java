/*
 * Forwards long presses on a note card to the binder's viewListener, with the position, item and
 * views captured at bind time, the item type 5 and the press's raw screen coordinates cut to ints.
 */
package com.quadedor.vv.small.doublecolumn;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;

final class NoteLongClickListener implements ViewUtils2.LongPressListener {    
    final DoubleColumnNoteBinder binder; 
    final int position; 
    final UgcSdkDoubleColumnInfo info;
    final ImageView coverView; 
    final View rootView;

    NoteLongClickListener(DoubleColumnNoteBinder binder, int position, UgcSdkDoubleColumnInfo info, ImageView coverView, View rootView) {
        this.binder = binder; 
        this.position = position; 
        this.info = info;
        this.coverView = coverView; 
        this.rootView = rootView;
    }

    @Override
    public final void onLongPressWithView(MotionEvent event, View view) {
        // A null event carries no coordinates, so the press is dropped without logging or a
        // callback.
        if (event == null) {
            return;
        }
        VideoLog.info("UgcSdkDoubleNotesItem", "clickViewWithLong" + event.getRawY());
        UgcSdkDoubleColumnAdapter.IViewListener listener = this.binder.viewListener;

        if (listener != null) {
            listener.onViewLongClick(this.position, this.info, view.getId(), this.coverView, 5, this.rootView, (int) event.getRawX(), (int) event.getRawY());
        }

    }
}
