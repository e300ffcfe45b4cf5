package icon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torviria.core.utils.VResUtils;

import pritadex.PritaDexHelper;

/** Draws the system's symbol icons on views through PritaDexHelper, with a plain drawable where the ROM has no symbol engine. */
public abstract class IconDrawer {

    /** Whether the ROM's symbol engine is there, so symbol icons can be shown and animated. */
    public static boolean isSymbolAnimEnabled() {
        return PritaDexHelper.checkSymbolEngineEnabled();
    }

    /** Binds a symbol of the given id, weight, size in pixels and colour to the view; returns the symbol drawable. */
    public static Object showSymbol(View view, int symbolId, int wght, int symbolSize, Context context, int color) {
        return PritaDexHelper.getInstance().bindSymbolToView(view, new PritaDexHelper.SymbolParams()
                .setSymbolResId(symbolId)
                .setWght(wght)
                .setSymbolSize(symbolSize)
                .putColorMapping(0, color));
    }

    /** Shows the symbol in the given colour (size in sp), or the drawable resource where the ROM has no symbol engine. */
    public static void setSymbolIcon(ImageView view, int symbolId, int drawableResId, int wght, float sizeSp,
            int renderType, int color) {
        if (view == null) {
            return;
        }
        if (!isSymbolAnimEnabled()) {
            view.setImageResource(drawableResId);
            return;
        }
        PritaDexHelper.getInstance().bindSymbolToView(view, new PritaDexHelper.SymbolParams()
                .setSymbolResId(symbolId)
                .setDrawableResId(drawableResId)
                .setWght(wght)
                .setRenderType(renderType)
                .setSymbolSize(VResUtils.sp2Px(view.getContext(), sizeSp))
                .putColorMapping(0, color));
    }
}
