/*
 * Entry points for reporting that the user liked or unliked a video; LikeController implements
 * both.
 */
package com.quadedor.vv.small.like;

import com.quadedor.vv.online.storage.OnlineVideo;

public interface LikeListener {
   void onVideoLiked(OnlineVideo video);
   void onVideoUnliked(OnlineVideo video);
}
