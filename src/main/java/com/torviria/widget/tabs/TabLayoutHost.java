/*
 * Host hooks with empty defaults: the scroll-duration listener is ignored and the reported height
 * is 0.
 */
package com.torviria.widget.tabs;

public interface TabLayoutHost {

  default void setScrollDurationChangeListener(ScrollDurationListener scrollDurationListener) {}

  default int getTabLayoutHeight() {
    return 0;
  }

  interface ScrollDurationListener { }
}
