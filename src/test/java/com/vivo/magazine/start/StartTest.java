/*
 * Drives Start through system properties: start names what to run, action the intent action, and
 * png where to write a picture of the screen. Each run's System.out is captured into a buffer and
 * returned. The tests look in it for the lines printed about the process, activity, window,
 * binding or receiver. After each test System.out and the four properties are put back, since both
 * are shared across the whole JVM.
 */
package com.vivo.magazine.start;

import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;

/** Runs the start as the README runs it: each component in its own process, on a set-up phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class StartTest {

    /**
     * The real output stream, saved when the instance is built so restore can put it back.
     */
    private final PrintStream stdout = System.out;

    @After
    public void restore() {
        System.setOut(stdout);
        System.clearProperty("start");
        System.clearProperty("action");
        System.clearProperty("png");
        // extras is never set in these tests but is cleared too, so no value set elsewhere reaches
        // the next test.
        System.clearProperty("extras");
    }

    private String start(String what, String action) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so everything printed is in the buffer by the time toString reads it.
        System.setOut(new PrintStream(printed, true));
        System.setProperty("start", what);
        System.setProperty("action", action);
        // The properties must already be set when this call runs.
        new Start().start();
        return printed.toString();
    }

    @Test
    public void startsAnActivityAndWritesWhatItShows() throws Exception {
        File png = File.createTempFile("start", ".png");
        System.setProperty("png", png.getPath());
        String printed = start("activity:com.vivo.installer.SuperActivity", "android.intent.action.MAIN");
        // The activity ends up finishing, and that state is printed in brackets after its name.
        assertTrue(printed, printed.contains("activity: com.vivo.installer.SuperActivity (finishing)"));
        assertTrue(printed, printed.contains("png: " + png.getAbsolutePath()));
        BufferedImage shown = javax.imageio.ImageIO.read(png);
        // 360 × 780 dp at density 2 gives 720 × 1560 px.
        assertTrue(shown.getWidth() == 720 && shown.getHeight() == 1560);
    }

    @Test
    public void theLauncherShowsThePrivacyDialogInItsProcess() throws Exception {
        File png = File.createTempFile("launcher", ".png");
        System.setProperty("png", png.getPath());
        // With no class after activity, the activity started is the one checked below, in the
        // preview process.
        String printed = start("activity", "android.intent.action.MAIN");
        assertTrue(printed, printed.contains("process: com.vivo.magazine:preview"));
        assertTrue(printed, printed.contains("activity: com.vivo.preview_module.ui.MagazineRouterActivity"));
        // the dialog's window is drawn over the Activity's
        assertTrue(printed, printed.contains("window: "));
        BufferedImage shown = javax.imageio.ImageIO.read(png);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        // Every eighth pixel in each direction, 90 × 195 = 17 550 samples on a 720 × 1560 image.
        for (int y = 0; y < shown.getHeight(); y += 8) {
            for (int x = 0; x < shown.getWidth(); x += 8) {
                colours.add(shown.getRGB(x, y));
            }
        }
        // A blank page gives one or two colours, so more than three means the dialog was drawn.
        assertTrue("the PNG shows the dialog, not a blank page: " + colours.size(), colours.size() > 3);
    }

    @Test
    public void aScreenThatBindsTheServiceGetsIt() throws Exception {
        // UpdatingActivity is expected to bind MagazineService, which shows as a bound line in the
        // output.
        String printed = start("activity:com.vivo.preview_module.ui.UpdatingActivity", "android.intent.action.MAIN");
        assertTrue(printed, printed.contains("bound: com.vivo.magazine.service_module.MagazineService"));
    }

    @Test
    public void sendsAnIntentToAReceiver() throws Exception {
        // The receiver is given the volume-change action and must report it as handled.
        String printed = start("receiver:com.quadedor.vv.small.slidetab.VolumeReceiver", "android.media.VOLUME_CHANGED_ACTION");
        assertTrue(printed, printed.contains("receiver: com.quadedor.vv.small.slidetab.VolumeReceiver handled android.media.VOLUME_CHANGED_ACTION"));
    }
}
