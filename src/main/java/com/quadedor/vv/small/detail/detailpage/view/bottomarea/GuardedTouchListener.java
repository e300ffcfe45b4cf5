/*
 * Forwards ACTION_DOWN on the comment hint to the controller's callback.onTouchDown, but skips it
 * while ClearScreenHelper reports a default key. It returns false, so the click listener on the
 * same view still fires.
 */
package com.quadedor.vv.small.detail.detailpage.view.bottomarea;

import android.view.MotionEvent;
import android.view.View;

import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;

/*
 * 评论区域触摸事件
 */
final class GuardedTouchListener implements View.OnTouchListener {
    final BottomAreaController controller;

    GuardedTouchListener(BottomAreaController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 清屏检测
        if (event.getAction() == MotionEvent.ACTION_DOWN && !ClearScreenHelper.getInstance().hasDefaultKey()) {
            this.controller.callback.onTouchDown();
        }
        return false;
    }
}
