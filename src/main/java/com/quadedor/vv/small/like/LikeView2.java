/*
 * Display surface a LikePresenter drives: the current index, index display with an item total,
 * loading state, and whether liking is enabled.
 */
package com.quadedor.vv.small.like;

public interface LikeView2 {
   int getCurrentIndex(boolean getFinishAllIdx);
   void setCurrentIndex(int resetIndex);
   void showIndex(boolean spotOrIndex, int itemTotal);

   void setLoading(boolean isLoading);

   void setLikeEnabled(boolean isLiked);
}
