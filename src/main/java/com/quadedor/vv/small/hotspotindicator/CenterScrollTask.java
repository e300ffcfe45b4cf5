/*
 * Deferred runnable that asks a HotSpotIndicator's CenterLayoutManager to smooth-scroll its dot
 * list to one position. The indicator posts it 30 ms after each page selection.
 */
package com.quadedor.vv.small.hotspotindicator;

final class CenterScrollTask implements Runnable {
   final HotSpotIndicator indicator;
   final int position;

   CenterScrollTask(HotSpotIndicator indicator, int position) {
      this.indicator = indicator;
      this.position = position;
   }

   @Override
   public final void run() {
      // layoutManager is only assigned in onFinishInflate, so before inflation the task does
      // nothing.
      if (this.indicator.layoutManager == null) {
         return;
      }

      this.indicator.layoutManager.smoothScrollToPosition(this.indicator.recyclerView, null, this.position);
   }
}
