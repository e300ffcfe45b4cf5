/*
 * A BaseSpringSystem built only through create(), which supplies a looper from
 * AndroidSpringLooperFactory.
 */
package com.vivo.ic.rebound.springkit.rebound;

/**
 * 适用于Android系统的弹簧系统接口
 * <p>
 */

public class SpringSystem extends BaseSpringSystem {

    private SpringSystem(SpringLooper springLooper) {
        super(springLooper);
    }

    public static SpringSystem create() {
        return new SpringSystem(AndroidSpringLooperFactory.createSpringLooper());
    }
}
