package com.vivo.systemlighteffect.image;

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

/** Bound to a view, the effect strokes an oval inside it, and once played its strokes pulse out to the corners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingEffectTest {

    @Test
    public void strokesTheViewAndPulsesOutToTheCorners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        ImageLoadingEffect effect = (ImageLoadingEffect) EffectBinder.bindEffect(view, new ImageLoadingEffect(activity), 0);
        activity.setContentView(view, new ViewGroup.LayoutParams(1000, 600));
        ShadowLooper.idleMainLooper();

        Bitmap before = draw(view, effect);
        effect.play();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        Bitmap after = draw(view, effect);

        // the oval passes the middle of the left side; the corner is reached only when the radii shrink
        assertTrue(Color.alpha(before.getPixel(200, 300)) > 0);
        assertTrue(Color.alpha(after.getPixel(205, 145)) > Color.alpha(before.getPixel(205, 145)));
    }

    private static Bitmap draw(View view, ImageLoadingEffect effect) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // the view's pass lays the effect out to its bounds; the effect itself draws only on hardware canvases
        view.draw(canvas);
        effect.draw(canvas);
        return bitmap;
    }
}
