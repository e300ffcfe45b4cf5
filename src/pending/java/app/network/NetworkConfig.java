/*
 * Holds network options copied from a Builder. When a context is set, the constructor initialises
 * the ConfigManager and HttpDnsConfig singletons with this object. Both the class and its Builder
 * cast themselves to the concrete w_2 and w_2.b_2 types. Construction with a context, and every
 * Builder setter, therefore require an instance of those types. Builder setters return that
 * concrete builder so calls can be chained.
 */
package app.network;

import android.content.Context;

import app.cronet.CronetBandwidthReporter;

import app.network.dns.HttpDnsConfig;

import com.vivo.network.okhttp3.w_2;

import config.ConfigManager;

import org.chromium.net.CronetEngine;

/**
 * 网络配置信息类(使用抽象类实现)
 */
public abstract class NetworkConfig {

    /**
     * The fields are final and package-visible, and the copy constructor of Builder reads them
     * directly.
     */
    final Context context;
    final boolean enableHttp2;
    final CronetEngine cronetEngine;
    final boolean enableDebug;
    final boolean enableGzip;
    final int priority;

    public NetworkConfig(Builder builder) {
        this.context = builder.context;
        this.enableHttp2 = builder.enableHttp2;
        this.priority = builder.priority;
        this.enableGzip = builder.enableGzip;
        this.cronetEngine = builder.cronetEngine;
        this.enableDebug = builder.enableDebug;
        // This block runs before any subclass constructor body, so the singletons receive the
        // object before subclass fields are assigned. Without setContext, neither singleton is
        // initialised.
        if (this.context != null) {
            // 初始化配置
            ConfigManager.getInstance().init(builder.context, asClient());
            // 初始化DNS
            HttpDnsConfig.getInstance().init(builder.context, asClient());
        }
    }

    // 子类即为 w_2, 直接强转
    private w_2 asClient() {
        return (w_2) this;
    }

    public boolean isEnableHttp2() {
        return enableHttp2;
    }

    public CronetEngine getCronetEngine() {
        return cronetEngine;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public int getPriority() {
        return priority;
    }

    // 基类
    public static abstract class Builder {

        Context context;
        boolean enableHttp2;
        int priority;
        boolean enableGzip;
        CronetEngine cronetEngine;
        boolean enableDebug;

        public Builder() {
            context = null;
            enableHttp2 = false;
            // Priority starts at -1 until setPriority is called, and every flag starts off.
            priority = -1;
            enableGzip = false;
            cronetEngine = null;
            enableDebug = false;
        }

        /**
         * Turns an existing config back into a builder that carries the same six values, so one
         * option can be changed and the config rebuilt.
         */
        public Builder(NetworkConfig networkConfig) {
            this.context = networkConfig.context;
            this.enableHttp2 = networkConfig.enableHttp2;
            this.priority = networkConfig.priority;
            this.enableGzip = networkConfig.enableGzip;
            this.cronetEngine = networkConfig.cronetEngine;
            this.enableDebug = networkConfig.enableDebug;
        }

        // 子类即为 w_2.b_2, 直接强转
        private w_2.b_2 asBuilder() {
            return (w_2.b_2) this;
        }

        /**
         * 设置上下文
         * @param context Context
         */
        public w_2.b_2 setContext(Context context) {
            this.context = context;
            return asBuilder();
        }

        /**
         * 设置是否启用HTTP/2
         * @param enableHttp2 是否启用
         */
        public w_2.b_2 setEnableHttp2(boolean enableHttp2) {
            this.enableHttp2 = enableHttp2;
            return asBuilder();
        }

        /**
         * 设置Cronet引擎
         * @param cronetEngine CronetEngine
         */
        public w_2.b_2 setCronetEngine(CronetEngine cronetEngine) {
            this.cronetEngine = cronetEngine;
            // Registers the bandwidth callback on every call, whatever engine is passed.
            CronetBandwidthReporter.getInstance().registerCallback();

            return asBuilder();
        }

        /**
         * 设置是否启用调试日志
         * @param enableDebug 是否启用
         */
        public w_2.b_2 setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return asBuilder();
        }

        /**
         * 设置优先级
         * @param priority 优先级
         */
        public w_2.b_2 setPriority(int priority) {
            this.priority = priority;
            return asBuilder();
        }
    }
}
