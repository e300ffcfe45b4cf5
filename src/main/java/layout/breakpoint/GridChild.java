/*
 * Exposes only getters for span, column and gutter, so a new GridChild, like the one
 * GridOp.Builder creates, reports zero for all three.
 */
package layout.breakpoint;

public class GridChild {
    private float childSpan;
    private float childColumn;
    private int childGutter;

    public float getChildColumn() {
        return this.childColumn;
    }

    public int getChildGutter() {
        return this.childGutter;
    }

    public float getChildSpan() {
        return this.childSpan;
    }

    @Override
    public String toString() {
        return "GridChild{, childSpan=" + this.childSpan + ", childColumn=" + this.childColumn + ", childGutter=" + this.childGutter + '}';
    }
}
