package com.vivo.magazine.service_module.upgradeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.R;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The recall guide shows the magazine's story with Skip and Turn on; Skip closes it, Turn on switches auto play on and
 * shows the completion page with its animation's pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenGuideActivityTest {

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenGuideActivity.class)
                .putExtra("autoPlayEnable", false).putExtra("magazineSlideEnable", false);
        return Robolectric.buildActivity(OpenGuideActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGuideAndSkipsOrTurnsTheMagazineOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, MagazineService.class);
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
        ServiceSettings.getInstance().setAutoPlayStateGlobal(false, "test");

        Activity guide = open();
        TextView subtitle = guide.findViewById(R.id.subtitle);
        assertEquals(app.getString(R.string.vivo_magazine_lock_screen_story), subtitle.getText().toString());
        assertEquals("Turn on", ((VButton) guide.findViewById(R.id.guideExit)).getButtonTextView().getText().toString());
        guide.findViewById(R.id.resetSystem).performClick();
        assertTrue(guide.isFinishing());

        guide = open();
        assertEquals(null, guide.findViewById(R.id.complete));
        guide.findViewById(R.id.guideExit).performClick();
        for (int i = 0; i < 30 && !ServiceSettings.getInstance().isAutoPlayEnabled(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ServiceSettings.getInstance().isAutoPlayEnabled());
        View complete = guide.findViewById(R.id.complete);
        assertEquals(View.VISIBLE, complete.getVisibility());
        // the completion animation's three pictures, decoded from the app's art and scaled to the animation's size
        for (int i = 0; i < 30 && ReflectionHelpers.getField(guide, "guideBitmap3") == null; i++) {
            shadowOf(ThreadDispatcher.getInstance().getWorkLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
        for (String field : new String[] {"guideBitmap1", "guideBitmap2", "guideBitmap3"}) {
            Bitmap picture = ReflectionHelpers.getField(guide, field);
            assertEquals(540, picture.getWidth());
            assertEquals(1200, picture.getHeight());
        }
        assertFalse(guide.isFinishing());
        complete.performClick();
        assertTrue(guide.isFinishing());
    }
}
