/*
 * Declares an empty marker interface; the adapters shown accept one without storing it.
 */
package com.torviria.widget.scrollbar;

public interface ScrollBarOwner {
}
