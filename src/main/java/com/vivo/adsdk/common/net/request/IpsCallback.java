/*
 * Callback that delivers an array of IP strings on completion.
 */
package com.vivo.adsdk.common.net.request;

/**
 * Description: 下发对应ip接口
 */
public interface IpsCallback {
    void onComplete(String[] ips);
}
