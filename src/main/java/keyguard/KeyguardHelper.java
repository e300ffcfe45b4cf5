package keyguard;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import com.vivo.base_library.utils.LogUtils;

import app.magazine.activity.ActivityStackManager;

/**
 * Runs an action once the keyguard is out of the way: at once when it is not locked, else after
 * the system has dismissed it over the most recently created activity (which is shown over the
 * lock screen). Nothing runs when the user leaves the lock screen up.
 */
public class KeyguardHelper {
    private static final String TAG = "KeyguardHelper";
    private static final KeyguardHelper INSTANCE = new KeyguardHelper();

    public static KeyguardHelper getInstance() {
        return INSTANCE;
    }

    public void dismissKeyguard(final Runnable action) {
        Activity activity = ActivityStackManager.getInstance().getLastCreatedActivity();
        KeyguardManager keyguardManager = activity == null ? null
                : (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null || !keyguardManager.isKeyguardLocked()) {
            action.run();
            return;
        }
        keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                action.run();
            }

            @Override
            public void onDismissCancelled() {
                LogUtils.i(TAG, "dismiss cancelled");
            }
        });
    }
}
