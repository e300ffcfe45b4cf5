/*
 * Builds a LockScreenHost with two solid-colour wallpapers, shows it and draws it to a bitmap to
 * check the first colour, then pages to the second. After each step host.told must hold an entry
 * of the form 11002: followed by the wallpaper's id.
 */
package com.vivo.magazine.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The lock screen shows the magazine's wallpapers through the plug-in's host view, pages them at screen off and hears of each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class LockScreenHostTest {

    @Test
    public void showsTheProvidersWallpapersAndPagesThemAtScreenOff() throws Exception {
        LockScreenHost host = new LockScreenHost(RuntimeEnvironment.getApplication());
        host.putWallpaper("red-1", "Red", Color.RED);
        host.putWallpaper("blue-2", "Blue", Color.BLUE);

        host.show();
        // x = 360 px is the middle of the 720 px width that 360 dp gives at xhdpi.
        assertEquals(Color.RED, host.draw().getPixel(360, 300));
        // The list itself is the failure message, so a miss shows every entry.
        assertTrue(host.told.toString(), host.told.contains("11002:red-1"));

        host.page();
        // One page moves to the next wallpaper added, blue-2.
        assertEquals(Color.BLUE, host.draw().getPixel(360, 300));
        assertTrue(host.told.toString(), host.told.contains("11002:blue-2"));
    }
}
