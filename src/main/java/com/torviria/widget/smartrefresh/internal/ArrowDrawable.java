/*
 * Abstract arrow drawable type that extends NestedScrollListener and adds no members.
 */
package com.torviria.widget.smartrefresh.internal;

public abstract class ArrowDrawable extends NestedScrollListener {
}
