/*
 * Creates icon bitmaps through ImageUtil, preferring a two-argument redraw overload found by
 * reflection and otherwise using the public one-argument call. The static initializer looks up the
 * methods once when the class loads. If the lookup fails, it logs the error and leaves the method
 * fields null, and createIconBitmapCompat then skips reflection. Both paths use the ImageUtil
 * instance for the given context.
 */
package app.magazine.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.content.ImageUtil;

import java.lang.reflect.Method;

public abstract class ImageUtilProxy {
    /**
     * Null when the reflective lookup in the static block failed.
     */
    private static Method createIconBitmapMethod;
    private static Method createRedrawIconBitmapMethod;

    // Resolve the ImageUtil bitmap methods by reflection
    static {
        try {
            Class<?> container = Class.forName("com.vivo.content.ImageUtil");
            createIconBitmapMethod =
                    container.getDeclaredMethod("createIconBitmap", Drawable.class, Resources.class, int.class, boolean.class);
            createRedrawIconBitmapMethod =
                    container.getDeclaredMethod("createRedrawIconBitmap", Drawable.class, boolean.class);
        } catch (Exception e) {
            LogUtils2.error("ImageUtilProxy", "static error, e = " + e);
        }
    }

    public static Bitmap createIconBitmapCompat(Context context, Drawable drawable, boolean check) {
        // Reflection is tried only when check is true, and the overload is invoked with false as
        // its boolean argument; an exception or a null result drops through to the one-argument
        // call below.
        if (check && createRedrawIconBitmapMethod != null) {
            Bitmap reflectBitmap = null;
            try {
                reflectBitmap = (Bitmap) createRedrawIconBitmapMethod.invoke(ImageUtil.getInstance(context), drawable, false);
            } catch (Exception e) {
                LogUtils2.debug("ImageUtilProxy", "createIconBitmap error");
            }
            if (reflectBitmap != null) {
                return reflectBitmap;
            }
        }
        return ImageUtil.getInstance(context).createRedrawIconBitmap(drawable);
    }
}
