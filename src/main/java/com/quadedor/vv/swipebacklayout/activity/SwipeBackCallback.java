package com.quadedor.vv.swipebacklayout.activity;

import com.quadedor.vv.dragbacklayout.DragVideoDetailView;

// 定义一个内部类 SwipeBackCallback，实现 OnDragEventListener 接口
final class SwipeBackCallback implements DragVideoDetailView.OnDragEventListener {

   // 定义一个 CoverTransition 对象
   final CoverTransition coverTransition;

   // 构造函数，接收一个 CoverTransition 对象
   SwipeBackCallback(CoverTransition coverTransition) {
       this.coverTransition = coverTransition;
   }

   // 实现 OnDragEventListener 接口中的 onDragProgress 方法
   @Override
   public void onDragProgress() {
       // 如果 coverTransition 的 swipeStarted 属性为 false 且 activity 不为 null
       if (!coverTransition.swipeStarted && coverTransition.activity != null) {
           // 调用 activity 的 onSwipeBackProgress 方法
           ((BaseSwipeBackActivity) coverTransition.activity).onSwipeBackProgress();
           // 将 coverTransition 的 swipeStarted 属性设置为 true
           coverTransition.swipeStarted = true;
       }
   }

   // 实现 OnDragEventListener 接口中的 onDragPrepared 方法
   @Override
   public void onDragPrepared() {
       // 调用 activity 的 onSwipeBackPrepared 方法
       ((BaseSwipeBackActivity) coverTransition.activity).onSwipeBackPrepared();
   }
}
