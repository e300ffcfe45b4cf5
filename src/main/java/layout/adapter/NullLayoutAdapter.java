/*
 * Layout adapter whose createLayout returns null for every input, so callers must accept a missing
 * calculator.
 */
package layout.adapter;

import com.torviria.widget.responsive.GridSizeCalculator;

import layout.breakpoint.BreakPoint;

public class NullLayoutAdapter implements LayoutAdapter{
    @Override
    public GridSizeCalculator createLayout(int value, BreakPoint breakPoint) {
        return null;
    }
}
