/*
 * Contract between a collection animation and the view it moves, covering setup, reset and
 * teardown.
 */
package app.collection.anim;

import android.view.View;

public interface CollectionAnimTarget {

    /**
     * 获取动画view
     */
    View getTargetView();

    /**
     * view重制
     */
    void reset();

    /**
     * 准备初始化动画需要的数据
     */
    void prepare();

    /**
     * 释放资源
     */
    void release();
}
