/*
 * Holds one set of per-app services for a single appId: the proxy cache manager, settings,
 * listener hub, network client and reporter. Each service sits in a Lazy holder whose create
 * builds it from appId. Each getter returns that holder's get, so a service is only made once
 * something asks for it. The package-private constructor keeps creation inside this package.
 */
package com.vivo.popcorn.export;

import com.vivo.popcorn.base.Lazy;
import com.vivo.popcorn.export.listeners.ListenerHub;
import com.vivo.popcorn.export.netsdk.NetSdkClient;
import com.vivo.popcorn.export.proxycache.ProxyCacheManager;
import com.vivo.popcorn.export.reporter.DefaultReporter;
import com.vivo.popcorn.export.settings.ProxySettings;

/**
 * 每一个服务隔离前缀下统计和代理相关服务
 */
public class AppServices {
    /**
     * Every create below reads this field. The holders are initialised before the constructor
     * assigns it, so it may only be read when create runs, not while fields are being set up.
     */
    private String appId;
    private Lazy<ProxyCacheManager> proxyCache = new Lazy<ProxyCacheManager>() {
        @Override
        protected ProxyCacheManager create() {
            return new ProxyCacheManager(appId);
        }
    };
    private Lazy<ProxySettings> settings = new Lazy<ProxySettings>() {
        @Override
        protected ProxySettings create() {
            return new ProxySettings(appId);
        }
    };
    private Lazy<ListenerHub> listeners = new Lazy<ListenerHub>() {
        @Override
        protected ListenerHub create() {
            return new ListenerHub(appId);
        }
    };
    private Lazy<NetSdkClient> netsdk = new Lazy<NetSdkClient>() {
        @Override
        protected NetSdkClient create() {
            return new NetSdkClient(appId);
        }
    };

    public ListenerHub getListeners() {
        return listeners.get();
    }

    private Lazy<DefaultReporter> reporter = new Lazy<DefaultReporter>() {
        @Override
        protected DefaultReporter create() {
            return new DefaultReporter(appId);
        }
    };

    /**
     * In the shown code the only caller is PlayerService, and it passes an appId that get has
     * already replaced with the default when empty.
     */
    AppServices(String appId){
        this.appId = appId;
    }

    public NetSdkClient getNetsdk() {
        return netsdk.get();
    }

    public ProxyCacheManager getProxyCache() {
        return proxyCache.get();
    }

    public DefaultReporter getReporter() {
        return reporter.get();
    }

    public ProxySettings getSettings() {
        return settings.get();
    }

}
