package com.quadedor.vv.export.init;

import static org.junit.Assert.assertFalse;

import com.vivo.expose.utils.PriveVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The report set-up sets its root exposure option's debug mode; the exposure roots' global debug switch (their
 * debug overlay over every screen) stays off in the program's run. */
@RunWith(RobolectricTestRunner.class)
public class ReportInitTaskTest {

    @Test
    public void leavesTheExposureDebugOverlayOff() {
        new ReportInitTask().onInit(RuntimeEnvironment.getApplication());

        assertFalse(PriveVo.debug);
    }
}
