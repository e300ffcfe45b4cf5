/*
 * Opens the uploader page of the helper's video when a touch point falls outside the given view,
 * then returns the interface's default canHandle result.
 */
package com.quadedor.vv.note.ui.toolbar;

import android.view.View;

import com.quadedor.vv.online.listener.TouchFilter;

public final class OutsideTapListener implements TouchFilter {
    final UgcNoteToolbarHelper helper;
    final View view;

    public OutsideTapListener(UgcNoteToolbarHelper helper, View view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public final boolean canHandleTouch(float f, float f2) {
        // The point is tested against the view's on-screen bounds with inclusive edges, so a point
        // exactly on an edge counts as inside.
        if (!UgcNoteToolbarHelper.isPointInView(view, f, f2)) {
            UgcNoteToolbarHelper.jumpToUploaderDetail(helper.context, helper.video);
        }
        return TouchFilter.super.canHandle();
    }
}
