/*
 * Static entry points that run a request in one of three ways: on its own NetRequest, through a
 * loader-backed call bound to an activity, or synchronously for raw bytes. Each first makes a new
 * UrlConfig from the caller's, so later flag changes on the caller's config do not reach a started
 * request. The header list is still shared.
 */
package com.quadedor.vv.netlibrary;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.netlibrary.internal.LoaderNetCall;
import com.quadedor.vv.netlibrary.internal.NetRequest;

@Keep
public class EasyNet {


    public static <T> void startRequest(UrlConfig config, @Nullable final Object reqKey, @Nullable INetCallback<T> callback) {
        final UrlConfig finalConfig = new UrlConfig(config);
        new NetRequest<>(finalConfig, reqKey, callback).dispatch();
    }

    /**
     * Returns the call's hashCode. cancelRequest destroys the loader whose id it is given.
     */
    public static <T> int startRequest(FragmentActivity activity, UrlConfig finalConfig, @Nullable Object reqKey, @Nullable INetCallback<T> callback) {
        LoaderNetCall call = LoaderNetCall.create(activity, new UrlConfig(finalConfig), reqKey, callback);
        call.start();
        return call.hashCode();
    }

    /**
     * A null activity makes this a no-op.
     */
    public static void cancelRequest(FragmentActivity activity,  int id) {
        if (activity == null) {
            return;
        }
        activity.getSupportLoaderManager().destroyLoader(id);
    }

    /**
     * 同步请求
     */
    public static byte[] startRequestSync(Context context, UrlConfig config, @Nullable Object key) {
        LoaderNetCall call = LoaderNetCall.create(context, new UrlConfig(config), key);
        return call.executeSync();
    }
}
