/*
 * Base class whose isUnlocked check returns true unless a subclass overrides it.
 */
package com.vivo.adsdk.ads.api;

public abstract class LockCustomCondition {
    /**
     * 锁屏是否从静止状态变为唤起状态，默认为唤起状态
     * @return
     */
    public boolean isUnlocked(){
        return true;
    }

}
