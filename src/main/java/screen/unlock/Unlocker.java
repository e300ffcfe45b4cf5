/*
 * Contract for lock-screen backends: report keyguard and unlock state, and accept a possibly null
 * CancellableTask in unLock.
 */
package screen.unlock;

import androidx.annotation.Nullable;

public interface Unlocker {
    boolean isKeyguardShowing();

    boolean isUnlocked();

    void unLock(@Nullable CancellableTask cancellableTask);
}
