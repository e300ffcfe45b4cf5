/*
 * Keeps one PlayerService per appId in a static map and gives out that app's services through it.
 * get maps an empty id to the default, then builds and registers an instance on the first request
 * using double-checked locking; later calls return the same object. Each accessor delegates to the
 * instance's AppServices, so calling one may create the service behind it.
 */
package com.vivo.popcorn.export;

import android.text.TextUtils;

import com.vivo.popcorn.config.ServerConfig;
import com.vivo.popcorn.export.listeners.ListenerHub;
import com.vivo.popcorn.export.netsdk.NetSdkClient;
import com.vivo.popcorn.export.proxycache.ProxyCacheManager;
import com.vivo.popcorn.export.reporter.DefaultReporter;
import com.vivo.popcorn.export.reporter.ReportSink;
import com.vivo.popcorn.export.settings.ProxySettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerService {
    /**
     * A process-wide registry keyed by appId. No code here removes entries, so each instance lives
     * as long as the map does.
     */
    private static Map<String, PlayerService> sServices = new ConcurrentHashMap<>();
    private AppServices singletons;
    private String appId = "com.vivo.popcorn";

    public static PlayerService get(String appId){
        if(TextUtils.isEmpty(appId)){
            appId = "com.vivo.popcorn";
        }
        // The first read happens outside the lock on a concurrent map, so only the second lookup
        // inside the lock decides whether a new instance is built.
        PlayerService service = sServices.get(appId);
        if(service == null){
            synchronized (PlayerService.class){
                service = sServices.get(appId);
                if(service == null){
                    service = new PlayerService(appId);
                    sServices.put(appId, service);
                }
            }
        }
        return service;
    }


    private PlayerService(String appId){
        // The fallback keeps appId() non-empty even for an empty argument, although get already
        // replaces an empty id before reaching here.
        this.appId = (TextUtils.isEmpty(appId) ? this.appId : appId);
        this.singletons = new AppServices(appId);
    }

    public String appId(){
        return appId;
    }

    public ListenerHub listeners(){
        return singletons.getListeners();
    }

    public NetSdkClient netsdk(){
        return singletons.getNetsdk();
    }

    public ProxyCacheManager proxyCache(){
        return singletons.getProxyCache();
    }

    public DefaultReporter reporter(){
        return singletons.getReporter();
    }

    /**
     * Creates the reporter if it does not exist yet, then replaces its sink.
     */
    public void setDataReporter(ReportSink reporter){
        singletons.getReporter().setSink(reporter);
    }

    public ProxySettings settings(){
        return singletons.getSettings();
    }

    /**
     * Uses the argument, not this instance's appId, both to pick the ServerConfig and as the id
     * reported.
     */
    public void sync(String appId) {
        ServerConfig.getInstance(appId).reportAppId(appId);
    }
}
