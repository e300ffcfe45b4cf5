/*
 * Fills a BreakPoint with default grid values chosen by its level; the BreakPoint constructor
 * calls it.
 */
package layout.breakpoint;

import com.torviria.widget.responsive.GridSystemFactory;

public abstract class BreakPointConfigurator {
    /**
     * Level 1 gives value 200 with 2 columns, span 8 and margin 8; level 2 gives 480 with 4
     * columns; level 4 gives 920 with 8 columns; levels 8 and 16 share 2000 with 12 columns. From
     * level 2 up, span and margin come from GridSystemFactory's per-size dimension holders, and
     * the gutter is 8 in every case. Any other level returns without touching the object.
     */
    public static void applyDefaults(BreakPoint breakPoint) {
        switch (breakPoint.getLevel()) {
            case 1:
                breakPoint.setValue(200).setColumn(2).setColumnSpan(8).setMargin(8).setGutter(8);
                return;
            case 2:
                breakPoint.setValue(480).setColumn(4).setColumnSpan(GridSystemFactory.SmallGridDimens.gutter).setMargin(GridSystemFactory.SmallGridDimens.margin).setGutter(8);
                return;
            case 4:
                breakPoint.setValue(920).setColumn(8).setColumnSpan(GridSystemFactory.MediumGridDimens.gutter).setMargin(GridSystemFactory.MediumGridDimens.margin).setGutter(8);
                return;
            case 8:
            case 16:
                breakPoint.setValue(2000).setColumn(12).setColumnSpan(GridSystemFactory.LargeGridDimens.gutter).setMargin(GridSystemFactory.LargeGridDimens.margin).setGutter(8);
                return;
            default:
                return;
        }
    }
}
