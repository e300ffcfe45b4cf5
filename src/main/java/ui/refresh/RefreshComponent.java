package ui.refresh;

import android.view.View;

import app.mode.DisplayMode;
import app.refresh.RefreshStateListener;

/**
 * 刷新 header or footer 接口
 */
public interface RefreshComponent extends RefreshStateListener {
    /**
     * @return 变换方式
     */
    DisplayMode getSpinnerStyle();

    /**
     * @return 获取当前视图
     */
    View getView();

    /**
     * 当初始化时调用
     *
     * @param kernel             刷新内核
     * @param height             控件高度
     * @param maxDragHeight      最大拖动高度
     */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * 当视图滚动时调用
     *
     * @param isDragging    是否拖动
     * @param percent       移动百分比
     * @param offset        更改的像素点
     * @param height        控件高度
     * @param maxDragHeight 最大拖动高度
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * 当视图滚动完毕后调用
     *
     * @param refreshLayout 一些控制属性
     * @param height        控件高度
     * @param maxDragHeight 最大拖动高度
     */
    void onReleased(RefreshProperties refreshLayout, int height, int maxDragHeight);

    /**
     * 开始刷新时调用
     *
     * @param refreshLayout 一些控制属性
     * @param height        控件高度
     * @param maxDragHeight 最大拖动高度
     */
    void onStartAnimator(RefreshProperties refreshLayout, int height, int maxDragHeight);

    /**
     * 完成刷新时调用
     *
     * @param refreshLayout 一些控制属性
     * @param success       是否刷新成功
     * @return 完成动画延时时间
     */
    int onFinish(RefreshProperties refreshLayout, boolean success, boolean deafultDrawable);

    /**
     * 设置是否没有更多数据
     *
     * @param noMoreData 是否没有更多数据
     */
    boolean setNoMoreData(boolean noMoreData);

    /**
     * 水平拖动
     *
     * @param percentX 当前水平拖动的百分比
     * @param offsetX  水平拖动偏移量
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * @return 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    /**
     * 自动打开
     */
    boolean autoOpen(int duration, final float dragRate, boolean animationOnly);

    /**
     * 设置是否启用触觉反馈
     *
     * @param enable 是否启用
     */
    default void setEnableVibrate(boolean enable) {

    }

    /**
     * 设置经典样式
     */
    void setClassicsStyle(int versionClassicsStyle);

    /**
     * 设置主要的颜色
     */
    void setPrimaryColors(int... primaryColors);

    /**
     * 设置文本 pulling
     *
     * @param text 文本
     */
    default void setTextPulling(String text) {

    }

    /**
     * 设置文本 release
     *
     * @param text 文本
     */
    default void setTextRelease(String text) {

    }

    /**
     * 设置文本 refreshing
     *
     * @param text 文本
     */
    default void setTextRefreshing(String text) {

    }

    /**
     * 设置文本 loading
     *
     * @param text 文本
     */
    default void setTextLoading(String text) {

    }

    /**
     * 设置文本 finish
     *
     * @param text 文本
     */
    default void setTextFinish(String text) {

    }

    /**
     * 设置文本 failed
     *
     * @param text 文本
     */
    default void setTextFailed(String text) {

    }
}
