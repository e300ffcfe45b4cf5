package com.quadedor.vv.baselibrary.ui.view;

import android.view.View;

/**
 * 需要刷新接口
 */
public interface RefreshableView {

    /**
     * 给view设置刷新监听回调
     *
     * @param onRefreshListener 刷新回调处理
     */
    void setOnRefreshListener(OnRefreshListener onRefreshListener);

    /**
     * 处理刷新按钮点击事件回调接口
     */
    interface OnRefreshListener {
        /**
         * 刷新按钮点击事件处理
         */
        void onRefreshBtnClick();
    }

    /**
     * 获取view
     * @return 对应的view对象
     */
    View getView();
}
