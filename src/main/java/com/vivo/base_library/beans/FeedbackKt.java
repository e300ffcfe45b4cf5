/*
 * Builds the flat, ordered lists of FeedBackReason rows that a dislike dialog shows. Each group
 * starts with a header row, and every entry after it carries the header's title as its typeName.
 * One overload groups ad dislike beans by level, and the other builds fixed content or video
 * reasons plus tag reasons from a FeedbackInfoBean. Titles and names come from application string
 * resources, so AppContextHolder must already hold the application.
 */
package com.vivo.base_library.beans;

import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.ad.parcelable.ADDislikeBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FeedbackKt {
   private static final String TAG = "Feedback";

   /**
    * Returns an empty list for null or empty input and skips null beans. A level's header is added
    * just before the first bean of that level, so headers follow input order, not level order.
    * Example: levels [2, 1, 2] give report header, bean, block header, bean, bean.
    */
   public static final ArrayList<FeedBackReason> createFeedBackReasons(List<? extends ADDislikeBean> dislikeBeans) {
      ArrayList<FeedBackReason> reasons = new ArrayList<>();
      if (dislikeBeans != null && !dislikeBeans.isEmpty()) {
         String blockTitle = AppContextHolder.getApplication().getString(R.string.ad_dislike_block);
         String reportTitle = AppContextHolder.getApplication().getString(R.string.ad_dislike_report_spam_content);
         Iterator iterator = dislikeBeans.iterator();

         // 每个级别只添加一次分组标题
         FeedBackReason blockHeader = null;
         FeedBackReason reportHeader = null;

         while(iterator.hasNext()) {
            ADDislikeBean bean = (ADDislikeBean)iterator.next();
            if (bean != null) {
               // The null checks on the two header variables ensure each header is added at most
               // once per call.
               if (bean.mLevel == 1 && blockHeader == null) {
                  blockHeader = new FeedBackReason();
                  blockHeader.setHeader(true);
                  blockHeader.setName(blockTitle);
                  reasons.add(blockHeader);
               } else if (bean.mLevel == 2 && reportHeader == null) {
                  reportHeader = new FeedBackReason();
                  reportHeader.setHeader(true);
                  reportHeader.setName(reportTitle);
                  reasons.add(reportHeader);
               }

               FeedBackReason reason = new FeedBackReason();
               reason.setId(bean.mId);
               reason.setName(bean.mName);
               reason.setType(bean.mType);
               String typeName;
               // Any level other than 1, including levels that never get a header, is labelled
               // with the report title.
               if (bean.mLevel == 1) {
                  typeName = blockTitle;
               } else {
                  typeName = reportTitle;
               }

               reason.setTypeName(typeName);
               reasons.add(reason);
            }
         }
      }

      return reasons;
   }

   /**
    * Builds an optional "uninterested" group followed by an "other" group that is always present.
    * Example, non-video with tags ["a", "", "b"], showArticleReason false and not low quality:
    * uninterested header, a, b, other header, wallpaper poor quality, repeat recommendation, for
    * six rows. showArticleReason only matters when isVideo is false.
    */
   public static final ArrayList<FeedBackReason> createFeedBackReasons(boolean showArticleReason, boolean isVideo, FeedbackInfoBean infoBean) {
      ArrayList reasons = new ArrayList();
      ArrayList uninterestedReasons = new ArrayList();
      String uninterestedTitle = AppContextHolder.getApplication().getString(R.string.vivo_magazine_dislike_reason_title_uninterested);
      FeedBackReason lowQualityReason = null;
      FeedBackReason reason;
      if (isVideo) {
         reason = new FeedBackReason();
         reason.setName(AppContextHolder.getApplication().getString(R.string.vivo_magazine_dislike_reason_unlike_video));
         reason.setTypeName(uninterestedTitle);
         uninterestedReasons.add(reason);
      } else if (infoBean != null) {
         // If reading the tag list or the low-quality flag throws, the error is logged and the
         // list is still built; tags added before the failure stay, and no low-quality reason is
         // added.
         try {
            if (!ListUtils.isEmpty(infoBean.getTagList())) {
               Iterator tagIterator = infoBean.getTagList().iterator();

               while(tagIterator.hasNext()) {
                  String tag = (String)tagIterator.next();
                  // Null or empty tags are skipped, so they never become blank entries.
                  if (!TextUtils.isEmpty(tag)) {
                     FeedBackReason tagReason = new FeedBackReason();
                     tagReason.setName(tag);
                     tagReason.setTag(true);
                     tagReason.setTypeName(uninterestedTitle);
                     uninterestedReasons.add(tagReason);
                  }
               }
            }

            if (infoBean.isLowQuality()) {
               // Built here but added last, after the repeat recommendation row, and only in the
               // non-video branch.
               lowQualityReason = new FeedBackReason();
               lowQualityReason.setTypeName(AppContextHolder.getApplication().getString(R.string.vivo_magazine_dislike_reason_title_other));
               lowQualityReason.setName(AppContextHolder.getApplication().getString(R.string.vivo_magazine_dislike_reason_low_quality));
            }
         } catch (Exception e) {
            LogUtils2.error(TAG, "getTagReasons error, e: " + e);
         }
      }

      // The uninterested header is added only when the group has at least one entry. With a null
      // infoBean or no usable tags, the list starts with the other header.
      if (!uninterestedReasons.isEmpty()) {
         reason = new FeedBackReason();
         reason.setName(uninterestedTitle);
         reason.setHeader(true);
         reasons.add(reason);
      }

      reasons.addAll(uninterestedReasons);
      String otherTitle = AppContextHolder.getApplication().getString(R.string.vivo_magazine_dislike_reason_title_other);
      FeedBackReason otherHeader = new FeedBackReason();
      otherHeader.setName(otherTitle);
      otherHeader.setHeader(true);
      reasons.add(otherHeader);
      FeedBackReason firstOtherReason = new FeedBackReason();
      firstOtherReason.setTypeName(otherTitle);
      // Always created, but added only for video or when showArticleReason is true; the name it
      // gets differs between the two cases.
      FeedBackReason secondOtherReason = new FeedBackReason();
      secondOtherReason.setTypeName(otherTitle);
      if (isVideo) {
         firstOtherReason.setName(AppContextHolder.getApplication().getString(R.string.vivo_magazine_dislike_reason_repeat_recommendation));
         reasons.add(firstOtherReason);
         secondOtherReason.setName(AppContextHolder.getApplication().getString(R.string.vivo_magazine_dislike_reason_video_poor_quality));
         reasons.add(secondOtherReason);
      } else {
         firstOtherReason.setName(AppContextHolder.getApplication().getString(R.string.vivo_magazine_dislike_reason_wallpaper_poor_quality));
         reasons.add(firstOtherReason);
         if (showArticleReason) {
            secondOtherReason.setName(AppContextHolder.getApplication().getString(R.string.vivo_magazine_dislike_reason_article_poor_quality));
            reasons.add(secondOtherReason);
         }

         FeedBackReason repeatReason = new FeedBackReason();
         repeatReason.setName(AppContextHolder.getApplication().getString(R.string.vivo_magazine_dislike_reason_repeat_recommendation));
         repeatReason.setTypeName(otherTitle);
         reasons.add(repeatReason);
         if (lowQualityReason != null) {
            reasons.add(lowQualityReason);
         }
      }

      return reasons;
   }

}
