/*
 * Declares an empty abstract class that adds no state or behavior.
 */
package com.torviria.widget.scrollbar;

public abstract class ScrollBarSupport {
}
