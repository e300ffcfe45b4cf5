/*
 * Binds one UrlConfig request to a LoaderManager loader and hands the raw response to a callback
 * in a form chosen by the callback's type argument. execute checks the network, the activity and
 * its loader manager, then restarts a loader keyed by this instance's hash; onCreateLoader builds
 * the LoaderImpl that does the request. onLoadFinished gives byte[] callbacks the raw bytes and
 * String callbacks the UTF-8 text. Any other type is decoded into the response wrapper on the work
 * executor and passed to ObjectParserHelper. executeSync skips the loader manager and just returns
 * the bytes.
 */
package com.quadedor.vv.netlibrary.internal;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.PerfLog;
import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import network.NetworkState;
import monitor.SlideBarAdSource;

/**
 * 加载Call
 */
public class LoaderCall<T> implements LoaderManager.LoaderCallbacks<byte[]> {

    private static final String TAG = "LoaderCall";

    /**
     * This is set only by create; execute and the loader callbacks read it.
     */
    protected FragmentActivity mActivity;

    /**
     * This is set only by createContext; executeSync hands it to LoaderImpl.
     */
    protected Context mContext;

    protected UrlConfig mUrl;

    protected INetCallback mCallback;

    // 服务端接口返回 wrapper class 类型（接口请求参数中指定优先，否则取全局定义的）
    protected Class<? extends IServerResponse> mResponseType;

    // url对应的请求参数
    protected Object mInputParams;

    /**
     * This holds the id of the loader that last finished, used to destroy it; the value comes from
     * uniqueId.
     */
    protected int mLoaderId;

    //数据类型
    protected String mCallbackType = "";

    public static <T> LoaderCall create(FragmentActivity activity, UrlConfig url, Object params, INetCallback<T> callback) {
        return new LoaderCall(activity, url, params, callback);
    }

    public static <T> LoaderCall createContext(Context context, UrlConfig url, Object params, INetCallback<T> callback) {
        return new LoaderCall(context, url, params, callback);
    }

    /**
     * 提交发送异步网络请求
     */
    public void execute() {
        // The offline failure (-4) is delivered directly on the calling thread, not through an
        // executor.
        if (!NetworkState.isNetworkAvailable()) {
            if (mCallback != null) {
                mCallback.onFailure(new NetException(-4, ""));
            }
            return;
        }

        if (mActivity == null) {
            if (mCallback != null) {
                mCallback.onFailure(new NetException(10000));
            }
            PerfLog.i("LoaderCall mActivity may be is null !!");
            return;
        }

        LoaderManager supportLoaderManager = mActivity.getSupportLoaderManager();
        if (supportLoaderManager == null) {
            if (mCallback != null) {
                mCallback.onFailure(new NetException(10000));
            }
            PerfLog.i("LoaderCall LoaderManager may be is null !!");
            return;
        }

        // restartLoader replaces any loader already running under this id, so calling execute
        // again restarts the request. Args stay null because the loader reads the fields instead.
        supportLoaderManager.restartLoader(uniqueId(), null, this);
    }

    /**
     * Runs the request on the calling thread. The callback hears only about a missing network, and
     * null is also returned when the UrlConfig was already executed.
     */
    public byte[] executeSync() {
        if (!NetworkState.isNetworkAvailable()) {
            if (mCallback != null) {
                mCallback.onFailure(new NetException(-4, ""));
            }
            return null;
        }
        LoaderImpl loader = new LoaderImpl(mContext, mUrl, mInputParams);
        return loader.call();
    }

    @NonNull
    @Override
    public Loader<byte[]> onCreateLoader(int id, Bundle args) {
        return new LoaderImpl(mActivity, mUrl, mInputParams);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<byte[]> loader, byte[] data) {
        mLoaderId = loader.getId();
        // A null result becomes a one-element array holding 0, so callbacks still receive a
        // response object.
        if (data == null) {
            data = new byte[]{0};
        }

        // The type string recorded in the constructor is matched here by substring, while the
        // String case below needs an exact match with String.class.toString().
        if (mCallbackType.contains("byte[]")) {
            if (mCallback != null) {
                mCallback.onSuccess(new NetResponse(mUrl.getUrl(), "", data, mUrl.getKey(), mUrl.getTag(), 0));
            }
            SlideBarAdSource.getInstance().recordResponseSize(mUrl.getUrl(), data.length);
            // The byte[] and String branches return early, so each destroys its loader before
            // returning.
            mActivity.getSupportLoaderManager().destroyLoader(mLoaderId);
            return;
        }

        String dataStr = new String(data, Charset.forName("UTF-8"));
        if (mCallbackType.equals(String.class.toString())) {
            if (mCallback != null) {
                mCallback.onSuccess(new NetResponse(mUrl.getUrl(), dataStr, dataStr, mUrl.getKey(), mUrl.getTag(), 0));
            }
            SlideBarAdSource.getInstance().recordResponseSize(mUrl.getUrl(), data.length);
            mActivity.getSupportLoaderManager().destroyLoader(mLoaderId);
            return;
        } else {
            String finalDataStr = dataStr;
            // Decoding runs off this thread. The loader is destroyed right after the task is
            // queued, and the task uses only the captured string and the fields, not the loader.
            ExecutorUtils.getWorkExecutor().execute(() -> {
                IServerResponse serverData = JsonUtils.decode(finalDataStr, mResponseType);
                NetResponse netResponse = new NetResponse(mUrl.getUrl(), finalDataStr, serverData, mUrl.getKey(), mUrl.getTag(), 0);
                ObjectParserHelper.handle(mUrl, netResponse, serverData, mCallback);
            });
        }

        mActivity.getSupportLoaderManager().destroyLoader(mLoaderId);
    }

    @Override
    public void onLoaderReset(Loader<byte[]> loader) {
    }

    public int uniqueId() {
        return hashCode();
    }

    private LoaderCall(FragmentActivity activity, UrlConfig url, Object params, INetCallback<T> callback) {
        mActivity = activity;
        mUrl = url;
        mInputParams = params;
        mCallback = callback;
        // A response type set on the UrlConfig wins over the global one.
        mResponseType = url.getResponseType() != null ? url.getResponseType() : HttpGlobalConfig.getResponseType();
        if (callback != null) {
            // mCallbackType stays empty when there is no callback or no resolvable type, which
            // sends onLoadFinished down the JSON branch.
            Type objectType = GenericUtils.getObjectType(callback);
            if (objectType != null) {
                this.mCallbackType = objectType.toString();
            }
        }
    }

    private LoaderCall(Context context, UrlConfig url, Object params, INetCallback<T> callback) {
        mContext = context;
        mUrl = url;
        mInputParams = params;
        mCallback = callback;
        mResponseType = url.getResponseType() != null ? url.getResponseType() : HttpGlobalConfig.getResponseType();
        if (callback != null) {
            Type objectType = GenericUtils.getObjectType(callback);
            if (objectType != null) {
                this.mCallbackType = objectType.toString();
            }
        }
    }
}
