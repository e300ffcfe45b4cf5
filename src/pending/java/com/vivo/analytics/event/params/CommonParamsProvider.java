/*
 * Declares the provider of common report parameters: it inherits the DeviceParamKeys constants,
 * joins the ParamsSource and IdentifierListener contracts, and exposes each parameter as a
 * key-value entry, whole maps chosen by an int selector, and its context, config, runtime
 * environment and builder. ParamsFactory hands out CommonParamsProviderImpl instances through this
 * type.
 */
package com.vivo.analytics.event.params;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.params.identifier.IdentifierListener;
import com.vivo.analytics.internal.RuntimeEnvironment;
import com.vivo.analytics.event.base.ParamsSource;

import java.util.Map;

/**
 * 上报公参映射关系
 */
public interface CommonParamsProvider extends DeviceParamKeys, ParamsSource, IdentifierListener {

    Map.Entry<String, String> getImeiEntry();

    Map.Entry<String, String> getUdidEntry();

    Map.Entry<String, String> getGuidEntry();

    Map.Entry<String, String> getDebugEntry();

    /**
     * This is the only getter with Integer values rather than String entries, so its map cannot be
     * passed to ParamsBuilder.addAll as it is.
     */
    Map<String, Integer> getReportCounts();

    Map.Entry<String, String> getAppIdEntry();

    Map.Entry<String, String> getSourceEntry();

    Map.Entry<String, String> getUpdateTimeEntry();

    Map.Entry<String, String> getOsTypeEntry();

    Map.Entry<String, String> getDeviceTypeEntry();

    Map.Entry<String, String> getPtVersionEntry();

    @NonNull
    Map<String, String> getExtraParams();

    Context getContext();

    Map.Entry<String, String> getEntryByKey(String key);

    boolean matchParam(String paramKey, String paramValue);

    Map.Entry<String, String> getParamEntry(int selectorId, boolean isEnabled);

    @NonNull
    Map<String, String> getParamsMap(int selectorId, boolean includeUpdateTime, boolean extra);

    String getParamValue(String paramKey);

    Map.Entry<String, String> getDefaultEntry();

    Map.Entry<String, String> getEntryIfEnabled(boolean isEnabled);

    boolean isEnabled(int selectorId, boolean isEnabled);

    boolean isSameParam(String paramKey, String paramValue);

    Map.Entry<String, String> getNetworkEntry();

    Map.Entry<String, String> getModelEntry();

    Map.Entry<String, String> getAppVersionEntry();

    Map.Entry<String, String> getSysVersionEntry();

    Map.Entry<String, String> getProductEntry();

    /**
     * getAAID through getVAID return entries just as the Entry getters do; the interface declares
     * both getOAID and getOaidEntry, and both getGUID and getGuidEntry.
     */
    Map.Entry<String, String> getAAID();

    Map.Entry<String, String> getGUID();

    Map.Entry<String, String> getOAID();

    Map.Entry<String, String> getSdkVersion();

    Map.Entry<String, String> getUDID();

    Map.Entry<String, String> getVAID();

    Map.Entry<String, String> getCmEntry();

    Map.Entry<String, String> getPixelEntry();

    @NonNull
    Map<String, String> getCommonParams();

    Map.Entry<String, String> getElapsedEntry();

    Map.Entry<String, String> getSt2Entry();

    boolean isForeground();

    Map.Entry<String, String> getMsEntry();

    Map.Entry<String, String> getImeiEntryAlt();

    long getElapsedTime();

    ParamsBuilder getParamBuilder();

    Map.Entry<String, String> getSessionIdEntry();

    Map.Entry<String, String> getSeEntry();

    RuntimeEnvironment getReporter();

    Map.Entry<String, String> getAppComEntry();

    Map.Entry<String, String> getIdLimitedEntry();

    Map.Entry<String, String> getOaidEntry();

    Config getConfig();
}
