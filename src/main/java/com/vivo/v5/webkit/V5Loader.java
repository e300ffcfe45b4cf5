/*
 * Decides whether the V5 web core is used and records the outcome as an integer code in
 * UrlBuilder: build() stores 0 on success and a non-zero code on each failure path. useV5() is
 * true only while that code is 0, so the wrappers in this package take the V5 adapter path or the
 * system path according to the last build(). A Builder from getBuilder() holds the core type, load
 * type and server-check options, and both loadV5 overloads are shortcuts for it.
 */
package com.vivo.v5.webkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.common.core.ApkInfo;
import com.vivo.v5.common.core.CoreManager;
import com.vivo.v5.common.core.UrlBuilder;

import org.json.JSONObject;

@Keep
public class V5Loader {

    /**
     * With SYSTEM, build() stores code 4 and returns false, so only V5 can lead to a loaded core.
     */
    @Keep
    public enum CoreType {
        V5,             // V5 core
        SYSTEM
    }

    /**
     * COMPILED initialises ServiceProvider with this class's own loader and never starts the
     * server sync from build(); PLUGIN takes its class loader from CoreManager.
     */
    @Keep
    public enum LoadType {
        COMPILED,
        PLUGIN
    }

    /**
     * 使用默认参数加载v5
     */
    public static boolean loadV5(Context context) {
        return loadV5(context, CoreType.V5, LoadType.PLUGIN);
    }

    /**
     * 使用指定的内核类型和加载方式加载v5
     */
    public static boolean loadV5(Context context, CoreType coreType, LoadType loadType) {
        return getBuilder(context).setCoreType(coreType).setLoadType(loadType).build();
    }

    public static void checkServer() {
        CoreManager.startSyncThread();
    }

    public static Builder getBuilder(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /**
     * Returns the same code that useV5() tests, so a non-zero value tells which failure path the
     * last build() took.
     */
    public static int getErrorCode() {
        return UrlBuilder.getOverrideVersion();
    }

    public static JSONObject getReportsInfo() {
        return CoreManager.getCoreInfo();
    }

    public static void grantApkPermissions() {
        ApkInfo.launchApk();
    }

    public static boolean useV5() {
        return 0 == UrlBuilder.getOverrideVersion();
    }

    @Keep
    public static class Builder {
        private boolean mDefaultEnable;
        private CoreType mCoreType;
        private LoadType mLoadType;
        private Context mContext;
        private boolean mCheckServer;
        private int mCheckServerDelay;

        /**
         * Defaults are a V5 core, plugin loading, server check on, default-enable off and no sync
         * delay; instances are created only through getBuilder.
         */
        private Builder(Context context) {
            mContext = context;
            mCoreType = CoreType.V5;
            mLoadType = LoadType.PLUGIN;
            mCheckServer = true;
            mDefaultEnable = false;
            mCheckServerDelay = 0;
        }

        /**
         * Example: with V5 and PLUGIN, if resolveBitType returns 0 and the core class loader is
         * non-null, build stores code 0, initialises ServiceProvider with that loader, returns
         * true and starts the sync thread at once.
         */
        @Keep
        public boolean build() {
            boolean result = false;
            // This return comes before the try, so the finally block does not run and no sync
            // thread starts.
            if (mContext == null) {
                LogUtils2.logDebug(TAG, "unable use v5 because internal error!");
                UrlBuilder.setOverrideVersion(10);
                return false;
            }

            try {
                // 初始化配置
                mContext = mContext.getApplicationContext();
                CoreManager.init(mContext);

                if (mCoreType == CoreType.V5) {
                    if (mLoadType == LoadType.COMPILED) {    // Compiled SDK
                        UrlBuilder.setOverrideVersion(0);
                        ServiceProvider.init(V5Loader.class.getClassLoader());
                        result = true;
                    } else {    // Plugin
                        // 返回错误码，0 表示可用
                        int ret = CoreManager.resolveBitType(mDefaultEnable);
                        // The code is stored before the check, so useV5() is false for any
                        // non-zero result; the early return still runs the finally block.
                        UrlBuilder.setOverrideVersion(ret);
                        if (ret != 0) {
                            return false;
                        }

                        // 获取内核的 ClassLoader
                        ClassLoader cl = CoreManager.getCoreClassLoader();
                        if (cl != null) {
                            result = true;
                            // 初始化 V5 内核参数
                            ServiceProvider.init(cl);
                        } else {
                            UrlBuilder.setOverrideVersion(3);
                            return false;
                        }
                    }
                } else {    // System
                    UrlBuilder.setOverrideVersion(4);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                UrlBuilder.setOverrideVersion(10);
                return false;
            } finally {
                // 无论失败成功，都startSyncThread
                if (mCheckServer && mLoadType == LoadType.PLUGIN) {
                    // The delay is in milliseconds. A positive value posts the sync to the main
                    // looper; zero or less calls startSyncThread directly on the current thread.
                    if (mCheckServerDelay <= 0) {
                        CoreManager.startSyncThread();
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                CoreManager.startSyncThread();
                            }
                        };
                        handler.postDelayed(task, mCheckServerDelay);
                    }
                }
            }
            return result;
        }

        public Builder setDefaultEnable(boolean enable) {
            mDefaultEnable = enable;
            return this;
        }

        public Builder setCheckServer(boolean enabled) {
            mCheckServer = enabled;
            return this;
        }

        public Builder setCoreType(CoreType coreType) {
            if (coreType == null) coreType = CoreType.V5;
            mCoreType = coreType;
            return this;
        }

        public Builder setLoadType(LoadType loadType) {
            if (loadType == null) loadType = LoadType.PLUGIN;
            mLoadType = loadType;
            return this;
        }
    }

    private static final String TAG = "V5Loader";
}
