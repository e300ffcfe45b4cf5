/*
 * Builds TransmissionService under Robolectric, runs create and one start command, then binds it
 * with the same intent and expects a binder back.
 */
package com.vivo.magazine.service_module.transmission;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's transfer app starts and binds the service. */
@RunWith(RobolectricTestRunner.class)
public class TransmissionServiceTest {

    @Test
    public void startsAndBinds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransmissionService.class);
        TransmissionService service = Robolectric.buildService(TransmissionService.class, intent)
                .create().startCommand(0, 1).get();
        assertNotNull(service.onBind(intent));
    }
}
