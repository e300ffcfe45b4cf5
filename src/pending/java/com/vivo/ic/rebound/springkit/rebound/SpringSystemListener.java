/*
 * Two hooks, each given the BaseSpringSystem, around every integration step.
 */
package com.vivo.ic.rebound.springkit.rebound;

/**
 * 弹簧系统的监听接口.和Spring的监听接口不同
 * 在弹簧系统每次积分计算的前后被回调
 */
public interface SpringSystemListener {
    void onBeforeIntegrate(BaseSpringSystem baseSpringSystem);

    void onAfterIntegrate(BaseSpringSystem baseSpringSystem);
}
