/*
 * Writes a 32x32 all-red PNG to the cache folder through BitmapUtils and loads it into a laid-out
 * ImageView through GlideUtils. It then idles the main looper until a 32-pixel-wide bitmap is
 * shown and checks that its centre pixel is red. Native graphics mode lets the bitmap hold and
 * return real pixel values.
 */
package com.vivo.base_library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.vivo.base_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** An image file loads through the app's image loader into the view that asked for it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideUtilsTest {

    @Test
    public void loadsFileIntoView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "wallpaper.png");
        // The assertion expects saveBitmapToFile to return the path it was given, which confirms
        // the file exists before the load starts.
        assertEquals(file.getAbsolutePath(), BitmapUtils.saveBitmapToFile(file.getAbsolutePath(), red));

        ImageView imageView = new ImageView(context);
        // Laying out at 32x32 gives the view real dimensions for the loader to size the image to.
        imageView.layout(0, 0, 32, 32);
        GlideUtils.loadImage(context, file.getAbsolutePath(), imageView, R.drawable.wallpaper_placeholder_no_corner);

        Bitmap shown = null;
        // The load finishes after the call returns. Each round idles the main looper and, if
        // nothing is shown yet, sleeps 50 ms, for at most 100 rounds (about five seconds).
        for (int i = 0; i < 100 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = imageView.getDrawable();
            // While fading in, the view holds a TransitionDrawable whose layer 1 is the new image.
            if (drawable instanceof TransitionDrawable) {
                drawable = ((TransitionDrawable) drawable).getDrawable(1);
            }
            // A width of 32 tells the loaded file apart from the placeholder drawable.
            if (drawable instanceof BitmapDrawable && drawable.getIntrinsicWidth() == 32) {
                shown = ((BitmapDrawable) drawable).getBitmap();
            } else {
                Thread.sleep(50);
            }
        }
        assertTrue("image not shown", shown != null);
        // The pixel at (16, 16) is the centre of the 32x32 image.
        assertEquals(Color.RED, shown.getPixel(16, 16));
    }
}
