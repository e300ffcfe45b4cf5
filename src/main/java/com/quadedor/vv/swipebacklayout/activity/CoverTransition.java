/*
 * Plays the closing animation of a detail screen. showCover lays a cover image over the activity's
 * window at the dragged view's current position and scale, animates it back to the rectangle
 * described by imageBean, and finishes the activity when the animation ends. The package-level
 * fields are shared state: GlobalLayoutScaler fills coverView, coverImage and cornerRadius on
 * entry, the updater classes move and scale coverLayout each frame, and the swipe listeners toggle
 * swipeStarted and call showCover. dragView, imageBean and dragController are assigned outside
 * this class.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.event.LabelToggleEvent;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.dragbacklayout.BezierInterpolator;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VViewUtils;

import org.greenrobot.eventbus.EventBus;

public final class CoverTransition {
   DragVideoDetailView dragView;
   ImageView coverImage;
   View coverView;
   RelativeLayout coverLayout;
   Activity activity;
   /**
    * Set true by SwipeBackCallback the first time progress is reported during a drag, and cleared
    * by the reset and drag-back listeners, so progress is forwarded once per drag.
    */
   boolean swipeStarted;
   /**
    * Default radius only; showCover picks a new value from shapeType on every call, and
    * GlobalLayoutScaler applies imageBean.radio on entry.
    */
   float cornerRadius = 8.0f;
   /**
    * May be null; every use below is guarded, so without a controller dragging counts as inactive
    * and the reset and enable calls are skipped.
    */
   DragVideoDetailView.DragController dragController;
   ImageBean imageBean;

   // 构造方法，接受一个Activity对象作为参数
   public CoverTransition(Activity activity) {

       this.activity = activity;
   }

   // 判断当前是否正在拖动
   private boolean isDragging() {
       // 如果dragController不为空，则返回dragController的isActive()方法的值
       return dragController != null ? dragController.isActive() : false;
   }

   // 停止拖动
   private void stopDragging() {
       // 如果dragController不为空，则调用dragController的reset()方法
       if (dragController != null) {
           dragController.reset();
       }
   }

   // 准备拖动
   private void prepareDragging() {
       // 如果dragController不为空，则调用dragController的setEnabled()方法
       if (dragController != null) {
           dragController.setEnabled(true);
       }
   }


   public final void showCover() {
       // 如果dragView或imageBean为空，则不执行任何操作
       if (null == dragView || null == imageBean) {
           return;
       }
       // Computed before the animation is posted and captured by the Runnable as the starting
       // scale.
       final float scale;
       // 在显示封面时，发送LabelToggleEvent事件，将videoId设置为false
       EventBus.getDefault()
              .post(new LabelToggleEvent(imageBean.videoId, false));
       // 如果拖动已经在进行，则不进行拖动
       if (isDragging()) {
           return;
       }
       // 停止拖动
       stopDragging();
       // 准备拖动
       prepareDragging();
       // 如果coverView为空，则创建一个新的coverView
       if (coverView == null) {
           coverView = LayoutInflater.from(activity)
                  .inflate(R.layout.vv_base_drag_video_cover_layout, null);
       }

       // 获取coverLayout和coverImage和maskImageView
       coverLayout = coverView.findViewById(R.id.detail_cover);
       coverImage = coverView.findViewById(R.id.detail_cover_image);
       ImageView maskImageView = coverView.findViewById(R.id.mask_image);

       // 设置coverLayout的LayoutParams
       ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
       // The cover is laid out at the grid cell's size; the scale computed below enlarges it to
       // match the dragged view.
       layoutParams.width = imageBean.width;
       layoutParams.height = imageBean.height;
       coverLayout.setLayoutParams(layoutParams);

       // 根据形状类型设置遮罩和圆角
       if (("cover_sharp_no_corner").equals(imageBean.shapeType)) {

           maskImageView.setImageDrawable(
                  ResourceUtils.getDrawable(R.drawable.vv_base_grid_video_cover_no_corner));
           cornerRadius = 0;
       } else if (("cover_sharp_radius_2").equals(imageBean.shapeType)) {
           maskImageView.setImageDrawable(ResourceUtils.getDrawable(
                  R.drawable.vv_base_grid_video_cover_gradient_explore_channel));
           cornerRadius = 2;
       } else {
           maskImageView.setImageDrawable(
                  ResourceUtils.getDrawable(R.drawable.vv_base_grid_video_cover_gradient));
           cornerRadius = 8;
       }


       // A positive radio overrides the shape default, e.g. shapeType cover_sharp_radius_2 with
       // radio 6 gives 6 instead of 2.
       if (imageBean.radio > 0) {

           cornerRadius = imageBean.radio;
       }
       VViewUtils.setViewCornerRadii(coverLayout, cornerRadius, cornerRadius, 0, 0);
       // Clipping to the outline is what makes the radii cut the image content, not just the
       // background.
       coverLayout.setClipToOutline(true);

       RelativeLayout.LayoutParams maskParams =
              (RelativeLayout.LayoutParams) maskImageView.getLayoutParams();
       maskParams.width = imageBean.width;
       // The mask keeps the cover's width but is 45dp tall and pinned to the bottom edge.
       maskParams.height = ResourceUtils.dpToPx(45);
       maskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
       maskImageView.setLayoutParams(maskParams);

       // 将coverView添加到activity的decorView中
       ((ViewGroup) activity.getWindow().getDecorView()).addView(coverView);
       // 设置coverLayout的TranslationX和TranslationY
       coverLayout.setTranslationX(dragView.getCurrentTranslateX());
       coverLayout.setTranslationY(dragView.getCurrentTranslateY());
       // 设置缩放比例
       scale = dragView.getCurrentScaleX() * dragView.getWidth() / imageBean.width;
       // This range check rejects infinity and NaN, for example when imageBean.width is 0; the
       // cover then keeps its default scale.
       if (scale <= Float.MAX_VALUE && scale >= -Float.MAX_VALUE) {
           coverLayout.setScaleX(scale);
           coverLayout.setScaleY(scale);
       }
       // 如果needMask为false，则隐藏maskImageView
       if (!imageBean.needMask) {
           ViewUtils2.setViewVisibility(maskImageView, View.GONE);
       }
       // 设置动画效果
       dragView.postDelayed(new Runnable() {
           @Override
           public void run() {
               float beginScale = scale;

               // 使用贝塞尔插值器创建动画
               BezierInterpolator interpolator =
                      new BezierInterpolator(0.25f, 0.1f, 0.25f);
               // All four animators share the interpolator and the 370 ms duration, so position
               // and scale reach the grid cell together.
               ValueAnimator xAnimator =
                      ValueAnimator.ofFloat(coverLayout.getX(), (float) imageBean.left);
               xAnimator.addUpdateListener(new TranslationXUpdater(CoverTransition.this));
               xAnimator.setInterpolator(interpolator);
               xAnimator.setDuration(370);
               xAnimator.start();

               ValueAnimator yAnimator =
                      ValueAnimator.ofFloat(coverLayout.getY(), (float) imageBean.top);
               yAnimator.addUpdateListener(new TranslationYUpdater(CoverTransition.this));
               yAnimator.setDuration(370);
               yAnimator.setInterpolator(interpolator);
               yAnimator.start();


               // Each scale animator drives one axis from beginScale to 1 through its updater.
               ValueAnimator xAnimatorScale = ValueAnimator.ofFloat(beginScale, 1f);
               xAnimatorScale.addUpdateListener(new ScaleYUpdater(CoverTransition.this));
               xAnimatorScale.setDuration(370);

               xAnimatorScale.setInterpolator(interpolator);
               xAnimatorScale.start();

               ValueAnimator yAnimatorScale = ValueAnimator.ofFloat(beginScale, 1f);
               yAnimatorScale.addUpdateListener(new ScaleXUpdater(CoverTransition.this));
               yAnimatorScale.setDuration(370);
               yAnimatorScale.setInterpolator(interpolator);
               // Only this animator finishes the activity; because all durations match, its end
               // marks the end of the whole transition.
               yAnimatorScale.addListener(new FinishOnAnimationEnd(CoverTransition.this));
               yAnimatorScale.start();
               // 隐藏dragView
               dragView.setVisibility(View.GONE);

               final String videoId = imageBean.videoId;
               if (!StringUtils2.isEmpty(videoId)) {
                   Drawable d;
                   // If an exit drawable is registered for this video it replaces the cover image;
                   // otherwise the image set earlier, such as the downloaded bitmap, stays.
                   if ((d = BaseVideoManager.getInstance()
                          .getExitDrawable(videoId)) != null) {
                       coverImage.setImageDrawable(d);
                   }
               }
               coverLayout.setVisibility(View.VISIBLE);
           }
       }, 0);
   }
}
