/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.torviria.widget.scrollbar;

public abstract class ScrollBarBase {
}
