/*
 * Builds a grid size calculator from a breakpoint, converting the incoming value from dp to pixels
 * and copying the breakpoint's level, column, gutter, margin and column span into it.
 */
package layout.adapter;

import android.content.res.Resources;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.responsive.GridSizeCalculator;
import com.torviria.widget.responsive.ResponsiveDebugLog;

import layout.breakpoint.BreakPoint;

public class SpringLayoutAdapter implements LayoutAdapter{
    @Override
    public GridSizeCalculator createLayout(int value, BreakPoint breakPoint) {
        // The system density is read only to be shown in the debug line; the conversion below goes
        // through VPixelUtils.dp2Px instead.
        float density = Resources.getSystem().getDisplayMetrics().density;
        ResponsiveDebugLog.debug("SpringLayoutAdapter", density + ",value=" +  value + "," +
                VPixelUtils.dp2Px(value) + ",getMargin=" + breakPoint.getMargin() + ",getGutter=" +
                breakPoint.getGutter() + ",getColumn=" + breakPoint.getColumn() + "," + breakPoint.getMargin());
        // The same converted pixel value fills the first and third arguments; the rest come
        // straight from the breakpoint in this order: level, column count, gutter, margin, column
        // span.
        GridSizeCalculator layout = new GridSizeCalculator(VPixelUtils.dp2Px(value),
                breakPoint.getLevel(),
                VPixelUtils.dp2Px(value),
                breakPoint.getColumn(),
                breakPoint.getGutter(),
                breakPoint.getMargin(), breakPoint.getColumnSpan());
        return layout;
    }
}
