/*
 * The callback surface ComponentDelegate uses to drive a component: layout and stub ids, hooks for
 * each creation step, switching between content and error pages, plus the visibility queries
 * inherited from UserVisibleOwner.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * 组件对外接口, 由 {@link ComponentDelegate} 调用.
 */
public interface ComponentContract extends UserVisibleOwner {
    /**
     * 在根视图中按 id 查找子 {@link View}.
     */
    <T extends View> T findViewByIdInternal(@IdRes int id);

    /**
     * 获取该组件实例内部维护的组件标记, 以支持分发事件.
     */
    String getComponentTag();

    @LayoutRes int getContentLayoutApi();

    Context getContext();

    @LayoutRes int getErrorLayoutApi();

    void getIntentDataApi();

    @IdRes int getNetErrorPageIdApi();

    @IdRes int getRefreshIdApi();

    @LayoutRes int getRefreshLayoutApi();

    long getStartTimeApi();

    /**
     * 是否需要挂载出错重试页面.
     */
    boolean hasErrorPageApi();

    /**
     * 是否需要挂载重试页面.
     */
    boolean hasRefreshPageApi();

    /**
     * Called first in setupContainer, before the content view and stubs are set up.
     */
    void inflateContainerApi();

    /**
     * 执行与内容视图初次绑定, 可将内容视图(Content View)与控件进行绑定.
     */
    void initContentViewApi();

    /**
     * 执行初次初始化数据.
     */
    void initDataApi();

    /**
     * When true, setupContainer inflates the content view but does not add it to the nested
     * container.
     */
    boolean isAttachToRootApi();

    void onErrorRefreshApi();

    void recoveryViewApi(Bundle savedInstanceState);

    void showContentApi();

    void showErrorPageApi(int type);

    /**
     * 在所有初始化完成后的回调.
     */
    void afterCreateViewApi();
}
