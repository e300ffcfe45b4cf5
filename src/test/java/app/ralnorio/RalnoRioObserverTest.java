package app.ralnorio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Color;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.vivo.magazine.start.LockScreenHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The lock screen hears when the user turns the super card's corner gesture on, and leaves such a touch to the card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class RalnoRioObserverTest {

    @Test
    public void cornerTouchGoesToTheCardOnceTheSettingChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1); // the phone's setup is over
        LockScreenHost host = new LockScreenHost(app);
        host.putWallpaper("red-1", "Red", Color.RED);
        ViewGroup lockScreen = host.show();
        // a touch in the screen's bottom right corner (720 x 1560 px)
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 700, 1500, 0);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 700, 1500, 0);
        assertTrue(lockScreen.onTouchEvent(down));
        lockScreen.onTouchEvent(up);

        // the system's settings: the card opens from the bottom right, over the whole width (in dp)
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, "navigation_slide_card_range", "0;0;360;780");
        Settings.Secure.putInt(resolver, "bbk_lock_disable_card_slide_open_style", 3);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertFalse(lockScreen.onTouchEvent(down));
    }
}
