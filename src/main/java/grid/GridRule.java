/*
 * GridRuleBuilder collects a span, offset and order for each level, plus optional column, gutter
 * and margin overrides. build() turns the levels that have an op into GridOps, in ascending level
 * order, and stores the reference as the rule's type. ResponsiveGridHelper reads those ops, picks
 * one for the current width and passes it back through notifyBreakPointChange, which fans it out
 * to the registered listeners and then to the single change listener.
 */
package grid;

import java.util.ArrayList;

import layout.breakpoint.BreakPoint;
import layout.breakpoint.BreakPointListener;
import layout.breakpoint.GridChild;
import layout.breakpoint.GridOp;
import layout.breakpoint.GridPair;

/**
 * A responsive grid rule: one GridOp per breakpoint level it names, the reference it measures
 * against ("window" or "component") and the listeners told when the breakpoint changes.
 */
public class GridRule {
    /**
     * Filled only by build, from level 1 up to 16, so list order follows ascending breakpoint
     * level.
     */
    private final ArrayList<GridOp> gridOps = new ArrayList<>();
    /**
     * registerListener keeps null and duplicates out, and listeners are called in registration
     * order.
     */
    private final ArrayList<BreakPointListener> listeners = new ArrayList<>();
    /**
     * Held apart from the list and called after all registered listeners; setting it replaces the
     * previous one.
     */
    private BreakPointListener breakPointChangeListener;
    private String ruleName;
    private int priority;
    private int category;
    private Object tag;
    /**
     * Set only by build, from the builder's reference.
     */
    private String type;
    private int targetId;

    public ArrayList<GridOp> getGridOps() {
        return this.gridOps;
    }

    public String getRuleName() {
        return this.ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getCategory() {
        return this.category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getType() {
        return this.type;
    }

    public int getTargetId() {
        return this.targetId;
    }

    public void setBreakPointChangeListener(BreakPointListener breakPointChangeListener) {
        this.breakPointChangeListener = breakPointChangeListener;
    }

    public void registerListener(BreakPointListener listener) {
        // contains compares with equals, so registering the same listener twice still gives it one
        // call per change.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Tells the rule's listeners, and its own change listener, that the breakpoint is now the op's.
     */
    public void notifyBreakPointChange(GridOp gridOp) {
        // Iterating a copy lets a listener register another during the callback without a
        // ConcurrentModificationException; one added that way is first told on the next change.
        for (BreakPointListener listener : new ArrayList<>(this.listeners)) {
            listener.onBreakPointChange(gridOp);
        }
        if (this.breakPointChangeListener != null) {
            this.breakPointChangeListener.onBreakPointChange(gridOp);
        }
    }

    /**
     * Builds a rule from the grid attributes. The ops min, small, medium, large and max stand for
     * the breakpoint levels 1, 2, 4, 8 and 16, each given as span, offset and order; only the
     * levels given an op get a GridOp. Column, gutter and margin values override the level's
     * defaults: five values for every level, three for small, medium and large.
     */
    public static class GridRuleBuilder {
        /**
         * Index into every array here: 0 min, 1 small, 2 medium, 3 large, 4 max. A null entry
         * means the value was not given.
         */
        private static final int[] LEVELS = {1, 2, 4, 8, 16};
        private final GridPair[] pairs = new GridPair[LEVELS.length];
        private final Integer[] columns = new Integer[LEVELS.length];
        private final Integer[] gutters = new Integer[LEVELS.length];
        private final Integer[] margins = new Integer[LEVELS.length];
        private String adapter;
        private String reference;

        public GridRuleBuilder setGridAdapter(String adapter) {
            this.adapter = adapter;
            return this;
        }

        public GridRuleBuilder setGridReference(String reference) {
            this.reference = reference;
            return this;
        }

        /**
         * The shorter overloads pass 0 for the offset and order they omit.
         */
        public GridRuleBuilder setMinOp(int span) {
            return setOp(0, span, 0, 0);
        }

        public GridRuleBuilder setMinOp(int span, int offset) {
            return setOp(0, span, offset, 0);
        }

        public GridRuleBuilder setMinOp(int span, int offset, int order) {
            return setOp(0, span, offset, order);
        }

        public GridRuleBuilder setSmallOp(int span) {
            return setOp(1, span, 0, 0);
        }

        public GridRuleBuilder setSmallOp(int span, int offset) {
            return setOp(1, span, offset, 0);
        }

        public GridRuleBuilder setSmallOp(int span, int offset, int order) {
            return setOp(1, span, offset, order);
        }

        public GridRuleBuilder setMediumOp(int span) {
            return setOp(2, span, 0, 0);
        }

        public GridRuleBuilder setMediumOp(int span, int offset) {
            return setOp(2, span, offset, 0);
        }

        public GridRuleBuilder setMediumOp(int span, int offset, int order) {
            return setOp(2, span, offset, order);
        }

        public GridRuleBuilder setLargeOp(int span) {
            return setOp(3, span, 0, 0);
        }

        public GridRuleBuilder setLargeOp(int span, int offset) {
            return setOp(3, span, offset, 0);
        }

        public GridRuleBuilder setLargeOp(int span, int offset, int order) {
            return setOp(3, span, offset, order);
        }

        /**
         * Both max overloads pass order 0; there is no way to give max an order.
         */
        public GridRuleBuilder setMaxOp(int span) {
            return setOp(4, span, 0, 0);
        }

        public GridRuleBuilder setMaxOp(int span, int offset) {
            return setOp(4, span, offset, 0);
        }

        /**
         * A later call overwrites only the entries it reaches. For example, setGridColumn(4, 8,
         * 12) after five values keeps the min and max columns from the first call.
         */
        public GridRuleBuilder setGridColumn(int... columns) {
            put(this.columns, columns);
            return this;
        }

        public GridRuleBuilder setGridGutter(int... gutters) {
            put(this.gutters, gutters);
            return this;
        }

        public GridRuleBuilder setGridMargin(int... margins) {
            put(this.margins, margins);
            return this;
        }

        public GridRule build() {
            GridRule gridRule = new GridRule();
            gridRule.type = this.reference;
            for (int i = 0; i < LEVELS.length; i++) {
                // A level with no op is skipped, and any column, gutter or margin given for it is
                // dropped.
                if (this.pairs[i] == null) {
                    continue;
                }
                // Every breakpoint gets the same adapter and reference. A null column, gutter or
                // margin leaves BreakPoint's own default in place.
                BreakPoint breakPoint = new BreakPoint(LEVELS[i]).setAdapter(this.adapter).setReference(this.reference);
                if (this.columns[i] != null) {
                    breakPoint.setColumn(this.columns[i]);
                }
                if (this.gutters[i] != null) {
                    breakPoint.setGutter(this.gutters[i]);
                }
                if (this.margins[i] != null) {
                    breakPoint.setMargin(this.margins[i]);
                }
                // Each op gets its own new GridChild.
                gridRule.gridOps.add(new GridOp(breakPoint, this.pairs[i], new GridChild()));
            }
            return gridRule;
        }

        private GridRuleBuilder setOp(int index, int span, int offset, int order) {
            // Setting the same level again replaces its pair entirely, so an omitted offset or
            // order returns to 0.
            this.pairs[index] = new GridPair().setSpan(span).setOffset(offset).setOrder(order);
            return this;
        }

        // Five values fill every level; three fill small, medium and large.
        private static void put(Integer[] target, int[] values) {
            // Exactly five values start at min; any other count starts at small, and the bound
            // stops at max. Three values {4, 8, 12} fill small, medium and large. Four values fill
            // small through max. Six values fill small through max with the first four values and
            // drop the rest.
            int first = values.length == LEVELS.length ? 0 : 1;
            for (int i = 0; i < values.length && first + i < target.length; i++) {
                target[first + i] = values[i];
            }
        }
    }
}
