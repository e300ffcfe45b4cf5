/*
 * Contract for ad-block state: a URL whitelist check, a counter of blocked items that can be read
 * and cleared, and a list of blocked hosts that can be pruned one host at a time.
 */
package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

import java.util.ArrayList;

@Keep
public interface IAdBlockManager {
    @ReflectCall(minVersion=0)
    boolean isInWhitelist(String url);

    @ReflectCall(minVersion=0)
    int getAdBlockCount();

    @ReflectCall(minVersion=0)
    void deleteBlockElement(String url);

    @ReflectCall(minVersion=0)
    void clearAdBlockCount();

    @ReflectCall(minVersion=0)
    ArrayList<String> getAllBlockedHosts();

    @ReflectCall(minVersion=0)
    void deleteBlockedHost(String host);
}
