/*
 * Applies a GridOp to one view. It turns the span into a pixel width and the offset into a left
 * margin, sets visibility from the order, and writes the results into the view's
 * MarginLayoutParams. The op must already carry a GridSizeCalculator.
 */
package layout.breakpoint;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

public class ViewBreakPointListener implements BreakPointListener {
    private View view;

    public ViewBreakPointListener(View view) {
        this.view = view;
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        float span = gridOp.getGridPair().getSpan();
        // These reads of gridLayout come before the try block, so the op's calculator must have
        // been set through setPositionAndLayout.
        int itemWidth = gridOp.getGridLayout().getItemWidth();
        // The calculator's spacing is in dp and is converted to pixels here, while item width is
        // used as given.
        int space = VPixelUtils.dp2Px(gridOp.getGridLayout().getSpace());
        boolean isFixedWidth = gridOp.getGridPair().isFixedWidth();
        int offset = gridOp.getGridPair().getOffset();
        // offsets below the column count are given in columns, not pixels
        if (offset < gridOp.getBreakPoint().getColumn()) {
            // Example: with 12 columns, offset 3 and itemWidth 80, the margin becomes 240 px; an
            // offset of 20 stays 20 px.
            offset *= itemWidth;
        }
        if (gridOp.getGridPair().getOrder() < 0) {
            this.view.setVisibility(View.GONE);
        } else if (gridOp.getGridPair().getOrder() > 0) {
            this.view.setVisibility(View.VISIBLE);
        }
        try {
            if (!isFixedWidth) {
                // Width covers span items plus the gaps between them. Example: itemWidth 80, space
                // 16 and span 3 give 80*3 + 16*2 = 272.
                span = (((float) itemWidth) * span) + (((float) space) * (span - 1.0f));
            }
            // A missing layout-params object or one that is not MarginLayoutParams throws here;
            // the catch logs it and leaves the view's layout unchanged.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
            // The cast truncates any fractional width.
            layoutParams.width = (int) span;
            layoutParams.leftMargin = offset;
            this.view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            VLogUtils.e("ViewBreakPointChangeListener", "onBreakPointChange  error：", e);
        }
    }
}
