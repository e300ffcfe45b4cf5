/*
 * Gathers preloaded slide-tab videos in a process-wide singleton and keeps them in shared
 * preferences. Loader results arrive through the LoadListener callbacks, and SpPreDataReader
 * refills the same list and lastPreLoadTime from preferences. Successful results are stamped,
 * appended to the in-memory list and written back in full on a pool thread. Callers read a copy
 * through getPreLoadedVideos.
 */
package com.quadedor.vv.small.slidetab;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.UgcVideoShareCache;
import com.quadedor.vv.small.videocontainer.recommend.dataloader.ImmersivePreDataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Preloads videos for the slide tab and caches them.
 */
public class SlideTabPreLoadManager implements ImmersivePreDataLoader.LoadListener {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SlideTabPreLoadManager sInstance;
    public boolean hasPreLoaded;
    /**
     * A copy-on-write list, so the pool-thread save and SpPreDataReader can touch it while the
     * main path appends.
     */
    public final List preLoadedVideos = new CopyOnWriteArrayList();
    public long lastPreLoadTime;

    private SlideTabPreLoadManager() {
    }

    public static SlideTabPreLoadManager getInstance() {
        if (null == sInstance) {
            synchronized (SlideTabPreLoadManager.class) {
                if (null == sInstance) {
                    sInstance = new SlideTabPreLoadManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public final void onLoadFailed(int code, NetException e) {
        VideoLog.info("SlideTabPreLoadManager", "slide tab request pre data onFail");
    }

    @Override
    public final void onLoadSuccess(List videos, int code) {
        // An empty or null result only logs, and lastPreLoadTime and the stored data stay
        // unchanged.
        if (Utils.isEmpty(videos)) {
            VideoLog.error("SlideTabPreLoadManager", "slide tab pre load size is empty");
        } else {
            UgcVideoShareCache.getInstance().cacheVideos(videos);
            int size = videos.size();
            long sysCurTime = System.currentTimeMillis();

            for(int i = 0; i < size; ++i) {
                OnlineVideo video = (OnlineVideo)videos.get(i);
                if (null != video) {
                    // Only index 0 is flagged, and only when that entry is non-null. The saveTime
                    // stamp is what SpPreDataReader's one-day filter compares against.
                    if (i == 0) {
                        video.isFirstVideo = true;
                    }

                    video.saveTime = sysCurTime;
                    video.hostEntrance = "magazine_slide_tab";
                    video.pageFrom = 910;
                }
            }

            // Appends without removing older entries, so each success adds to the list. Null
            // entries skipped by the loop are still added here.
            this.preLoadedVideos.addAll(videos);
            this.savePreDataToSp();
            VideoLog.debug("SlideTabPreLoadManager", "slide tab pre load size -> " + videos.size());
            this.lastPreLoadTime = sysCurTime;
            SpUtils.putLong("pre_load_slide_tab_last_pre_load", this.lastPreLoadTime);
        }
    }

    /**
     * Serializes the whole list, not just the new batch, on a pool thread. Failures are only
     * logged.
     */
    public final void savePreDataToSp() {
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    VideoLog.debug("SlideTabPreLoadManager", "savePreLoadDataToSp size = " + SlideTabPreLoadManager.this.preLoadedVideos.size());
                    SpUtils.putString("pre_load_slide_tab_data", JsonUtils2.toJson(SlideTabPreLoadManager.this.preLoadedVideos));
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }

            }
        });
    }

    /**
     * Returns a snapshot, so callers can change it without affecting the cache.
     */
    public final List getPreLoadedVideos() {
        return new ArrayList(this.preLoadedVideos);
    }
}
