/*
 * Collects the library's shared constants: buffer sizes, cache state codes, keys for values passed
 * through the proxy URL and fetcher extras, custom HTTP header names, and the configuration
 * server's request and response field names. The nested classes hold only static finals, so
 * nothing here keeps state or needs a call order.
 */
package com.vivo.popcorn.consts;

/** 常量收纳处 */
public class Constant {

    // buffer 大小 4K
    public static final int BUFFER_SIZE = 1024 * 4;
    /**
     * 800 * 1024 = 819,200 bytes.
     */
    public static final long LIMIT_BUFFER_SIZE = 800 * 1024;

    /**
     * -1 marks a size that is unknown or not set.
     */
    public static final long INVALID_SIZE = -1;

    /**
     * Cache state codes count up from 1000, so INIT is 1000 and ERROR is 1001.
     */
    private static final int CACHE_STATE_START = 1000;
    public static final int CACHE_ERROR_NETWORK_START = 3000;

    public static final String LOCAL_HOST = "127.0.0.1";

    /**
     * ServerConfig.getInstance uses this id when it is given an empty app id.
     */
    public static final String DEFAULT_APP_ID = "com.vivo.popcorn";

    /**
     * 对定义的缓存状态码的归类 + 枚举缓存过程中存在的状态 + 常量使用，防止代码硬编码
     */
    public static final class CacheState {

        /** 初始化 */
        public static final int INIT = CACHE_STATE_START + 0;
        /** 错误 */
        public static final int ERROR = CACHE_STATE_START + 1;
    }

    /** Kernel 代理内传值使用 */
    public static final class Proxy {

        /** Url kv 连接符 */
        public static final String CONCAT_TOKEN = "$PROXY$";

        /**
         * Url kv 拆分符
         */
        public static final String SPLIT_TOKEN = "\\$PROXY\\$";

        /**
         * Same string that SharedBytesReader clears on its fetchers.
         */
        public static final String SHARE_URL = "share_url";

        public static final String SEED_URL = "seel_url";
        public static final String CACHE_KEY = "cache_key";
        /**
         * DISK_ID is an alias of CACHE_KEY, so both resolve to "cache_key".
         */
        public static final String DISK_ID = CACHE_KEY;
        public static final String CONTENT_ID = "content_id";
        public static final String USER_AGENT = "User-Agent";
        /**
         * Lower-case form for header maps whose keys are lower case.
         */
        public static final String USER_AGENT_LOWER_CASE = "user-agent";
        public static final String THIRD_PARTY = "third_party";
        public static final String IS_PRELOAD = "is_preload";
        public static final String CONN_KEY = "unique_key";
        public static final String NET_PARAMS = "map_params";
        public static final String TRANS_PARAMS = "trans_params";
        public static final String NET_HEADERS = "map_headers";
        /**
         * Same string that SharedBytesReader copies from its attributes onto each fetcher.
         */
        public static final String KEEP_ALIVE_CTRL = "keepAliveCtrl";
        public static final String TRACE_ID = "private_trace_id";
        public static final String APP_ID = "appId";
        /** 动态加载是否启用pcdn标识 */
        public static final String USE_PCDN = "use_pcdn";

        public static final String PROXY_AUTH = "auth";

        public static final String USE_RANGE_REQUEST = "use_range_request";

        /**动态传入缓存初始大小**/
        public static final String CACHE_SIZE = "cache_size";
    }

    /** Proxy 代理 Http 请求头 */
    public static final class Http {

        /** 内容大小 */
        public static final String CONTENT_LENGTH = "content-length";
        /** 内容范围 */
        public static final String CONTENT_RANGE = "content-range";
        /** 内容类型 */
        public static final String CONTENT_TYPE = "content-type";

        /**自定义range头**/
        public static final String RANGE_START = "range_start";
        public static final String RANGE_END = "range_end";
    }

    public static final class Server {
        /**
         * Endpoint that ServerConfigFetcher posts device information to.
         */
        public static final String URL_BASE = "https://kernelapi.example/v1/get.do";

        /**
         * Value placed under PARAM_CONFIG_CODE in every report.
         */
        public static final String CODE_POPCORN = "BC0003";
        /**
         * Request field names filled in by ServerConfigFetcher when it builds the report body.
         */
        public static final String PARAM_SDK_VERSION = "nSdkVersion";
        public static final String PARAM_SDK_VERSION_NAME = "strSdkVersionName";
        public static final String PARAM_ANDROID_VERSION = "nAndroidSdkInt";
        public static final String PARAM_VIVO_MODEL = "strVivoModel";
        public static final String PARAM_APP_ID = "sAppId";
        public static final String PARAM_APP_PACKAGE = "strAppPackage";
        public static final String PARAM_APP_VERSION = "nAppVersion";
        public static final String PARAM_CONFIG_CODE = "code";

        /**
         * Serves both as a response field and as the preferences key that ServerConfig reads; a
         * stored 1 enables the proxy.
         */
        public static final String PROXY_STATE = "nProxyState";

        public static final String UNLIMITED_SOCKET_HANDLE = "nUnlimitedSocketHandle";
        /**
         * Response field and preferences key for the real app id that ServerConfig returns.
         */
        public static final String REAL_APP_ID = "sRealAppId";

    }
}
