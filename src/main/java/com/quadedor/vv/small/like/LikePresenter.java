/*
 * Abstract base for like presenters. Each helper forwards a UI update to the LikeView2 and skips
 * it while view is null. It also holds the LikeModel used by subclasses and by destroy.
 */
package com.quadedor.vv.small.like;

public abstract class LikePresenter {
   /**
    * Never assigned here and used unchecked by destroy, so it must be set before destroy is
    * called.
    */
   LikeModel model;
   public boolean inDetailPage = false;
   public LikeView2 view;

   public LikePresenter(LikeView2 view) {
      this.view = view;
   }

   public abstract boolean isAvailable();

   protected final void applyCurrentIndex(int resetIndex) {
      if (this.view == null) {
         return;
      }
      // A negative index is ignored and the view keeps its current index.
      if (resetIndex >= 0) {
         this.view.setCurrentIndex(resetIndex);
      }
   }

   public abstract int getItemTotal();

   protected final void applyIndexVisible(boolean spotOrIndex, int itemTotal) {
      if (this.view != null) {
         this.view.showIndex(spotOrIndex, itemTotal);
      }

   }

   public final void destroy() {
      this.model.loadLikeState();
      this.model.reload();
   }

   protected final int queryCurrentIndex(boolean getFinishAllIdx) {
      // Returns 0 when no view is attached.
      return this.view != null ? this.view.getCurrentIndex(getFinishAllIdx) : 0;
   }

   public final void applyLoading(boolean isLoading) {
      if (this.view != null) {
         this.view.setLoading(isLoading);
      }
   }

   protected final void applyLikeEnabled(boolean isLiked) {
      if (this.view != null) {
         this.view.setLikeEnabled(isLiked);
      }

   }
}
