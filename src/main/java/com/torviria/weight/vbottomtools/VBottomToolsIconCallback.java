/*
 * Declares a single callback method that receives an IVBottomToolsIcon instance when invoked.
 */
package com.torviria.weight.vbottomtools;

public interface VBottomToolsIconCallback {

  void onIconUpdate(IVBottomToolsIcon vBottomToolsIcon);
}
