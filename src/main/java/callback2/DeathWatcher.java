/*
 * Forwards a binder death notice to a DeathListener. The constructor only stores the binder, so
 * registering this recipient with linkToDeath is left to the caller.
 */
package callback2;

import android.os.IBinder;

/**
 * Binder 死亡监听器封装类。
 * binder 断开时解除死亡监听，并通知 {@link DeathListener}。
 */
public class DeathWatcher implements IBinder.DeathRecipient {
    private IBinder binder;
    private DeathListener listener;

    public DeathWatcher(IBinder binder, DeathListener listener) {
        this.binder = binder;
        this.listener = listener;
    }

    public void setListener(DeathListener listener) {
        this.listener = listener;
    }

    @Override
    public void binderDied() {
        if (binder != null) {
            binder.unlinkToDeath(this, 0);
        }
        if (listener != null) {
            listener.onDeath();
        }
        // Clearing both fields turns any repeated death call into a no-op.
        listener = null;
        binder = null;
    }
}
