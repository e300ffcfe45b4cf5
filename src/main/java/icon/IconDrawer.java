package icon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import pritadex.PritaDexHelper;

/**
 * Draws the system's symbol icons (by symbol id, weight and size in sp) into views through PritaDexHelper, which
 * shows the given drawable instead when the phone has no symbol engine. The checks under their several names tell
 * whether the engine, and so its animated like symbol, is there.
 */
public final class IconDrawer {

    private IconDrawer() {
    }

    public static boolean isSymbolAnimEnabled() {
        return PritaDexHelper.checkSymbolEngineEnabled();
    }

    public static boolean isActive() {
        return PritaDexHelper.checkSymbolEngineEnabled();
    }

    public static boolean isAnimationDisabled() {
        return !PritaDexHelper.checkSymbolEngineEnabled();
    }

    public static boolean isLikeDisabled() {
        return !PritaDexHelper.checkSymbolEngineEnabled();
    }

    private static PritaDexHelper.SymbolParams params(Context context, int symbolId, int weight, float sizeSp) {
        int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                context.getResources().getDisplayMetrics());
        return new PritaDexHelper.SymbolParams().setSymbolResId(symbolId).setWght(weight).setSymbolSize(sizePx);
    }

    /** Binds the symbol to the view; without the engine the view shows drawableResId. */
    public static Object drawIcon(View view, int symbolId, int drawableResId, int weight, float sizeSp) {
        return PritaDexHelper.getInstance().bindSymbolToView(view,
                params(view.getContext(), symbolId, weight, sizeSp).setDrawableResId(drawableResId));
    }

    /** As drawIcon, with the symbol's given layer in the given colour. */
    public static Object setSymbolIcon(View view, int symbolId, int drawableResId, int weight, float sizeSp,
                                       int layer, int color) {
        return PritaDexHelper.getInstance().bindSymbolToView(view,
                params(view.getContext(), symbolId, weight, sizeSp).setDrawableResId(drawableResId)
                        .putColorMapping(layer, color));
    }

    /** The symbol as a drawable for a menu item, or the drawable drawableResId without the engine. */
    public static Drawable createMenuIcon(Context context, int symbolId, int weight, float sizeSp, int drawableResId) {
        Object symbol = PritaDexHelper.getInstance().createSymbolDrawable(context,
                params(context, symbolId, weight, sizeSp).setDrawableResId(drawableResId));
        return symbol instanceof Drawable ? (Drawable) symbol : context.getDrawable(drawableResId);
    }

    /** Binds the symbol, its first layer in the given colour, at a size given in pixels. */
    public static Object showSymbol(View view, int symbolId, int weight, int sizePx, Context context, int color) {
        return PritaDexHelper.getInstance().bindSymbolToView(view, new PritaDexHelper.SymbolParams()
                .setSymbolResId(symbolId).setWght(weight).setSymbolSize(sizePx).putColorMapping(0, color));
    }

    /** Shows the drawable tinted in the given colour. */
    public static void setIcon(ImageView view, int drawableResId, float sizeSp, int color) {
        view.setImageResource(drawableResId);
        view.setImageTintList(ColorStateList.valueOf(color));
    }
}
