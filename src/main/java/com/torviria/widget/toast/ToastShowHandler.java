package com.torviria.widget.toast;

import android.os.IBinder;

/**
 * 用于关联客户端的对Toast的显示逻辑、布局处理
 */
public interface ToastShowHandler  {

    /**
     * toast显示
     *
     * @param windowToken
     */
    public void show(IBinder windowToken);

    /**
     * toast删除
     */
    public void remove();

    /**
     * toast隐藏
     */
    public void hide();

}
