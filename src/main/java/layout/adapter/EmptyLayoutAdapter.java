/*
 * Layout adapter that never builds a calculator: createLayout returns null whatever value and
 * breakpoint it gets.
 */
package layout.adapter;

import com.torviria.widget.responsive.GridSizeCalculator;

import layout.breakpoint.BreakPoint;

public class EmptyLayoutAdapter implements LayoutAdapter{
    @Override
    public GridSizeCalculator createLayout(int value, BreakPoint breakPoint) {
        return null;
    }
}
