/*
 * Holds the process-wide HTTP-DNS settings. init loads them once from the "httpDNSConfig"
 * preferences into a RequestConfig, and applyConfig copies that object into the typed fields and
 * lists the getters serve. init also starts a background task that reloads the host cache,
 * connection and connect-history stores. applyConfig can start another task that decrypts the
 * account and secret keys and reports diagnostics. The hijack and pop IP collections use their own
 * monitors, while the black list shares the instance lock with init.
 */
package app.network.dns;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.network.okhttp3.ClientOptions;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import backdomain.BackDomainManager;
import network.connection.ConnectionDataBase;
import db.builder.ThreadUtils2;
import network.connect.ConnectHistoryStore;
import dalrelor.DalreLorStrategyManager;
import switches.FeatureSwitch;
import switches.NetworkDiagnostics;
import switches.SwitchConfigManager;
import util.AppExecutor;
import util.CipherUtils;
import util.DeviceInfo;
import util.Logger;

public class HttpDnsConfig {

    private static volatile HttpDnsConfig instance;

    private boolean initialized;
    private boolean httpsEnabled = false;
    private boolean alternateDomainEnabled = false;
    private boolean dalreLorGuaranteed = false;
    private boolean dalreLorFirst = false;
    private boolean popAccelerationEnabled = false;
    private boolean brEnabled = true;
    private boolean retryMaxNumEnabled = false;
    private boolean cancelNotRecover = false;

    /**
     * Copied from cfg.retryCount, which loadConfig reads from key_http_dns_enable.
     */
    private int httpDnsEnable = 0;
    private int ipRetryThreshold = 0;
    /**
     * This default of 20 matches the default used for key_retry_max_num in loadConfig.
     */
    private int retryMaxNum = 20;

    private String accountKey = "";
    private String secretKey = "";
    private String hostAlias = "";
    private String uid = "";

    /**
     * setDnsServerList replaces this list wholesale rather than changing it, so a caller holding
     * an earlier list from getDnsServerList keeps the old contents.
     */
    private ArrayList dnsServerList = new ArrayList();
    /**
     * Literal host names from parseBlackList; isBlackListed also appends hosts that matched a
     * pattern.
     */
    private ArrayList blackListDomains = new ArrayList();
    private ArrayList blackListPatterns = new ArrayList();

    /**
     * Each of these two collections serves as its own lock in its setter and readers.
     */
    private final HashSet hijackIps = new HashSet();
    private final ArrayList popIps = new ArrayList();

    /**
     * Null until init runs; getCacheTimeMillis and HttpDnsResolver treat null as not configured.
     */
    private RequestConfig config;

    public static boolean matchPattern(Pattern pattern, String str) {
        if (pattern == null) return false;
        if (TextUtils.isEmpty(str)) return false;
        try {
            // find() gives whole-string matching here only because parseBlackList anchors each
            // pattern with ^ and $; any exception from matching counts as no match.
            return pattern.matcher(str).find();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void loadSecrets(String encKey, String encBody) {
        // Each key is decrypted only while its current value is empty, so a key set earlier by
        // setSecretKey or setAccountKey, or by a previous decrypt, is kept.
        if (!TextUtils.isEmpty(encKey) && TextUtils.isEmpty(this.secretKey)) {
            this.secretKey = CipherUtils.decrypt(encKey, "NetworkSDKHttpDnsSecretKey");
        }
        if (!TextUtils.isEmpty(encBody) && TextUtils.isEmpty(this.accountKey)) {
            this.accountKey = CipherUtils.decrypt(encBody, "NetworkSDKHttpDnsAccountKey");
        }
    }

    private static String urlEncode(Object obj) {
        // null becomes an empty string; if UTF-8 is unavailable the unencoded text is returned.
        if (obj == null) return "";
        String value = String.valueOf(obj);
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    private void ensureUid(Context context) {
        this.uid = this.config.networkCallback.getString("uid", "");
        // The uid stored in the prefs wins. A new one is generated only when it is empty and a
        // context is present, so a null context leaves uid empty.
        if (!TextUtils.isEmpty(this.uid) || context == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(UUID.randomUUID());
        sb.append(System.nanoTime());
        sb.append(urlEncode(context.getPackageName()));
        sb.append(urlEncode(DeviceInfo.getModel()));
        sb.append(urlEncode(DeviceInfo.getManufacturer()));
        sb.append(urlEncode(DeviceInfo.getDeviceId(context)));
        // UUID.nameUUIDFromBytes hashes the joined random UUID, nano time and device details into
        // a fixed-format UUID. The random parts make each generated value distinct, and storing it
        // keeps it stable across restarts.
        this.uid = UUID.nameUUIDFromBytes(sb.toString().getBytes()).toString();
        this.config.networkCallback.putString("uid", this.uid);
    }

    public static HttpDnsConfig getInstance() {
        if (instance == null) {
            synchronized (HttpDnsConfig.class) {
                if (instance == null) {
                    instance = new HttpDnsConfig();
                }
            }
        }
        return instance;
    }

    private void loadConfig(Context context) {
        RequestConfig cfg = this.config;
        // ConfigStore.getPrefs needs the context from AppExecutor, which init sets up before
        // calling this method.
        if (cfg.networkCallback == null) {
            cfg.networkCallback = ConfigStore.getInstance().getPrefs("httpDNSConfig");
        }
        // Must follow the prefs assignment, because ensureUid reads and writes through
        // cfg.networkCallback.
        ensureUid(context);
        BackDomainManager.getInstance().parseConfig(cfg.networkCallback.getString("key_back_domain_string", ""));
        DalreLorStrategyManager.getInstance().parseStrategy(cfg.networkCallback.getString("key_ip_direct_string", ""));

        // Preference keys and RequestConfig fields do not share names: key_http_dns_provider goes
        // to pageSize and key_dns_cache_time goes to method. The defaults (provider 1, br enabled,
        // retry max 20) apply when a key was never stored.
        cfg.body = cfg.networkCallback.getString("key_http_dns_account", "");
        cfg.pageSize = cfg.networkCallback.getInt("key_http_dns_provider", 1);
        cfg.retryCount = cfg.networkCallback.getInt("key_http_dns_enable", 0);
        cfg.gzip = cfg.networkCallback.getBoolean("key_https_request_enable", false);
        cfg.contentType = cfg.networkCallback.getString("key_http_dns_secret", "");
        cfg.host = cfg.networkCallback.getString("key_http_dns_server_list", "");
        cfg.ip = cfg.networkCallback.getString("key_https_dns_server_list", "");
        cfg.async = cfg.networkCallback.getBoolean("key_alternate_domain_enable", false);
        cfg.method = cfg.networkCallback.getInt("key_dns_cache_time", 0);
        cfg.key = cfg.networkCallback.getString("key_http_dns_black_list", "");
        cfg.forceRetry = cfg.networkCallback.getBoolean("key_ip_direct_guaranteed_enable", false);
        cfg.useCache = cfg.networkCallback.getBoolean("key_ip_direct_first_enable", false);
        cfg.errorCode = cfg.networkCallback.getInt("key_ip_retry_threshold", 0);
        cfg.userAgent = cfg.networkCallback.getString("key_hijack_ip_list", "");
        cfg.followRedirects = cfg.networkCallback.getBoolean("key_pop_acceleration_enable", false);
        cfg.authToken = cfg.networkCallback.getString("key_pop_ip_list", "");
        cfg.enabled = cfg.networkCallback.getBoolean("key_br_enable", true);
        cfg.retryMaxNum = cfg.networkCallback.getInt("key_retry_max_num", 20);
        cfg.debug = cfg.networkCallback.getBoolean("key_retry_max_num_enable", false);
        cfg.secure = cfg.networkCallback.getBoolean("key_cancel_not_recover_enable", false);
        cfg.query = cfg.networkCallback.getString("key_quick_app_ip_list", "");
        cfg.referer = cfg.networkCallback.getString("key_quick_app_domain_list", "");
        cfg.sent = cfg.networkCallback.getBoolean("key_quick_app_intercept_enable", false);
        cfg.tag = cfg.networkCallback.getString("key_http_header_domain_white_list", "");
        cfg.timeout = cfg.networkCallback.getInt("key_check_ping_status_time", 0);
        cfg.cancelled = cfg.networkCallback.getBoolean("key_connect_multiplex_model_enable", false);
        cfg.finished = cfg.networkCallback.getBoolean("optimal_routing_model_enable", false);
        cfg.maxRetries = cfg.networkCallback.getInt("confidence_number", 0);

        // The switch managers see the filled config before applyConfig copies it into this object.
        SwitchConfigManager.getInstance().update(cfg);
        FeatureSwitch.getInstance().refresh(cfg);
        // Passing true schedules the secret decryption and diagnostics task.
        applyConfig(cfg, true, context);
    }

    public void setHijackIps(String str) {
        synchronized (this.hijackIps) {
            this.hijackIps.clear();
            if (!TextUtils.isEmpty(str)) {
                for (String addr : str.split(",")) {
                    if (!addr.isEmpty()) {
                        this.hijackIps.add(addr);
                    }
                }
            }
        }
    }

    public void setPopIps(String str) {
        synchronized (this.popIps) {
            // Follows the same rules as setHijackIps; order is kept, and getPopIp returns the
            // first entry.
            this.popIps.clear();
            if (!TextUtils.isEmpty(str)) {
                for (String addr : str.split(",")) {
                    if (!addr.isEmpty()) {
                        this.popIps.add(addr);
                    }
                }
            }
        }
    }

    public void setDnsServerList(String str) {
        // An empty string leaves the existing list in place instead of clearing it.
        if (!TextUtils.isEmpty(str)) {
            String[] arr = str.split(",");
            this.dnsServerList = new ArrayList(Arrays.asList(arr));
        }
    }

    public boolean isPopAccelerationEnabled() { return this.popAccelerationEnabled; }
    public int getRetryMaxNum() { return this.retryMaxNum; }
    public boolean isRetryMaxNumEnabled() { return this.retryMaxNumEnabled; }
    public void setAccountKey(String key) { this.accountKey = key; }

    // Entries with '*' become regex patterns, the rest are matched literally.
    public synchronized void parseBlackList(String str) {
        if (TextUtils.isEmpty(str)) return;
        int start = str.indexOf("[") + 1;
        int end = str.indexOf("]");
        // The list is read between the first '[' and the first ']' with quotes removed, so
        // "[\"a.com\",\"*.b.com\"]" yields a.com and *.b.com. A missing bracket or "[]" returns
        // early.
        if (start == 0 || end == -1 || end == start) return;
        String inner = str.substring(start, end).replaceAll("\"", "");
        String[] patterns = inner.split(",");
        if (patterns == null || patterns.length <= 0) return;
        // New entries are appended to those from earlier calls and nothing is cleared, so repeated
        // applyConfig calls can add duplicates.
        for (String pat : patterns) {
            if (pat.contains("*")) {
                // "*" becomes "(.*)" and the pattern is anchored at both ends, so "*.b.com"
                // matches any string ending in ".b.com"; the dots are matched literally.
                Pattern compiled = Pattern.compile("^" + pat.replace(".", "\\.").replace("*", "(.*)") + "$");
                this.blackListPatterns.add(compiled);
            } else if (!TextUtils.isEmpty(pat)) {
                this.blackListDomains.add(pat);
            }
        }
    }

    public void setSecretKey(String key) { this.secretKey = key; }
    public boolean isHttpDnsEnabled() { return this.alternateDomainEnabled; }
    public boolean isBrEnabled() { return this.brEnabled; }
    public boolean isCancelNotRecover() { return this.cancelNotRecover; }
    public RequestConfig getConfig() { return this.config; }
    public long getCacheTimeMillis() {
        if (this.config == null) return 0;
        // The cache time is stored in seconds in cfg.method, so 60 gives 60000 ms.
        return this.config.method * 1000;
    }
    public String getPopIp() { synchronized (this.popIps) { return this.popIps.isEmpty() ? "" : (String) this.popIps.get(0); } }
    public String getSecretKey() { return this.secretKey; }
    public ArrayList getDnsServerList() { return this.dnsServerList; }
    public String getUid() { return this.uid; }
    public int getHttpDnsEnable() { return this.httpDnsEnable; }

    public synchronized void init(final Context context, ClientOptions env) {
        // Later calls return without effect, even when given another context or options.
        if (!initialized) {
            // The RequestConfig must exist before loadConfig, which fills it in place.
            this.config = new RequestConfig();
            boolean isTestEnv = env != null && env.isTestEnvironment();
            // Runs before the restore task and loadConfig, which both reach the context through
            // AppExecutor.
            AppExecutor.init(context, isTestEnv);
            // The restore task runs in parallel with loadConfig, so lookups made right after init
            // may find the caches still empty.
            ThreadUtils2.execute(ThreadUtils2.createTask("NetworkSDKConfig", new Runnable() {
                @Override
                public void run() {
                    HostCacheStore.getInstance().restoreEntries();
                    ConnectionDataBase.getInstance().restoreToMemory();
                    ConnectHistoryStore.getInstance().restoreToMemory();
                }
            }));
            loadConfig(context);
            // Set only after loadConfig returns; if loadConfig throws, the flag stays false and a
            // later init runs again.
            initialized = true;
            Logger.info("NetworkSDKConfig", "http dns init finished");
        }
    }

    public void applyConfig(final RequestConfig cfg, boolean loadSecretsFlag, final Context context) {
        // cfg replaces the whole current config, and every derived field below is recomputed from
        // it.
        this.config = cfg;
        this.httpDnsEnable = cfg.retryCount;
        this.alternateDomainEnabled = cfg.async;
        this.dalreLorGuaranteed = cfg.forceRetry;
        this.dalreLorFirst = cfg.useCache;
        this.ipRetryThreshold = cfg.errorCode;
        this.brEnabled = cfg.enabled;
        this.retryMaxNum = cfg.retryMaxNum;
        this.retryMaxNumEnabled = cfg.debug;
        this.cancelNotRecover = cfg.secure;
        setHijackIps(cfg.userAgent);
        this.popAccelerationEnabled = cfg.followRedirects;
        setPopIps(cfg.authToken);
        this.httpsEnabled = cfg.gzip;
        // When true, the list comes from cfg.ip (key_https_dns_server_list); otherwise it comes
        // from cfg.host (key_http_dns_server_list).
        if (this.httpsEnabled) {
            setDnsServerList(cfg.ip);
        } else {
            setDnsServerList(cfg.host);
        }
        parseBlackList(cfg.key);

        if (loadSecretsFlag) {
            ThreadUtils2.execute(ThreadUtils2.createTask("NetworkSDKConfig", new Runnable() {
                @Override
                public void run() {
                    // The task reads this.config when it runs rather than cfg, so a later
                    // applyConfig call made before it starts changes which values it decrypts.
                    loadSecrets(config.contentType, config.body);
                    // If either key is still empty after decryption, three diagnostic keys are
                    // stored as "-1" before the report.
                    if (secretKey.isEmpty() || accountKey.isEmpty()) {
                        cfg.networkCallback.putString(NetworkDiagnostics.getKey("BC1010"), "-1");
                        cfg.networkCallback.putString(NetworkDiagnostics.getKey("BC1012"), "-1");
                        cfg.networkCallback.putString(NetworkDiagnostics.getKey("BC1013"), "-1");
                    }
                    NetworkDiagnostics.report(config, context);
                }
            }));
        }
    }

    public boolean isDalreLorFirst() { return this.dalreLorFirst; }
    public boolean isDalreLorGuaranteed() { return this.dalreLorGuaranteed; }
    public int getIpRetryThreshold() { return this.ipRetryThreshold; }

    public boolean containsHijackIp(List list) {
        synchronized (this.hijackIps) {
            // Elements are cast to InetAddress and compared by their textual host address, and the
            // first match returns true.
            if (this.hijackIps.isEmpty() || list == null) return false;
            for (int i = 0; i < list.size(); i++) {
                if (this.hijackIps.contains(((InetAddress) list.get(i)).getHostAddress())) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean isHttpsEnabled() { return this.httpsEnabled; }

    public synchronized boolean isBlackListed(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // An exact literal match is tried first, and only then the patterns.
        if (this.blackListDomains != null && !this.blackListDomains.isEmpty() && this.blackListDomains.contains(str)) {
            return true;
        }
        if (this.blackListPatterns == null || this.blackListPatterns.isEmpty()) return false;
        for (Pattern pat : (ArrayList<Pattern>) this.blackListPatterns) {
            if (matchPattern(pat, str)) {
                // The matched host joins the literal list, so the next check for it skips the
                // regex; the list grows by one entry per distinct matched host.
                this.blackListDomains.add(str);
                return true;
            }
        }
        return false;
    }
}
