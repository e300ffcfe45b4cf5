/*
 * Holds the single int identifier for the list_item_have_new_message string.
 */
package com.torviria.widget.popup;

public final class R$string {
  public static int list_item_have_new_message = 2131755552;

  private R$string() {}
}
