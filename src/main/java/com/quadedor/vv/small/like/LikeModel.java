/*
 * Like-state operations behind a LikePresenter; its destroy calls loadLikeState and then reload.
 */
package com.quadedor.vv.small.like;

public interface LikeModel {
   boolean isLikedResult(boolean isHotSpot);
   void loadLikeState();
   void setLiked(boolean isLiked);
   void reload();
   void stop();
   void cancelLoad();
}
