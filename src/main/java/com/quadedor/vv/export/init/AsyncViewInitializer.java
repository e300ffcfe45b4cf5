/*
 * Sets up the shared AsyncViewManager with an AsyncViewFactory built from the given context, then
 * asks UgcLightLoadManager to start its async load.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.asyncview.AsyncViewFactory;
import com.quadedor.vv.baselibrary.asyncview.AsyncViewManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.small.report.utils.UgcLightLoadManager;

/**
 * Module: EXPORT
 * Description: 异步View工厂注册
 */
public final class AsyncViewInitializer extends AppInitTask {

    @Override
    public void onInit(Context context) {
        VideoLog.debug("AsyncViewTask", "AsyncViewTask init ");
        AsyncViewManager asyncViewManager = AsyncViewManager.Holder.getInstance();
        // A factory that is already present is kept, so a repeated init does not replace it; the
        // async-load request below still runs on every call.
        if (asyncViewManager.factory == null) {
            asyncViewManager.factory = new AsyncViewFactory(context);
        }

        UgcLightLoadManager.getInstance().requestAsyncLoad();
    }
}
