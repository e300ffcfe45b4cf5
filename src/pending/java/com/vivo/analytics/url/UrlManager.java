/*
 * Builds the upload, monitor and cloud-config URLs for the build's region. keyProvider is chosen
 * from the oversea flag at field initialization. The constructor then picks a HostProvider from
 * the product flags, checks it against the device's own region, and initializes the shared
 * HostResolver. Each get...Url method pairs a provider host with a config key and returns what
 * HostResolver.resolve gives for them. Each resolve...Url method returns a non-empty caller URL
 * unchanged, or formats that host into an https path.
 */
package com.vivo.analytics.url;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.core.exception.UnsupportedSDKException;
import com.vivo.analytics.core.utils.DeviceInfo2;
import com.vivo.analytics.core.utils.EnvUtils;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.event.Gdpr;
import com.vivo.analytics.url.host.ChinaHostProvider;
import com.vivo.analytics.url.host.IndiaHostProvider;
import com.vivo.analytics.url.host.OverseasHostProvider;
import com.vivo.analytics.url.host.RussiaHostProvider;

public final class UrlManager {
    private final static String PREFIX = "https://";
    /**
     * Each format has one %s for a host, and each format serves one resolve method below.
     */
    private final static String SINGLE_IMD_URL_FORMAT = PREFIX + "%s"
            + "/client/upload/reportSingleImd";
    private final static String SINGLE_DELAY_URL_FORMAT = PREFIX + "%s"
            + "/client/upload/reportSingleDelay";
    private final static String TRACE_IMD_URL_FORMAT = PREFIX + "%s"
            + "/client/upload/reportTraceImd";
    private final static String TRACE_DELAY_URL_FORMAT = PREFIX + "%s"
            + "/client/upload/reportTraceDelay";
    private final static String MONITOR_URL_FORMAT = PREFIX + "%s"
            + "/client/upload/reportMonitor";
    private final static String QUERY_URL_FORMAT = PREFIX + "%s"
            + "/conf/query";
    /**
     * Field initializers run before the constructor body, so this is chosen before
     * createHostProvider; it reads only Gdpr.isOverseaProduct, not the Context.
     */
    private final KeyProvider keyProvider = createKeyProvider();
    private final HostProvider hostProvider;

    public UrlManager(Context context) {
        hostProvider = createHostProvider(context);
        // Runs after hostProvider is assigned because it checks that instance; in strict verbose
        // mode a mismatch throws here and no UrlManager is built.
        checkHostName(context, hostProvider);
        HostResolver.getInstance().init(context);
    }

    private KeyProvider createKeyProvider() {
        // Non-oversea products get KeysV1 and oversea ones KeysV2; India and Russia builds also
        // get KeysV2, since only the oversea flag is read.
        if(!Gdpr.isOverseaProduct()) {
            return new KeysV1();
        } else {
            return new KeysV2();
        }
    }

    private HostProvider createHostProvider(Context context) {
        if (Logger.isVerbose()) {
            Logger.debug("Url", "prop oversea: " + DeviceInfo2.isOversea
                + ", country code: " + DeviceInfo2.getCountryCode(context) + ", isIndiaProduct: " + Gdpr.isIndiaProduct() + ", protocolType: 1");
        }

        HostProvider hostProvider;
        // Oversea India builds get India. Other oversea builds get Russia when the device reports
        // Russia, and Overseas otherwise. Every non-oversea build gets China, with its dev hosts
        // when EnvUtils.isDevEnv is true.
        if (Gdpr.isOverseaProduct()) {
            if (Gdpr.isIndiaProduct()) {
                hostProvider = new IndiaHostProvider();
            } else {
                // 是否俄罗斯产品
                if (DeviceInfo2.isRussia(context)) {
                    hostProvider = new RussiaHostProvider();
                } else {
                    hostProvider = new OverseasHostProvider();
                }
            }
        } else {
            hostProvider = new ChinaHostProvider(EnvUtils.isDevEnv());
        }

        if (Logger.isVerbose()) {
            Logger.debug("Url", "hostName:" + hostProvider.getClass().getSimpleName());
        }
        return hostProvider;
    }

    private void checkHostName(Context context, HostProvider host) {
        if (Logger.isVerbose()) {
            Logger.debug("Url", "acme phone manufacturer:" + DeviceInfo2.getManufacturer());
        }
        // 非该品牌设备，不进行SDK类型与设备类型的检查
        if (!DeviceInfo2.isBrandDevice) {
            return;
        }
        final Class shouldUsedHost;
        // The expected class comes from device facts, while createHostProvider reads product
        // flags, so the two can disagree. Example: a non-oversea build, which holds
        // ChinaHostProvider, running on a device where isOversea is true and neither India nor
        // Russia applies, expects OverseasHostProvider and fails the check.
        if (!DeviceInfo2.isOversea) {
            shouldUsedHost = ChinaHostProvider.class;
        } else {
            if (DeviceInfo2.isIndia(context)) {
                shouldUsedHost = IndiaHostProvider.class;
            } else {
                if (DeviceInfo2.isRussia(context)) {
                    shouldUsedHost = RussiaHostProvider.class;
                } else {
                    shouldUsedHost = OverseasHostProvider.class;
                }
            }
        }

        if (Logger.isVerbose()) {
            Logger.debug("Url", "checkHostName shouldUsedHost: " + shouldUsedHost.getName() + ", currentHost: " + host.getClass().getName());
        }
        // isInstance compares classes only, so a ChinaHostProvider passes whatever its dev flag. A
        // mismatch throws UnsupportedSDKException only when both verbose logging and strict mode
        // are on; otherwise it is logged and construction goes on.
        if (!shouldUsedHost.isInstance(host)) {
            if (Logger.isVerbose() && Logger.isStrictMode()) {
                throw new UnsupportedSDKException("当前接入的SDK版本不正确，请根据版本说明检查SDK类型是否匹配（共分为内销、普通外销、印度三种类型）");
            } else {
                Logger.error("AcmeData.Url", "当前接入的SDK版本不正确，请根据版本说明检查SDK类型是否匹配（共分为内销、普通外销、印度三种类型）");
            }
        }
    }


    /**
     * 获取当前配置使用的域名
     */
    public String getConfigUrl() {
        // Returns a host, not a full URL; resolveConfigUrl puts it into QUERY_URL_FORMAT.
        // HostResolver.resolve gets the key and the provider's host, and its answer is returned as
        // is.
        String host = hostProvider.getConfigHost();
        String key = keyProvider.getCfgKey();
        return HostResolver.getInstance().resolve(key, host);
    }

    /**
     * The remaining get...Url methods follow the same pattern, each pairing the provider's
     * monitor, Onrt, Ort, Pnrt or Prt host with the key of the same name.
     */
    public String getMonitorUrl() {
        String host = hostProvider.getMonitorHost();
        String key = keyProvider.getMonitorKey();
        return HostResolver.getInstance().resolve(key, host);
    }

    public String getOnrtUrl() {
        String host = hostProvider.getOnrtHost();
        String key = keyProvider.getOnrtKey();
        return HostResolver.getInstance().resolve(key, host);
    }

    public String getOrtUrl() {
        String host = hostProvider.getOrtHost();
        String key = keyProvider.getOrtKey();
        return HostResolver.getInstance().resolve(key, host);
    }

    public String getPnrtUrl() {
        String host = hostProvider.getPnrtHost();
        String key = keyProvider.getPnrtKey();
        return HostResolver.getInstance().resolve(key, host);
    }

    public String getPrtUrl() {
        String host = hostProvider.getPrtHost();
        String key = keyProvider.getPrtKey();
        return HostResolver.getInstance().resolve(key, host);
    }

    /**
     * 获取云控URL
     */
    public String resolveConfigUrl(String url) {
        String host = getConfigUrl();
        return TextUtils.isEmpty(url) ? String.format(QUERY_URL_FORMAT, host) : url;
    }

    /**
     * 获取监控URL
     */
    public String resolveMonitorUrl(String url) {
        String host = getMonitorUrl();
        return TextUtils.isEmpty(url) ? String.format(MONITOR_URL_FORMAT, host) : url;
    }

    /**
     * 获取Single非即时URL
     */
    public String resolveSingleDelayUrl(String url) {
        String host = getOnrtUrl();
        return TextUtils.isEmpty(url) ? String.format(SINGLE_DELAY_URL_FORMAT, host) : url;
    }

    /**
     * 获取Single即时URL
     */
    public String resolveSingleImdUrl(String url) {
        String host = getOrtUrl();
        return TextUtils.isEmpty(url) ? String.format(SINGLE_IMD_URL_FORMAT, host) : url;
    }

    /**
     * 获取Trace非即时URL
     */
    public String resolveTraceDelayUrl(String url) {
        // Delayed trace events use the Pnrt host, and resolveTraceImdUrl uses the Prt host.
        String host = getPnrtUrl();
        return TextUtils.isEmpty(url) ? String.format(TRACE_DELAY_URL_FORMAT, host) : url;
    }

    /**
     * 获取Trace即时URL
     */
    public String resolveTraceImdUrl(String url) {
        String host = getPrtUrl();
        return TextUtils.isEmpty(url) ? String.format(TRACE_IMD_URL_FORMAT, host) : url;
    }
    /**
     * Gives the key HostResolver receives for each host; KeysV1 and KeysV2 return different
     * strings for the same method, so the two product lines pass different keys.
     */
    private interface KeyProvider {
        // 上报url的配置参数key
        String getOnrtKey();

        // 云控url的配置参数key
        String getCfgKey();

        String getOrtKey();

        // 监控url的配置参数key
        String getMonitorKey();

        String getPnrtKey();

        String getPrtKey();
    }

    private static class KeysV1 implements KeyProvider {
        @Override
        public String getOnrtKey() {
            return "com.vivo.analytics_onrt_key";
        }

        @Override
        public String getCfgKey() {
            return "com.vivo.analytics_cfg_key";
        }

        @Override
        public String getOrtKey() {
            return "com.vivo.analytics_ort_key";
        }

        @Override
        public String getMonitorKey() {
            return "com.vivo.analytics_monitor_key";
        }

        @Override
        public String getPnrtKey() {
            return "com.vivo.analytics_pnrt_key";
        }

        @Override
        public String getPrtKey() {
            return "com.vivo.analytics_prt_key";
        }
    }

    private static class KeysV2 implements KeyProvider {
        @Override
        public String getOnrtKey() {
            return "com.vivo.analytics_2_onrt_key";
        }

        @Override
        public String getCfgKey() {
            return "com.vivo.analytics_2_cfg_key";
        }

        @Override
        public String getOrtKey() {
            return "com.vivo.analytics_2_ort_key";
        }

        @Override
        public String getMonitorKey() {
            return "com.vivo.analytics_2_monitor_key";
        }

        @Override
        public String getPnrtKey() {
            return "com.vivo.analytics_2_pnrt_key";
        }

        @Override
        public String getPrtKey() {
            return "com.vivo.analytics_2_prt_key";
        }
    }
}
