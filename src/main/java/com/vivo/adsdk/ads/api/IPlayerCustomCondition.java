/*
 * Base for host player settings: isCustomPlayerConfig defaults to false, and every subclass must
 * implement initPlayerConfig.
 */
package com.vivo.adsdk.ads.api;

public abstract class IPlayerCustomCondition {

    /**
     *  请求宿主是否需要更新播放器配置，如果返回true，调用{@link #initPlayerConfig()}
     *
     * @return
     */
    public boolean isCustomPlayerConfig(){
        return false;
    }

    /**
     *  宿主更新播放器的配置信息
     */
    public abstract void initPlayerConfig();
}
