/*
 * Runnable that UgcSharePopupView posts with a 200 ms delay so the popup title is announced once
 * the view is laid out.
 */
package com.quadedor.vv.share;

import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

final class SharePopupAccessibilityRunnable implements Runnable {
    final UgcSharePopupView popupView;
    final TextView targetView;


    SharePopupAccessibilityRunnable(UgcSharePopupView popupView, TextView targetView) {
        this.popupView = popupView;
        this.targetView = targetView;
    }

    @Override
    public final void run() {
        // The target may be null, in which case nothing is sent.
        if (this.targetView != null) {
            // A hover-enter event makes a screen reader announce the title.
            this.targetView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }
}
