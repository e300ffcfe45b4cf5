package com.quadedor.vv.small.doublecolumn.dynamicpicture;

/**
 * Subclasses turn list scroll and fling into playback motion for one entity.
 */
public abstract class DynamicMotionHandler {

    protected UgcSdkDoubleColumnDynamicEntity entity;

    public DynamicMotionHandler(UgcSdkDoubleColumnDynamicEntity entity){
        this.entity = entity;
    }

    /**
     * Subclasses should return to their start state here so the handler can be reused.
     */
    public abstract void reset();

    /**
     * 触屏滑动事件。流或者页面滑动时触发，包括手指按下时触发一次。MotionEvent参数为空
     *
     * @param dx 流或者页面会滑动的距离
     * @param v  OnTouch事件的速度，不能表示流或者页面滑动的速度
     */
    public abstract void onScroll(float dx, float v);

    /**
     * 流或者页面飞速滑动。MotionEvent参数不为空，用于缓动播放事件
     *
     * @param vY       速度
     * @param duration 流或者正在执行的页面会滑动距离,用于建立距离模型
     */
    public abstract void onFling(float vY, long duration);

    /**
     * UI帧回调事件
     *
     * @param totalElapsedTime 从刷新时间戳节点执行到现在的时间差
     */
    protected abstract void onAnimate(long totalElapsedTime);

    /**
     * 动效播放结束点，配合callback调用去释放一系列必要资源
     */
    protected abstract void finish();

}
