/*
 * Sends MagazineService a verification bundle that claims to use a plug-in one version older than
 * the service's own. The same callback is registered five times, with three seconds of main-looper
 * time between tries. The action_update_plugin broadcasts are collected in order by their
 * cmd_updat_plugin extra, and the expected sequence is 4 three times, then 2. The FFPM log is then
 * polled for the 10051_35 fault, which must appear exactly once.
 */
package app.alvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.service_module.MagazineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A lock screen with an outdated plug-in is refused: the service asks for a plug-in update three times, then requests it and records the fault (10051_35) once. */
@RunWith(RobolectricTestRunner.class)
public class FfpmReportHelperTest {

    @Test
    public void anOutdatedPluginIsRetriedThenUpdatedAndRecordedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        IMagazineService binder = IMagazineService.Stub.asInterface(service.onBind(new Intent()));
        // Starting from the service's own verification bundle means every other field matches.
        // Only the plug-in flag and the version differ.
        Bundle outdated = CommonUtil.getServiceVerification();
        outdated.putBoolean(Constants.KEY_IS_USING_PLUGIN, true);
        // For example, if the service reports version 5, the client claims 4.
        outdated.putInt(Constants.KEY_PLUGIN_VERSION, outdated.getInt(Constants.KEY_PLUGIN_VERSION) - 1);
        IMagazineCallback.Stub callback = new IMagazineCallback.Stub() {
            @Override public void onListChanged(boolean filterTemplete, int opt) { }
            @Override public void update(Bundle bundle) { }
            @Override public void onAdConfigUpdated(Bundle bundle) { }
            @Override public void onAdDataChanged(Bundle bundle) { }
            @Override public void onAdVideoLoaded(String location, String path) { }
        };

        for (int i = 0; i < 5; i++) {
            binder.registerCallback(callback, outdated);
            // Three seconds of looper time lets delayed work the service posts for a registration
            // run before the next attempt.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }

        List<Integer> commands = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("action_update_plugin".equals(sent.getAction())) {
                // -1 marks a broadcast that lacks the extra.
                commands.add(sent.getIntExtra("cmd_updat_plugin", -1));
            }
        }
        assertEquals(List.of(4, 4, 4, 2), commands);
        String faults = "";
        // Polls up to 50 times, 100 ms apart, and stops once the fault id shows in the log.
        for (int i = 0; i < 50 && !faults.contains("10051_35"); i++) {
            Thread.sleep(100);
            faults = String.valueOf(ShadowLog.getLogsForTag("FFPM"));
        }
        assertTrue(faults, faults.contains("subType=10051_35"));
        // Equal first and last indexes mean the id occurs exactly once.
        assertEquals(faults, faults.indexOf("10051_35"), faults.lastIndexOf("10051_35"));
    }
}
