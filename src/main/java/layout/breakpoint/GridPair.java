/*
 * Placement of one item on the grid: span, offset, order and a fixed-width flag, with setters that
 * chain by returning this. ViewBreakPointListener hides the view on a negative order, shows it on
 * a positive one, and leaves visibility alone at zero.
 */
package layout.breakpoint;

public class GridPair {
    /**
     * No setter exists in this class; while this is false, span counts columns rather than pixels.
     */
    private boolean fixedWidth;
    private float span;
    private int offset;
    private int order;

    public int getOffset() {
        return this.offset;
    }

    public int getOrder() {
        return this.order;
    }

    public float getSpan() {
        return this.span;
    }

    public boolean isFixedWidth() {
        return this.fixedWidth;
    }

    public GridPair setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public GridPair setOrder(int order) {
        this.order = order;
        return this;
    }

    public GridPair setSpan(float span) {
        this.span = span;
        return this;
    }

    @Override
    public String toString() {
        return "GridPair{, span=" + this.span + ", offset=" + this.offset + ", order=" + this.order + ", isFixedWidth=" + this.fixedWidth + '}';
    }
}
