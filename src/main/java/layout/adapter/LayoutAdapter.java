/*
 * Contract for turning an integer value and a breakpoint into a grid size calculator;
 * implementations here may return null.
 */
package layout.adapter;

import com.torviria.widget.responsive.GridSizeCalculator;

import layout.breakpoint.BreakPoint;

public interface LayoutAdapter {
    GridSizeCalculator createLayout(int value, BreakPoint breakPoint);
}
