/*
 * On each start, requests a performance lock through the InstallManager singleton, reports its
 * result code as install status, then finishes unless already finishing.
 */
package com.vivo.installer;

import android.app.Activity;
import android.util.Log;

public class SuperActivity extends Activity {
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("SuperActivity", "onStart");
        int resultCode = InstallManager.getInstance().acquirePerfLock();
        Log.d("SuperActivity", "requestAgain：" + resultCode);
        InstallManager.getInstance().setInstallStatus(resultCode);
        if (!isFinishing()) {
            finish();
        }
    }
}
