/*
 * A lazily created singleton, built once under double-checked locking on a volatile field, that
 * holds a shared map of HTTP header names to values.
 */
package com.vivo.adsdk.vivohttp;

import java.util.HashMap;

public class HttpConfig {
    private static volatile HttpConfig instance;
    private HashMap<String, String> headers = new HashMap<>();

    public HttpConfig setEnabled(boolean isDebug){
        return this;
    }

    public static HttpConfig getInstance(){
        if (instance == null) {
            synchronized (HttpConfig.class) {
                if (instance == null) {
                    instance = new HttpConfig();
                }
            }
        }
        return instance;
    }

    private HttpConfig(){
        HashMap<String, String> headers1 = new HashMap<>();
        this.headers = headers1;
    }

    /**
     * Returns the live map, not a copy, so changes made through it are seen by every caller.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }
}
