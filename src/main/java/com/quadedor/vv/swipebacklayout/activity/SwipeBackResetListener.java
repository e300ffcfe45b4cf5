package com.quadedor.vv.swipebacklayout.activity;

import com.quadedor.vv.dragbacklayout.DragVideoDetailView;

// 定义一个名为SwipeBackResetListener的类，实现OnDragResetListener接口
final class SwipeBackResetListener implements DragVideoDetailView.OnDragResetListener {
    // 定义一个CoverTransition类型的变量coverTransition
    final CoverTransition coverTransition;

    // 构造函数，接收一个CoverTransition类型的参数coverTransition
    SwipeBackResetListener(CoverTransition coverTransition) {
        // 调用父类的构造函数
        super();
        // 将参数coverTransition赋值给成员变量coverTransition
        this.coverTransition = coverTransition;
    }

    // 实现OnDragResetListener接口的onDragReset方法
    @Override
    public void onDragReset() {
        // 将coverTransition的swipeStarted属性设置为false
        coverTransition.swipeStarted = false;
    }
}
