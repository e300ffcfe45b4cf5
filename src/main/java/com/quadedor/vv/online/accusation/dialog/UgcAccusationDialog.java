/*
 * Dialog that closes itself when an IndexEventR arrives on the default EventBus or when its
 * AccusationCloseListener callback fires. It subscribes in onCreate and unsubscribes in dismiss,
 * so each show and dismiss cycle pairs one registration with one removal.
 */
package com.quadedor.vv.online.accusation.dialog;

import android.app.Dialog;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.online.accusation.AccusationCloseListener;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.event.IndexEventR;

public class UgcAccusationDialog extends Dialog implements AccusationCloseListener {

    protected UgcAccusationDialog() {
        super(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The isRegistered check makes a second dismiss harmless. Unregistering stops further
        // events from reaching a closed dialog.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR event) {
        dismiss();
    }

    @Override
    public void onCloseDialog() {
        // Closing through this callback goes through the same dismiss path, so the EventBus
        // subscription is removed as well.
        dismiss();
    }
}
