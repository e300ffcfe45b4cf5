/*
 * Runs once on the first layout of dragView to play the entry transition. It inflates the cover
 * view and starts loading the cover bitmap so showCover can reuse them later. Then it either hands
 * off to dragController's own enter animation or shrinks dragView onto the imageBean rectangle and
 * animates it out to full size. It works through the shared fields of CoverTransition.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.imageloader.BitmapCallback;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView.DragAlphaListener;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView.DragEndListener;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView.DragScaleXListener;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView.DragScaleYListener;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView.DragTranslateListener;
import com.quadedor.vv.export.R;

final class GlobalLayoutScaler implements ViewTreeObserver.OnGlobalLayoutListener {

   final CoverTransition coverTransition;

   GlobalLayoutScaler(CoverTransition coverTransition) {
       this.coverTransition = coverTransition;
   }

   // 当视图树观察者收到全局布局变化时调用此方法
   @Override
   public final void onGlobalLayout() {
       // 移除全局布局监听器，以防止多次调用
       coverTransition.dragView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

       // 如果图片信息为空，则直接返回，不进行任何操作
       if (null == coverTransition.imageBean) {
           return;
       }

       // 使用LayoutInflater加载布局，并将其赋值给coverTransition.coverView
       coverTransition.coverView = LayoutInflater.from(coverTransition.activity)
              .inflate(R.layout.vv_base_drag_video_cover_layout, null);

       // 从coverTransition.coverView中获取id为detail_cover_image的图片视图
       coverTransition.coverImage =
              coverTransition.coverView.findViewById(R.id.detail_cover_image);

       // 如果图片信息包含半径值，则将其赋值给coverTransition.cornerRadius
       if (coverTransition.imageBean.radio > 0) {

           coverTransition.cornerRadius = coverTransition.imageBean.radio;
       }
       // 使用ImageLoader下载位图，并设置回调函数
       ImageLoader.getInstance()
              .downloadBitmap(coverTransition.imageBean.url, new BitmapCallback() {
                  // The download finishes asynchronously; a null bitmap, or a cover view not yet
                  // set, leaves the image untouched.
                  @Override
                  public void onBitmapReady(Bitmap loadedImage) {
                      // 如果图片视图不为空且图片加载成功，则设置图片视图的位图
                      ImageView coverImage = coverTransition.coverImage;
                      if (coverImage != null && loadedImage != null) {
                          coverImage.setImageBitmap(loadedImage);
                      }
                  }
              });
       VideoLog.debug("INTO_DETAIL", "INTO_DETAIL onGlobalLayout begin scale");
       // 如果dragController不为空且已准备好进入，则播放进入动画
       if (coverTransition.dragController != null
              && coverTransition.dragController.isReadyToEnter()) {
           // When the controller is ready, its animation replaces the manual path below; the
           // bitmap download has already been started either way.
           coverTransition.dragController.playEnterAnimation();
           return;
       }
       final int rectLeft = coverTransition.imageBean.left;
       final int rectTop = coverTransition.imageBean.top;
       final int rectHeight = coverTransition.imageBean.height;
       final int rectWidth = coverTransition.imageBean.width;
       float minScale = coverTransition.imageBean.minScale;

       // 获取DragVideoDetailView的位置和宽高
       int[] location = new int[2];
       int width;
       int height;
       DragVideoDetailView detailView = coverTransition.dragView;
       detailView.getLocationOnScreen(location);
       width = detailView.getWidth();
       height = detailView.getHeight();
       // Before the view is measured its size is 0, and the divisions below would produce
       // infinity, so nothing is animated.
       if (width != 0 && height != 0) {
           // Example: a 1080×1920 view at (0,0) and a 540×960 cell give both scales 0.5.
           float biggerScaleX = rectWidth * 1.0f / width;
           float biggerScaleY = rectHeight * 1.0f / height;
           float minScaleX = 0;
           float minScaleY = 0;

           // 设置目标位置和缩放比例
           float cacheX = location[0];
           float cacheY = location[1];
           float infoCenterX = cacheX + width / 2f;
           float infoCenterY = cacheY + height / 2f;
           float rectInfoCenterX = rectLeft + rectWidth / 2f;
           float rectInfoCenterY = rectTop + rectHeight / 2f;

           // Continuing the example, the view's center (540,960) moves to the cell center at left
           // 100 and top 200, which is (370,680), a translation of (-170,-280). Combined with the
           // default center pivot, the view then covers the cell exactly.
           detailView.setTranslationX(rectInfoCenterX - infoCenterX);
           detailView.setTranslationY(rectInfoCenterY - infoCenterY);
           detailView.setScaleX(biggerScaleX);
           detailView.setScaleY(biggerScaleY);

           // 创建ValueAnimator对象，设置位移和缩放动画
           ValueAnimator xAnimator = ValueAnimator.ofFloat(detailView.getX(), minScaleX);
           xAnimator.addUpdateListener(new DragScaleXListener(detailView));
           xAnimator.setDuration((long) 200);
           xAnimator.setInterpolator(new DecelerateInterpolator());
           xAnimator.start();
           ValueAnimator yAnimator = ValueAnimator.ofFloat(detailView.getY(), minScaleY);
           yAnimator.addUpdateListener(new DragScaleYListener(detailView));
           yAnimator.setDuration((long) 200);
           yAnimator.setInterpolator(new DecelerateInterpolator());
           yAnimator.start();
           ValueAnimator xAnimatorScale = ValueAnimator.ofFloat(biggerScaleY, 1f);
           xAnimatorScale.addUpdateListener(new DragAlphaListener(detailView));
           // Only this animator carries the end listener.
           xAnimatorScale.addListener(new DragEndListener(detailView));
           xAnimatorScale.setDuration((long) 200);
           xAnimatorScale.setInterpolator(new DecelerateInterpolator());

           ValueAnimator yAnimatorScale = ValueAnimator.ofFloat(biggerScaleX, 1f);
           yAnimatorScale.addUpdateListener(new DragTranslateListener(detailView));

           yAnimatorScale.setDuration((long) 200);

           yAnimatorScale.setInterpolator(new DecelerateInterpolator());

           xAnimatorScale.start();
           yAnimatorScale.start();
           // 设置DragVideoDetailView的最小缩放比例
           detailView.setMinScale(minScale > 0 ? minScale : biggerScaleX);
       }
   }
}
