/*
 * Default values for the video proxy cache, most of which the Build constructor in
 * VideoProxyCacheManager copies into its fields before setters override them.
 */
package com.vivo.mediacache;

public class VideoCacheConstants {

    // Default cache size is 2GB.
    public static final long MAX_CACHE_SIZE = 2L * 1024 * 1024 * 1024;

    /**
     * One day in milliseconds: 60 × 60 × 24 × 1000 = 86,400,000.
     */
    public static final long EXPIRED_TIME = 60 * 60 * 24 * 1000L;

    // cache 2MB
    public static final long LIMIT_BUFFER_SIZE = 2 * 1024 * 1024;

    /**
     * The timeouts are 60,000 ms each, and initConfig passes only the read and connect timeouts to
     * the range options.
     */
    public static final int READ_TIMEOUT = 60 * 1000;
    public static final int CONN_TIMEOUT = 60 * 1000;
    public static final int SOCKET_TIMEOUT = 60 * 1000;

    public static final int PING_INTERVAL = -1;
    public static final int STREAM_WINDOW_SIZE = -1;

    public static final int DEFAULT_PORT = 5555;

    public static final boolean USE_OKHTTP = true;
    public static final boolean IGNORE_HEADER = false;
    public static final boolean MP4_ENABLE = false;
    public static final boolean USE_BLOCKING_PROXY = false;

    public static final boolean SUPPORT_HTTP_2 = true;
    public static final boolean SUPPORT_PROXY = true;
    public static final boolean SUPPORT_DNS_RESOLVE_FAILED_RETRY = false;
    public static final boolean SUPPORT_QUIC = false;

    public static final String HTTPDNS_ACCOUNT_ID = "";

    public static final boolean EVALUATE_NETWORK_SPEED_ENABLE = false;

    public static final String VIDEO_ID = "video_id";
}
