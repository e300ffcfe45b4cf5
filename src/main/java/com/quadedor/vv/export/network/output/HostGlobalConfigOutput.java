/*
 * Holds the global config reply as a list of string key and value pairs, with two constant key
 * names alongside it.
 */
package com.quadedor.vv.export.network.output;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HostGlobalConfigOutput {
    public static final String AUTO_REFRESH_INTERVAL = "autoRefreshInterval";
    public List<ConfigsBean> configs;
    public static final String UGC_DOMAIN_LIST = "ugc_domain_list";

    @Keep
    public static class ConfigsBean {
        public String key;
        public String value;
    }
}
