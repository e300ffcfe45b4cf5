package com.quadedor.vv.netlibrary.internal;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.quadedor.vv.baselibrary.superutils.NetFluxStatManager;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;

/**
 * 基于Android LoaderManager的网络请求实现类
 * 通过LoaderManager管理网络请求的加载和结果分发
 *
 * @param <T> 响应数据类型，通过回调接口{@link INetCallback}指定
 * @see Loader
 * @see LoaderManager
 */
public final class LoaderNetCall<T> implements LoaderManager.LoaderCallbacks<byte[]> {

    /**
     * 请求执行所需的上下文对象
     */
    protected Context context;

    /**
     * 构造函数（上下文版本）
     * 用于同步请求场景
     *
     * @param context 应用上下文
     * @param urlConfig URL请求配置
     * @param postData POST请求数据对象
     */
    private LoaderNetCall(Context context, UrlConfig urlConfig, Object postData) {
        this.context = context;
        this.config = urlConfig;
        this.payload = postData;
        this.callback = null;
        // A per-URL response type takes precedence over the global one from NetConfig.
        this.responseClass = urlConfig.getResponseType() != null ? urlConfig.getResponseType() : com.quadedor.vv.netlibrary.NetConfig.getResponseType();
    }

    /**
     * 同步执行网络请求
     * 直接返回原始字节数组，不自动解析响应
     * 适用于需要自定义响应处理的场景
     *
     * @return 原始响应数据的字节数组，请求已执行时为null
     */
    public final byte[] executeSync() {
        NetRequestLoader loader = new NetRequestLoader(this.context, this.config, this.payload);
        // Runs on the calling thread. It returns null if the config was already executed.
        return loader.executeRequest();
    }

    /**
     * 解析响应字符串并分发网络请求结果
     *
     * @param responseString 原始响应字符串
     */
    private void handleResponse(String responseString) {
        // Called from the executor thread. ResponseDispatcher then posts the callbacks to the main
        // thread.
        IServerResponse serverResponse = JsonUtils2.fromJson(responseString, this.responseClass);
        NetResponse<IServerResponse> response = new NetResponse<>(
                config.getUrl(),
                responseString,
                serverResponse,
                config.getKey(),
                config.getTag(),
                0
        );
        ResponseDispatcher.dispatchResponse(config, response, serverResponse, callback);
    }

    /**
     * 请求执行所需的Activity上下文
     * 用于获取LoaderManager实例
     */
    protected FragmentActivity activity;

    /**
     * 构造函数
     *
     * @param activity Fragment Activity实例，用于创建Loader
     * @param urlConfig URL请求配置
     * @param postData POST请求数据对象
     * @param netCallback 网络请求回调接口
     */
    private LoaderNetCall(FragmentActivity activity, UrlConfig urlConfig, Object postData, INetCallback<T> netCallback) {
        this.activity = activity;
        this.config = urlConfig;
        this.payload = postData;
        this.callback = netCallback;
        this.responseClass = urlConfig.getResponseType() != null ? urlConfig.getResponseType() : com.quadedor.vv.netlibrary.NetConfig.getResponseType();
        // 解析回调接口的泛型类型
        if(netCallback != null){
            Type type = TypeResolver.resolveTypeArgument(netCallback);
            if(type != null){
                // The string form, such as "byte[]" or "class java.lang.String", is matched in
                // onLoadFinished.
                this.responseTypeName = type.toString();
            }
        }
    }

    /**
     * 请求执行所需的URL配置
     */
    protected UrlConfig config;

    /**
     * 请求执行所需的POST数据对象
     */
    protected Object payload;

    /**
     * 请求执行所需的回调接口
     */
    protected INetCallback callback;

    /**
     * 服务端响应的解析类型
     */
    protected Class<? extends IServerResponse> responseClass;

    /**
     * 创建LoaderNetCall实例（完整版本）
     *
     * @param <T> 响应数据类型
     * @param activity Fragment Activity实例
     * @param urlConfig URL请求配置
     * @param postData POST请求数据对象
     * @param netCallback 网络请求回调接口
     * @return LoaderNetCall实例
     */
    public static <T> LoaderNetCall create(FragmentActivity activity, UrlConfig urlConfig,
                                           Object postData, INetCallback<T> netCallback){
        return new LoaderNetCall<>(activity, urlConfig, postData, netCallback);
    }

    /**
     * 创建LoaderNetCall实例（同步版本）
     *
     * @param <T> 响应数据类型
     * @param context 应用上下文
     * @param urlConfig URL请求配置
     * @param postData POST请求数据对象
     * @return LoaderNetCall实例
     */
    public static <T> LoaderNetCall create(Context context, UrlConfig urlConfig, Object postData){
        return new LoaderNetCall<>(context, urlConfig, postData);
    }

    /**
     * 发起异步网络请求（启动Loader）
     * 此方法会：
     * 1. 检查Activity和LoaderManager状态
     * 2. 重启或创建Loader以发起请求
     */
    public final void start(){
        if(this.activity == null){
            if(this.callback != null){
                // Failure code 10000 is reported whenever the Activity or LoaderManager is
                // unavailable.
                this.callback.onFailure(new NetException(10000));
            }
            DebugUtils2.logMessage("LoaderCall mActivity may be is null !!");
            return;
        }
        LoaderManager loaderManager = activity.getSupportLoaderManager();
        if(loaderManager == null){
            if(this.callback != null){
                this.callback.onFailure(new NetException(10000));
            }
            DebugUtils2.logMessage("LoaderCall LoaderManager may be is null !!");
            return;
        }
        // 使用hashCode作为Loader ID
        loaderManager.restartLoader(this.hashCode(), null, this);
    }
    /**
     * 响应数据类型名称
     * 用于判断是否需要自动解析响应数据
     */
    protected String responseTypeName = "";

    /**
     * 创建Loader实例（LoaderCallbacks接口方法）
     *
     * @param id Loader ID
     * @param args 可选参数（未使用）
     * @return NetRequestLoader实例，用于执行实际的网络请求
     */
    @NonNull
    @Override
    public final Loader<byte[]> onCreateLoader(int id, Bundle args) {
        return new NetRequestLoader(this.activity, this.config, this.payload);
    }

    /**
     * Loader加载完成回调（LoaderCallbacks接口方法）
     * 处理网络请求返回的数据
     * 根据responseTypeName决定是自动解析JSON还是直接返回原始数据
     *
     * @param loader 完成的Loader实例
     * @param data 网络响应的原始字节数组
     */
    @Override
    public final void onLoadFinished(@NonNull Loader loader, byte[] data) {
        this.loaderId = loader.getId();
        if (data == null) {
            // Null data becomes one zero byte, so callers receive a one-byte array rather than
            // null. The length and String conversion below also stay valid.
            data = new byte[] {0};
        }

        // 处理响应数据：根据类型决定直接返回或自动解析
        if(this.responseTypeName.contains("byte[]")){
            // byte[]类型：直接返回原始数据，不做任何解析
            if(this.callback != null){
                NetResponse<byte[]> response = new NetResponse<>(
                        config.getUrl(), "", data, config.getKey(), config.getTag(), 0);
                callback.onSuccess(response);
            }
            NetFluxStatManager.getInstance().finishStatItem(this.config.getUrl(), data.length);
        } else {
            // 其他类型：转换为String并尝试解析JSON
            String dataString = new String(data, Charset.forName("UTF-8"));
            // Only a plain String type is delivered as a raw string; something like
            // List<java.lang.String> is parsed.
            if(this.responseTypeName.endsWith("java.lang.String")){
                // String类型：直接返回字符串
                if(this.callback != null){
                    NetResponse<String> response = new NetResponse<>(
                            config.getUrl(), dataString, dataString, config.getKey(), config.getTag(), 0);
                    callback.onSuccess(response);
                }
                NetFluxStatManager.getInstance().finishStatItem(this.config.getUrl(), data.length);
            } else {
                // 自定义类型：在后台线程解析JSON，然后在UI线程回调
                Executor executor = ExecutorUtils.getThreadPoolExecutor();
                // JSON parsing runs off the main thread. The loader is destroyed without waiting
                // for it.
                executor.execute(() -> handleResponse(dataString));
            }
        }
        // 销毁Loader，释放资源
        this.activity.getSupportLoaderManager().destroyLoader(this.loaderId);
    }

    /**
     * Loader重置回调（LoaderCallbacks接口方法）
     * 当Loader被重置时调用，此处无需特殊处理
     *
     * @param loader 重置的Loader实例
     */
    @Override
    public final void onLoaderReset(Loader<byte[]> loader) {
    }

    /**
     * Loader实例ID，用于销毁Loader时使用
     */
    protected int loaderId;
}
