/*
 * Binds a ButtonSurfaceLightEffect to a 400×200 view through EffectBinder and renders the view and
 * the effect into a bitmap under Robolectric's native graphics. Before play, the centre pixel at
 * (200,100) is fully transparent. After play and 800 ms of main-looper time, the centre is more
 * than half opaque, the pixel near the top left is bluer than red and the pixel near the bottom
 * right is redder than blue.
 */
package com.vivo.systemlighteffect.panellight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.norrotra.EffectBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Bound to a button, the surface light is dark until played, then its color plate fades in over the button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonSurfaceLightEffectTest {

    @Test
    public void colorPlateFadesInOverTheButtonWhenPlayed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View button = new View(activity);
        // bindEffect returns the effect it was given as a general type, so it is cast back to
        // ButtonSurfaceLightEffect for play and draw.
        ButtonSurfaceLightEffect effect = (ButtonSurfaceLightEffect) EffectBinder.bindEffect(button, new ButtonSurfaceLightEffect(activity), 0);
        activity.setContentView(button, new ViewGroup.LayoutParams(400, 200));
        // Idling lets layout give the view its 400×200 size; draw needs it, because
        // Bitmap.createBitmap throws on a zero width or height.
        ShadowLooper.idleMainLooper();

        assertEquals(0, Color.alpha(draw(button, effect).getPixel(200, 100)));
        effect.play();
        // idleFor advances the fake clock by 800 ms and runs the animation work queued on the main
        // looper during that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Bitmap after = draw(button, effect);

        // the plate's gradient runs from blue at the top left to pink at the bottom right
        assertTrue(Color.alpha(after.getPixel(200, 100)) > 0x80);
        // Both sample points sit 10 px in from opposite corners, so they fall inside the plate but
        // at the two ends of its gradient.
        assertTrue(Color.blue(after.getPixel(10, 10)) > Color.red(after.getPixel(10, 10)));
        assertTrue(Color.red(after.getPixel(390, 190)) > Color.blue(after.getPixel(390, 190)));
    }

    /**
     * A fresh ARGB_8888 bitmap starts fully transparent, so an alpha of 0 means nothing was drawn
     * at that pixel. The effect is drawn after the view so it lies on top.
     */
    private static Bitmap draw(View view, ButtonSurfaceLightEffect effect) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        effect.draw(canvas);
        return bitmap;
    }
}
