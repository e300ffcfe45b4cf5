/*
 * Dialog that dismisses itself when an IndexEventR arrives on the default EventBus. It subscribes
 * in onCreate and unsubscribes in its onDismiss callback.
 */
package com.quadedor.vv.online.accusation.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.event.IndexEventR;

public class UgcAccusationEditDialog extends Dialog implements DialogInterface.OnDismissListener {

    protected UgcAccusationEditDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so that a repeated onCreate does not trigger EventBus's exception for duplicate
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs as a dismiss callback only when this object is installed with
        // setOnDismissListener; the class does not install itself.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR event) {
        dismiss();
    }

}
