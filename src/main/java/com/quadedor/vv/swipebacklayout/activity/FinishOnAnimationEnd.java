/*
 * Ends the closing transition started by showCover. When the last scale animator finishes, it
 * closes the activity without a window animation and posts a LabelToggleEvent with true, which
 * pairs with the false event posted at the start of showCover.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.animation.Animator;
import android.app.Activity;

import com.quadedor.vv.baselibrary.event.LabelToggleEvent;

import org.greenrobot.eventbus.EventBus;

final class FinishOnAnimationEnd implements Animator.AnimatorListener {
   final CoverTransition coverTransition;

   FinishOnAnimationEnd(CoverTransition coverTransition) {
       super();
       this.coverTransition = coverTransition;
   }

   @Override
   public void onAnimationStart(Animator animation) {
   }

   @Override
   public void onAnimationEnd(Animator animation) {
       // 移除所有动画监听器
       animation.removeAllListeners();
       // 获取关联的Activity
       Activity activity = coverTransition.activity;
       // 如果Activity不为空且未销毁且未在结束，则关闭Activity并取消过渡动画
       if (activity != null && !activity.isDestroyed() && !coverTransition.activity.isFinishing()) {

           coverTransition.activity.finish();
           // Called right after finish so the default exit animation is suppressed and the cover
           // animation is the visible close.
           coverTransition.activity.overridePendingTransition(0, 0);
       }

       EventBus eventBus = EventBus.getDefault();

       // Posted even when the activity was already finishing or destroyed.
       final LabelToggleEvent labelToggleEvent =
              new LabelToggleEvent(coverTransition.imageBean.videoId, true);
       // 发送LabelToggleEvent事件，将videoId设置为true
       eventBus.post(labelToggleEvent);
   }

   @Override
   public void onAnimationCancel(Animator animation) {
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
   }
}
