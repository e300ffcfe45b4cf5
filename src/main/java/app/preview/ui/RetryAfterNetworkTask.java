/*
 * Unlock-gated task that, when run, asks the listener's no-network dialog to open network settings
 * for the listener's activity.
 */
package app.preview.ui;

import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;

class RetryAfterNetworkTask extends BaseLimitUnlockEvent {
    final NoNetworkDialogListener listener;

    RetryAfterNetworkTask(NoNetworkDialogListener listener, int i) {
        super(i);
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.launchNetworkSettings(listener.activity);
    }
}
