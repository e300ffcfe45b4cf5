/*
 * Lifecycle hooks for a play component; each one defaults to a no-op, so implementers override
 * only what they need.
 */
package com.vivo.playengine.model;

public interface PlayComponentLifecycle {

    /**
     * 播放组件遭到销毁的时候调用
     */
    default void destroy() {
    }

    /**
     * 组件被暂停的时候调用
     */
    default void pause() {
    }

    /**
     * 组件被唤起或者resume的时候调用
     */
    default void resume() {
    }

}
