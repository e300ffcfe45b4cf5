package com.torviria.widget.edittext;

import android.content.Context;

/**
 * Base style model describing the default/active resource ids for a single style slot.
 */
public class StyleState {

  public Context context;
  /**
   * -1 marks "no resource"; getResId returns it unchanged when nothing was set for the current
   * state.
   */
  public int defaultResId = -1;
  public int activeResId = -1;
  public boolean active;

  /**
   * Clears the active flag for all supplied style states.
   */
  public static void clearActive(StyleState... states) {
    // Null or empty varargs is a no-op. A null element inside the array would still throw.
    if (states == null || states.length == 0) {
      return;
    }
    for (StyleState state : states) {
      state.active = false;
    }
  }

  /**
   * Creates a style state bound to the owning context.
   *
   * @param context owner context used for resource resolution
   */
  public StyleState(Context context) {
    this.context = context;
  }

  /**
   * Returns the currently active resource id.
   */
  public int getResId() {
    // The active id wins even if it was never set, in which case -1 is returned.
    if (active) {
      return activeResId;
    }
    return defaultResId;
  }

  /**
   * Reports whether the active resource should be used instead of the default one.
   */
  public boolean isActive() {
    return active;
  }

  /**
   * Sets an active resource id and marks it as active.
   */
  public void setActiveResId(int activeResId) {
    this.activeResId = activeResId;
    active = true;
  }

  /**
   * Reports whether the style still has a valid default resource.
   */
  public boolean hasDefaultResId() {
    // An active override hides the default, so callers treat the slot as having no usable default.
    if (isActive()) {
      return false;
    }
    return defaultResId != -1;
  }
}
