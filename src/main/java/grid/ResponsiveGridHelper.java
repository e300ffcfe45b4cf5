/*
 * bindGridRule clears the remembered op and width, so the next apply always lays out and notifies.
 * filterBreakPoint is the unforced path; applyBreakPoint with forceUpdate set lays out again even
 * when nothing changed. Both paths share currentOp and currentWidth, which suppress repeated
 * notifications for the same op and width.
 */
package grid;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.responsive.GridSizeCalculator;
import com.torviria.widget.responsive.ResponsiveState;

import layout.adapter.SpringLayoutAdapter;
import layout.breakpoint.GridOp;

/**
 * Holds a view's grid rule and, for a window width in dp, picks the rule's op of that breakpoint
 * (the first level whose width reaches it, else the widest), lays its grid out and tells the rule's
 * listeners when the op or the width changes.
 */
public class ResponsiveGridHelper {
    private final View view;
    private GridRule gridRule;
    private GridOp currentOp;
    /**
     * Together with currentOp, remembers the last width applied.
     */
    private int currentWidth = -1;

    public ResponsiveGridHelper(View view, Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        this.view = view;
    }

    public void bindGridRule(GridRule gridRule) {
        this.gridRule = gridRule;
        // Since an apply always picks a non-null op, a null currentOp guarantees the next call
        // differs from it.
        this.currentOp = null;
        this.currentWidth = -1;
    }

    public GridRule getGridRule() {
        return this.gridRule;
    }

    public boolean filterBreakPoint(int windowWidthDp, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        return applyBreakPoint(windowWidthDp, configuration, responsiveState, obj, false);
    }

    public boolean applyBreakPoint(int windowWidthDp, Configuration configuration, ResponsiveState responsiveState, Object obj, boolean forceUpdate) {
        if (this.gridRule == null || this.gridRule.getGridOps().isEmpty()) {
            return false;
        }
        GridOp chosen = null;
        int position = 0;
        // Keeps the highest level seen so far and stops at the first op whose breakpoint value
        // reaches the width. For example, with values 600, 840 and 1440 at width 700, the walk
        // passes 600, stops at 840 and picks that op at position 1. A width above 1440 ends with
        // the last and widest op.
        for (int i = 0; i < this.gridRule.getGridOps().size(); i++) {
            GridOp gridOp = this.gridRule.getGridOps().get(i);
            if (chosen == null || gridOp.getBreakPoint().getLevel() > chosen.getBreakPoint().getLevel()) {
                chosen = gridOp;
                position = i;
            }
            if (windowWidthDp <= gridOp.getBreakPoint().getValue()) {
                break;
            }
        }
        // The same op at the same width returns false without building a new layout.
        if (!forceUpdate && chosen == this.currentOp && windowWidthDp == this.currentWidth) {
            return false;
        }
        this.currentOp = chosen;
        this.currentWidth = windowWidthDp;
        GridSizeCalculator layout = new SpringLayoutAdapter().createLayout(windowWidthDp, chosen.getBreakPoint());
        // position is the chosen op's index in the rule's op list.
        this.gridRule.notifyBreakPointChange(chosen.setPositionAndLayout(position, layout));
        return true;
    }
}
