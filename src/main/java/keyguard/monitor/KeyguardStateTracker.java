/*
 * Holds one process-wide record of a lock-screen dismissal, built from command bundles and read
 * back as report parameters. handleKeyguardCommand stores fields by command code: 1 sets the
 * source, 2 marks a report pending and records whether the popup showed, 3 records the unlock
 * result, and 101 stores a nested params bundle. consumeReport allows one report per pending mark,
 * and takeReportParams turns the fields into strings.
 */
package keyguard.monitor;

import android.app.KeyguardManager;
import android.os.Bundle;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class KeyguardStateTracker {
    private static final String LOG_TAG = "a";


    /**
     * Read outside the lock; volatile so another thread sees only a fully built instance.
     */
    private static volatile KeyguardStateTracker instance;
    private int keyguardFrom;
    private int unlockResult = 0;
    private int popupShown = 0;
    private final AtomicBoolean reportPending = new AtomicBoolean(false);
    private KeyguardManager keyguardManager;
    private Bundle pendingParams;

    private KeyguardStateTracker() {
        // The manager may be null, in which case both lock queries return false instead of
        // throwing.
        keyguardManager = AppContextHolder.getApplication().getSystemService(KeyguardManager.class);
    }

    public static KeyguardStateTracker getInstance() {
        if (instance == null) {
            synchronized (KeyguardStateTracker.class) {
                if (instance == null) {
                    instance = new KeyguardStateTracker();
                }
            }
        }

        return instance;
    }

    private void setUnlockResult(boolean z) {
        this.unlockResult = z ? 1 : 0;
    }

    private void setPopupShown(boolean z) {
        this.popupShown = z ? 1 : 0;
    }

    private void setKeyguardFrom(int i) {
        this.keyguardFrom = i;
        LogUtils2.debug(LOG_TAG, "setKeyguardFrom: " + i);
    }

    private void markReportPending() {
        this.reportPending.set(true);
    }

    public boolean isDeviceLocked() {
        return keyguardManager != null && keyguardManager.isDeviceLocked();
    }

    public boolean isKeyguardSecure() {
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public boolean consumeReport(Bundle bundle) {
        // All three must hold: the bundle carries command 3, command 1 set a nonzero source, and a
        // mark is pending. compareAndSet clears the mark, so two calls after one command 2 return
        // true only once. The bundle must be non-null, since there is no check here.
        return bundle.getInt("keyguard_report_cmd") == 3 && keyguardFrom != 0 && reportPending.compareAndSet(true, false);
    }

    public Map<String, String> takeReportParams() {
        Map<String, String> params = new HashMap<>();
        params.put("exp_type", String.valueOf(this.keyguardFrom));
        params.put("unlock_res", String.valueOf(this.unlockResult));
        params.put("unlock_popup_show", String.valueOf(this.popupShown));
        // popupShown is not reset, so it keeps its value until the next command 2. Example:
        // commands 1 (from 2), 2 (dismiss true) and 3 (result true) give exp_type "2", unlock_res
        // "1", unlock_popup_show "1".
        keyguardFrom = 0;
        unlockResult = 0;
        return params;
    }

    public Bundle takePendingParams(){
        if (pendingParams == null) {
            return null;
        }
        // The bundle is handed out once; later calls return null until command 101 stores another.
        Bundle ret = pendingParams;
        pendingParams = null;
        return ret;
    }

    public void handleKeyguardCommand(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing key reads as 0, so a bundle without a command matches no branch and is only
        // logged.
        int command = bundle.getInt("keyguard_report_cmd");
        LogUtils2.info(LOG_TAG, "updateOperation: " + bundle.toString());
        if (command == 1) {
            setKeyguardFrom(bundle.getInt("keyguard_from"));
        } else if (command == 2) {
            markReportPending();
            setPopupShown(bundle.getBoolean("keyguard_dismiss_keyguard"));
        } else if (command == 3) {
            setUnlockResult(bundle.getBoolean("keyguard_dismiss_result"));
        } else if (command == 101) {
            try {
                // If reading the nested bundle throws, the error is logged and pendingParams keeps
                // its earlier value.
                pendingParams = bundle.getBundle("params");
            } catch (Exception e) {
                LogUtils2.error(LOG_TAG, "updateOperation: " + e);
            }
        }
    }
}
