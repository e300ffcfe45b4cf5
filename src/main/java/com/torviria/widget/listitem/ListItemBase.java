/*
 * Declares an abstract base for list items that implements ListItemDelegate. Every method body
 * here is empty or returns a constant default (0, 0.0f or false), so real behavior comes only from
 * subclasses that override these hooks. The two public static size fields are shared by all
 * instances of every subclass, and nothing in this class writes them.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class ListItemBase implements ListItemDelegate {
    /**
     * Shared by every instance and subclass, and it stays 0 until other code assigns it.
     */
    public static int defaultWidth;
    public static int defaultHeight;

    protected void bindView(View view, boolean z) {
    }

    protected void drawContent(Canvas canvas) {
    }

    /**
     * Returns 0 unless overridden, so a caller that sizes rows from this gets zero height by
     * default.
     */
    public int getItemHeight() {
        return 0;
    }

    protected int getItemType() {
        return 0;
    }

    /**
     * Package-private, so only classes in this package can call or override it.
     */
    void clearCache() {
    }

    protected void onAttach() {
    }

    protected void onDetach() {
    }

    protected void onRecycle() {
    }

    public void setPressedState(boolean z) {
    }

    protected void updateBackground() {
    }

    /**
     * Ignores all of its arguments and keeps no reference to the context or the parent view group.
     */
    public ListItemBase(Context context, AttributeSet attributeSet, int i, int i2, ViewGroup viewGroup) {
    }

    protected boolean supportsDrawable(Drawable drawable) {
        return false;
    }

    public void setExpanded(boolean z) {
    }

    public void setSize(int i, int i2) {
    }

    public void setMode(int i) {
    }

    protected void setViewEnabled(View view, boolean z) {
    }

    public void setLevel(int i) {
    }

    protected void resetState() {
    }

    protected void setDividerVisible(boolean z) {
    }

    protected void setSpacing(int i) {
    }

    protected void prepareLayout() {
    }

    public void setOffset(int i) {
    }

    protected void setTextStyle(TextView textView, int i) {
    }

    protected float measureTextWidth(TextView textView) {
        return 0.0f;
    }

    protected void refreshLayout() {
    }

    protected void measureChild(View view, int i, int i2) {
    }

    protected void applyStateChange(float f, boolean z, boolean z2, boolean z3, boolean z4) {
    }

    protected void onItemClick() {
    }

    public void onConfigChanged(Configuration configuration) {
    }

    /**
     * Defaults to false, so an item that does not override it reports itself as not enabled.
     */
    public boolean isEnabledItem() {
        return false;
    }
}
