/*
 * Holds the video module's settings in a config object built through the nested Builder. The only
 * constructor copies the context, app mode, image loader, global config and each flag out of the
 * Builder. Because of that copy, later changes to the Builder leave a built VConfig unchanged, and
 * build() can be called again for a fresh copy. Context, app mode, debug, proxy, main-thread task,
 * light pre-cache, global config, image loader and protocol access can still be changed on the
 * VConfig through setters. Customize-toast and shield-recent have no setter and are fixed once
 * built.
 */
package com.quadedor.vv.export;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * 视频模块配置
 */

@Keep
public class VConfig {

    private boolean mShieldRecent = false; // 是否屏蔽自身app切出
    /**
     * The constructor overwrites this with the Builder's value, whose default is false, so a
     * config built without setProtocolAccess reports false.
     */
    private boolean mProtocolAccess = true; // 是否参与隐私协议


    private Context mContext;
    /**
     * Stays -1 unless appMode or setAppMode supplies another value; this class gives the number no
     * meaning of its own.
     */
    private int mAppMode = -1;
    private AccountInfo mAccountInfo;
    private boolean mDebug = false;
    private boolean mDisableProxy = false;
    private boolean mNeedTaskInMain = false;
    private boolean mLightPreCache = false;
    private ZenveNix.IImageLoader mImageLoader;
    /**
     * 使用全局配置:{"disable_proxy":true}
     */
    private String mGlobalConfig;

    private boolean mCustomizeToast = false;

    /**
     * Public, so a VConfig can also be made with new VConfig(builder) instead of build(); builder
     * must be non-null or the first field read throws NullPointerException.
     */
    public VConfig(Builder builder) {
        this.mContext = builder.mContext;
        this.mAppMode = builder.mAppMode;
        this.mDebug = builder.mDebug;
        this.mDisableProxy = builder.mDisableProxy;
        this.mNeedTaskInMain = builder.mNeedTaskInMain;
        this.mLightPreCache = builder.mLightPreCache;
        this.mImageLoader = builder.mImageLoader;
        this.mGlobalConfig = builder.mGlobalConfig;
        this.mCustomizeToast = builder.mCustomizeToast;
        this.mShieldRecent = builder.mShieldRecent;
        this.mProtocolAccess = builder.mProtocolAccess;
    }

    public boolean isShieldRecent() {
        return mShieldRecent;
    }
    public boolean isProtocolAccess() {
        return mProtocolAccess;
    }

    public String getGlobalConfig() {
        return mGlobalConfig;
    }

    public boolean isLightPreCache() {
        return mLightPreCache;
    }

    public boolean isDisableProxy() {
        return mDisableProxy;
    }

    public ZenveNix.IImageLoader getImageLoader() {
        return mImageLoader;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Setters like this change the built object in place; the Builder that made it is not touched.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public int getAppMode() {
        return mAppMode;
    }

    public void setAppMode(int appMode) {
        this.mAppMode = appMode;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
    }

    public boolean isDebug() {
        return mDebug;
    }

    /**
     * 播放器内部LOG打印
     *
     * @param mDebug
     */
    public void setDebug(boolean mDebug) {
        this.mDebug = mDebug;
    }

    public void setProtocolAccess(boolean protocolAccess) {
        mProtocolAccess = protocolAccess;
    }



    /**
     * 播放器内部是否屏蔽网络代理
     *
     * @param mDisableProxy
     */
    public void setDisableProxy(boolean mDisableProxy) {
        this.mDisableProxy = mDisableProxy;
    }

    public boolean isNeedTaskInMain() {
        return mNeedTaskInMain;
    }

    /**
     * 播放器模块初始化任务是否运行在主线程 默认运行在异步线程
     *
     * @param needTaskInMain
     */
    public void setNeedTaskInMain(boolean needTaskInMain) {
        this.mNeedTaskInMain = needTaskInMain;
    }



    public void setLightPreCache(boolean lightPreCache) {
        this.mLightPreCache = lightPreCache;
    }

    public void setGlobalConfig(String globalConfig) {
        this.mGlobalConfig = globalConfig;
    }

    public void setImageLoader(ZenveNix.IImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    public boolean isCustomizeToast() {
        return mCustomizeToast;
    }

    /**
     * Prints context, app mode, debug, proxy, main-thread, image loader, customize-toast and
     * shield-recent values; mContext and mImageLoader appear through their own toString, and the
     * remaining fields are not printed.
     */
    @Override
    public String toString() {
        return "VConfig{" +
                "mContext=" + mContext +
                ", mAppMode=" + mAppMode +
                ", mDebug=" + mDebug +
                ", mDisableProxy=" + mDisableProxy +
                ", mNeedTaskInMain=" + mNeedTaskInMain +
                ", mImageLoader=" + mImageLoader +
                ", mCustomizeToast" + mCustomizeToast +
                ", mShieldRecent" + mShieldRecent
                + '}';
    }

    /**
     * 账户信息
     */
    public static abstract class AccountInfo {
    }


    /**
     * 配置构建类
     */
    @Keep
    public static class Builder {
        /**
         * The Builder's defaults match VConfig's field initializers except protocol access, which
         * starts false here.
         */
        private boolean mShieldRecent = false; // 是否屏蔽自身app切出
        private boolean mProtocolAccess = false; // 是否参与隐私协议


        private Context mContext;
        private int mAppMode = -1;
        private AccountInfo mAccountInfo;
        private boolean mDebug = false;
        private boolean mDisableProxy = false;
        private boolean mNeedTaskInMain = false;
        private boolean mLightPreCache = false;
        private ZenveNix.IImageLoader mImageLoader;
        /**
         * 使用全局配置:{"disable_proxy":true}
         */
        private String mGlobalConfig;

        private boolean mCustomizeToast = false;

        /**
         * Every option starts at its field default until a chained call sets it.
         */
        public Builder() {
        }

        /**
         * Each option method stores its value and returns this so calls chain, for example new
         * Builder().context(ctx).debug(true).build().
         */
        public Builder context(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder appMode(int appMode) {
            this.mAppMode = appMode;
            return this;
        }

        public Builder accountInfo(AccountInfo accountInfo) {
            return this;
        }

        public Builder debug(boolean isDebug) {
            this.mDebug = isDebug;
            return this;
        }

        /**
         * 设置禁止播放器网络代理
         *
         * @param disableProxy
         * @return
         */
        public Builder disableProxy(boolean disableProxy) {
            this.mDisableProxy = disableProxy;
            return this;
        }

        /**
         * 初始化内置services 任务 是否放在主线程运行，默认是异步
         *
         * @param needTaskInMain
         * @return
         */
        public Builder needTaskInMain(boolean needTaskInMain) {
            this.mNeedTaskInMain = needTaskInMain;
            return this;
        }





        /**
         * 轻量化预加载策略
         *
         * @param lightPreCache
         * @return
         */
        public Builder lightPreCache(boolean lightPreCache) {
            this.mLightPreCache = lightPreCache;
            return this;
        }

        public Builder imageLoader(ZenveNix.IImageLoader imageLoader) {
            this.mImageLoader = imageLoader;
            return this;
        }

        public Builder globalConfig(String globalConfig) {
            this.mGlobalConfig = globalConfig;
            return this;
        }

        /**
         * This is the only way to set customize-toast, since VConfig has no setter for it; the
         * same goes for setShieldRecent below.
         */
        public Builder setCustomizeToast(boolean customizeToast) {
            mCustomizeToast = customizeToast;
            return this;
        }

        public Builder setShieldRecent(boolean shieldRecent) {
            mShieldRecent = shieldRecent;
            return this;
        }
        public Builder setProtocolAccess(boolean protocolAccess) {
            mProtocolAccess = protocolAccess;
            return this;
        }

        /**
         * These getters let the Builder's current values be read before build() is called.
         */
        public boolean isCustomizeToast() {
            return mCustomizeToast;
        }

        public boolean isShieldRecent() {
            return mShieldRecent;
        }

        public boolean isProtocolAccess() {
            return mProtocolAccess;
        }

        /**
         * Each call returns a new VConfig holding a snapshot of the current values, so one Builder
         * can produce several independent configs.
         */
        public VConfig build() {
            return new VConfig(this);
        }


    }
}
