/*
 * Bundles a BreakPoint, its GridPair (span, offset, order), a GridChild and optionally a
 * GridSizeCalculator into the message passed to BreakPointListener. Builder creates a BreakPoint
 * filled with level defaults plus fresh GridPair and GridChild objects, forwards its setter calls
 * to them, and build() wraps them without a calculator. setPositionAndLayout must supply the
 * calculator before the op reaches ViewBreakPointListener, which reads item width and spacing from
 * it. The op keeps references to its parts, so later changes to those objects show through it.
 */
package layout.breakpoint;

import com.torviria.widget.responsive.GridSizeCalculator;

public class GridOp {
    private BreakPoint breakPoint;
    private GridChild gridChild;
    private GridSizeCalculator gridLayout;
    private GridPair gridPair;
    /**
     * Assigned only by setPositionAndLayout; until then it is 0.
     */
    private int position;

    /**
     * Leaves gridLayout null; setPositionAndLayout fills it in later.
     */
    public GridOp(BreakPoint breakPoint, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    public GridOp(BreakPoint breakPoint, GridSizeCalculator gridLayout, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridLayout = gridLayout;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    public BreakPoint getBreakPoint() {
        return this.breakPoint;
    }

    public GridChild getGridChild() {
        return this.gridChild;
    }

    public GridSizeCalculator getGridLayout() {
        return this.gridLayout;
    }

    public GridPair getGridPair() {
        return this.gridPair;
    }

    public int getPosition() {
        return this.position;
    }

    public void setBreakPoint(BreakPoint breakPoint) {
        this.breakPoint = breakPoint;
    }

    /**
     * Replaces any calculator given earlier and returns this for chaining.
     */
    public GridOp setPositionAndLayout(int position, GridSizeCalculator gridLayout) {
        this.position = position;
        this.gridLayout = gridLayout;
        return this;
    }

    @Override
    public String toString() {
        // Appends each non-null part followed by a newline. gridChild and position are not
        // included.
        StringBuffer stringBuffer = new StringBuffer("GridOp{");
        if (this.breakPoint != null) {
            stringBuffer.append("BreakPoint=");
            stringBuffer.append(this.breakPoint.toString());
            stringBuffer.append("\n");
        }
        if (this.gridLayout != null) {
            stringBuffer.append(", GridLayout=");
            stringBuffer.append(this.gridLayout.toString());
            stringBuffer.append("\n");
        }
        if (this.gridPair != null) {
            stringBuffer.append(", GridPair=");
            stringBuffer.append(this.gridPair.toString());
            stringBuffer.append("\n");
        }
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

    /**
     * The setters mutate the same part objects, so calling build twice yields two GridOps that
     * share one BreakPoint, GridPair and GridChild.
     */
    public static class Builder {
        BreakPoint breakPoint;
        GridChild gridChild;
        GridPair gridPair;

        public Builder(int level) {
            // The level defaults applied here are what the setters below override.
            this.breakPoint = new BreakPoint(level);
            this.gridPair = new GridPair();
            this.gridChild = new GridChild();
        }

        public Builder setAdapter(String adapter) {
            this.breakPoint.setAdapter(adapter);
            return this;
        }

        public GridOp build() {
            return new GridOp(this.breakPoint, this.gridPair, this.gridChild);
        }

        public Builder setColumn(int column) {
            this.breakPoint.setColumn(column);
            return this;
        }

        public Builder setValue(int value) {
            // Writes the BreakPoint's gutter, not its value field.
            this.breakPoint.setGutter(value);
            return this;
        }

        public Builder setMargin(int margin) {
            this.breakPoint.setMargin(margin);
            return this;
        }

        public Builder setOffset(int offset) {
            this.gridPair.setOffset(offset);
            return this;
        }

        public Builder setOrder(int order) {
            this.gridPair.setOrder(order);
            return this;
        }

        public Builder setReference(String reference) {
            this.breakPoint.setReference(reference);
            return this;
        }

        public Builder setSpan(float span) {
            // Interpreted as a column count by ViewBreakPointListener while the pair's fixedWidth
            // flag is false.
            this.gridPair.setSpan(span);
            return this;
        }
    }
}
