package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;

import com.quadedor.vv.share.ShareItem;

/**
 * Holds one long-press menu: its host context, the dialog fragment that shows it and the listener
 * that handles its taps.
 */
public class LongClickConfig {

    /** Told when the menu shows, when an item is tapped and when it closes. */
    public interface DialogListener {
        void onDialogShow();

        void onItemClick(ShareItem item);

        void onDialogDismiss();
    }

    public Context context;
    public DialogListener listener;
    public LongClickDialogFragment dialogFragment;

    public LongClickConfig(Context context) {
        this.context = context;
    }
}
