/*
 * Declares the operations a small-video detail page must offer to the code driving it: creating
 * and binding players, showing play position and state, opening share and comment dialogs, and
 * binding page items. Methods with default bodies do nothing unless an implementer overrides them,
 * so an implementer has to supply only the abstract ones.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.quadedor.vv.comment.edit.CommentEditDialog;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerReportHandler;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

public interface DetailPageView {

  /**
   * Each implementer decides how the handler is built from the bean and video.
   */
  PlayerReportHandler createPlayerController(PlayerBean bean, OnlineVideo video);

  void setPlayPosition(int pos, int duration);

  void setPlayingState(int type, boolean state);

  void showVideo(OnlineVideo video);

  Activity getActivity();

  PlayerWrapper obtainPlayer(PlayerBean bean);

  ImageView getCoverImageView();

  default void bindPlayer(PlayerWrapper wrapper) {}

  /**
   * The dismiss listener lets the caller learn when the dialog closes; the plain showShare below
   * is a no-op by default.
   */
  void showShareDialog(ShareData shareData, DialogInterface.OnDismissListener listener);

  default void showShare(ShareData shareData) {}

  void showCommentEditor(CommentEditDialog dialog);

  void showCommentPopup(SmallCommentDetailPopupView popupView);

  void updateItemInfo(SmallVideoDetailPageItem item);

  default void setLoading(boolean loading) {}

  default void setProgressVisible(boolean visible) {}

  void stopPlayback();

  boolean isFullScreen();

  /**
   * index is the position the item is bound at.
   */
  void bindPageItemAt(SmallVideoDetailPageItem item, int index);

  boolean isVisibleToUser();

  default void clearPlayState() {}

  int getPageHashCode();

  void bindPlayerBean(PlayerBean bean, PlayerWrapper wrapper);

  default void setVideoScale(float scaleX, boolean leaveParent) {}

  /**
   * Empty by default, like the other default methods here, so pages that do not transform video
   * need not implement it.
   */
  default void applyVideoMatrix(Matrix matrix, int mode) {}

  default void setInteractionEnabled(boolean param) {}

  default void refreshLayout() {}

  /**
   * Rebinds an item already shown, unlike bindPageItemAt which also takes a position.
   */
  void rebindPageItem(SmallVideoDetailPageItem item);

  void setLikeState(boolean param);

  default void setWidgetListener(SmallPlayControlView playControlView) {}

  default void setTransformAdBean(OnlineVideo onlineVideo) {}
}
