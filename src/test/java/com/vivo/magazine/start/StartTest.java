package com.vivo.magazine.start;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs the start as the README runs it, with the first component of the build that it can start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private final PrintStream stdout = System.out;

    @After
    public void restore() {
        System.setOut(stdout);
        System.clearProperty("start");
        System.clearProperty("action");
    }

    private String start(String what, String action) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        System.setProperty("start", what);
        System.setProperty("action", action);
        new Start().start();
        return printed.toString();
    }

    @Test
    public void sendsAnIntentToAReceiver() throws Exception {
        String printed = start("receiver:com.quadedor.vv.small.slidetab.VolumeReceiver", "android.media.VOLUME_CHANGED_ACTION");
        assertTrue(printed, printed.contains("receiver: com.quadedor.vv.small.slidetab.VolumeReceiver handled android.media.VOLUME_CHANGED_ACTION"));
    }
}
