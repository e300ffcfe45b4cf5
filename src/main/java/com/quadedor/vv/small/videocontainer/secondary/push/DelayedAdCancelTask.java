/*
 * When run, calls notifyAdResponse on the shared SlideTaskManager; PushRecommendLoader posts it on
 * the main handler 5000 ms after parking a deferred delivery.
 */
package com.quadedor.vv.small.videocontainer.secondary.push;

import com.quadedor.vv.small.manager.SlideTaskManager;

/**
 * 延迟执行的超时任务，触发 SlideTaskManager 的广告响应处理。
 */
final class DelayedAdCancelTask implements Runnable {
    final PushRecommendLoader loader;

    DelayedAdCancelTask(PushRecommendLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        SlideTaskManager.getInstance().notifyAdResponse();
    }
}
