/*
 * A dialog that dismisses itself either through the close-listener callback or when an IndexEventR
 * reaches one of its event bus handlers on the main thread. It registers with the default EventBus
 * in onCreate and unregisters in onDismiss.
 */
package com.quadedor.vv.online.accusation.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.quadedor.vv.online.accusation.AccusationCloseListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.event.IndexEventR;

public class UgcCommentAccusationDialog extends Dialog implements AccusationCloseListener, DialogInterface.OnDismissListener {

    protected UgcCommentAccusationDialog() {
        super(null);
    }

    @Override
    public void onCloseDialog() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a repeated onCreate from registering the same object twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Both handlers receive the same IndexEventR, so dismiss is called twice for one event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcCommentAccusationDialog(IndexEventR event) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Checked first so that a repeated dismiss does nothing here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR uiModeChangeEvent) {
        dismiss();
    }
}
