/*
 * Contract a detail page uses to drive its model: give it an item, register load and like
 * listeners, request the detail, then push like and comment changes back in.
 */
package com.quadedor.vv.small.detail.detailpage.model;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.online.like.LikeCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

public interface DetailPageModel {
    void updateCommentCount(Comment mComment, int count);

    int getPosition();

    void setListener(DetailPageDataModel.DetailPageListener listener);

    void loadDetail();

    void updateLikeState();

    void setItem(SmallVideoDetailPageItem item);

    SmallVideoDetailPageItem getItem();

    void setLikeListener(LikeCallback likeCallback);
}
