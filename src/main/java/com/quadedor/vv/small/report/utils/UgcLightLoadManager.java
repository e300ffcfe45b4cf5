/*
 * Queues early inflation of a fixed set of detail-page layouts. A lazily created singleton builds
 * one Runnable in its constructor. requestAsyncLoad checks the async-view switch in UgcSdkConfig
 * and, when the switch is on, runs that Runnable on the shared thread pool, where it hands seven
 * AsyncLayoutItem entries to the AsyncLayoutLoader holder. When the switch is off, the method only
 * logs. Each run builds a fresh list with the same seven items, so each call queues the whole set
 * again.
 */
package com.quadedor.vv.small.report.utils;

import com.quadedor.vv.baselibrary.asyncview.AsyncLayoutItem;
import com.quadedor.vv.baselibrary.asyncview.AsyncLayoutLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.config.UgcSdkConfig;

import java.util.ArrayList;

public class UgcLightLoadManager {
    private static volatile UgcLightLoadManager instance;
    /**
     * Built once per instance and reused by every requestAsyncLoad call; each run creates its own
     * list, so runs share no state here.
     */
    private Runnable loadTask = null;

    /**
     * The constructor is public, so instances besides the singleton can exist, each with its own
     * task.
     */
    public UgcLightLoadManager() {
        this.loadTask = new Runnable() {
            @Override
            public final void run() {
                ArrayList<AsyncLayoutItem> list = new ArrayList<>();

                // Detail page layouts inflated ahead of time on a background thread
                list.add(new AsyncLayoutItem(1, 1, R.layout.kxk_sdk_small_ugc_fragment_small_detail_light, AsyncLayoutItem.Priority.HIGH));
                list.add(new AsyncLayoutItem(2, 2, R.layout.kxk_sdk_small_video_detail_container_ui_layout, AsyncLayoutItem.Priority.HIGH));
                list.add(new AsyncLayoutItem(1, 1, R.layout.small_video_detail_container_fragment_ugc, AsyncLayoutItem.Priority.HIGH));
                list.add(new AsyncLayoutItem(2, 2, R.layout.ugc_fragment_small_detail, AsyncLayoutItem.Priority.HIGH));
                list.add(new AsyncLayoutItem(3, 3, R.layout.layout_small_detail_ugc, AsyncLayoutItem.Priority.HIGH));
                list.add(new AsyncLayoutItem(3, 3, R.layout.vv_base_lib_fragment_base, AsyncLayoutItem.Priority.HIGH));
                list.add(new AsyncLayoutItem(1, 1, R.layout.fragment_small_video_detail_contain_ugc, AsyncLayoutItem.Priority.HIGH));

                AsyncLayoutLoader.Holder.getInstance().addTasks(list);
            }
        };
    }

    /**
     * Double-checked locking over the volatile field gives one shared instance across threads.
     */
    public static UgcLightLoadManager getInstance() {
        if (UgcLightLoadManager.instance == null) {
            synchronized (UgcLightLoadManager.class) {
                if (UgcLightLoadManager.instance == null) {
                    UgcLightLoadManager.instance = new UgcLightLoadManager();
                }
            }
        }
        return UgcLightLoadManager.instance;
    }

    public final void requestAsyncLoad() {
        String s = "UgcVideoLightLoadManager";
        // The switch is read on every call, so a change takes effect on the next request without
        // rebuilding the task.
        boolean open = UgcSdkConfig.getInstance().isAsyncView();
        VideoLog.debug(s, "INTO_DETAIL onAsyncDetailItemView isAsyncViewSwitchOpen ".concat(String.valueOf(open)));
        if (open) {
            VideoLog.debug(s, "INTO_DETAIL onAsyncDetailItemView really async ");
            // Runs off the calling thread; this method returns before any layout is queued.
            ExecutorUtils.getThreadPoolExecutor().execute(this.loadTask);
            return;
        }
        VideoLog.debug(s, "INTO_DETAIL onAsyncDetailItemView return for isAsyncViewSwitch not open");
    }
}
