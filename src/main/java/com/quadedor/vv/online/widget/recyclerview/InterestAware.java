/*
 * Implemented by adapters that apply an interest change for a key to their items.
 */
package com.quadedor.vv.online.widget.recyclerview;

public interface InterestAware {
  public void updateInterest(String interestKey, int interested);
}
