/*
 * Loader that sends one UrlConfig request through Connector and yields the raw response bytes.
 */
package com.quadedor.vv.netlibrary.internal;

import android.content.Context;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * 执行网络请求的 Loader
 */
public class LoaderImpl extends BaseLoader<byte[]> {

    protected UrlConfig mUrl;
    protected Object mInputParams;

    @Override
    public byte[] call() {
        // An already executed UrlConfig yields null, which LoaderCall turns into a single zero
        // byte.
        if (mUrl.isExecuted()) {
            return null;
        }
        return Connector.get().execute(mUrl, mInputParams);
    }

    public LoaderImpl(Context context, UrlConfig url, Object data) {
        super(context);
        mUrl = url;
        mInputParams = data;
    }
}
