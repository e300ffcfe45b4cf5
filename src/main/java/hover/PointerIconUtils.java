/*
 * Sets a view's mouse pointer to one of nine arrow images, chosen by a style number and a light or
 * dark variant. The drawable resource is rendered into a bitmap, and that bitmap is wrapped as a
 * PointerIcon.
 */
package hover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.PointerIcon;
import android.view.View;

import com.vivo.widget.hover.R;

public abstract class PointerIconUtils {
    /**
     * Styles 1 to 9 select a drawable; any other value falls back to style 1. dark picks the
     * dark variant when true.
     */
    private static Bitmap createArrowBitmap(Context context, int style, boolean dark) {
        int drawableId;
        switch (style) {
            case 1:
                drawableId = dark ? R.drawable.vigour_arrow_dark_01 : R.drawable.vigour_arrow_light_01;
                break;
            case 2:
                drawableId = dark ? R.drawable.vigour_arrow_dark_02 : R.drawable.vigour_arrow_light_02;
                break;
            case 3:
                drawableId = dark ? R.drawable.vigour_arrow_dark_03 : R.drawable.vigour_arrow_light_03;
                break;
            case 4:
                drawableId = dark ? R.drawable.vigour_arrow_dark_04 : R.drawable.vigour_arrow_light_04;
                break;
            case 5:
                drawableId = dark ? R.drawable.vigour_arrow_dark_05 : R.drawable.vigour_arrow_light_05;
                break;
            case 6:
                drawableId = dark ? R.drawable.vigour_arrow_dark_06 : R.drawable.vigour_arrow_light_06;
                break;
            case 7:
                drawableId = dark ? R.drawable.vigour_arrow_dark_07 : R.drawable.vigour_arrow_light_07;
                break;
            case 8:
                drawableId = dark ? R.drawable.vigour_arrow_dark_08 : R.drawable.vigour_arrow_light_08;
                break;
            case 9:
                drawableId = dark ? R.drawable.vigour_arrow_dark_09 : R.drawable.vigour_arrow_light_09;
                break;
            default:
                drawableId = dark ? R.drawable.vigour_arrow_dark_01 : R.drawable.vigour_arrow_light_01;
                break;
        }
        // getDrawable resolves the resource against this context's resources and theme. A null
        // result skips drawing, and the method returns null.
        Drawable drawable = context.getDrawable(drawableId);
        Bitmap bitmap = null;
        if (drawable != null) {
            try {
                // The bitmap takes the drawable's intrinsic size. createBitmap throws for a width
                // or height of zero or less, for example when a drawable reports -1 for no
                // intrinsic size. That exception is logged here, and bitmap stays null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Bounds equal to the canvas size draw the image at 1:1, filling the whole bitmap.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (Exception e) {
                HoverLog.error(e.toString());
            }
        }
        return bitmap;
    }

    public static void setPointerArrow(Context context, View view, int style, boolean dark) {
        // Hotspot (0, 0) makes the bitmap's top-left pixel the click point. A style of 0 or 10,
        // for example, falls to the default branch and gets the style-1 arrow.
        view.setPointerIcon(PointerIcon.create(createArrowBitmap(context, style, dark), 0.0f, 0.0f));
    }
}
