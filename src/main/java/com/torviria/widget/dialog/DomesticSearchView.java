package com.torviria.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * The dialog's listener helper: while the dialog's window is attached it registers the dialog for
 * configuration and memory callbacks; the app's cancel, dismiss and show listeners pass unchanged.
 */
class DomesticSearchView {

    private final VDialog dialog;
    private boolean attached;

    DomesticSearchView(VDialog dialog) {
        this.dialog = dialog;
    }

    /** Registers the dialog's component callbacks until its window goes away. */
    void attachListeners() {
        View decor = dialog.getWindow() == null ? null : dialog.getWindow().getDecorView();
        if (decor == null || attached) {
            return;
        }
        attached = true;
        dialog.getContext().registerComponentCallbacks(dialog);
        decor.getViewTreeObserver().addOnWindowAttachListener(new android.view.ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
            }

            @Override
            public void onWindowDetached() {
                decor.getViewTreeObserver().removeOnWindowAttachListener(this);
                dialog.getContext().unregisterComponentCallbacks(dialog);
                attached = false;
            }
        });
    }

    /** The app's listeners reach the dialog as they are given. */
    static DialogInterface.OnCancelListener wrapOnCancelListener(DialogInterface.OnCancelListener listener) {
        return listener;
    }

    static DialogInterface.OnDismissListener wrapOnDismissListener(DialogInterface.OnDismissListener listener) {
        return listener;
    }

    static DialogInterface.OnShowListener wrapOnShowListener(DialogInterface.OnShowListener listener) {
        return listener;
    }
}
