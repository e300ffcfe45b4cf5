/*
 * Drag-back listener that first clears swipeStarted, so SwipeBackCallback can report progress
 * again on the next drag. It then calls showCover to animate the cover back to its cell and finish
 * the activity.
 */
package com.quadedor.vv.swipebacklayout.activity;

import com.quadedor.vv.dragbacklayout.DragVideoDetailView;

// 定义一个名为SwipeBackStartListener的内部可见类，实现了OnDragBackListener接口
final class SwipeBackStartListener implements DragVideoDetailView.OnDragBackListener {

   // 该类持有一个CoverTransition的引用
   final CoverTransition coverTransition;

   // 构造函数，接受一个CoverTransition的引用作为参数
   SwipeBackStartListener(CoverTransition coverTransition) {
       this.coverTransition = coverTransition;
   }

   // 当拖动返回事件发生时，调用此方法
   @Override
   public void onDragBack() {
       // 设置coverTransition的swipeStarted属性为false
       coverTransition.swipeStarted = false;
       // 调用coverTransition的showCover方法，显示封面
       coverTransition.showCover();
   }
}
