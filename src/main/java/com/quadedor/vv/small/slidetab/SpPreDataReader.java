/*
 * Refills SlideTabPreLoadManager from shared preferences. It restores lastPreLoadTime, parses the
 * stored JSON list and appends only videos whose saveTime is less than 86400000 ms (24 hours) old.
 * Any exception is logged and swallowed.
 */
package com.quadedor.vv.small.slidetab;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * Restores cached slide-tab preload data from shared preferences, keeping videos saved within the last day.
 */
public final class SpPreDataReader implements Runnable {

    final SlideTabPreLoadManager manager;

    public SpPreDataReader(SlideTabPreLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            VideoLog.debug("SlideTabPreLoadManager", "getPreDataFromSp start");
            this.manager.lastPreLoadTime = SpUtils.getLong("pre_load_slide_tab_last_pre_load", 0L);
            String cacheData = SpUtils.getString("pre_load_slide_tab_data", (String)null);
            List preLoadDatas = (List)JsonUtils2.parseList(cacheData, OnlineVideo.class);
            if (!Utils.isEmpty(preLoadDatas)) {
                long currentTime = System.currentTimeMillis();

                // Entries are appended without clearing the manager's list. For example, a video
                // saved 23 hours ago is kept and one saved 25 hours ago is dropped.
                for (OnlineVideo video : (List<OnlineVideo>) preLoadDatas) {
                    if (currentTime - video.saveTime < 86400000L) {
                        this.manager.preLoadedVideos.add(video);
                    }
                }

                VideoLog.debug("SlideTabPreLoadManager", "getPreDataFromSp videos size = " + preLoadDatas.size() + " , pre = " + this.manager.preLoadedVideos.size());
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

    }
}
