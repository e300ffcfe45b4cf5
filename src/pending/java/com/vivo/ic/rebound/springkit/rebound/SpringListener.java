/*
 * Callbacks that receive the Spring on update, rest, activation and end-state change.
 */
package com.vivo.ic.rebound.springkit.rebound;

/**
 * 弹簧体系执行的监听接口
 */
public interface SpringListener {
    public void onSpringUpdate(Spring spring);

    void onSpringAtRest(Spring spring);

    void onSpringActivate(Spring spring);

    void onSpringEndStateChange(Spring spring);
}
