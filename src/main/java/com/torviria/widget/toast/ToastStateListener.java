/*
 * Callback pair notified when a toast is shown and when it is dismissed.
 */
package com.torviria.widget.toast;

public interface ToastStateListener {
    void onShow();

    void onDismiss();

}
