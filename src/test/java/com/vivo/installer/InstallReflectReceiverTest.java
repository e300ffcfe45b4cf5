/*
 * Calls InstallReflectReceiver.onReceive directly twice: once with a success status Intent that
 * names a package and carries the installKey extra, and once with a null Intent. It then counts
 * the logs under the receiver's tag and expects no errors and exactly one warning across both
 * calls.
 */
package com.vivo.installer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The package installer's status Intent reaches the receiver, which handles it without an error. */
@RunWith(RobolectricTestRunner.class)
public class InstallReflectReceiverTest {

    @Test
    public void handlesInstallStatus() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallReflectReceiver.class)
                .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, "com.example.app")
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                .putExtra(InstallReflectReceiver.installKey, "k1");
        // A new receiver instance is used for each call, as the system creates one per broadcast.
        new InstallReflectReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        // The null Intent must be handled without throwing.
        new InstallReflectReceiver().onReceive(RuntimeEnvironment.getApplication(), null);

        // ShadowLog keeps every log of the test, so these counts cover both calls.
        long errors = ShadowLog.getLogsForTag("MS-InstallReflectReceiver").stream()
                .filter(item -> item.type == Log.ERROR).count();
        long warnings = ShadowLog.getLogsForTag("MS-InstallReflectReceiver").stream()
                .filter(item -> item.type == Log.WARN).count();
        assertEquals(0, errors);
        assertEquals(1, warnings);
    }
}
