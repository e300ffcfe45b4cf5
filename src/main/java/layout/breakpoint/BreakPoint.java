/*
 * Holds one responsive-layout breakpoint: a level, plus column count, column span, margin, gutter
 * and threshold value, with optional adapter and reference strings. The constructor hands the new
 * object to BreakPointConfigurator.applyDefaults, which fills the grid values for its level
 * through the chained setters. Callers can then override single fields through the same setters,
 * each of which returns this. clone produces a separate object with every field carried over.
 */
package layout.breakpoint;

public class BreakPoint implements Cloneable {
    private String adapter;
    private int column;
    private int columnSpan;
    private int columnValue;
    private int gutter;
    private int level;
    private int margin;
    private String reference;
    private int referenceComponentId;
    private int value;

    /**
     * level must be assigned before applyDefaults runs, because the configurator switches on
     * getLevel(). A level outside 1, 2, 4, 8 and 16 leaves every grid field at zero.
     */
    public BreakPoint(int level) {
        this.level = level;
        BreakPointConfigurator.applyDefaults(this);
    }

    public BreakPoint setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    public BreakPoint clone() {
        try {
            // Object.clone already copies every field shallowly. The two String fields end up
            // shared with the source, and since String is immutable that sharing has no effect on
            // either object.
            BreakPoint breakPoint = (BreakPoint) super.clone();
            breakPoint.level = this.level;
            breakPoint.adapter = this.adapter;
            breakPoint.reference = this.reference;
            breakPoint.referenceComponentId = this.referenceComponentId;
            breakPoint.value = this.value;
            breakPoint.column = this.column;
            breakPoint.gutter = this.gutter;
            breakPoint.margin = this.margin;
            breakPoint.columnSpan = this.columnSpan;
            breakPoint.columnValue = this.columnValue;
            return breakPoint;
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    public int getColumnSpan() {
        return this.columnSpan;
    }

    public int getColumn() {
        return this.column;
    }

    public int getGutter() {
        return this.gutter;
    }

    public int getLevel() {
        return this.level;
    }

    public int getMargin() {
        return this.margin;
    }

    public int getValue() {
        return this.value;
    }

    public BreakPoint setAdapter(String adapter) {
        this.adapter = adapter;
        return this;
    }

    public BreakPoint setColumnSpan(int spanSize) {
        this.columnSpan = spanSize;
        return this;
    }

    public BreakPoint setColumn(int column) {
        this.column = column;
        return this;
    }

    @Override
    public String toString() {
        return "BreakPoint{level=" + this.level + ", adapter=" + this.adapter + ", reference=" + this.reference + ", referenceComponentId=" + this.referenceComponentId + ", value=" + this.value + ", column=" + this.column + ", gutter=" + this.gutter + ", margin=" + this.margin + ", columnValue=" + this.columnValue + '}';
    }

    public BreakPoint setGutter(int gutter) {
        this.gutter = gutter;
        return this;
    }

    public BreakPoint setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BreakPoint setReference(String reference) {
        this.reference = reference;
        return this;
    }
}
