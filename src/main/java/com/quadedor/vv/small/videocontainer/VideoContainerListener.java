package com.quadedor.vv.small.videocontainer;

import android.graphics.Matrix;
import android.view.View;

/**
 * 容器相关的接口
 */
public interface VideoContainerListener {

    /**
     * 容器回调 start
     */
    void onStart();

    /**
     * 容器回调 stop
     */
    void onStop();

    /**
     * 滑动时的回调
     */
    void onScroll(float bottom);

    /**
     * 容器回调 onDestroy
     */
    void onDestroy();

    /**
     * 容器是否可见
     */
    void onVisibilityChanged(boolean isVisible);

    /**
     * 定位容器的位置
     */
    void locateView(View view, int[] coords);

    /**
     * 把变换应用到容器上
     */
    void applyTransform(Matrix matrix);

}
