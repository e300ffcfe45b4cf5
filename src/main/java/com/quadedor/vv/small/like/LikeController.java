/*
 * Sends like and unlike requests for an online video through two CommonModel loaders. For videos
 * that are not ads, it also pushes the new status to SmallVideoFacade. It then notifies the
 * LikeCallback without waiting for a response. The loader callbacks ignore outcomes, and the
 * cancel loader only logs success, so request failures never reach the callback. Like requests
 * also carry the video's non-blank topic names joined by commas.
 */
package com.quadedor.vv.small.like;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.like.model.LikeCancelModel;
import com.quadedor.vv.online.like.model.LikeSetModel;
import com.quadedor.vv.online.like.network.input.LikeCancelInput;
import com.quadedor.vv.online.like.network.input.LikeSetInput;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfoConverter;

public final class LikeController implements LikeListener {

   /**
    * isActive always returns true, and onSuccess and onFailure discard the result, so this loader
    * is fire-and-forget.
    */
   private CommonModel likeLoader = new CommonModel(new LoadingCallback() {
      @Override
      public final void onSuccess(Object result, int type) {
      }

      @Override
      public final void setLoading(boolean loading) {
      }

      @Override
      public final boolean isActive() {
         return true;
      }

      @Override
      public final void onFailure(int type, NetException exception) {
      }
   }, ModelAdapter.of(new LikeSetModel()));

   private CommonModel cancelLoader = new CommonModel(new LoadingCallback() {
      @Override
      public final void setLoading(boolean loading) {
      }

      @Override
      public final boolean isActive() {
         return true;
      }

      @Override
      public final void onSuccess(Object result, int type) {
         VideoLog.info("LikeDataLoader", "Login, cancel like succeed.");
      }

      @Override
      public final void onFailure(int type, NetException exception) {
      }
   }, ModelAdapter.of(new LikeCancelModel()));

    /**
     * May be null, so both notify helpers check before calling.
     */
    private LikeCallback listener;

   private void notifyLikeSucceeded() {
      if (this.listener != null) {
         this.listener.onLikeSet();
      }
   }

   @Override
   public final void onVideoLiked(OnlineVideo video) {
      // video must be non-null: buildLikeInput returns null for null, but video.isAdsType below
      // would throw.
      LikeSetInput input = buildLikeInput(video);
      this.likeLoader.load(input, 1);
      // Ads and UGC native ads skip the local status update; status 1 marks the video liked.
      if (!video.isAdsType() && !video.isUgcNativeAd) {
         UgcSdkLikedInfo info = UgcSdkLikedInfoConverter.toLikedInfo(video);
         info.status = 1;
         SmallVideoFacade.getInstance().updateLikeStatus(info);
      }

      // Runs straight after the load call, independent of the network result.
      this.notifyLikeSucceeded();
   }

    public LikeController(LikeCallback listener) {
        this.listener = listener;
   }

   private void notifyUnlikeSucceeded() {
      if (this.listener != null) {
         this.listener.onLikeCancelled();
      }
   }

   /**
    * Example: topics "a", "", "b" give "a,b". With no topics topicNames stays null, while topics
    * that are all blank give an empty string.
    */
   private static LikeSetInput buildLikeInput(OnlineVideo video) {
      String topicNames = null;
      if (video == null) {
         return null;
      }

      StringBuilder builder = new StringBuilder();
      if (!Utils.isEmpty(video.topics)) {
         for (Videos.Topics topic : video.topics) {
            if (!TextUtils.isEmpty(topic.topicName)) {
               builder.append(topic.topicName).append(",");
            }
         }

         topicNames = builder.toString();
         // Removes the one trailing comma the loop always leaves after the last name.
         if (!TextUtils.isEmpty(topicNames) && topicNames.endsWith(",")) {
            topicNames = topicNames.substring(0, topicNames.length() - 1);
         }
      }

       return new LikeSetInput(video.getVideoId(), video.getType(), video.getVideoType(), video.getSource(), video.getUserId(), topicNames, video.status, video.getPrivacyStatus());
   }

   /**
    * The cancel request carries only identity fields, with no topics, status or privacy.
    */
   private static LikeCancelInput buildCancelInput(OnlineVideo video) {
      return video == null ? null : new LikeCancelInput(video.getVideoId(), video.getType(), video.getVideoType(), video.getSource(), video.getUserId());
   }

   @Override
   public final void onVideoUnliked(OnlineVideo video) {
      LikeCancelInput input = buildCancelInput(video);
      this.cancelLoader.load(input, 1);
      // Same ad exclusion as liking; status 0 marks the video unliked.
      if (!video.isAdsType() && !video.isUgcNativeAd) {
         UgcSdkLikedInfo info = UgcSdkLikedInfoConverter.toLikedInfo(video);
         info.status = 0;
         SmallVideoFacade.getInstance().updateLikeStatus(info);
      }

      this.notifyUnlikeSucceeded();
   }
}
