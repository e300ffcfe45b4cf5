/*
 * Runs one preload request for the slide tab: each run builds a fresh ImmersivePreDataLoader,
 * registers the manager as its listener so results arrive in onLoadSuccess or onLoadFailed, then
 * starts the load.
 */
package com.quadedor.vv.small.slidetab;

import com.quadedor.vv.small.videocontainer.recommend.dataloader.ImmersivePreDataLoader;

/**
 * Task that kicks off preloading of slide-tab content.
 */
public final class SlideTabLoadTask implements Runnable {

    final SlideTabPreLoadManager manager;

    public SlideTabLoadTask(SlideTabPreLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ImmersivePreDataLoader loader = new ImmersivePreDataLoader();
        loader.listener = this.manager;
        loader.getPreLoadData();
    }
}
