/*
 * Gives one app a single stats dispatcher and a single proxy cache dispatcher. Callers fire events
 * into the returned listeners, and each dispatcher forwards them to its registered listeners.
 */
package com.vivo.popcorn.export.listeners;

import com.vivo.popcorn.export.stats.StatsListener;
import com.vivo.popcorn.export.proxycache.ProxyCacheListener;

/**
 *
 * 事件分发hub，全局事件监听器
 *
 */
public class ListenerHub{
    private StatsDispatcher statsDispatcher = new StatsDispatcher();
    private ProxyCacheDispatcher proxyCacheDispatcher = new ProxyCacheDispatcher();

    /**
     * Returns the dispatcher itself, so events sent to it reach every listener added through
     * addProxyListener.
     */
    public ProxyCacheListener getProxyListener(){
        return proxyCacheDispatcher;
    }

    public void addProxyListener(ProxyCacheListener listener){
        proxyCacheDispatcher.addListener(listener);
    }

    public ListenerHub(String appId){
    }

    public StatsListener getStatsDispatcher() {
        return statsDispatcher;
    }
}
