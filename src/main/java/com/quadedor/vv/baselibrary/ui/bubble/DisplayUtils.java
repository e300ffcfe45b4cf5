/*
 * Pixel helpers that take a Context and return zeros when it is null; the application context's
 * resources and window service supply the density and the default display size.
 */
package com.quadedor.vv.baselibrary.ui.bubble;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public abstract class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // so 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int[] getScreenSize(Context context) {
        if (context == null) {
            // A null context gives a 0x0 size, which makes every space value in BubbleDialog
            // computed from it zero or negative.
            return new int[] {0, 0};
        }
        WindowManager wm = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        int[] result = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        // The result is [widthPixels, heightPixels] of the default display.
        wm.getDefaultDisplay().getMetrics(dm);
        result[0] = dm.widthPixels;
        result[1] = dm.heightPixels;
        return result;
    }
}
