package com.quadedor.vv.small.slidetab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for volume broadcasts and notifies a {@link SlideTabListener}.
 */
public class VolumeReceiver extends BroadcastReceiver {

    public SlideTabListener callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The callback is optional; a broadcast that arrives before one is set is dropped.
        if (null != this.callback) {
            this.callback.onVolumeChanged();
        }
    }
}
