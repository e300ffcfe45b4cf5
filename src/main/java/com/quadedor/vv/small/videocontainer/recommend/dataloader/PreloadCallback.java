/*
 * Receives the result of the first-video preload started by ImmersivePreDataLoader.cacheVideo,
 * runs the base class handling and logs the outcome with a timestamp. It keeps the loader that
 * created it but does not use it in its own code.
 */
package com.quadedor.vv.small.videocontainer.recommend.dataloader;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.player.PreloadResultCallback;
import com.vivo.playengine.preload.CacheSlidingWindow;

final class PreloadCallback extends PreloadResultCallback {
    final ImmersivePreDataLoader dataLoader;

    PreloadCallback(ImmersivePreDataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    /**
     * The sliding window hands each preload's result here.
     */
    @Override
    public void callback(Object result) {
        // The cast requires the result to be a CacheSlidingWindow.CacheResourceResult.
        onCacheResourceResult((CacheSlidingWindow.CacheResourceResult) result);
    }

    @Override
    public void onCacheResourceResult(CacheSlidingWindow.CacheResourceResult cacheResourceResult) {
        // Base handling runs before the log line, so the log shows the result after the base class
        // has processed it.
        super.onCacheResourceResult(cacheResourceResult);
        VideoLog.debug("ImmersivePreDataLoader", "cacheVideo end , current time : " + System.currentTimeMillis() + " ,result :" + cacheResourceResult.result);
    }
}
