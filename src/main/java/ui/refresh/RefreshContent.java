package ui.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.refresh.ViewTargetChecker;

/**
 * 刷新 内容视图
 */
public interface RefreshContent {

    /**
     * @return 内容视图
     */
    View getView();

    /**
     * @return 可滚动视图
     */
    View getScrollableView();

    /**
     * 创建滚动动画监听
     */
    ValueAnimator.AnimatorUpdateListener createScrollAnimatorListener(int targetSpinner);

    /**
     * 绑定视图
     */
    void onBindViews(RefreshKernel kernel, View fixedHeader, View fixedFooter);

    /**
     * 在滚动时回调
     */
    void onScrollChanged(int offset, int newOffset, int dy);

    /**
     * @return 获取 EnableRefresh 状态值
     */
    boolean isEnableRefresh();

    /**
     * @return 获取 LoadMore 状态值
     */
    boolean isLoadMoreEnabled();

    /**
     * @param enable 是否允许触摸
     */
    void setEnableTouch(boolean enable);

    /**
     * 分发触摸事件
     * @param ev MotionEvent
     */
    void dispatchTouchEvent(MotionEvent ev);

    /**
     * 设置滚动边界判断
     *
     * @param check 边界判断
     */
    void setScrollBoundaryDecider(ViewTargetChecker check);
}
