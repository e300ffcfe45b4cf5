/*
 * Four lifecycle callbacks; create and state saving each receive a Bundle.
 */
package callback2;

import android.os.Bundle;

public interface LifecycleListener {
    void onStart();

    void onCreate(Bundle bundle);

    void onSaveState(Bundle bundle);

    void onStop();
}
