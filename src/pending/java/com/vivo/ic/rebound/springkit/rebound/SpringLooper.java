/*
 * Base for frame loops: it keeps the system given to setSpringSystem for subclasses, which
 * implement start and stop.
 */
package com.vivo.ic.rebound.springkit.rebound;

/**
 * 持续仿真弹簧系统接口.
 * 对于每帧是有固定时间间隔的事件,以及自定义循环条件
 */
public abstract class SpringLooper {
    protected BaseSpringSystem mSpringSystem;

    public void setSpringSystem(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    public abstract void start();

    public abstract void stop();
}
