package com.quadedor.vv.netlibrary.internal;

import android.content.Context;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * 网络请求加载器
 * 继承自AsyncDataLoader，用于执行网络请求
 * 配合LoaderNetCall使用，通过Loader机制管理请求生命周期
 *
 * @see AsyncDataLoader
 * @see LoaderNetCall
 */
public final class NetRequestLoader extends AsyncDataLoader<byte[]> {
    /**
     * 请求执行所需的URL配置
     */
    protected UrlConfig config;

    /**
     * 请求执行所需的POST数据对象
     */
    protected Object payload;

    /**
     * 构造函数
     *
     * @param context 应用上下文
     * @param urlConfig URL请求配置
     * @param postData POST请求数据对象
     */
    public NetRequestLoader(Context context, UrlConfig urlConfig, Object postData) {
        super(context);
        this.config = urlConfig;
        this.payload = postData;
    }

    /**
     * 重写父类的loadData()方法加载数据
     * 实际的网络请求逻辑委托给executeRequest()方法执行
     * 返回字节数组，由LoaderNetCall.onLoadFinished()进行解析
     *
     * @return 网络响应数据的字节数组，请求已执行时返回null
     */
    @Override
    public final byte[] loadData() {
        return executeRequest();
    }

    /**
     * 执行网络请求
     * 这是NetRequestLoader的核心方法，负责：
     * 1. 检查请求是否已执行
     * 2. 委托给NetConnector执行实际的网络请求
     *
     * @return 网络响应数据的字节数组，请求已执行时返回null
     */
    public final byte[] executeRequest() {
        // 检查请求是否已执行
        if (this.config.isExecuted()) {
            // A config that already ran yields null, which LoaderNetCall turns into one zero byte.
            return null;
        }
        // 委托给NetConnector执行实际的网络请求
        NetConnector netConnector = NetConnector.getInstance();
        // Runs on whatever thread calls this method. Under a Loader, that is the loader's
        // background thread.
        return netConnector.execute(this.config, this.payload);
    }
}
