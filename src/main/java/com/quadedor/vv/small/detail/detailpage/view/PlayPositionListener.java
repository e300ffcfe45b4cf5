/*
 * Callback interface with one method that receives an int play position.
 */
package com.quadedor.vv.small.detail.detailpage.view;

public
interface PlayPositionListener {

  void onPositionChanged(int position);
}
