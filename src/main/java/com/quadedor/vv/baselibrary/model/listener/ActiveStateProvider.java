package com.quadedor.vv.baselibrary.model.listener;

/**
 * 外部状态信息提供者。当某个处理需要获取外部的状态信息时，而且外部状态多数使用状态类标记，我们就可以这样做
 */
public interface ActiveStateProvider {

    /**
     * 是否还处于激活状态，如：Activity没有onDestroy，那就是激活状态
     * 自己决定自己的状态
     * @return 是否处于激活状态
     */
    boolean isActive();
}
