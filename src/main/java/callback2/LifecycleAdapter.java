/*
 * Gives every LifecycleListener callback an empty body, so subclasses override only the events
 * they need.
 */
package callback2;

import android.os.Bundle;

public abstract class LifecycleAdapter implements LifecycleListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onSaveState(Bundle bundle) {
    }

    @Override
    public void onStop() {
    }
}
