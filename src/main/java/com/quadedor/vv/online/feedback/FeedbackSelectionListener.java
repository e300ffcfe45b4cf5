/*
 * Selection callbacks, both no-ops by default, so implementers override only what they need.
 */
package com.quadedor.vv.online.feedback;

public interface FeedbackSelectionListener {

  default void onPositionSelected(int position) {
  }

  default void onTagSelected(String tag, boolean isSelected) {
  }
}
