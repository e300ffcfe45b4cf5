/*
 * Abstract base that holds a layout item's column span, row span and full-span flag, with setters
 * that return the same builder so calls can be chained.
 */
package com.quadedor.vv.ad.download.view.doublecolumn;

public abstract class DoubleColumnBuilder {
    public int columnSpan;
    public int rowSpan;
    public boolean fullSpan;

    protected DoubleColumnBuilder setFullSpan(boolean fullSpan) {
        this.fullSpan = fullSpan;
        return this;
    }

    public DoubleColumnBuilder setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
        return this;
    }

    public DoubleColumnBuilder setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
        return this;
    }
}
