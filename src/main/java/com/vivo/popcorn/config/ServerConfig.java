/*
 * Keeps one configuration object per app id, each backed by a preferences store named after that
 * id, and exposes values the server delivers, such as the proxy switch and the real app id.
 * getInstance maps an empty id to the default id and creates instances with double-checked locking
 * over a concurrent map. ServerConfigFetcher writes these values through putString and putInt; the
 * getters read lazily and cache their first result in a field.
 */
package com.vivo.popcorn.config;

import android.text.TextUtils;

import com.vivo.popcorn.base.context.Preferences;
import com.vivo.popcorn.base.context.PreferencesManager;
import com.vivo.popcorn.consts.Constant;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class ServerConfig{
    private static final Map<String, ServerConfig> instances = new ConcurrentHashMap<>();
    private String appId;

    private boolean reported = false;
    private String realAppId = null;
    private int proxyState = -1;

    public static ServerConfig getInstance(String appId){
        if(TextUtils.isEmpty(appId)){
            appId = Constant.DEFAULT_APP_ID;
        }
        ServerConfig instance = instances.get(appId);
        if(instance == null){
            // The second lookup inside the lock stops two threads that both missed from creating
            // separate instances for one id.
            synchronized (ServerConfig.class){
                instance = instances.get(appId);
                if(instance == null){
                    instance = new ServerConfig(appId);
                    instances.put(appId, instance);
                }
            }
        }
        return instance;
    }

    /**
     * 【主动】调用下发配置
     * @param appId appId
     */
    public void reportAppId(String appId) {
        // reported is set before the request is sent, so later calls do nothing, whatever that
        // request's outcome.
        if(reported){
            return;
        }
        reported = true;
        ServerConfigFetcher.reportAppInfo(appId);
    }

    /**
     * 获取真正的APP_ID
     */
    public String getRealAppId(){
        if (TextUtils.isEmpty(realAppId)) {
            // Falls back to "playersdk" when nothing is stored; once a value is cached, a later
            // putString of this key is not seen by this instance.
            realAppId = getStore().getString(Constant.Server.REAL_APP_ID, "playersdk");
        }
        return realAppId;
    }

    public void putString(String key, String value) {
        if(key == null || value == null){
            return;
        }
        getStore().putString(key, value);
    }

    public void putInt(String key, int value) {
        if(key == null){
            return;
        }
        getStore().putInt(key, value);
    }

    private int getProxyState() {
        // -1 means not loaded yet; if no value is stored, the default is 1, which isProxyEnabled
        // treats as enabled.
        if(proxyState == -1){
            proxyState = getStore().getInt(Constant.Server.PROXY_STATE, 1);
        }
        return proxyState;
    }

    private ServerConfig(String appId){
        this.appId = appId;
    }

    public boolean isProxyEnabled(){
        return getProxyState() == 1;
    }

    Preferences getStore(){
        // Each app id gets its own preferences file; for example, app id "x" uses
        // "PopCorn_ServerConfigs_x".
        return PreferencesManager.getInstance().getPreferences("PopCorn_ServerConfigs_" + appId);
    }
}
