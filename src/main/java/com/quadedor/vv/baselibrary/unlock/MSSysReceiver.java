package com.quadedor.vv.baselibrary.unlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Registered while the lock screen shows the video settings dialog: the screen going off hides
 * the dialog, so the unlock listener is told it is no longer visible.
 */
public class MSSysReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            return;
        }
        VideoLog.debug("MSSysReceiver", "ACTION_SCREEN_OFF");
        IUnlockListener listener = UnlockManager.getInstance().unlockListener;
        if (listener != null) {
            listener.onVisibleChanged(false);
        }
    }
}
