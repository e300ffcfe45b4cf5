/*
 * LikeController notifies this right after issuing a like or unlike request.
 */
package com.quadedor.vv.small.like;

public interface LikeCallback {
   void onLikeCancelled();

   void onLikeSet();
}
